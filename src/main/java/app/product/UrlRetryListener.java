package app.product;

import android.view.View;

/**
 * The retry action of the offline snackbar when a product page looks a product up by url: the
 * same url is fetched again.
 */
public final class UrlRetryListener implements View.OnClickListener {
    public final ProductPageFragment6 page;
    public final String url;
    public final int kind;

    public UrlRetryListener(ProductPageFragment6 page, String url, int kind) {
        this.page = page;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        page.fetchProduct(url);
    }
}
