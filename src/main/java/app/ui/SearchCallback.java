package app.ui;

import resources.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.ErrorParser;

import android.content.Context;
import android.os.Bundle;

import nl.galnolix.galnolix.R;

import app.analytics.DebugLog;
import app.model.catalog.SortingType;
import app.codec.AnalyticsLogger;
import app.model.product.ProductList;
import app.task.DeferredRunnable;
import app.util.UiUtils;

/**
 * Handles one page of search results. The request parameters are kept so showLoadError can repeat
 * the same search.
 */
public final class SearchCallback implements Callback {

    public final ProductsOverviewFragment owner;

    public final Context context;
    public final String query;
    public final Long minPrice;
    public final Long maxPrice;
    public final Double[] priceRanges;
    public final int pageIndex;
    public final int pageSize;
    public final SortingType filters;

    public SearchCallback(
            ProductsOverviewFragment owner,
            Context context,
            String query,
            Long minPrice,
            Long maxPrice,
            Double[] priceRanges,
            int pageIndex,
            int pageSize,
            SortingType filters
    ) {
        this.owner = owner;
        this.context = context;
        this.query = query;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.priceRanges = priceRanges;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filters = filters;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A cancelled call is ignored entirely and leaves the owner's state untouched.
        if (call.isCanceled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.log();

        owner.isLoading = false;
        // If products are already listed, a ListTrimRunnable is posted to the list view. Otherwise
        // the loading indicator is simply hidden.
        if (!owner.products.isEmpty()) {
            owner.productsView.post(new ListTrimRunnable(this, 0));
        } else {
            ProductsOverviewFragment.hideLoadingIndicator(owner);
        }

        if (!response.isSuccessful() || response.body() == null) {
            ProductsOverviewFragment.showLoadError(
                    owner,
                    context,
                    query,
                    minPrice,
                    maxPrice,
                    priceRanges,
                    pageIndex,
                    pageSize,
                    filters,
                    ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text))
                            .getErrorMessage()
            );
            return;
        }

        // The analytics event is sent only once per owner, not once per page.
        if (!owner.analyticsSent) {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", query);
            AnalyticsLogger.logEvent(context, "view_search_results", bundle);

            owner.analyticsSent = true;
        }

        int fetched = ((ProductList) response.body()).getProducts().size();
        owner.loadedCount += fetched;
        // A short page means no more results. With pageSize 20, 13 results end paging. Exactly 20
        // allows another request, which may return none.
        owner.lastPageReached = (((ProductList) response.body()).getProducts().size() < pageSize);
        // owner.products does not yet contain this page, so its size is added. For example, 40
        // listed plus 20 fetched gives 60.
        owner.totalCount = owner.products.size()
                + ((ProductList) response.body()).getProducts().size();

        owner.productsView.post(new DeferredRunnable(
                27,
                this,
                response
        ));
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t, t);
        owner.isLoading = false;
        if (!owner.products.isEmpty()) {
            owner.productsView.post(new ListTrimRunnable(this, 1));
        } else {
            ProductsOverviewFragment.hideLoadingIndicator(owner);
        }
        // A null message is passed because no response body exists to read an error from.
        ProductsOverviewFragment.showLoadError(
                owner,
                context,
                query,
                minPrice,
                maxPrice,
                priceRanges,
                pageIndex,
                pageSize,
                filters,
                null
        );
    }
}
