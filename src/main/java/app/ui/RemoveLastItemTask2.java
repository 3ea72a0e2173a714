/*
 * Runnable that drops the last element of the callback owner's items list and tells the product
 * adapter that this position was removed. The kind 0 branch and the default branch do the same
 * thing.
 */
package app.ui;

public final class RemoveLastItemTask2 implements Runnable {
    public final int kind;
    public final LoadItemsCallback callback;

    public RemoveLastItemTask2(LoadItemsCallback loadItemsCallback, int kind) {
        this.kind = kind;
        this.callback = loadItemsCallback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        LoadItemsCallback loadItemsCallback = this.callback;
        switch (kind) {
            case 0: {
                ItemsOwner itemsOwner = loadItemsCallback.owner;
                // On an empty list, size() - 1 is -1, so remove throws IndexOutOfBoundsException.
                itemsOwner.items.remove(itemsOwner.items.size() - 1);
                // After removal, size() equals the removed position. With 5 items, index 4 is
                // removed, size becomes 4, and position 4 is notified.
                itemsOwner.productAdapter.notifyItemRemoved(itemsOwner.items.size());
                return;
            }
            default: {
                ItemsOwner itemsOwner = loadItemsCallback.owner;
                itemsOwner.items.remove(itemsOwner.items.size() - 1);
                itemsOwner.productAdapter.notifyItemRemoved(itemsOwner.items.size());
                return;
            }
        }
    }
}
