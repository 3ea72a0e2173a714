/*
 * Keeps a customer's id and identifier so that a click calls the order history fragment's
 * loadOrders again with the same pair.
 */
package app.ui;

import android.view.View;

/**
 * The retry action of the order history's snackbars: loads the customer's orders again.
 */
public final class ProductSortViewHolder implements View.OnClickListener {

    public final OrdersHistoryFragment fragment;
    public final String customerId;
    public final String customerIdentifier;
    public final int kind;

    public ProductSortViewHolder(OrdersHistoryFragment fragment, String customerId, String customerIdentifier, int kind) {
        this.fragment = fragment;
        this.customerId = customerId;
        this.customerIdentifier = customerIdentifier;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The retry uses the stored pair, not values read from the fragment at click time.
        fragment.loadOrders(customerId, customerIdentifier);
    }
}
