/*
 * Shared, stateless DiffUtil callback for ListItemAdapter: two rows are the same item when their
 * IDs match, and their contents are unchanged when the items are equal.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

public final class ListItemDiffCallback extends DiffUtil.ItemCallback {
    public static final ListItemDiffCallback INSTANCE = new ListItemDiffCallback();

    private ListItemDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areItemsTheSame((ListItem) oldItem, (ListItem) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areContentsTheSame((ListItem) oldItem, (ListItem) newItem);
    }

    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Relies on the concrete ListItem's equals; without an override this is identity, so every
        // newly created item counts as changed and its row is rebound.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
