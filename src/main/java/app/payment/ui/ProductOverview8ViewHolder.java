package app.payment.ui;

import android.view.View;

/**
 * Overview product card of the item_product_overview_8 layout (ProductOverview6ViewHolder's
 * binding).
 */
public final class ProductOverview8ViewHolder extends ProductOverview6ViewHolder {

    public ProductOverview8ViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
    }
}
