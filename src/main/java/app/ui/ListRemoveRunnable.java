/*
 * Runnable that pops the last entry off the owning FilterFragment's categoryStack and notifies its
 * adapter; every kind does the same.
 */
package app.ui;

public final class ListRemoveRunnable implements Runnable {
  public final ProductListCallback callback;
  public final int kind;

  public ListRemoveRunnable(ProductListCallback callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        FilterFragment owner = callback.owner;
        owner.categoryStack
                .remove(owner.categoryStack.size()
                        - 1);
        // After the removal, size() equals the removed index, e.g. popping from size 3 removes
        // index 2 and notifies position 2.
        owner.adapter.notifyItemRemoved(owner.categoryStack.size());
        return;
    }
    FilterFragment owner = callback.owner;
    owner.categoryStack
            .remove(owner.categoryStack.size()
                    - 1);
    owner.adapter.notifyItemRemoved(owner.categoryStack.size());
  }
}
