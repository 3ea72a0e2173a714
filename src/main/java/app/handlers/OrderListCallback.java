/*
 * Receives the customer's order summaries, sorts them newest first and, if there are at least
 * minimumCount of them, requests the full details of the newest order. That details call is stored
 * on MainActivity as orderRequest before it is enqueued, and its answer goes to a LoadCallback
 * built around this object. Canceled calls are ignored, failures are only logged, and an empty or
 * unsuccessful list ends without any request.
 */
package app.handlers;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.DebugLog;
import app.api.ApiService;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import app.util.UiUtils;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;

public final class OrderListCallback implements Callback {
    public final MainActivity activity;
    /**
     * With 2 and a single order nothing is requested; with 0 or 1, any non-empty list leads to a
     * request.
     */
    public final int minimumCount;
    public final ApiService apiService;
    /**
     * Passed unchanged, together with secondParam, to getOrder.
     */
    public final String firstParam;
    public final String secondParam;

    public OrderListCallback(MainActivity mainActivity, int minimumCount, ApiService apiService, String firstParam, String secondParam) {
        this.activity = mainActivity;
        this.minimumCount = minimumCount;
        this.apiService = apiService;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override // app.network.Callback
    public final void onResponse(ApiCall apiCall, Response response) {
        if (apiCall.isCanceled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.logDebug();
        if (response.isSuccessful()) {
            Object body = response.body;
            if (body != null) {
                ArrayList orders = (ArrayList) body;
                if (!orders.isEmpty()) {
                    // The trailing Z reads offsets such as +0200, which the comparator then keeps.
                    DateTimeFormatter dateParser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                    // Newest order first.
                    Collections.sort((List) body, Collections.reverseOrder(new DateAddComparator(dateParser, 0)));
                    // orders and body are the same list sorted in place, so index 0 is now the
                    // newest order.
                    if (orders.size() >= this.minimumCount) {
                        ApiCall<Order> orderRequest = this.apiService.getOrder(((OrderSummary) orders.get(0)).getId(), this.firstParam, this.secondParam);
                        this.activity.orderRequest = orderRequest;
                        orderRequest.enqueue(new app.ui.LoadCallback(this, 1));
                    }
                }
            }
        }
    }

    @Override // app.network.Callback
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        if (apiCall.isCanceled()) {
            return;
        }
        UiUtils.logFailure(throwable, throwable);
    }
}
