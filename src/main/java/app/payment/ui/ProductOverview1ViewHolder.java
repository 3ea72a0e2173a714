package app.payment.ui;

import android.view.View;

/**
 * Overview product card of the item_product_overview_1 layout (ProductOverview6ViewHolder's
 * binding).
 */
public final class ProductOverview1ViewHolder extends ProductOverview6ViewHolder {

    public ProductOverview1ViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
    }
}
