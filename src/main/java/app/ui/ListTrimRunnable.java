package app.ui;

/**
 * Removes the last item from the host list and passes the new size to the adapter. Both kinds
 * behave the same.
 */
public final class ListTrimRunnable implements Runnable {
    public final int kind;
    public final SearchCallback owner;

    public ListTrimRunnable(final SearchCallback owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final SearchCallback list = this.owner;
        switch (kind) {
            default: {
                final ProductsOverviewFragment host = list.owner;
                // Expects at least one item. The size is read after removal, so it is the new
                // count.
                host.products.remove(host.products.size() - 1);
                final ProductsOverviewFragment host2 = list.owner;
                host2.adapter.notifyItemRemoved(host2.products.size());
                return;
            }
            case 0: {
                final ProductsOverviewFragment host3 = list.owner;
                host3.products.remove(host3.products.size() - 1);
                final ProductsOverviewFragment host4 = list.owner;
                host4.adapter.notifyItemRemoved(host4.products.size());
                return;
            }
        }
    }
}
