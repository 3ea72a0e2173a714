package app.payment.ui;

import android.view.View;

/**
 * Overview product card with the image at the left and an open button (ItemClickListener 1 opens
 * the product when it can be ordered).
 */
public final class ProductGridViewHolder extends ProductOverview6ViewHolder {

    public final OverviewAdapter adapter;

    public ProductGridViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter = adapter;
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setOnClickListener(new ItemClickListener(this, 1));
    }
}
