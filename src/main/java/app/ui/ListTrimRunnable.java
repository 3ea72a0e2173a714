/*
 * Removes the last item from the list of the ActionHost reached through the SearchCallback, then
 * tells the adapter about the removal. Both kind values run the same steps.
 */
package app.ui;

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
                final ActionHost host = list.owner;
                // The list must hold at least one item, because the index size - 1 is -1 when it
                // is empty.
                host.items.remove(host.items.size() - 1);
                final ActionHost host2 = list.owner;
                // After the removal, size() equals the removed index; for example, with 5 items,
                // index 4 is removed and notifyItemRemoved(4) is called.
                host2.adapter.notifyItemRemoved(host2.items.size());
                return;
            }
            case 0: {
                final ActionHost host3 = list.owner;
                host3.items.remove(host3.items.size() - 1);
                final ActionHost host4 = list.owner;
                host4.adapter.notifyItemRemoved(host4.items.size());
                return;
            }
        }
    }
}
