/*
 * RecyclerView adapter that shows ListItem rows, each inflated from R.layout.list_item with title,
 * subtitle and icon views. ListAdapter diffs each submitted list on a background thread using
 * ListItemDiffCallback, so callers replace data with submitList instead of changing a list in
 * place. onBindViewHolder casts to this adapter's ViewHolder and delegates to bindItem.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

public final class ListItemAdapter extends ListAdapter {
    public ListItemAdapter() {
        super(ListItemDiffCallback.INSTANCE);
    }

    /**
     * Fills one row from the item at position; the title and subtitle use the title view's
     * Context, so they are resolved with that view's resources and locale.
     */
    public void bindItem(ListItemAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ListItem item = (ListItem) this.getItem(position);
        TextView titleView = holder.getTitleView();
        Context context = holder.getTitleView().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        titleView.setText(item.getTitle(context));
        holder.subtitleView.setText(item.getSubtitle(context));
        holder.getIconView().setImageDrawable(AppCompatResources.getDrawable(
                holder.getIconView().getContext(),
                item.getIconResId()
        ));
    }

    @Override
    public ListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item,
                parent,
                false
        );
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        Intrinsics.checkNotNull(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        private final TextView subtitleView;

        /**
         * Looks up the child views once per holder so that rebinding reuses them; the layout must
         * contain title, icon and subtitle views of these types, or construction fails.
         */
        public ViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            this.titleView = (TextView) child;
            child = view.findViewById(R.id.icon);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            this.iconView = (ImageView) child;
            child = view.findViewById(R.id.subtitle);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            this.subtitleView = (TextView) child;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }
    }

}
