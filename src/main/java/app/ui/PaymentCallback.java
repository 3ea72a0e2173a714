/*
 * Receives the replies to payment screen requests, with the handling chosen by the resultType
 * given at construction: 0 fills the payment method list, 1 handles a created order and sends the
 * user to pay, and any other value acts on a payment status. In every mode a cancelled call is
 * ignored, and otherwise a failure shows an error. The modes share state through the
 * PaymentDetailsFragment fields paymentLeavingTimeMs, paymentOrderId and paymentMethodId, and
 * through the Preferences keys for a payment to check later. Mode 1 stamps the leaving time, and
 * the status mode later reads it to tell a quick return from one of five minutes or more.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import app.codec.ResponseErrors;
import app.checkout.PaymentMethodsResponse;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.model.order.OrderResponse;
import app.checkout.PaymentMethod;
import orders.PaymentStatus;
import app.payment.PaymentStatusResponse;
import app.codec.AnalyticsLogger;
import config.AppConfig;
import app.codec.AppUtilsKt;
import app.payment.ui.DeliveryMethodAdapter;
import resources.ResourceUtils;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod;

public final class PaymentCallback implements Callback {
    /**
     * 0 means payment methods, 1 means order creation, and any other value means payment status.
     * The same value selects the branch in both onSuccess and onFailure.
     */
    public final int resultType;
    public final PaymentDetailsFragment paymentFragment;
    public final Context context;
    /**
     * The order id and identifier are only passed through, to error handlers, to status polling
     * and to the Preferences entries.
     */
    public final String purchaseOrderId;
    public final String purchaseOrderIdentifier;

    public PaymentCallback(PaymentDetailsFragment paymentFragment, Context context, String purchaseOrderId, String purchaseOrderIdentifier, int resultType) {
        this.resultType = resultType;
        this.paymentFragment = paymentFragment;
        this.context = context;
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderIdentifier = purchaseOrderIdentifier;
    }

    @Override
    public final void onSuccess(ApiCall apiCall, Response response) {
        int resultType = this.resultType;
        String purchaseOrderIdentifier = this.purchaseOrderIdentifier;
        String purchaseOrderId = this.purchaseOrderId;
        Context context = this.context;
        PaymentDetailsFragment paymentFragment = this.paymentFragment;
        switch (resultType) {
            case 0:
                // A cancelled call is skipped completely, so the loading view stays as it was.
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.debug();
                    View loadingView = paymentFragment.methodsLoadingView;
                    // The loading view is swapped for the methods container only when it exists
                    // and is not already GONE, so a repeated reply leaves the views unchanged.
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        paymentFragment.methodsContainer.setVisibility(View.VISIBLE);
                        paymentFragment.methodsLoadingView.setVisibility(View.GONE);
                    }
                    if (response.isSuccessful()) {
                        Object body = response.body;
                        if (body != null) {
                            PaymentMethodsResponse methodsResponse = (PaymentMethodsResponse) body;
                            if (methodsResponse.getPaymentMethods() != null && !methodsResponse.getPaymentMethods().isEmpty()) {
                                DeliveryMethodAdapter adapter = paymentFragment.paymentMethodAdapter;
                                ArrayList<PaymentMethod> paymentMethods = methodsResponse.getPaymentMethods();
                                // The selection is reset to -1 and then set to the first method
                                // flagged as selected. Flags [false, true, true] give index 1, and
                                // no flag at all leaves -1.
                                adapter.selectedIndex = -1;
                                for (int i = 0; i < paymentMethods.size(); i++) {
                                    if (paymentMethods.get(i).isSelected()) {
                                        adapter.selectedIndex = i;
                                        break;
                                    }
                                }
                                // The adapter's own item list is replaced in place and then
                                // notified. The return skips the error below.
                                ArrayList items = adapter.items;
                                items.clear();
                                items.addAll(paymentMethods);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    // Reached for an unsuccessful response, a null body, or a null or empty method
                    // list. The message comes from the response, with
                    // error_loading_payment_methods as the fallback.
                    PaymentDetailsFragment.showPaymentMethodsError(paymentFragment, context, purchaseOrderId, purchaseOrderIdentifier,
                            ResponseErrors.from(response, ResourceUtils.getString(R.string.error_loading_payment_methods)).getErrorMessage());
                }
                return;
            case 1:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.debug();
                    PaymentDetailsFragment.hideProgress(paymentFragment);
                    if (response.isSuccessful()) {
                        Object body = response.body;
                        if (body != null) {
                            OrderResponse orderResponse = (OrderResponse) body;
                            // The payment URL must be non-null and non-blank. A URL of only spaces
                            // ends in the creating_order_failed error.
                            if (orderResponse.getPaymentUrl() != null && !orderResponse.getPaymentUrl().trim().isEmpty()) {
                                Bundle bundle = new Bundle();
                                // A "purchase" analytics event records the payment amount with the
                                // configured currency before the user is sent to pay.
                                bundle.putDouble("value", orderResponse.getPaymentAmount());
                                bundle.putString("currency", AppConfig.getCurrency());
                                AnalyticsLogger.logEvent(context, "purchase", bundle);
                                paymentFragment.paymentUrl = orderResponse.getPaymentUrl();
                                // The leaving time and order id set here are read by the status
                                // branch to choose between the confirmation screen and the order
                                // history.
                                paymentFragment.paymentLeavingTimeMs = System.currentTimeMillis();
                                paymentFragment.paymentOrderId = orderResponse.getOrderId();
                                paymentFragment.isOrderSubmitted = true;
                                // In web view mode the order is shown and polled inside the
                                // fragment, and nothing is written to Preferences.
                                if (paymentFragment.useWebviewPayment) {
                                    paymentFragment.paymentMethodsLayout.setVisibility(View.GONE);
                                    paymentFragment.buttonLayout.setVisibility(View.GONE);
                                    paymentFragment.webViewLayout.setVisibility(View.VISIBLE);
                                    paymentFragment.loadPaymentWebPage(context, paymentFragment.paymentUrl);
                                    paymentFragment.pollPaymentStatus(purchaseOrderId, purchaseOrderIdentifier, false);
                                    return;
                                }
                                String paymentUrl = orderResponse.getPaymentUrl();
                                long leavingTime = paymentFragment.paymentLeavingTimeMs;
                                String paymentMethod = paymentFragment.paymentMethodId;
                                MainActivity activity = (MainActivity) paymentFragment.host;
                                // Remember the order so its payment can be checked when the user returns
                                Preferences.setFlag("should_check_payment_later");
                                // putLong takes the value first and the key second.
                                Preferences.putLong(leavingTime, "payment_leaving_time");
                                Preferences.putString("purchase_order_id", purchaseOrderId);
                                Preferences.putString("purchase_order_identifier", purchaseOrderIdentifier);
                                Preferences.putString("purchase_order_payment_method", paymentMethod);
                                // Routing by checkout method: BROWSER opens the browser;
                                // INVOICE_CONFIRM with a method other than "invoice" also opens
                                // the browser; CUSTOM_TAB opens a custom tab; INVOICE_CONFIRM with
                                // "invoice" (any letter case) clears the cart and shows the
                                // confirmation with no order id; any other method returns after
                                // saving the Preferences.
                                if (AppConfig.getCheckoutMethod() != CheckoutMethod.BROWSER) {
                                    CheckoutMethod checkoutMethod = AppConfig.getCheckoutMethod();
                                    if (checkoutMethod != CheckoutMethod.INVOICE_CONFIRM || "invoice".equalsIgnoreCase(paymentMethod)) {
                                        if (AppConfig.getCheckoutMethod() == CheckoutMethod.CUSTOM_TAB) {
                                            ResourceUtils.openInCustomTab(activity, paymentUrl);
                                            return;
                                        }
                                        if (AppConfig.getCheckoutMethod() == CheckoutMethod.INVOICE_CONFIRM && "invoice".equalsIgnoreCase(paymentMethod)) {
                                            activity.clearShoppingCart();
                                            activity.replaceFragment(PaymentConfirmationFragment.newInstance(null, false));
                                        }
                                        return;
                                    }
                                }
                                ResourceUtils.openInBrowser(activity, paymentUrl);
                                return;
                            }
                        }
                    }
                    // Covers an unsuccessful response, a null body and a missing or blank payment
                    // URL, with the parts of the message joined by ",\n".
                    UiUtils.showResponseError(R.string.creating_order_failed, response, ",\n", context);
                }
                return;
            default:
                if (!apiCall.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.debug();
                    PaymentDetailsFragment.hideProgress(paymentFragment);
                    // On a successful response, a null body, an error message or a null status
                    // shows the generic payment status error.
                    if (!response.isSuccessful()) {
                        PaymentDetailsFragment.showPaymentStatusError(paymentFragment, context, purchaseOrderId, purchaseOrderIdentifier,
                                ResponseErrors.from(response, ResourceUtils.getString(R.string.error_loading_payment_status)).getErrorMessage());
                    } else {
                        Object body = response.body;
                        // The first check shows the generic error, and the second then skips all
                        // navigation for the same cases. The payment status object inside the body
                        // is dereferenced without a null check.
                        if (body == null || ((PaymentStatusResponse) body).getPaymentStatus().getErrorMessage() != null
                                || ((PaymentStatusResponse) body).getPaymentStatus().getPaymentStatus() == null) {
                            PaymentDetailsFragment.showPaymentStatusError(paymentFragment, context, purchaseOrderId, purchaseOrderIdentifier, null);
                        }
                        if (body != null && ((PaymentStatusResponse) body).getPaymentStatus().getErrorMessage() == null) {
                            PaymentStatusResponse statusResponse = (PaymentStatusResponse) body;
                            if (statusResponse.getPaymentStatus().getPaymentStatus() != null) {
                                PaymentStatus paymentStatus = statusResponse.getPaymentStatus().getPaymentStatus();
                                long leavingTime = paymentFragment.paymentLeavingTimeMs;
                                String orderId = paymentFragment.paymentOrderId;
                                String paymentMethod = paymentFragment.paymentMethodId;
                                MainActivity activity = (MainActivity) paymentFragment.host;
                                // An "invoice" payment clears the cart whatever status comes back.
                                if ("invoice".equalsIgnoreCase(paymentMethod)) {
                                    activity.clearShoppingCart();
                                }
                                // The saved purchase order entries are cleared before the status
                                // is handled. Only the AWAITING path writes them back.
                                MainActivity.clearPurchaseOrderPreferences();
                                // Whole minutes since leaving, rounded down: 4 minutes 59 seconds
                                // gives 4, which counts as a quick return, and exactly 5 minutes
                                // gives 5, which leads to the order history.
                                long minutesAway = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - leavingTime);
                                switch (paymentStatus) {
                                    case PAID:
                                        // For PAID the cart is cleared only when the config asks
                                        // for it. A quick return shows the confirmation for
                                        // paymentOrderId and checks the rate banner.
                                        if (AppConfig.resetsCartAfterPayment()) {
                                            activity.clearShoppingCart();
                                        }
                                        if (minutesAway < 5L) {
                                            activity.replaceFragment(PaymentConfirmationFragment.newInstance(orderId, false));
                                            activity.checkRateBanner();
                                            break;
                                        }
                                        activity.replaceFragment(new OrdersHistoryFragment());
                                        break;
                                    default:
                                        if (minutesAway < 5L) {
                                            // On a quick return, CANCELLED shows a failure dialog.
                                            // AWAITING saves the order again so it can be checked
                                            // later, but removes the payment method entry. Every
                                            // non-PAID status then clears the stack down to 1, and
                                            // only AWAITING also shows the confirmation, with true
                                            // as its second argument.
                                            if (paymentStatus == PaymentStatus.CANCELLED) {
                                                AppUtilsKt.createCloseDialog(activity, ResourceUtils.getString(R.string.payment_failed)).show();
                                            } else if (paymentStatus == PaymentStatus.AWAITING) {
                                                Preferences.setFlag("should_check_payment_later");
                                                Preferences.putLong(leavingTime, "payment_leaving_time");
                                                Preferences.putString("purchase_order_id", purchaseOrderId);
                                                Preferences.putString("purchase_order_identifier", purchaseOrderIdentifier);
                                                Preferences.remove("purchase_order_payment_method");
                                            }
                                            activity.clearStack(1);
                                            if (paymentStatus == PaymentStatus.AWAITING) {
                                                activity.replaceFragment(PaymentConfirmationFragment.newInstance(null, true));
                                            }
                                            break;
                                        }
                                        // After five minutes or more, every status other than PAID
                                        // opens the order history.
                                        activity.replaceFragment(new OrdersHistoryFragment());
                                        break;
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        int resultType = this.resultType;
        String purchaseOrderId = this.purchaseOrderId;
        String purchaseOrderIdentifier = this.purchaseOrderIdentifier;
        Context context = this.context;
        PaymentDetailsFragment paymentFragment = this.paymentFragment;
        switch (resultType) {
            case 0:
                // The method list failure path swaps the loading view in the same way as the
                // success path and shows the methods error with no message.
                if (!apiCall.isCanceled()) {
                    UiUtils.logFailure(throwable, throwable);
                    View loadingView = paymentFragment.methodsLoadingView;
                    if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        paymentFragment.methodsContainer.setVisibility(View.VISIBLE);
                        paymentFragment.methodsLoadingView.setVisibility(View.GONE);
                    }
                    PaymentDetailsFragment.showPaymentMethodsError(paymentFragment, context, purchaseOrderId, purchaseOrderIdentifier, null);
                }
                return;
            case 1:
                // An order creation failure is recorded in Crashlytics and shown in a closable
                // dialog instead of the inline error.
                if (!apiCall.isCanceled()) {
                    throwable.getMessage();
                    DebugLog.error();
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    PaymentDetailsFragment.hideProgress(paymentFragment);
                    AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.creating_order_failed)).show();
                }
                return;
            default:
                // A status failure is also recorded in Crashlytics, and then shows the status
                // error with no message.
                if (!apiCall.isCanceled()) {
                    throwable.getMessage();
                    DebugLog.error();
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    PaymentDetailsFragment.hideProgress(paymentFragment);
                    PaymentDetailsFragment.showPaymentStatusError(paymentFragment, context, purchaseOrderId, purchaseOrderIdentifier, null);
                }
                return;
        }
    }
}
