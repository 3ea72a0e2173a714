/*
 * Receives the result of one page of a product search and updates the shared ActionHost: it clears
 * the loading flag, adjusts the loading indicator, updates the page counters and posts the product
 * handling to the list view. The query, price bounds, ranges, page and filters are kept so they
 * can be passed back to showLoadError when the page fails to load.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import app.codec.IconResources;
import app.i18n.Strings;
import android.content.Context;
import android.os.Bundle;

import nl.galnolix.galnolix.R;

import app.analytics.DebugLog;
import app.api.ProductFilter;
import app.codec.AnalyticsLogger;
import app.model.ProductList;
import app.task.DeferredRunnable;
import app.util.UiUtils;

public final class SearchCallback implements Callback {

    public final ActionHost owner;

    public final Context context;
    public final String query;
    public final Long minPrice;
    public final Long maxPrice;
    public final Double[] priceRanges;
    public final int pageIndex;
    public final int pageSize;
    public final ProductFilter filters;

    public SearchCallback(
            ActionHost owner,
            Context context,
            String query,
            Long minPrice,
            Long maxPrice,
            Double[] priceRanges,
            int pageIndex,
            int pageSize,
            ProductFilter filters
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
    public final void onResponse(ApiCall call, Response response) {
        // A cancelled call is ignored entirely, so owner.isLoading is left as it was.
        if (call.isCanceled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.trace();

        owner.isLoading = false;
        // With products already shown, work is posted to the list view through ListTrimRunnable;
        // when the list is empty the indicator is hidden directly.
        if (!owner.products.isEmpty()) {
            owner.productsView.post(new ListTrimRunnable(this, 0));
        } else {
            ActionHost.hideLoadingIndicator(owner);
        }

        if (!response.isSuccessful() || response.body == null) {
            ActionHost.showLoadError(
                    owner,
                    context,
                    query,
                    minPrice,
                    maxPrice,
                    priceRanges,
                    pageIndex,
                    pageSize,
                    filters,
                    IconResources.parseError(response, Strings.get(R.string.error_loading_data_text))
                            .getErrorMessage()
            );
            return;
        }

        // The search-results analytics event is sent at most once per owner, because the flag
        // stays set for later pages.
        if (!owner.searchResultsLogged) {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", query);
            AnalyticsLogger.logEvent(context, "view_search_results", bundle);

            owner.searchResultsLogged = true;
        }

        // For example, pageSize 20 with 12 products fetched sets lastPageReached, while 20 fetched
        // leaves it false; totalCount is the products already held plus this page, 40 + 12 = 52.
        int fetched = ((ProductList) response.body).getProducts().size();
        owner.loadedCount += fetched;
        owner.lastPageReached = (((ProductList) response.body).getProducts().size() < pageSize);
        owner.totalCount = owner.products.size()
                + ((ProductList) response.body).getProducts().size();

        // The response itself is handled on the list view's queue through DeferredRunnable, after
        // the counters above are set.
        owner.productsView.post(new DeferredRunnable(
                27,
                this,
                response
        ));
    }

    @Override
    public final void onFailure(ApiCall call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // Failures go through the same indicator handling as a bad response, but showLoadError
        // receives null instead of a parsed message.
        UiUtils.logFailure(t, t);
        owner.isLoading = false;
        if (!owner.products.isEmpty()) {
            owner.productsView.post(new ListTrimRunnable(this, 1));
        } else {
            ActionHost.hideLoadingIndicator(owner);
        }
        ActionHost.showLoadError(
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
