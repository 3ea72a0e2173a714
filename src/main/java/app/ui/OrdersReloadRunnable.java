/*
 * Runnable that appends a loaded batch of Recommendation items from a Retrofit response to the
 * list of the FilterHost's filterFragment and refreshes it. When reset is true it walks the
 * requested ids from offset for up to count entries and adds the matching items in id order;
 * otherwise it appends the whole body as received. It then notifies the adapter, sets the total to
 * the number of ids, reapplies the last state, updates the count and shows the empty view when
 * nothing is listed and showEmptyState allows it.
 */
package app.ui;

import java.util.ArrayList;

import retrofit2.Response;
import app.model.Recommendation;

public final class OrdersReloadRunnable implements Runnable {
    public final FilterHost fragment;
    public final Boolean reset;
    public final int count;
    public final int offset;
    public final long[] ids;
    public final Response result;

    public OrdersReloadRunnable(
            FilterHost frag, Boolean reloading, int batchSize, int pageOffset, long[] orderIds, Response response
    ) {
        this.fragment = frag;
        this.reset = reloading;
        this.count = batchSize;
        this.offset = pageOffset;
        this.ids = orderIds;
        this.result = response;
    }

    @Override
    public void run() {
        ActionHost filterFrag = fragment.filterFragment;
        Boolean reloading = reset;
        long[] orderIds = ids;
        Response response = result;

        // A null reset counts as false.
        if (reloading != null && reloading) {
            ArrayList<Recommendation> add = new ArrayList<>();

            // Example: offset 10, count 5 and 12 ids visit indexes 10 and 11 only; ids missing
            // from the body are skipped and matches follow the requested id order, not the body
            // order.
            for (int i = 0; i < count && offset + i < orderIds.length; i++) {
                long requestedId = orderIds[offset + i];
                ArrayList<Recommendation> loadedOrders = (ArrayList<Recommendation>) response.body();
                for (Recommendation order : loadedOrders) {
                    if (requestedId == order.getId()) {
                        add.add(order);
                        break;
                    }
                }
            }

            filterFrag.items.addAll(add);
        } else {
            filterFrag.items.addAll((ArrayList<Recommendation>) response.body());
        }

        filterFrag.adapter.notifyDataChanged();
        // The total is the full id count, not the number of items loaded so far.
        filterFrag.totalCount = orderIds.length;
        filterFrag.applyState(filterFrag.lastState);
        filterFrag.updateCount(filterFrag.totalCount);

        if (filterFrag.items.isEmpty() && filterFrag.showEmptyState) {
            filterFrag.setEmptyVisible(true);
        }
    }
}
