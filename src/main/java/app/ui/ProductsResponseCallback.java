package app.ui;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.model.catalog.ShoppingCart;
import app.util.UiUtils;
import core.ErrorParser;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/**
 * The server's check of the cart's products: the loaded products and gift groups are merged into
 * the stored cart, or the error is shown with a retry for the same product ids.
 */
public final class ProductsResponseCallback implements Callback {
    public final ShoppingCartFragment fragment;
    public final Set products;
    public final int kind;

    public ProductsResponseCallback(ShoppingCartFragment fragment, Set products, int kind) {
        this.fragment = fragment;
        this.products = products;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (call.isCanceled()) {
            return;
        }
        DebugLog.log();
        ShoppingCartFragment.hideLoading(fragment);
        if (response.isSuccessful() && response.body() != null) {
            ShoppingCart cart = (ShoppingCart) response.body();
            // Kept on the fragment: deletes, undo and resume sync the cart with them again.
            fragment.loadedProductVariants = cart.getProducts();
            fragment.loadedGifts = cart.getGifts();
            fragment.syncCart(cart.getProducts(), cart.getGifts());
        } else {
            ShoppingCartFragment.showError(fragment, products,
                    ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t, t);
        ShoppingCartFragment.hideLoading(fragment);
        ShoppingCartFragment.showError(fragment, products, null);
    }
}
