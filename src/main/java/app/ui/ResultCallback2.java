/*
 * Callback for two order requests, chosen by kind: kind 0 serves OrderDetailsFragment after an
 * order update, and any other kind serves OrderDetailsFragment2 loading an order. The meaning of
 * the three extras depends on kind. For kind 0 they are a Context, the delivery methods shown
 * before and the addresses; otherwise they are three strings handed back for a retry. Both paths
 * ignore cancelled calls and hide the fragment's progress. On success they push the response body
 * into the fragment; on failure they show an error and either go back or offer a retry.
 */
package app.ui;

import app.network.ApiResponse;
import app.network.ApiCallback;
import app.network.ApiCall;
import orders.PurchaseOrderDetails;
import core.ErrorParser;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.DebugLog;
import app.util.UiUtils;
import orders.PurchaseOrder;
import resources.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;

public final class ResultCallback2 implements ApiCallback {

    /**
     * 0 selects the OrderDetailsFragment path and every other value selects OrderDetailsFragment2;
     * owner must be the matching type, or the casts throw.
     */
    public final int kind;
    public final Fragment owner;
    public final Object extraB;
    public final Serializable extraC;
    public final Serializable extraD;

    public ResultCallback2(Fragment owner, Object extraB, Serializable extraC, Serializable extraD, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraD = extraD;
    }

    @Override
    public final void onComplete(ApiCall call, ApiResponse response) {
        switch (kind) {
            case 0:
                // Cancelled calls are skipped, so a fragment that cancelled its request is not
                // touched afterwards.
                if (!call.isCancelled()) {
                    response.isSuccessful();
                    DebugLog.logCall();
                    OrderDetailsFragment fragment = ((OrderDetailsFragment) owner);
                    OrderDetailsFragment.hideProgressBar(fragment);
                    if (response.isSuccessful() && response.body != null) {
                        // If the server's delivery methods equal the list already shown, the
                        // adapter gets a clone of that list and refreshTotals gets the original;
                        // otherwise both get getDeliveryMethods(true) from the body.
                        fragment.deliveryMethodAdapter.setItems(
                                ((PurchaseOrder) response.body()).isDeliveryMethodsEquals((ArrayList) extraC)
                                        ? (ArrayList) (((ArrayList) extraC).clone())
                                        : ((PurchaseOrder) response.body()).getDeliveryMethods(true)
                        );
                        // Passes every amount from the purchase order in one call, so ids,
                        // delivery costs, discount, subtotal, tax amounts and total all come from
                        // this same response.
                        OrderDetailsFragment.refreshTotals(fragment,
                                ((PurchaseOrder) response.body()).getPurchaseOrderId(),
                                ((PurchaseOrder) response.body()).getPurchaseOrderIdentifier(),
                                ((PurchaseOrder) response.body()).getDeliveryCostsInclVat(),
                                ((PurchaseOrder) response.body()).getDeliveryCostsExclVat(),
                                ((PurchaseOrder) response.body()).getDiscountAmountInclVat(),
                                ((PurchaseOrder) response.body()).getDiscountAmountExclVat(),
                                ((PurchaseOrder) response.body()).getSubtotalAmountInclVat(),
                                ((PurchaseOrder) response.body()).getSubtotalAmountExclVat(),
                                ((PurchaseOrder) response.body()).getTaxAmounts(),
                                ((PurchaseOrder) response.body()).getTotalAmountInclVat(),
                                ((PurchaseOrder) response.body()).getTotalAmountExclVat(),
                                ((PurchaseOrder) response.body()).isDeliveryMethodsEquals((ArrayList) extraC) ? (ArrayList) extraC : ((PurchaseOrder) response.body()).getDeliveryMethods(true)
                        );
                        fragment.showAddresses((ArrayList) extraD);
                        return;
                    }
                    // An unsuccessful response or a missing body shows the server's error messages
                    // joined by a comma and a newline, then leaves the screen.
                    UiUtils.showResponseError(R.string.updating_order_failed, response, ",\n", ((Context) extraB));
                    ((MainActivity) fragment.orderDetailsListener).onBackPressed();
                }
                break;
            default:
                if (!call.isCancelled()) {
                    response.isSuccessful();
                    DebugLog.logCall();
                    OrderDetailsFragment2 fragment2 = ((OrderDetailsFragment2) owner);
                    // Hides the progress bar and shows the content only when the bar exists and is
                    // still visible, so a repeated callback does not toggle the views.
                    if ((fragment2.progressBar != null) && (fragment2.progressBar.getVisibility() != View.GONE)) {
                        fragment2.progressBar.setVisibility(View.GONE);
                        fragment2.orderScrollView.setVisibility(View.VISIBLE);
                    }
                    if (response.isSuccessful() && (response.body != null)) {
                        // The order is stored on the fragment before it is shown, so later code in
                        // the fragment can read loadedOrder.
                        fragment2.loadedOrder = (Order) response.body;
                        fragment2.showOrder(fragment2.loadedOrder);
                        return;
                    }
                    ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage();
                    // The three strings from construction are handed back for the retry.
                    OrderDetailsFragment2.showRequestErrorWithRetry(fragment2, (String) extraB, (String) extraC, (String) extraD);
                }
                break;
        }
    }

    @Override
    public final void onError(ApiCall call, Throwable throwable) {
        switch (kind) {
            case 0:
                if (!call.isCancelled()) {
                    // A network failure on kind 0 shows a generic error with no server details and
                    // leaves the screen, as the failed-response path does.
                    UiUtils.logError(throwable, throwable);
                    OrderDetailsFragment fragment = ((OrderDetailsFragment) owner);
                    OrderDetailsFragment.hideProgressBar(fragment);
                    UiUtils.showError(R.string.updating_order_failed, ((Context) extraB));
                    ((MainActivity) fragment.orderDetailsListener).onBackPressed();
                }
                break;
            default:
                if (!call.isCancelled()) {
                    UiUtils.logError(throwable, throwable);
                    OrderDetailsFragment2 fragment2 = ((OrderDetailsFragment2) owner);
                    if ((fragment2.progressBar != null) && (fragment2.progressBar.getVisibility() != View.GONE)) {
                        fragment2.progressBar.setVisibility(View.GONE);
                        fragment2.orderScrollView.setVisibility(View.VISIBLE);
                    }
                    OrderDetailsFragment2.showRequestErrorWithRetry(fragment2, (String) extraB, (String) extraC, (String) extraD);
                }
                break;
        }
    }
}
