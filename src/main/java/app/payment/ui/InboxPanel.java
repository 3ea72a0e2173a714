package app.payment.ui;

import android.view.View;

/** The overview item of layout item_product_overview_4: the same views and binding as ProductItemViewHolder. */
public final class InboxPanel extends ProductItemViewHolder {

    public InboxPanel(OverviewAdapter adapter, View view) {
        super(adapter, view);
    }
}
