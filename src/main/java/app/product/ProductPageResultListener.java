package app.product;

import android.content.Context;
import android.view.View;

/**
 * The retry action of a product page's load-error snackbar: loads the product again by the same
 * id, url and EAN. kind tells the pages apart; every page retries the same way.
 */
public class ProductPageResultListener implements View.OnClickListener {
    public final ProductPageFragment4 page;
    public final Context context;
    public final Long productId;
    public final String productUrl;
    public final String productEan;
    public final int kind;

    public ProductPageResultListener(ProductPageFragment4 page, Context context, Long productId, String productUrl, String productEan, int kind) {
        this.page = page;
        this.context = context;
        this.productId = productId;
        this.productUrl = productUrl;
        this.productEan = productEan;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        page.loadProduct(context, productId, productUrl, productEan);
    }
}
