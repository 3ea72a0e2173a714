/*
 * Callback for the two network steps of an express checkout from the shopping cart, chosen by
 * mode. Mode 0 handles the user profile: it requires a customer, a billing and a delivery address,
 * and for Shopify stores a region code on an address whose country has regions, then submits the
 * cart products as an order; otherwise it opens a dialog on the host MainActivity. Any other mode
 * handles the created order and starts payment with its checkout URL and total. Apart from the
 * hand-off to submitOrder, each path past the cancelled-call check hides the express checkout
 * progress.
 */
package app.ui;

import app.codec.IconResources;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

import app.analytics.DebugLog;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;

import orders.PurchaseOrder;

import app.util.UiUtils;

import resources.ResourceUtils;

import app.snackbar.SnackbarFactory;

public final class OrderResponseCallback implements app.network.Callback {

    public final int mode;
    public final ShoppingCartFragment owner;
    public final Context context;

    public OrderResponseCallback(ShoppingCartFragment cartFragment, Context context, int mode) {
        this.mode = mode;
        this.owner = cartFragment;
        this.context = context;
    }

    @Override // app.network.Callback
    public final void onResponse(app.network.ApiCall call, app.network.Response response) {
        int mode = this.mode;
        ShoppingCartFragment cartFragment = this.owner;
        Context context = this.context;
        switch (mode) {
            case 0:
                if (call.isCancelled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logInfo();
                // Success needs a body that casts to UserData and has a customer; anything else
                // shows the profile-load error dialog further down.
                if (response.isSuccessful() && response.data != null && ((UserData) response.data).getCustomer() != null) {
                    UserData userData = (UserData) response.data;
                    CustomerAddress findBillingAddress = AppUtilsKt.findBillingAddress(userData.getAddresses());
                    CustomerAddress findDeliveryAddress = AppUtilsKt.findDeliveryAddress(userData.getAddresses());
                    // Both a billing and a delivery address must be found; if either is missing,
                    // control falls through to the addresses-missing dialog.
                    if (userData.getAddresses() != null && findBillingAddress != null && findDeliveryAddress != null) {
                        // Billing is checked before delivery, so when both lack a region only the
                        // billing address goes into the dialog. A region code of only spaces
                        // counts as missing, since it is trimmed before the empty test.
                        if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(findBillingAddress.getCountryCode()).hasRegions() && (findBillingAddress.getRegionCode() == null || findBillingAddress.getRegionCode().trim().isEmpty())) {
                            cartFragment.hideExpressCheckoutProgress();
                            ((MainActivity) cartFragment.hostListener).showProvinceMissingDialog(userData.getCustomer(), findBillingAddress, userData.getAddresses());
                            return;
                        } else if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(findDeliveryAddress.getCountryCode()).hasRegions() && (findDeliveryAddress.getRegionCode() == null || findDeliveryAddress.getRegionCode().trim().isEmpty())) {
                            cartFragment.hideExpressCheckoutProgress();
                            ((MainActivity) cartFragment.hostListener).showProvinceMissingDialog(userData.getCustomer(), findDeliveryAddress, userData.getAddresses());
                            return;
                        } else {
                            // This path does not hide the express checkout progress before handing
                            // the cart products and addresses to submitOrder.
                            cartFragment.submitOrder(context, cartFragment.cartProducts, userData.getAddresses());
                            return;
                        }
                    }
                    cartFragment.hideExpressCheckoutProgress();
                    ((MainActivity) cartFragment.hostListener).showAddressesMissingDialog(userData.getCustomer(), ConfirmationAction.NONE);
                    return;
                }
                cartFragment.hideExpressCheckoutProgress();
                // The response's error messages, with userprofile_load_failed passed as the
                // default, are joined into one dialog text; two messages A and B become "A,\nB".
                AppUtilsKt.createCloseDialog(context, TextUtils.join(",\n", IconResources.toErrorResponse(response, ResourceUtils.getString(R.string.userprofile_load_failed)).getErrorMessage())).show();
                return;
            default:
                if (call.isCancelled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logInfo();
                cartFragment.hideExpressCheckoutProgress();
                // The body must be a PurchaseOrder; its checkout URL and total including VAT are
                // passed to startPayment.
                if (response.isSuccessful() && response.data != null) {
                    ((MainActivity) cartFragment.hostListener).startPayment(((PurchaseOrder) response.data).getCheckoutUrl(), ((PurchaseOrder) response.data).getTotalAmountInclVat());
                    return;
                } else {
                    UiUtils.showResponseError(R.string.creating_order_failed, response, ",\n", context);
                    return;
                }
        }
    }

    @Override // app.network.Callback
    public final void onFailure(app.network.ApiCall call, Throwable error) {
        int mode = this.mode;
        Context context = this.context;
        ShoppingCartFragment cartFragment = this.owner;
        switch (mode) {
            case 0:
                if (call.isCancelled()) {
                    return;
                }
                error.getMessage();
                DebugLog.logError();
                // Both failure modes report the throwable to Crashlytics and then show a close
                // dialog; only the message string differs by mode.
                FirebaseCrashlytics.getInstance().recordException(error);
                cartFragment.hideExpressCheckoutProgress();
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.userprofile_load_failed)).show();
                return;
            default:
                if (call.isCancelled()) {
                    return;
                }
                error.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(error);
                cartFragment.hideExpressCheckoutProgress();
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.creating_order_failed)).show();
                return;
        }
    }
}
