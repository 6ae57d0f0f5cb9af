/*
 * Keeps a section's fixed title, its replaceable item list and its visibility flag. Both setters
 * change the instance in place, so every holder of the same section sees the change.
 */
package model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * One titled group of customer names in the customer list. Sections are visible unless the search
 * hides them.
 */
public final class CustomerSection {
    private final String title;
    private List<String> items;
    private boolean visible;

    public CustomerSection(String title, List<String> items, boolean visible) {
        // A null title or items throws at construction, not later on use.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.title = title;
        this.items = items;
        this.visible = visible;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<String> getItems() {
        return this.items;
    }

    public final void setItems(List<String> items) {
        // Same null check as at construction; the list is stored as given, not copied.
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
