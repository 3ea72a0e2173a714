package app.payment.ui;

import android.view.View;

/** The overview item of layout item_product_overview_9: the same views and binding as ProductItemViewHolder. */
public final class NotesPanel extends ProductItemViewHolder {

    public NotesPanel(OverviewAdapter adapter, View view) {
        super(adapter, view);
    }
}
