/*
 * Handles the answer to one page request of products by id. A successful answer with a body first
 * updates the host's paging state (lastPageReached, page, loadedCount) and then hands the page to
 * OrdersReloadRunnable. An unsuccessful, empty or failed answer ends the loading state and passes
 * every request parameter back to showIdsError, so the same page can be asked for again.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

import app.api.ProductFilter;
import app.util.UiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to one page of the overview's products by id (FilterFragment.loadByProductIds):
 * a received page is appended by OrdersReloadRunnable (in the order of the requested ids when
 * postSorting is set), a failure offers a retry.
 */
public final class FilterHost implements Callback {
    public final ActionHost filterFragment;
    public final Context context;
    public final long[] ids;
    public final int page;
    public final int pageSize;
    public final ProductFilter filter;
    public final Long withinCategoryId;
    public final Boolean postSorting;

    public FilterHost(ActionHost filterFragment, Context context, long[] ids, int page, int pageSize, ProductFilter filter, Long withinCategoryId, Boolean postSorting) {
        this.filterFragment = filterFragment;
        this.context = context;
        this.ids = ids;
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
        this.withinCategoryId = withinCategoryId;
        this.postSorting = postSorting;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A cancelled call returns before finishLoading, so the host's loading state is left
        // untouched.
        if (call.isCanceled()) {
            return;
        }
        filterFragment.finishLoading();
        if (!response.isSuccessful() || response.body() == null) {
            filterFragment.showIdsError(context, ids, page, pageSize, filter, withinCategoryId, postSorting);
            return;
        }
        // from is the index of this page's first id. For example, page 2 with pageSize 20 gives
        // 40, and with 55 ids 40 + 20 >= 55 marks the last page as reached.
        int from = page * pageSize;
        filterFragment.lastPageReached = from + pageSize >= ids.length;
        filterFragment.page++;
        // Grows by the rows actually received, which can be fewer than pageSize.
        filterFragment.loadedCount += ((ArrayList) response.body()).size();
        new OrdersReloadRunnable(this, postSorting, pageSize, from, ids, response).run();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t);
        filterFragment.finishLoading();
        filterFragment.showIdsError(context, ids, page, pageSize, filter, withinCategoryId, postSorting);
    }
}
