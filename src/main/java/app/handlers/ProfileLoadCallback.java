/*
 * Handles two network answers chosen by type. With 0 the host is MainActivity and the answer is a
 * product. On success that product opens in a new screen; otherwise the URL in data is shown in a
 * UrlFragment or opened outside, as the config decides. With any other value the host is a
 * ProductPageFragment4 and the answer is the user profile for an express checkout. The addresses
 * are checked in order, and the item is added to the cart only when every check passes.
 */
package app.handlers;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

import app.analytics.DebugLog;
import app.model.Product;
import app.model.ProductVariant;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.snackbar.SnackbarFactory;
import app.navigation.BundleBuilder;
import app.product.ProductPageFragment4;
import resources.ResourceUtils;
import app.ui.ConfirmationAction;
import app.ui.UrlFragment;
import app.util.UiUtils;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

public final class ProfileLoadCallback implements Callback {
    // 0 handles a product lookup from MainActivity, anything else the express checkout of ProductPageFragment4.
    public final int type;
    /**
     * MainActivity for type 0, ProductPageFragment4 otherwise; each branch casts it, so a wrong
     * pairing throws ClassCastException on the first answer.
     */
    public final Object host;
    /**
     * The fallback URL String for type 0; otherwise the Context used for error messages and the
     * cart call.
     */
    public final Object data;
    /**
     * The URL title for type 0; otherwise the product's variant list.
     */
    public final Serializable extra;

    public ProfileLoadCallback(Object host, Object data, Serializable extra, int i) {
        this.type = i;
        this.host = host;
        this.data = data;
        this.extra = extra;
    }

    @Override // app.network.Callback
    public final void onResponse(ApiCall apiCall, Response response) {
        switch (this.type) {
            case 0:
                if (apiCall.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                MainActivity mainActivity = (MainActivity) this.host;
                // Hidden before the result is looked at, so every answer that is not canceled
                // removes the progress bar.
                mainActivity.hideProgressBar();
                if (response.isSuccessful() && response.body != null) {
                    Product product = (Product) response.body;
                    BundleBuilder bundleBuilder = new BundleBuilder();
                    // The product is stored under the key loadedProduct in the arguments of the
                    // fragment the builder returns.
                    bundleBuilder.arguments.putParcelable("loadedProduct", product);
                    mainActivity.addFragment(bundleBuilder.build(), null);
                    return;
                }
                // Any failed or empty answer arrives here and opens the URL in place of the
                // product.
                if (AppConfig.showWebPagesInWebview()) {
                    String url = (String) this.data;
                    String urlTitle = (String) this.extra;
                    UrlFragment urlFragment = new UrlFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("urlTitle", urlTitle);
                    urlFragment.setArguments(bundle);
                    mainActivity.addFragment(urlFragment, null);
                    return;
                }
                ResourceUtils.openUrl(mainActivity, (String) this.data);
                return;
            default:
                if (apiCall.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                // A missing body or customer counts as a failure: progress is hidden and the
                // parsed error is shown, its messages joined by a comma and line break.
                if (!response.isSuccessful() || response.body == null || ((UserData) response.body).getCustomer() == null) {
                    ((ProductPageFragment4) this.host).hideExpressCheckoutProgress();
                    Context context = (Context) this.data;
                    UiUtils.showResponseError(R.string.userprofile_load_failed, response, ",\n", context);
                    return;
                }
                UserData userData = (UserData) response.body;
                CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(userData.getAddresses());
                CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(userData.getAddresses());
                // Unlike CheckoutCallback there is no phone check. A missing billing or delivery
                // address opens the addresses dialog on the fragment's host activity, passing
                // NONE.
                if (userData.getAddresses() == null || billingAddress == null || deliveryAddress == null) {
                    ((ProductPageFragment4) this.host).hideExpressCheckoutProgress();
                    ((MainActivity) ((ProductPageFragment4) this.host).productPageHost).showAddressesMissingDialog(userData.getCustomer(), ConfirmationAction.NONE);
                    return;
                }
                // Only for PlatformType.SHOPIFY, and only when the country has regions, the
                // billing address needs a non-blank region code; it is checked before the delivery
                // address.
                if (AppConfig.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(billingAddress.getCountryCode()).hasRegions() && (billingAddress.getRegionCode() == null || billingAddress.getRegionCode().trim().isEmpty())) {
                    ((ProductPageFragment4) this.host).hideExpressCheckoutProgress();
                    ((MainActivity) ((ProductPageFragment4) this.host).productPageHost).showProvinceMissingDialog(userData.getCustomer(), billingAddress, userData.getAddresses());
                    return;
                }
                if (AppConfig.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(deliveryAddress.getCountryCode()).hasRegions() && (deliveryAddress.getRegionCode() == null || deliveryAddress.getRegionCode().trim().isEmpty())) {
                    ((ProductPageFragment4) this.host).hideExpressCheckoutProgress();
                    ((MainActivity) ((ProductPageFragment4) this.host).productPageHost).showProvinceMissingDialog(userData.getCustomer(), deliveryAddress, userData.getAddresses());
                    return;
                }
                ProductPageFragment4 productPageFragment4 = (ProductPageFragment4) this.host;
                ArrayList variants = (ArrayList) this.extra;
                ProductVariant selectedVariant = productPageFragment4.findSelectedVariant(variants);
                // Stays empty when findSelectedVariant returns null.
                String variantId = "";
                if (selectedVariant != null) {
                    variantId = selectedVariant.getId();
                }
                // Progress is not hidden on this path; the cart call gets the product id,
                // quantity, variant id and the addresses that passed the checks.
                productPageFragment4.addToCart((Context) this.data, productPageFragment4.currentProduct.getId(), ((ProductPageFragment4) this.host).getQuantity(), variantId, userData.getAddresses());
                return;
        }
    }

    @Override // app.network.Callback
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        switch (this.type) {
            case 0:
                if (apiCall.isCanceled()) {
                    return;
                }
                // Type 0 only hides the progress bar and shows no message, while the express
                // checkout also shows the load-failed error.
                UiUtils.logFailure(throwable, throwable);
                ((MainActivity) this.host).hideProgressBar();
                return;
            default:
                if (apiCall.isCanceled()) {
                    return;
                }
                UiUtils.logFailure(throwable, throwable);
                ((ProductPageFragment4) this.host).hideExpressCheckoutProgress();
                Context context = (Context) this.data;
                UiUtils.showError(R.string.userprofile_load_failed, context);
                return;
        }
    }
}
