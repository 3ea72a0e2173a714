package app.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.util.UiUtils;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;

/**
 * The details of one order for the recently purchased list. Each answer is handed to the
 * fragment; an order that could not be loaded counts as one without products, so the list still
 * shows the products of the others. kind 0 is a page of orders, 1 an order seen since.
 */
public final class OrderDetailCallback implements Callback {
    public final ConfirmationFragment owner;
    public final String orderId;
    public final int kind;

    public OrderDetailCallback(ConfirmationFragment owner, String orderId, int kind) {
        this.owner = owner;
        this.orderId = orderId;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (call.isCanceled()) {
            return;
        }
        DebugLog.log();
        owner.addOrderDetails(orderId, response.isSuccessful() && response.body() != null ? (Order) response.body() : new Order());
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t, t);
        owner.addOrderDetails(orderId, new Order());
    }
}
