/*
 * Handles two network answers for checkout on MainActivity, chosen by type. With 0 it receives the
 * user profile and checks it step by step before opening the order details screen. With any other
 * value it receives a created purchase order and starts payment. Canceled calls are dropped, and
 * other answers first hide the progress bar; each failure ends in a close dialog. The checks for
 * type 0 stop at the first problem and open the dialog for it, so their order decides which dialog
 * the user sees first.
 */
package app.handlers;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import app.codec.IconResources;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.DebugLog;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.snackbar.SnackbarFactory;
import orders.PurchaseOrder;
import resources.ResourceUtils;
import app.ui.OrderDetailsFragment;
import app.ui.ConfirmationAction;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

public final class CheckoutCallback implements Callback {
    public final int type;
    /**
     * Receives the results and shows the dialogs; the profile branch also writes orderCustomerInfo
     * and orderAddresses on it.
     */
    public final MainActivity activity;

    public CheckoutCallback(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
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
                MainActivity mainActivity = this.activity;
                mainActivity.hideProgressBar();
                // A successful answer with no body or no customer falls through to the same error
                // dialog as a failed one.
                if (response.isSuccessful() && response.body != null && ((UserData) response.body).getCustomer() != null) {
                    // Stored before any check, because the address and province dialogs below are
                    // passed this field.
                    this.activity.orderCustomerInfo = ((UserData) response.body).getCustomer();
                    CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(((UserData) response.body).getAddresses());
                    CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(((UserData) response.body).getAddresses());
                    // A number made only of spaces counts as missing, since it is trimmed before
                    // the empty test. The phone check runs before the mobile check, so a customer
                    // missing both sees only the phone dialog.
                    if (AppConfig.isPhoneNumberRequired() && (this.activity.orderCustomerInfo.getPhoneNumber() == null || this.activity.orderCustomerInfo.getPhoneNumber().trim().isEmpty())) {
                        this.activity.showPhoneRequiredDialog((UserData) response.body);
                        return;
                    }
                    if (AppConfig.isMobilePhoneNumberRequired() && (this.activity.orderCustomerInfo.getMobilePhoneNumber() == null || this.activity.orderCustomerInfo.getMobilePhoneNumber().trim().isEmpty())) {
                        this.activity.showMobilePhoneRequiredDialog((UserData) response.body);
                        return;
                    }
                    // Both a billing and a delivery address must be found; otherwise the addresses
                    // dialog opens and is passed OPEN_ORDER_DETAILS.
                    if (((UserData) response.body).getAddresses() == null || billingAddress == null || deliveryAddress == null) {
                        this.activity.showAddressesMissingDialog(mainActivity.orderCustomerInfo, ConfirmationAction.OPEN_ORDER_DETAILS);
                        return;
                    }
                    // This applies only to PlatformType.SHOPIFY and only when the address's
                    // country has regions; then a null or blank region code opens the province
                    // dialog. Billing is checked before delivery, so one answer reports at most
                    // one address.
                    if (AppConfig.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(billingAddress.getCountryCode()).hasRegions() && (billingAddress.getRegionCode() == null || billingAddress.getRegionCode().trim().isEmpty())) {
                        this.activity.showProvinceMissingDialog(mainActivity.orderCustomerInfo, billingAddress, ((UserData) response.body).getAddresses());
                        return;
                    }
                    if (AppConfig.getShopType2() == PlatformType.SHOPIFY && SnackbarFactory.forCountry(deliveryAddress.getCountryCode()).hasRegions() && (deliveryAddress.getRegionCode() == null || deliveryAddress.getRegionCode().trim().isEmpty())) {
                        this.activity.showProvinceMissingDialog(mainActivity.orderCustomerInfo, deliveryAddress, ((UserData) response.body).getAddresses());
                        return;
                    }
                    // The shared list is cleared and refilled so it holds only this response's
                    // addresses. The same list is handed to OrderDetailsFragment.
                    this.activity.orderAddresses.clear();
                    this.activity.orderAddresses.addAll(((UserData) response.body).getAddresses());
                    mainActivity.addFragment(OrderDetailsFragment.newInstance(this.activity.orderCustomerInfo, mainActivity.orderAddresses), null);
                    return;
                }
                // The parsed error messages are joined by a comma and line break, and the
                // load-failed text is given to the parser together with the response.
                AppUtilsKt.createCloseDialog(this.activity, TextUtils.join(",\n", IconResources.parseError(response, ResourceUtils.getString(R.string.userprofile_load_failed)).getErrorMessage())).show();
                return;
            default:
                if (apiCall.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                MainActivity mainActivity2 = this.activity;
                mainActivity2.hideProgressBar();
                if (response.isSuccessful() && response.body != null) {
                    // Clears the fragment stack with argument 1 before starting payment with the
                    // order's checkout URL and its total including VAT.
                    this.activity.clearStack(1);
                    PurchaseOrder purchaseOrder = (PurchaseOrder) response.body;
                    double totalAmountInclVat = purchaseOrder.getTotalAmountInclVat();
                    this.activity.startPayment(purchaseOrder.getCheckoutUrl(), totalAmountInclVat);
                    return;
                }
                // Same error handling as the profile branch, with the order-creation message
                // instead.
                AppUtilsKt.createCloseDialog(this.activity, TextUtils.join(",\n", IconResources.parseError(response, ResourceUtils.getString(R.string.creating_order_failed)).getErrorMessage())).show();
                return;
        }
    }

    @Override // app.network.Callback
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        switch (this.type) {
            case 0:
                // Canceled calls end silently. Any other failure is recorded in Crashlytics, the
                // progress bar is hidden and a fixed message is shown, without parsing any
                // response.
                if (apiCall.isCanceled()) {
                    return;
                }
                throwable.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(throwable);
                this.activity.hideProgressBar();
                AppUtilsKt.createCloseDialog(this.activity, ResourceUtils.getString(R.string.userprofile_load_failed)).show();
                return;
            default:
                if (apiCall.isCanceled()) {
                    return;
                }
                throwable.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(throwable);
                this.activity.hideProgressBar();
                AppUtilsKt.createCloseDialog(this.activity, ResourceUtils.getString(R.string.creating_order_failed)).show();
                return;
        }
    }
}
