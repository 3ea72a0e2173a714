/*
 * Filters the drawer list in place. The first call snapshots the unfiltered items, and later calls
 * match that snapshot case-insensitively against each item's string form. An empty constraint
 * restores the snapshot and drops it.
 */
package draweritems;

import java.util.ArrayList;
import java.util.List;

import drawerlist.DrawerItemList;

/**
 * Filters the drawer items by name: with a constraint only items whose text contains it are shown;
 * performFiltering(null) shows all items again.
 */
public final class DrawerItemFilter {

    public final DrawerItemAdapter owner;
    public CharSequence constraint;
    private List allItems;

    public DrawerItemFilter(DrawerItemAdapter owner) {
        this.owner = owner;
    }

    public void performFiltering(CharSequence constraint) {
        final DrawerItemList list = (DrawerItemList) owner.itemList;
        // Snapshotting only once means a second, narrower filter still searches the full list, not
        // the previous result.
        if (allItems == null) {
            allItems = new ArrayList(list.items);
        }
        this.constraint = constraint;
        if (constraint == null || constraint.length() == 0) {
            list.items = new ArrayList(allItems);
            // Cleared so the next filter takes a fresh snapshot that includes items changed since.
            allItems = null;
        } else {
            final ArrayList filtered = new ArrayList();
            for (Object item : allItems) {
                if (String.valueOf(item).toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filtered.add(item);
                }
            }
            list.items = filtered;
        }
        if (list.adapter != null) {
            list.adapter.refreshAll();
        }
    }
}
