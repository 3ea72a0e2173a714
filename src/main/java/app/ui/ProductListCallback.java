/*
 * Handles the network result of loading one page of products for a FilterFragment: mode 0 loads a
 * category listing, any other mode a brand listing. Both ignore cancelled calls and clear the
 * loading flag. They then post a runnable to the fragment's handler when products are already
 * shown, or else hide the loading indicator. A successful response with a body updates the
 * counters, logs the list view to analytics once and posts a ResponseRunnable with the response.
 * Any other outcome goes to the matching error handler, along with the original request
 * parameters.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import core.ErrorParser;

import android.content.Context;
import android.os.Bundle;

import app.analytics.DebugLog;
import app.api.ProductFilter;
import app.codec.AnalyticsLogger;
import app.model.ProductList;
import resources.ResourceUtils;
import tasks.ResponseRunnable;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ProductListCallback implements Callback {
    public final int mode;
    public final FilterFragment owner;
    public final Context context;
    public final long categoryId;
    public final int page;
    public final int pageSize;
    public final ProductFilter callback;

    /**
     * The category or brand id, page and pageSize are those of the request; they are kept so the
     * error handlers can receive them together with the filter.
     */
    public ProductListCallback(FilterFragment owner, Context context, long categoryId, int page, int pageSize, ProductFilter callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.categoryId = categoryId;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiCall call, Response response) {
        int favouriteId;
        switch (this.mode) {
            default:
                // A cancelled call is dropped with no change to the fragment's state or UI.
                if (!call.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.trace();
                    this.owner.isLoading = false;
                    // With products already shown, the handler runs ListRemoveRunnable; with none,
                    // hideLoading is called directly.
                    if (!this.owner.products.isEmpty()) {
                        this.owner.handler.post(new ListRemoveRunnable(this, 0));
                    } else {
                        FilterFragment.hideLoading(this.owner);
                    }
                    if (response.isSuccessful()) {
                        ProductList productList = (ProductList) response.body;
                        if (productList != null) {
                            // analyticsSent makes the view_item_list event fire once per fragment
                            // instance, on the first successful page, not on every later page.
                            if (!this.owner.analyticsSent) {
                                Bundle params = new Bundle();
                                params.putString("item_brand", String.valueOf(this.categoryId));
                                params.putString("item_brand_name", productList.getBrandName());
                                AnalyticsLogger.logEvent(this.context, "view_item_list", params);
                                this.owner.analyticsSent = true;
                            }
                            int itemSize = productList.getProducts().size();
                            // totalCount grows by the size of each received page, so after pages
                            // of 20 and 7 it is 27.
                            this.owner.totalCount += itemSize;
                            this.owner.hasMore = productList.getProducts().size() < this.pageSize;
                            FilterFragment fragment = this.owner;
                            favouriteId = fragment.products.size();
                            // itemCount is the current product count plus the new page, computed
                            // before the posted ResponseRunnable runs: 20 shown and 10 received
                            // gives 30.
                            fragment.itemCount = favouriteId + productList.getProducts().size();
                            this.owner.brandName = productList.getBrandName();
                            ((MainActivity) this.owner.hostActivity).loadedBrandName = this.owner.brandName;
                            this.owner.handler.post(new ResponseRunnable(25, this, response));
                            return;
                        }
                    }
                    // Reached for an unsuccessful response or a missing body; ErrorParser is given
                    // the generic loading error text as its fallback message.
                    FilterFragment.showBrandError(this.owner, this.context, this.categoryId, this.page, this.pageSize, this.callback, ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
                }
                return;
            case 0:
                if (!call.isCanceled()) {
                    response.isSuccessful();
                    DebugLog.trace();
                    this.owner.isLoading = false;
                    if (!this.owner.products.isEmpty()) {
                        this.owner.handler.post(new RemoveLastRunnable(this, 1));
                    } else {
                        FilterFragment.hideLoading(this.owner);
                    }
                    if (response.isSuccessful()) {
                        ProductList productList = (ProductList) response.body;
                        if (productList != null) {
                            if (!this.owner.analyticsSent) {
                                Bundle params = new Bundle();
                                // The category variant logs the category id and name under the
                                // item_category keys instead of the brand keys.
                                params.putString("item_category", String.valueOf(this.categoryId));
                                params.putString("item_category_name", productList.getCategoryName());
                                AnalyticsLogger.logEvent(this.context, "view_item_list", params);
                                this.owner.analyticsSent = true;
                            }
                            int i = productList.getProducts().size();
                            this.owner.totalCount += i;
                            this.owner.hasMore = productList.getProducts().size() < this.pageSize;
                            FilterFragment fragment = this.owner;
                            favouriteId = fragment.products.size();
                            fragment.itemCount = favouriteId + productList.getProducts().size();
                            this.owner.handler.post(new ResponseRunnable(24, this, response));
                            return;
                        }
                    }
                    FilterFragment.showCategoryError(this.owner, this.context, this.categoryId, this.page, this.pageSize, this.callback, ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
                }
        }
    }

    @Override
    public void onFailure(ApiCall call, Throwable throwable) {
        switch (this.mode) {
            default:
                if (!call.isCanceled()) {
                    // A transport failure takes the same cleanup path as a failed response, but
                    // the error handler receives null as the message.
                    UiUtils.logError(throwable, throwable);
                    this.owner.isLoading = false;
                    if (!this.owner.products.isEmpty()) {
                        this.owner.handler.post(new ListRemoveRunnable(this, 1));
                    } else {
                        FilterFragment.hideLoading(this.owner);
                    }
                    FilterFragment.showBrandError(this.owner, this.context, this.categoryId, this.page, this.pageSize, this.callback, null);
                }
                return;
            case 0:
                if (!call.isCanceled()) {
                    UiUtils.logError(throwable, throwable);
                    this.owner.isLoading = false;
                    if (!this.owner.products.isEmpty()) {
                        this.owner.handler.post(new RemoveLastRunnable(this, 0));
                    } else {
                        FilterFragment.hideLoading(this.owner);
                    }
                    FilterFragment.showCategoryError(this.owner, this.context, this.categoryId, this.page, this.pageSize, this.callback, null);
                }
        }
    }
}
