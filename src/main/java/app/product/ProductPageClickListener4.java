package app.product;

import android.view.View;

import app.analytics.ItemActionClickListener;

/**
 * The add to cart button (kind 0) and the like icon (kind 1) of ProductPageFragment15. The like
 * icon toggles the product in the wishlist as the header's favourite button does.
 */
public final class ProductPageClickListener4 implements View.OnClickListener {
    public final ProductPageFragment15 page;
    public final int kind;

    public ProductPageClickListener4(ProductPageFragment15 page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (page.currentProduct == null) {
            return;
        }
        if (kind == 0) {
            ProductActionClickListener.addToCart(page, page.optionsAdapter, page.getQuantity(), view.getContext());
        } else {
            new ItemActionClickListener(page.topBar, 27).onClick(view);
        }
    }
}
