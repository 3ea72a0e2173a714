/*
 * Whatever kind it was built with, including values outside 0 to 2, run performs the same append
 * to the host's dataList and the same dataAdapter notification, so kind has no effect on the
 * outcome.
 */
package app.ui;

// Appends a null placeholder item to the host's list and notifies its adapter
public final class ItemInsertRunnable implements Runnable {

    public final ActionHost listHost;
    public final int kind;

    public ItemInsertRunnable(final ActionHost listHost, final int kind) {
        this.kind = kind;
        this.listHost = listHost;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                listHost.dataList.add(null);
                // The position is read after the add: a list of three entries becomes four and
                // position 3 is reported as inserted.
                listHost.dataAdapter.notifyItemInserted(listHost.dataList.size() - 1);
                break;
            case 1:
                listHost.dataList.add(null);
                listHost.dataAdapter.notifyItemInserted(listHost.dataList.size() - 1);
                break;
            case 2:
                listHost.dataList.add(null);
                listHost.dataAdapter.notifyItemInserted(listHost.dataList.size() - 1);
                break;
            default:
                listHost.dataList.add(null);
                listHost.dataAdapter.notifyItemInserted(listHost.dataList.size() - 1);
        }
    }
}
