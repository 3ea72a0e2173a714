package app.ui;

/**
 * Removes the last entry of the owner's FilterFragment.items and reports it to the adapter. Both
 * branches are identical.
 */
public final class RemoveLastRunnable implements Runnable {
    public final ProductListCallback owner;
    public final int index;

    public RemoveLastRunnable(final ProductListCallback owner, final int index){
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                final FilterFragment filterFragment = owner.owner;
                // An empty list throws IndexOutOfBoundsException. g receives the new size, which
                // equals the removed position: 5 items becomes remove(4) and then g(4).
                filterFragment.items.remove(filterFragment.items.size() - 1);
                filterFragment.itemsAdapter.notifyItemRemoved(filterFragment.items.size());
                break;
            }
            default: {
                final FilterFragment filterFragment = owner.owner;
                filterFragment.items.remove(filterFragment.items.size() - 1);
                filterFragment.itemsAdapter.notifyItemRemoved(filterFragment.items.size());
            }
        }
    }
}
