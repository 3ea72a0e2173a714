package app.product;

import android.view.View;

import app.analytics.ItemActionClickListener;

/**
 * The like icon of ProductPageFragment2: toggles the product in the wishlist as the header's
 * favourite button does.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final ProductPageFragment2 page;
    public final int kind;

    public FavoriteClickListener(ProductPageFragment2 page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (page.currentProduct != null) {
            new ItemActionClickListener(page.topBar, 27).onClick(view);
        }
    }
}
