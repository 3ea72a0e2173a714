package app.payment.ui;

import android.view.View;

import app.adapter.ClickHandler;

/**
 * The cart row of the cart screen's list (ProductItemHolder): a tap on the row opens the product
 * (ClickHandler 3).
 */
public final class ProductListAdapter extends CartItemViewHolder {

    public final ProductItemHolder adapter;

    public ProductListAdapter(ProductItemHolder adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        view.setOnClickListener(new ClickHandler(3, this, view));
    }
}
