/*
 * Lists customer sections in a RecyclerView and turns a tap on a name into a stored selection
 * followed by navigation to login. getItemCount and onBindViewHolder both filter sections through
 * visibleSections on each call, so adapter positions always index the filtered list, and a change
 * to a section's visibility shows only after the adapter is notified. Each bind rebuilds the name
 * rows. Their clicks go through selectCustomer, which maps the shown text back to a CustomerInfo
 * and navigates with the baseUrl given at construction.
 */
package adapter;

import app.auth.CustomerInfo;
import app.auth.R;

import com.norlelor.education.weeducationappkotlin.CustomerDomainFragmentDirections;
import com.norlelor.education.weeducationappkotlin.LoginStorage;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.CustomerSection;

/**
 * One row per visible section: its title and a tappable line per name. Tapping a name stores that
 * customer as the selection, adds it to the selected country's recent customers and goes to login.
 */
public final class CustomerSectionAdapter extends RecyclerView.Adapter<CustomerSectionAdapter.ViewHolder> {
    /**
     * All three are kept exactly as passed, not copied, so later changes to these lists show up at
     * the next bind or click.
     */
    private final List<CustomerSection> sections;
    private final List<CustomerInfo> customers;
    private final String baseUrl;

    public CustomerSectionAdapter(List<CustomerSection> sections, List<CustomerInfo> customers, String baseUrl) {
        Intrinsics.checkNotNullParameter(sections, "sections");
        Intrinsics.checkNotNullParameter(customers, "customers");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        this.sections = sections;
        this.customers = customers;
        this.baseUrl = baseUrl;
    }

    /**
     * Builds a new list on every call and keeps the original order. Example: sections A visible, B
     * hidden and C visible give two items, and position 1 binds C. With nothing visible the list
     * is empty and no rows show.
     */
    private final List<CustomerSection> visibleSections() {
        List<CustomerSection> visible = new ArrayList<>();
        for (CustomerSection section : this.sections) {
            if (section.isVisible()) {
                visible.add(section);
            }
        }
        return visible;
    }

    /**
     * Names are matched against the fetched customers by display name; the first match is taken.
     */
    private final void selectCustomer(View view, String name) {
        for (CustomerInfo customer : this.customers) {
            if (Intrinsics.areEqual(customer.getDisplayName(), name)) {
                // Runs only for the first matching customer. With no match the loop ends and
                // nothing is stored or navigated.
                LoginStorage storage = new LoginStorage(view.getContext());
                storage.setCustomer(customer.getDomainId());
                storage.setCustomerDisplayName(customer.getDisplayName());
                // The country is whatever LoginStorage already holds as selected, so the
                // recent-customer entry goes under that country.
                storage.saveCountryDomain(storage.getSelectedCountry(), customer);
                Navigation.findNavController(view).navigate(CustomerDomainFragmentDirections.customerDomainDirectionsFactory.actionCustomerDomainFragmentToLoginFragment(customer.getDomainId(), this.baseUrl));
                return;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent supplies layout params, but attach is false because RecyclerView adds the
        // item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_section, parent, false);
        Intrinsics.checkNotNull(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CustomerSection section = visibleSections().get(position);
        holder.getTitleView().setText(section.getTitle());
        LinearLayout itemsLayout = holder.getItemsLayout();
        // A recycled holder still holds the rows of the section it showed before. Without
        // clearing, old and new names would stack up.
        itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemsLayout.getContext());
        for (final String name : section.getItems()) {
            View row = inflater.inflate(R.layout.item_customer_name, itemsLayout, false);
            ((TextView) row.findViewById(R.id.customer_name)).setText(name);
            // The listener captures the name, not the position, so the tap stays tied to the text
            // shown on that row.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomerSectionAdapter.this.selectCustomer(view, name);
                }
            });
            itemsLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return visibleSections().size();
    }

    /**
     * Looks up both views once per holder. A layout missing either id fails here with a
     * NullPointerException from the check.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final LinearLayout itemsLayout;

        public ViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.section_title);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            this.titleView = (TextView) child;
            child = view.findViewById(R.id.section_items);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            this.itemsLayout = (LinearLayout) child;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final LinearLayout getItemsLayout() {
            return this.itemsLayout;
        }
    }
}
