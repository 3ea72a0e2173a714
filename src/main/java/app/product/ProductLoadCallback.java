/*
 * Receives the result of a Retrofit product request for a ProductPageFragment4 owner and either
 * hands the loaded Product to the owner or handles the failure. Canceled calls are ignored in both
 * callbacks. When a key was given, a failure leaves the page by a back press; otherwise it shows
 * the owner's not-found page. The HTTP-error path passes a parsed server message to that page,
 * while the network-failure path passes none.
 */
package app.product;

import app.codec.IconResources;
import android.content.Context;

import app.analytics.DebugLog;
import app.model.Product;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.UiUtils;

public final class ProductLoadCallback implements Callback {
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
    public final void onResponse(Call call, Response response) {
        if (call.isCanceled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.log();
        boolean success = response.isSuccessful();
        ProductPageFragment4 owner = this.owner;
        // Only a successful response with a non-null body counts as loaded. The view is tracked
        // with a flag telling whether a variant key came with the request.
        if (success) {
            Object data = response.body();
            if (data != null) {
                owner.updatePageState();
                Product product = (Product) data;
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
            // The error text comes from IconResources.parseError, with error_loading_data_text as
            // the fallback string.
            this.owner.showProductNotFound(context, productId, this.key, variantKey,
                    IconResources.parseError(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logError(throwable, throwable);
        String key = this.key;
        ProductPageFragment4 owner = this.owner;
        if (key != null) {
            ((MainActivity) owner.productPageHost).onBackPressed();
        } else {
            owner.updatePageState();
            this.owner.showProductNotFound(context, productId, this.key, variantKey, null);
        }
    }
}
