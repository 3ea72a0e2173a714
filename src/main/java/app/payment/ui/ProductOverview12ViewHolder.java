package app.payment.ui;

import android.view.View;

/**
 * Overview product card of the item_product_overview_12 layout (ProductOverview6ViewHolder's
 * binding).
 */
public final class ProductOverview12ViewHolder extends ProductOverview6ViewHolder {

    public ProductOverview12ViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
    }
}
