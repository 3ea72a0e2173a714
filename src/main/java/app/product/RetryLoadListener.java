package app.product;

import android.content.Context;

/**
 * The same retry as ProductPageResultListener, under the name this page uses.
 */
public final class RetryLoadListener extends ProductPageResultListener {

    public RetryLoadListener(ProductPageFragment4 page, Context context, Long productId, String productUrl, String productEan, int kind) {
        super(page, context, productId, productUrl, productEan, kind);
    }
}
