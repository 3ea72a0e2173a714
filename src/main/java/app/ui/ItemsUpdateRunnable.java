/*
 * Merges a batch of search results into the owning fragment's list, then refreshes its adapter and
 * empty state; mode 0 inserts the batch at the front, and any other mode appends it.
 */
package app.ui;

import java.util.LinkedHashSet;

public final class ItemsUpdateRunnable implements Runnable {
    public final int mode;
    public final LinkedHashSet items;
    public final SearchResultsFragment owner;

    public ItemsUpdateRunnable(SearchResultsFragment owner, LinkedHashSet items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.owner.results.addAll(0, this.items);

                this.owner.adapter.notifyDataSetChanged();

                // The empty view shows only once loading has finished and the list is still empty;
                // a non-empty list always hides it, and an empty list during loading leaves it
                // unchanged.
                if (!this.owner.results.isEmpty()) {
                    this.owner.updateEmptyState(false);
                } else if (this.owner.loadFinished) {
                    this.owner.updateEmptyState(true);
                }
                return;
            default:
                this.owner.results.addAll(this.items);

                this.owner.adapter.notifyDataSetChanged();

                if (!this.owner.results.isEmpty()) {
                    this.owner.updateEmptyState(false);
                } else if (this.owner.loadFinished) {
                    this.owner.updateEmptyState(true);
                }
        }
    }
}
