package app.product;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.codec.StoreSettings;

/**
 * The buttons of ProductPageFragment12, told by kind: 0 add to cart, 1 express checkout, 2 share,
 * 3 the description. While an option still needs a value, adding opens the page's variant picker
 * for it instead.
 */
public final class AddToCartClickListener implements View.OnClickListener {
    public final ProductPageFragment12 page;
    public final Context context;
    public final int kind;

    public AddToCartClickListener(ProductPageFragment12 page, Context context, int kind) {
        this.page = page;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (page.currentProduct == null) {
            return;
        }
        switch (kind) {
            case 0:
            case 1:
                if (!StoreSettings.isSelectionComplete(page.options, page.selectedVariants)) {
                    page.showVariantPicker(context, page.selectedVariants, false);
                } else if (kind == 0) {
                    page.addToCart(new ArrayList<>(page.selectedVariants));
                } else {
                    page.addToCartWithCustomer(context, new ArrayList<>(page.selectedVariants));
                }
                break;
            case 2:
                page.shareProductLink(context);
                break;
            default:
                ProductActionClickListener.showDescription(page, context);
                break;
        }
    }
}
