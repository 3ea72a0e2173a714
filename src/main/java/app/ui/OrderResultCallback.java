/*
 * Handles the replies to four order requests, chosen by caseIndex, as the error strings of each
 * case show: selecting a delivery method (0), validating a discount code (1), removing a discount
 * code (2) and creating the order (any other value). Every handler first ignores cancelled calls,
 * then hides that request's progress view on the fragment. On a successful reply with data, it
 * pushes the returned amounts into OrderDetailsFragment.refreshTotals. Unsuccessful replies go
 * through UiUtils.showError, and failures without a reply through a close dialog plus Crashlytics,
 * with the same per-case cleanup on both paths.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import app.model.PurchaseOrderDelivery;
import app.model.PurchaseOrderDiscount;
import app.model.PurchaseOrderRemoval;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.payment.ui.DeliveryMethodAdapter;
import app.codec.AppUtilsKt;
import app.codec.AnalyticsLogger;
import config.AppConfig;
import app.util.UiUtils;
import app.model.order.DeliveryMethod;
import orders.PurchaseOrder;
import app.model.order.DeliveryMethodResponse;
import app.model.order.DiscountCodeResponse;
import app.model.order.RemoveDiscountCodeResponse;
import resources.ResourceUtils;
import app.analytics.DebugLog;

public final class OrderResultCallback implements Callback {
    /**
     * Selects which reply is handled; every value other than 0, 1 and 2 takes the order-creation
     * branch.
     */
    public final int caseIndex;
    public final OrderDetailsFragment checkoutFragment;
    public final Context context;

    public OrderResultCallback(OrderDetailsFragment checkoutFragment, Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.checkoutFragment = checkoutFragment;
        this.context = context;
    }

    @Override
    public final void onSuccess(ApiCall call, Response response) {
        OrderDetailsFragment checkoutFragment = this.checkoutFragment;
        Context context = this.context;
        switch (caseIndex) {
            case 0:
                // A cancelled call's reply is ignored entirely, so no view or total is touched.
                if (call.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                OrderDetailsFragment.hideProceedProgress(checkoutFragment);
                // Success needs both isSuccessful() and a non-null data field. A successful status
                // with no data is handled as an error below.
                if (response.isSuccessful() && response.data != null) {
                    OrderDetailsFragment fragment = checkoutFragment;
                    DeliveryMethodResponse data = (DeliveryMethodResponse) response.body();
                    long purchaseOrderId = data.getPurchaseOrderId();
                    String purchaseOrderIdentifier = data.getPurchaseOrderIdentifier();
                    double deliveryCostsInclVat = data.getDeliveryCostsInclVat();
                    double deliveryCostsExclVat = data.getDeliveryCostsExclVat();
                    double discountAmountInclVat = data.getDiscountAmountInclVat();
                    double discountAmountExclVat = data.getDiscountAmountExclVat();
                    double subtotalAmountInclVat = data.getSubtotalAmountInclVat();
                    double subtotalAmountExclVat = data.getSubtotalAmountExclVat();
                    // Unlike the other branches, this one does not replace the adapter's delivery
                    // methods; the list passed on is the adapter's current one.
                    OrderDetailsFragment.refreshTotals(fragment, purchaseOrderId, purchaseOrderIdentifier, deliveryCostsInclVat, deliveryCostsExclVat, discountAmountInclVat, discountAmountExclVat, subtotalAmountInclVat, subtotalAmountExclVat, data.getTaxAmounts(), data.getTotalAmountInclVat(), data.getTotalAmountExclVat(), checkoutFragment.deliveryMethodAdapter.deliveryMethods);
                    return;
                }
                // On an error reply the selection is cleared and the totals are redrawn from the
                // stored purchaseOrderData. Both delivery cost values are passed as 0.0, while
                // discount, subtotal, tax and totals are passed as stored. For example, a stored
                // total of 24.95 is still passed as 24.95 while delivery becomes 0.0.
                UiUtils.showError(R.string.selecting_delivery_method_failed, response, ",\n", context);
                checkoutFragment.deliveryMethodAdapter.reset();
                OrderDetailsFragment.refreshTotals(checkoutFragment, checkoutFragment.purchaseOrderData.getPurchaseOrderId(), checkoutFragment.purchaseOrderData.getPurchaseOrderIdentifier(), 0.0d, 0.0d, checkoutFragment.purchaseOrderData.getDiscountAmountInclVat(), checkoutFragment.purchaseOrderData.getDiscountAmountExclVat(), checkoutFragment.purchaseOrderData.getSubtotalAmountInclVat(), checkoutFragment.purchaseOrderData.getSubtotalAmountExclVat(), checkoutFragment.purchaseOrderData.getTaxAmounts(), checkoutFragment.purchaseOrderData.getTotalAmountInclVat(), checkoutFragment.purchaseOrderData.getTotalAmountExclVat(), checkoutFragment.purchaseOrderData.getDeliveryMethods());
                return;
            case 1:
                if (call.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                OrderDetailsFragment.hideDiscountProgress(checkoutFragment);
                if (response.isSuccessful() && response.data != null) {
                    DeliveryMethodAdapter deliveryMethodAdapter = checkoutFragment.deliveryMethodAdapter;
                    DiscountCodeResponse purchaseOrderDiscount = (DiscountCodeResponse) response.body();
                    // The adapter's delivery methods are replaced with the list in the reply
                    // before the totals refresh, so the list and the totals come from the same
                    // reply.
                    deliveryMethodAdapter.setDeliveryMethods(purchaseOrderDiscount.getDeliveryMethods());
                    long purchaseOrderId2 = purchaseOrderDiscount.getPurchaseOrderId();
                    String purchaseOrderIdentifier2 = purchaseOrderDiscount.getPurchaseOrderIdentifier();
                    double deliveryCostsInclVat2 = purchaseOrderDiscount.getDeliveryCostsInclVat();
                    double deliveryCostsExclVat2 = purchaseOrderDiscount.getDeliveryCostsExclVat();
                    double discountAmountInclVat2 = purchaseOrderDiscount.getDiscountAmountInclVat();
                    double discountAmountExclVat2 = purchaseOrderDiscount.getDiscountAmountExclVat();
                    double subtotalAmountInclVat2 = purchaseOrderDiscount.getSubtotalAmountInclVat();
                    double subtotalAmountExclVat2 = purchaseOrderDiscount.getSubtotalAmountExclVat();
                    OrderDetailsFragment.refreshTotals(this.checkoutFragment, purchaseOrderId2, purchaseOrderIdentifier2, deliveryCostsInclVat2, deliveryCostsExclVat2, discountAmountInclVat2, discountAmountExclVat2, subtotalAmountInclVat2, subtotalAmountExclVat2, purchaseOrderDiscount.getTaxAmounts(), purchaseOrderDiscount.getTotalAmountInclVat(), purchaseOrderDiscount.getTotalAmountExclVat(), purchaseOrderDiscount.getDeliveryMethods());
                    return;
                }
                // A rejected code only shows the error; the totals and delivery methods on screen
                // stay unchanged.
                UiUtils.showError(R.string.validating_discountcode_failed, response, ",\n", context);
                return;
            case 2:
                if (call.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                OrderDetailsFragment.hideDiscountProgress(checkoutFragment);
                // Follows the validation branch, but reads the removal reply type; an error reply
                // likewise only shows the message.
                if (response.isSuccessful() && response.data != null) {
                    DeliveryMethodAdapter deliveryMethodAdapter2 = checkoutFragment.deliveryMethodAdapter;
                    RemoveDiscountCodeResponse purchaseOrderRemoval = (RemoveDiscountCodeResponse) response.body();
                    deliveryMethodAdapter2.setDeliveryMethods(purchaseOrderRemoval.getDeliveryMethods());
                    long purchaseOrderId3 = purchaseOrderRemoval.getPurchaseOrderId();
                    String purchaseOrderIdentifier3 = purchaseOrderRemoval.getPurchaseOrderIdentifier();
                    double deliveryCostsInclVat3 = purchaseOrderRemoval.getDeliveryCostsInclVat();
                    double deliveryCostsExclVat3 = purchaseOrderRemoval.getDeliveryCostsExclVat();
                    double discountAmountInclVat3 = purchaseOrderRemoval.getDiscountAmountInclVat();
                    double discountAmountExclVat3 = purchaseOrderRemoval.getDiscountAmountExclVat();
                    double subtotalAmountInclVat3 = purchaseOrderRemoval.getSubtotalAmountInclVat();
                    double subtotalAmountExclVat3 = purchaseOrderRemoval.getSubtotalAmountExclVat();
                    OrderDetailsFragment.refreshTotals(this.checkoutFragment, purchaseOrderId3, purchaseOrderIdentifier3, deliveryCostsInclVat3, deliveryCostsExclVat3, discountAmountInclVat3, discountAmountExclVat3, subtotalAmountInclVat3, subtotalAmountExclVat3, purchaseOrderRemoval.getTaxAmounts(), purchaseOrderRemoval.getTotalAmountInclVat(), purchaseOrderRemoval.getTotalAmountExclVat(), purchaseOrderRemoval.getDeliveryMethods());
                    return;
                }
                UiUtils.showError(R.string.removing_discountcode_failed, response, ",\n", context);
                return;
            default:
                if (call.isCanceled()) {
                    return;
                }
                response.isSuccessful();
                DebugLog.logDebug();
                OrderDetailsFragment.hideProgressBar(checkoutFragment);
                if (response.isSuccessful() && response.data != null) {
                    Bundle bundle = new Bundle();
                    PurchaseOrder purchaseOrder = (PurchaseOrder) response.data;
                    // The begin_checkout analytics event carries the order total including VAT as
                    // its value, plus the configured currency code. It is logged only when order
                    // creation succeeds with data.
                    bundle.putDouble("value", purchaseOrder.getTotalAmountInclVat());
                    bundle.putString("currency", AppConfig.getCurrencyCode());
                    AnalyticsLogger.logEvent(context, "begin_checkout", bundle);
                    checkoutFragment.deliveryMethodAdapter.setDeliveryMethods(purchaseOrder.getDeliveryMethods());
                    OrderDetailsFragment.refreshTotals(this.checkoutFragment, purchaseOrder.getPurchaseOrderId(), purchaseOrder.getPurchaseOrderIdentifier(), purchaseOrder.getDeliveryCostsInclVat(), purchaseOrder.getDeliveryCostsExclVat(), purchaseOrder.getDiscountAmountInclVat(), purchaseOrder.getDiscountAmountExclVat(), purchaseOrder.getSubtotalAmountInclVat(), purchaseOrder.getSubtotalAmountExclVat(), purchaseOrder.getTaxAmounts(), purchaseOrder.getTotalAmountInclVat(), purchaseOrder.getTotalAmountExclVat(), purchaseOrder.getDeliveryMethods());
                    // With exactly one delivery method and no options to pick, select it right away
                    if (purchaseOrder.getDeliveryMethods() != null && purchaseOrder.getDeliveryMethods().size() == 1 && (purchaseOrder.getDeliveryMethods().get(0).getOptions() == null || purchaseOrder.getDeliveryMethods().get(0).getOptions().isEmpty())) {
                        // The position defaults to 0 and is replaced by the first adapter entry
                        // whose id matches case-insensitively, so an id "POST" matches an entry
                        // "post". If nothing matches, position 0 is selected.
                        int i5 = 0;
                        DeliveryMethodAdapter adapter = checkoutFragment.deliveryMethodAdapter;
                        String deliveryMethodId = purchaseOrder.getDeliveryMethods().get(0).getDeliveryMethodId();
                        for (int position = 0; position < adapter.deliveryMethods.size(); position++) {
                            if (((DeliveryMethod) adapter.deliveryMethods.get(position)).getDeliveryMethodId().equalsIgnoreCase(deliveryMethodId)) {
                                i5 = position;
                                break;
                            }
                        }
                        // The adapter moves its mark from the old selected position to the found
                        // one. The choice is then sent through the adapter's listener, which must
                        // be an OrderDetailsFragment for the cast to hold; the order ids come from
                        // that fragment's purchaseOrderData.
                        adapter.changeSelection(adapter.selectedPosition, i5);
                        OrderDetailsFragment listener = (OrderDetailsFragment) adapter.listener;
                        listener.selectDeliveryMethod(listener.getContext(), listener.purchaseOrderData.getPurchaseOrderId(), listener.purchaseOrderData.getPurchaseOrderIdentifier(), deliveryMethodId, true, null);
                        return;
                    }
                    return;
                }
                // A failed order creation shows the error and then leaves the screen through the
                // host, which is cast to MainActivity.
                UiUtils.showError(R.string.creating_order_failed, response, ",\n", context);
                ((MainActivity) checkoutFragment.orderDetailsListener).onBackPressed();
                return;
        }
    }

    /**
     * Runs when the request ends without a reply. Each case records the throwable to Crashlytics
     * and shows a close dialog with the same message as the matching error reply in onSuccess.
     */
    @Override
    public final void onFailure(ApiCall call, Throwable th) {
        OrderDetailsFragment checkoutFragment = this.checkoutFragment;
        Context context = this.context;
        switch (caseIndex) {
            case 0:
                // The cancelled check comes before any logging, so cancelled calls are never
                // recorded to Crashlytics.
                if (call.isCanceled()) {
                    return;
                }
                th.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(th);
                OrderDetailsFragment.hideProceedProgress(checkoutFragment);
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.selecting_delivery_method_failed)).show();
                // Same recovery as an error reply: the selection is reset and the totals are
                // redrawn from purchaseOrderData with zero delivery costs.
                checkoutFragment.deliveryMethodAdapter.reset();
                OrderDetailsFragment.refreshTotals(checkoutFragment, checkoutFragment.purchaseOrderData.getPurchaseOrderId(), checkoutFragment.purchaseOrderData.getPurchaseOrderIdentifier(), 0.0d, 0.0d, checkoutFragment.purchaseOrderData.getDiscountAmountInclVat(), checkoutFragment.purchaseOrderData.getDiscountAmountExclVat(), checkoutFragment.purchaseOrderData.getSubtotalAmountInclVat(), checkoutFragment.purchaseOrderData.getSubtotalAmountExclVat(), checkoutFragment.purchaseOrderData.getTaxAmounts(), checkoutFragment.purchaseOrderData.getTotalAmountInclVat(), checkoutFragment.purchaseOrderData.getTotalAmountExclVat(), checkoutFragment.purchaseOrderData.getDeliveryMethods());
                return;
            case 1:
                if (call.isCanceled()) {
                    return;
                }
                th.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(th);
                OrderDetailsFragment.hideDiscountProgress(checkoutFragment);
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.validating_discountcode_failed)).show();
                return;
            case 2:
                if (call.isCanceled()) {
                    return;
                }
                th.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(th);
                OrderDetailsFragment.hideDiscountProgress(checkoutFragment);
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.removing_discountcode_failed)).show();
                return;
            default:
                if (call.isCanceled()) {
                    return;
                }
                th.getMessage();
                DebugLog.logError();
                FirebaseCrashlytics.getInstance().recordException(th);
                OrderDetailsFragment.hideProgressBar(checkoutFragment);
                // As with an error reply, the screen is left after the dialog is shown.
                AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.creating_order_failed)).show();
                ((MainActivity) checkoutFragment.orderDetailsListener).onBackPressed();
                return;
        }
    }
}
