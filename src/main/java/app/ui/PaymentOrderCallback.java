/*
 * Handles the replies to two network calls for a checkout fragment, with callbackType choosing
 * between creating an order and checking the payment status afterwards. Neither onResult nor
 * onError does anything once the call has been cancelled. An order created with a payment URL logs
 * a purchase event, records the leaving time and server order id on the fragment, stores a
 * pending-payment record in preferences, and sends the user to the URL as the configured checkout
 * method says. The status check later reads those fragment fields back, clears the stored record
 * and routes the user by status and by whole minutes spent away.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import core.ErrorParser;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.codec.AnalyticsLogger;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.util.UiUtils;
import app.model.order.OrderResponse;
import orders.PaymentStatus;
import app.payment.PaymentStatusResponse;
import resources.ResourceUtils;
import app.state.SharedState;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod;

public final class PaymentOrderCallback implements Callback {

    // 0 handles order creation, any other value handles the payment status check
    public final int callbackType;
    public final OrderDetailsFragment checkout;
    public final Context context;
    /**
     * Both ids come from the caller, not the response: they are written to preferences and handed
     * to later screens, while the server's order id is kept apart in checkout.paymentOrderId.
     */
    public final String orderId;
    public final String orderIdentifier;

    public PaymentOrderCallback(
            final OrderDetailsFragment checkout, final Context context, final String orderId,
            final String orderIdentifier, final int callbackType) {
        this.callbackType = callbackType;
        this.checkout = checkout;
        this.context = context;
        this.orderId = orderId;
        this.orderIdentifier = orderIdentifier;
    }

    @Override
    public final void onResult(final ApiCall apiCall, final Response apiResponse) {
        switch (callbackType) {
            case 0: {
                // A cancelled call leaves the screen as it is, progress indicator included.
                if (!apiCall.isCanceled()) {
                    apiResponse.isSuccessful();
                    DebugLog.logInfo();
                    // The progress indicator goes away before the branch, so both the payment path
                    // and the error path see it hidden.
                    OrderDetailsFragment.hideProceedProgress(checkout);

                    // The follow-up needs all three: a successful call, a body, and a payment URL
                    // in it; a successful reply without a URL still falls to the error message.
                    if (apiResponse.isSuccessful() && apiResponse.body != null && ((OrderResponse) apiResponse.body).getPaymentUrl() != null) {
                        final OrderResponse orderResponse = (OrderResponse) apiResponse.body;
                        final Bundle checkoutParams = new Bundle();
                        checkoutParams.putDouble("value", orderResponse.getPaymentAmount());
                        checkoutParams.putString("currency", AppConfig.getCurrency());
                        AnalyticsLogger.logEvent(context, "purchase", checkoutParams);

                        AtomicReference stateReference = SharedState.state;
                        // These fields outlive this callback: a status-check callback built for
                        // the same fragment reads paymentLeavingTime and paymentOrderId back to
                        // time the absence and to show the confirmation.
                        checkout.paymentLeavingTime = System.currentTimeMillis();
                        checkout.paymentOrderId = orderResponse.getOrderId();
                        checkout.orderSubmitted = true;

                        final String paymentUrl = orderResponse.getPaymentUrl();
                        final long leavingTime = checkout.paymentLeavingTime;
                        final String paymentOrderId = checkout.paymentOrderId;
                        // The fragment's listener must be a MainActivity here, otherwise the cast
                        // throws.
                        final MainActivity activity = (MainActivity) checkout.orderDetailsListener;

                        // Remember the pending payment so it can be checked on return
                        Preferences.setTrue("should_check_payment_later");
                        Preferences.putLong(leavingTime, "payment_leaving_time");
                        Preferences.putString("purchase_order_id", orderId);
                        Preferences.putString("purchase_order_identifier", orderIdentifier);
                        // Removing the method key keeps a value stored by an earlier purchase from
                        // going with this one.
                        Preferences.remove("purchase_order_payment_method");

                        // Only the four checkout methods tested here open a payment screen; any
                        // other leaves the user where they are with the pending record already
                        // stored.
                        if (AppConfig.getCheckoutMethod() == CheckoutMethod.WEBVIEW) {
                            activity.clearStack(1);
                            activity.addFragment(PaymentDetailsFragment.newInstance(true, paymentUrl, 0.0, leavingTime, paymentOrderId, orderId, orderIdentifier), null);
                        } else if (AppConfig.getCheckoutMethod() == CheckoutMethod.BROWSER
                                || AppConfig.getCheckoutMethod() == CheckoutMethod.INVOICE_CONFIRM) {
                            ResourceUtils.openInBrowser(activity, paymentUrl);
                        } else if (AppConfig.getCheckoutMethod() == CheckoutMethod.CUSTOM_TAB) {
                            ResourceUtils.openInCustomTab(activity, paymentUrl);
                        }
                    } else {
                        UiUtils.showResponseError(R.string.creating_order_failed, apiResponse, ",\n", context);
                    }
                }

                break;
            }
            default: {
                if (!apiCall.isCanceled()) {
                    apiResponse.isSuccessful();
                    DebugLog.logInfo();
                    OrderDetailsFragment.hideProgressBar(checkout);

                    if (!apiResponse.isSuccessful()) {
                        OrderDetailsFragment.showPaymentStatusError(checkout, context, orderId, orderIdentifier,
                                ErrorParser.parse(apiResponse, ResourceUtils.getString(R.string.error_loading_payment_status)).getErrorMessage());
                    } else if ((apiResponse.body == null || ((PaymentStatusResponse) apiResponse.body).getPaymentStatus().getErrorMessage() == null) && apiResponse.body != null && ((PaymentStatusResponse) apiResponse.body).getPaymentStatus().getPaymentStatus() != null) {
                        final PaymentStatus paymentStatus = ((PaymentStatusResponse) apiResponse.body).getPaymentStatus().getPaymentStatus();
                        final long leavingTime = checkout.paymentLeavingTime;
                        final String paymentOrderId = checkout.paymentOrderId;
                        final MainActivity activity = (MainActivity) checkout.orderDetailsListener;
                        // The stored pending record is cleared first; only the AWAITING case below
                        // writes it back.
                        MainActivity.clearPurchaseOrderPreferences();
                        final TimeUnit unit = TimeUnit.MILLISECONDS;
                        AtomicReference stateReference = SharedState.state;
                        // Minutes are truncated: 299,999 ms away gives 4 and counts as under five,
                        // while 300,000 ms gives 5 and leads to order history.
                        final long minutesAway = unit.toMinutes(System.currentTimeMillis() - leavingTime);

                        // After five minutes away the order overview is shown instead
                        switch (paymentStatus) {
                            case PAID:
                                // The cart is emptied for any paid order when follow-up is on,
                                // however long the user was away.
                                if (AppConfig.isPaymentFollowUpEnabled()) {
                                    activity.clearShoppingCart();
                                }
                                if (minutesAway < 5L) {
                                    activity.replaceFragment(PaymentConfirmationFragment.newInstance(paymentOrderId, false));
                                    activity.checkRateBanner();
                                    break;
                                }
                                activity.replaceFragment(new OrdersHistoryFragment());
                                break;
                            default:
                                // Within five minutes every non-paid status clears the stack;
                                // CANCELLED adds a failure dialog, AWAITING stores the pending
                                // record again and shows a confirmation without an order id, and
                                // any other status shows nothing more.
                                if (minutesAway < 5L) {
                                    if (paymentStatus == PaymentStatus.CANCELLED) {
                                        AppUtilsKt.createCloseDialog(activity, ResourceUtils.getString(R.string.payment_failed)).show();
                                    } else if (paymentStatus == PaymentStatus.AWAITING) {
                                        // This rewrites the same record the order path stored,
                                        // setting should_check_payment_later again along with its
                                        // timing and ids.
                                        Preferences.setTrue("should_check_payment_later");
                                        Preferences.putLong(leavingTime, "payment_leaving_time");
                                        Preferences.putString("purchase_order_id", orderId);
                                        Preferences.putString("purchase_order_identifier", orderIdentifier);
                                        Preferences.remove("purchase_order_payment_method");
                                    }
                                    activity.clearStack(1);
                                    if (paymentStatus == PaymentStatus.AWAITING) {
                                        activity.replaceFragment(PaymentConfirmationFragment.newInstance(null, true));
                                    }
                                    break;
                                }
                                // Five or more minutes away, every non-paid status lands on order
                                // history.
                                activity.replaceFragment(new OrdersHistoryFragment());
                                break;
                        }
                    } else {
                        // Reached for a successful reply whose body is missing, carries an error
                        // message or lacks a status.
                        OrderDetailsFragment.showPaymentStatusError(checkout, context, orderId, orderIdentifier, null);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(final ApiCall apiCall, final Throwable throwable) {
        switch (callbackType) {
            case 0: {
                if (!apiCall.isCanceled()) {
                    throwable.getMessage();
                    DebugLog.logError();
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    OrderDetailsFragment.hideProceedProgress(checkout);
                    // A failed order creation shows a dialog from createCloseDialog built on the
                    // stored context rather than the activity.
                    AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.creating_order_failed)).show();
                }

                break;
            }
            default: {
                if (!apiCall.isCanceled()) {
                    throwable.getMessage();
                    DebugLog.logError();
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    OrderDetailsFragment.hideProgressBar(checkout);
                    // A failed status call ends in the same error display as a reply without a
                    // usable status, with no message.
                    OrderDetailsFragment.showPaymentStatusError(checkout, context, orderId, orderIdentifier, null);
                }
            }
        }
    }
}
