/*
 * Edits the trailing entry of a SearchResultsFragment's results list and notifies its adapter:
 * index 0 appends a null entry at the end, and any other index removes the last entry.
 */
package app.ui;

public final class LoadingItemRunnable implements Runnable {
    public final SearchResultsFragment owner;
    public final int index;

    public LoadingItemRunnable(final SearchResultsFragment owner, final int index){
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                owner.results.add(null);
                owner.resultsAdapter.notifyItemInserted(owner.results.size() - 1);
                break;
            }
            case 1:{
                // Removal needs a non-empty list. After the removal, size() equals the removed
                // position: 5 entries means removing at 4, the size becomes 4, and
                // notifyItemRemoved(4) is sent.
                owner.results.remove(owner.results.size() - 1);
                owner.resultsAdapter.notifyItemRemoved(owner.results.size());
                break;
            }
            default: {
                owner.results.remove(owner.results.size() - 1);
                owner.resultsAdapter.notifyItemRemoved(owner.results.size());
            }
        }
    }
}
