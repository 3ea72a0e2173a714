/*
 * Handles clicks on the filter screen according to an action code fixed at construction. Codes 0
 * and 2, and any other value except 1, close the screen through the host's activity, which must be
 * a FilterActivity. Code 1 resets the host's sort adapter: it clears the selected position and
 * every entry's selection flag, and for regular lists rebuilds the items from the shared filter
 * groups before redrawing.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.FilterListType;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.payment.ui.SortByAdapter;

import nl.galnolix.galnolix.app.model.FilterGroup;
import app.model.product.ProductFilterValue;

import filters.FilterRepository;

import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.model.FilterEntry;
import nl.galnolix.galnolix.app.model.FilterValueEntry;
import nl.galnolix.galnolix.app.model.SortEntry;

public final class FilterClickListener implements View.OnClickListener {
    public final int filterAction;

    public final FilterHost filterOwner;

    public FilterClickListener(FilterHost filterOwner, int filterAction) {
        this.filterAction = filterAction;
        this.filterOwner = filterOwner;
    }

    @Override
    public final void onClick(View v) {
        switch (filterAction) {
            case 0:
                ((FilterActivity) filterOwner.activity).onBackPressed();
                return;

            case 1: {
                // Clears the selection; regular lists keep the values of the first matching
                // filter group, ordered as selected, with products, then the rest
                SortByAdapter adapter = filterOwner.sortAdapter;
                adapter.selectedPosition = -1;
                // Set by a match in any group and checked after that group is scanned, so only the
                // first group with at least one matching value contributes entries.
                boolean found = false;
                for (int index = 0; index < adapter.items.size(); index++) {
                    if (adapter.items.get(index) instanceof SortEntry) {
                        ((SortEntry) adapter.items.get(index)).setSelected(false);
                    } else if (adapter.items.get(index) instanceof FilterValueEntry) {
                        ((FilterValueEntry) adapter.items.get(index)).setSelected(false);
                    }
                }
                // Other list types only get their flags cleared and are redrawn with the same
                // items.
                if ((FilterListType) adapter.listType == FilterListType.REGULAR) {
                    ArrayList items = adapter.items;
                    // A null or empty list skips the rebuild and is just redrawn.
                    if (items != null && !items.isEmpty()) {
                        ArrayList filtered = new ArrayList<>();
                        Iterator iterator = FilterRepository.getFilterGroups().iterator();
                        while (iterator.hasNext()) {
                            // Entries are matched by id, and an entry is added once for each value
                            // in the group with its id. Example: groups with value ids {3} then
                            // {5, 7} over items 5, 7 and 9 give [5, 7]. The first group matches
                            // nothing, the second matches two and stops the scan, and 9 is
                            // dropped. If no group matches, the list ends up empty.
                            for (ProductFilterValue value : ((FilterGroup) iterator.next()).getProductFilterValues()) {
                                for (FilterEntry entry : (ArrayList<FilterEntry>) adapter.items) {
                                    if (value.getId() == entry.getId()) {
                                        filtered.add(entry);
                                        found = true;
                                    }
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                        // The filtered list becomes the adapter's list here, so the clear below
                        // empties that same list; the three bucket lists still hold the entries.
                        adapter.items = filtered;
                        ArrayList selected = new ArrayList<>();
                        ArrayList withProducts = new ArrayList<>();
                        ArrayList others = new ArrayList<>();
                        for (FilterEntry entry : (ArrayList<FilterEntry>) adapter.items) {
                            // Every entry in a regular list must be a FilterValueEntry, or this
                            // cast throws.
                            FilterValueEntry valueEntry = (FilterValueEntry) entry;
                            if (valueEntry.isSelected()) {
                                selected.add(entry);
                                continue;
                            }
                            // The product count decides the middle bucket; entries with a count of
                            // zero or less go last. Inside each bucket the order of the rebuilt
                            // list is kept.
                            if (adapter.getProductCount(valueEntry) > 0) {
                                withProducts.add(entry);
                                continue;
                            }
                            others.add(entry);
                        }
                        adapter.items.clear();
                        adapter.items.addAll(selected);
                        adapter.items.addAll(withProducts);
                        adapter.items.addAll(others);
                    }
                }
                // Runs for every list type so that the cleared flags are shown.
                adapter.notifyDataSetChanged();
                return;
            }

            case 2:
                ((FilterActivity) filterOwner.activity).onBackPressed();
                return;

            default:
                ((FilterActivity) filterOwner.activity).onBackPressed();
        }
    }
}
