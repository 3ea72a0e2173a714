package app.product;

import android.content.Context;

/**
 * The same retry as ProductPageResultListener, under the name ProductPageFragment2 uses.
 */
public final class LoadProductAction extends ProductPageResultListener {

    public LoadProductAction(ProductPageFragment4 page, Context context, Long productId, String productUrl, String productEan, int kind) {
        super(page, context, productId, productUrl, productEan, kind);
    }
}
