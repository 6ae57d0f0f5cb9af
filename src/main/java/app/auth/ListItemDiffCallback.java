package app.auth;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.h_2;

public final class ListItemDiffCallback extends h_2.d_2 {
    public static final ListItemDiffCallback INSTANCE = new ListItemDiffCallback();

    private ListItemDiffCallback() {
    }

    @Override
    public boolean a(Object oldItem, Object newItem) {
        return areItemsTheSame((ListItem) oldItem, (ListItem) newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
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
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
