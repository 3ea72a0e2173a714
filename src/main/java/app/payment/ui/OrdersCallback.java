package app.payment.ui;

import android.view.View;

/**
 * Overview product card of the item_product_overview_5 layout (OVERVIEW_2_ROW_2), bound like
 * ProductOverview6ViewHolder. Not app.ui.OrdersCallback, the orders callback.
 */
public final class OrdersCallback extends ProductOverview6ViewHolder {

    public OrdersCallback(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
    }
}
