package app.product;

import android.content.Context;

import app.analytics.DebugLog;
import catalog.Product;
import common.IconResources;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;
import ui.UiUtils;

/**
 * Receives the outcome of a product load for a product page; both entry points ignore the outcome
 * when call.q() is true.
 */
public final class ProductLoadCallback implements qf.f_2 {
    public final ProductPageFragment4 owner;
    public final String key;
    public final Context context;
    public final Long productId;
    public final String variantKey;

    public ProductLoadCallback(ProductPageFragment4 owner, String key, Context context, Long productId, String variantKey) {
        this.owner = owner;
        this.key = key;
        this.context = context;
        this.productId = productId;
        this.variantKey = variantKey;
    }

    @Override
    public final void a(qf.c_2 call, qf.p0_2 response) {
        if (call.q()) {
            return;
        }
        int i = ProductPageFragment4.DEFAULT_INDEX;
        response.a();
        DebugLog.log();
        boolean success = response.a();
        ProductPageFragment4 owner = this.owner;
        // Only a successful response with non-null data counts as loaded; anything else drops to
        // the same handling as a failed request.
        if (success) {
            Object data = response.b;
            if (data != null) {
                owner.updatePageState();
                Product product = (Product) data;
                // A variant is reported to tracking only when the page was opened with a variant
                // key.
                boolean hasVariant = variantKey != null;
                owner.trackProductView(context, product, hasVariant);
                return;
            }
        }
        // With a key the page was opened from a link, so leave it instead of showing the error page
        if (this.key != null) {
            ((MainActivity) owner.productPageHost).onBackPressed();
        } else {
            owner.updatePageState();
            // The generic loading error text is passed to parseError as the fallback message.
            this.owner.showProductNotFound(context, productId, this.key, variantKey,
                    IconResources.parseError(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
        }
    }

    @Override
    public final void b(qf.c_2 call, Throwable throwable) {
        if (call.q()) {
            return;
        }
        int i = ProductPageFragment4.DEFAULT_INDEX;
        UiUtils.logError(throwable, throwable);
        String key = this.key;
        ProductPageFragment4 owner = this.owner;
        if (key != null) {
            ((MainActivity) owner.productPageHost).onBackPressed();
        } else {
            owner.updatePageState();
            // A thrown failure carries no server message, so the not-found page gets null.
            this.owner.showProductNotFound(context, productId, this.key, variantKey, null);
        }
    }
}
