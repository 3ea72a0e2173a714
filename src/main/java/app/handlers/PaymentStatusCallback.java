/*
 * Reacts to a payment status answer for MainActivity. A PAID status clears the stored purchase
 * order, empties the cart when the config asks for it, and checks the rate banner when the shop
 * type is PlatformType.LIGHTSPEED. Other statuses change nothing, canceled calls are ignored and
 * failures are recorded in Crashlytics.
 */
package app.handlers;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.DebugLog;
import config.AppConfig;
import app.payment.PaymentStatusResponse;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

public final class PaymentStatusCallback implements Callback {
    public final MainActivity activity;
    // When set, the stored purchase order is cleared as soon as any answer arrives.
    public final boolean clearPreferencesFirst;

    public PaymentStatusCallback(MainActivity mainActivity, boolean clearPreferencesFirst) {
        this.activity = mainActivity;
        this.clearPreferencesFirst = clearPreferencesFirst;
    }

    @Override // app.network.Callback
    public final void onResponse(ApiCall apiCall, Response response) {
        if (apiCall.isCanceled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.logDebug();
        // The clearing happens before the body is read, so with the flag set an unsuccessful
        // answer or a non-PAID status also clears the order.
        if (this.clearPreferencesFirst) {
            MainActivity.clearPurchaseOrderPreferences();
        }
        // A missing body or a null status skips the switch entirely.
        if (response.isSuccessful() && response.body != null && ((PaymentStatusResponse) response.body).getPaymentStatus().getPaymentStatus() != null) {
            switch (((PaymentStatusResponse) response.body).getPaymentStatus().getPaymentStatus()) {
                case PAID:
                    // PAID always clears the stored order, whatever clearPreferencesFirst says.
                    MainActivity.clearPurchaseOrderPreferences();
                    if (AppConfig.isCartEmptyAfterPaid()) {
                        this.activity.clearShoppingCart();
                    }
                    if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                        this.activity.checkRateBanner();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override // app.network.Callback
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        if (apiCall.isCanceled()) {
            return;
        }
        throwable.getMessage();
        DebugLog.logError();
        // With the flag set, a network failure clears the order too, before the error is recorded.
        if (this.clearPreferencesFirst) {
            MainActivity.clearPurchaseOrderPreferences();
        }
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
