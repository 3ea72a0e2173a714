package app.payment.ui;

import android.view.View;

/** The overview item of layout item_product_overview_11: the same views and binding as ProductItemViewHolder. */
public final class FeedPanel extends ProductItemViewHolder {

    public FeedPanel(OverviewAdapter adapter, View view) {
        super(adapter, view);
    }
}
