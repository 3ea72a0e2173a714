/*
 * Retrofit callback for a ConfirmationFragment's order lists, with two behaviors picked by kind.
 * Kind 0 handles the first load: it hides the loader, sorts the returned orders, resets the
 * fragment's paging state and starts loading the first page of details, or shows the empty view
 * when there are no orders; it then fires a second orders request answered by a kind 1 instance.
 * Any other kind handles that follow-up, either doing the same reset when the fragment has no ids
 * yet or fetching details only for ids not already known, each through an OrderDetailCallback.
 * Token and customer id travel with each callback so follow-up requests reuse them.
 */
package app.ui;

import app.codec.IconResources;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.analytics.DebugLog;
import app.codec.ApiClient;
import app.handlers.DateAddComparator;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrdersCallback implements Callback {
    /**
     * Bearer token passed on to the follow-up list and detail requests.
     */
    public final String tag;
    /**
     * Customer id sent alongside the token in every follow-up request.
     */
    public final String tag1;
    public final ConfirmationFragment fragment;
    /**
     * 0 for the first load, any other value for the follow-up list request.
     */
    public final int kind;

    public OrdersCallback(
            ConfirmationFragment owner,
            String bearerToken,
            String customerId,
            int kind
    ) {
        this.kind = kind;
        fragment = owner;
        tag = bearerToken;
        tag1 = customerId;
    }

    @Override
    public void onResponse(Call call, Response response) {

        switch (kind) {
            case 0: {
                // A cancelled call returns before touching the fragment's views or state.
                if (call.isCanceled()) {
                    return;
                }

                response.isSuccessful();
                DebugLog.log();

                ConfirmationFragment owner = fragment;
                owner.hideLoading();

                String bearerToken = tag;
                String customerId = tag1;

                // A failed response and a successful one with a null body both fall through to the
                // error view below.
                if (response.isSuccessful()) {
                    ArrayList<OrderSummary> orders = (ArrayList<OrderSummary>) response.body();
                    if (orders != null) {
                        org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                        // Orders are sorted in the reverse of DateAddComparator's order, using
                        // this formatter for the timestamps and passing it the value 2.
                        Collections.sort(orders, Collections.reverseOrder(new DateAddComparator(formatter, 2)));

                        ArrayList<String> orderIds = new ArrayList<>();

                        for (OrderSummary order : orders) {
                            orderIds.add(order.getId());
                        }

                        // Paging state is reset before loadOrders so the first page starts at
                        // offset 0 with no deleted items, no load in progress and nothing marked
                        // fully loaded.
                        if (!orderIds.isEmpty()) {
                            owner.page = 0;
                            owner.deletedItems.clear();
                            owner.offset = 0;
                            owner.loadingMore = false;
                            owner.reloading = false;
                            owner.allLoaded = false;
                            owner.orderIds = orderIds.toArray(new String[0]);
                            owner.setEmptyVisible(false);
                            owner.loadOrders(owner.orderIds, owner.offset, bearerToken, customerId);
                        } else {
                            // With no ids the fragment keeps no list and shows its empty state.
                            owner.orderIds = null;
                            owner.setEmptyVisible(true);
                        }

                        // The second list request is sent even when the list was empty; the kind 1
                        // branch handles its response and can add orders this first answer did not
                        // contain.
                        owner.ordersCall = ApiClient.create(525600, true)
                                .getOrders(bearerToken, customerId);

                        owner.ordersCall.enqueue(new OrdersCallback(owner, bearerToken, customerId, 1));
                        return;
                    }
                }

                // IconResources.parseError is given orders_load_failed as its fallback message.
                ConfirmationFragment.showLoadError(
                        owner,
                        bearerToken,
                        customerId,
                        IconResources.parseError(response, ResourceUtils.getString(R.string.orders_load_failed)).getErrorMessage()
                );

                break;
            }
            default: {
                if (call.isCanceled()) {
                    return;
                }

                response.isSuccessful();
                DebugLog.log();

                // Failures and null bodies of the follow-up request are dropped without any error
                // view.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<OrderSummary> orders = (ArrayList<OrderSummary>) response.body();
                    ConfirmationFragment owner = fragment;

                    org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                    Collections.sort(orders, Collections.reverseOrder(new DateAddComparator(formatter, 2)));

                    ArrayList<String> orderIds = new ArrayList<>();
                    for (OrderSummary order : orders) {
                        orderIds.add(order.getId());
                    }

                    if (!orderIds.isEmpty()) {
                        String bearerToken = tag;
                        String customerId = tag1;

                        // If the first load found nothing, this list is handled as a fresh first
                        // load with the same reset as kind 0.
                        if (owner.orderIds == null || owner.orderIds.length == 0) {
                            owner.page = 0;
                            owner.deletedItems.clear();
                            owner.offset = 0;
                            owner.loadingMore = false;
                            owner.reloading = false;
                            owner.allLoaded = false;
                            owner.orderIds = orderIds.toArray(new String[0]);
                            owner.setEmptyVisible(false);
                            owner.loadOrders(owner.orderIds, owner.offset, bearerToken, customerId);
                            break;
                        }

                        // Only fetch details for orders that were not known yet
                        orderIds.removeAll(Arrays.asList(owner.orderIds));

                        if (!orderIds.isEmpty()) {
                            // Example: known ids [a, b] and a fresh list [c, a, b] leave
                            // pendingIds = [c], so only c gets a detail request.
                            owner.pendingIds = orderIds.toArray(new String[0]);

                            for (String orderId : owner.pendingIds) {
                                // A null entry marks the order as requested before its details
                                // arrive, and its call is stored under the same id.
                                owner.detailsByOrder.put(orderId, null);
                                Call detailCall = ApiClient.create(525600, false).getOrder(orderId, bearerToken, customerId);
                                owner.detailCalls.put(orderId, detailCall);
                                owner.detailCalls.get(orderId).enqueue(new OrderDetailCallback(owner, orderId, 1));
                            }
                        }
                    }
                }

                break;
            }
        }

    }

    @Override
    public void onFailure(Call call, Throwable error) {

        switch (kind) {
            case 0: {
                if (call.isCanceled()) {
                    return;
                }

                UiUtils.logError(error, error);

                ConfirmationFragment owner = fragment;
                owner.hideLoading();

                // Network failures pass a null message, unlike the parsed error text used in
                // onResponse.
                ConfirmationFragment.showLoadError(
                        owner,
                        tag,
                        tag1,
                        null
                );

                break;
            }
            default: {
                if (call.isCanceled()) {
                    return;
                }

                // The follow-up request only logs failures and leaves the current list as it is.
                UiUtils.logError(error, error);

                break;
            }
        }

    }
}
