/*
 * Infinite-scroll trigger for a product list. On each scroll it compares the last visible row with
 * how many products the ActionHost has loaded. When the row is close enough to that count, it asks
 * the host for the next page of 100 using the host's current query type, page, filters and sort
 * order. This class only reads the host's state, so repeat requests are held off only by the
 * host's loading and endReached flags. Paging is also skipped while pagingDisabled is set.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.ArrayUtils;
import app.recycler.ListScrollListener;

import java.util.Arrays;

public final class ProductScrollListener extends ListScrollListener {
    public final ActionHost host;
    public final Context context;

    public ProductScrollListener(final ActionHost actionhost, final Context context) {
        this.host = actionhost;
        this.context = context;
    }

    @Override
    public final void onScrolled(final int dx, final int dy, final RecyclerView recyclerView) {
        final ActionHost host = this.host;
        if (host.pagingDisabled) {
            return;
        }
        // The list must use a LinearLayoutManager, or this cast throws ClassCastException.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        final int loadedCount = host.loadedCount;
        final int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        // No page is requested while nothing has been loaded yet.
        if (loadedCount == 0) {
            return;
        }
        // Load the next page only while the loaded count is within 80 items of the list position
        if (loadedCount >= lastPosition + 80.0f) {
            return;
        }
        // queryType chooses which host load method is called; every branch requires that no load
        // is running and the end has not been reached.
        if (host.queryType == ProductQueryType.BY_SEARCH_INPUT && !host.loading && !host.endReached) {
            final Context context = this.context;
            final String searchInput = host.searchInput;
            Long value;
            // Filter ids of 0 or less mean no filter and are sent as null.
            if (host.searchFilterId <= 0L) {
                value = null;
            }
            else {
                value = host.searchFilterId;
            }
            Long value2;
            if (host.searchSecondFilterId <= 0L) {
                value2 = null;
            }
            else {
                value2 = host.searchSecondFilterId;
            }
            final Double[] rangeValues;
            final double[] rangeFilter = host.rangeFilter;
            // The range is sent only when it has exactly two bounds and is not the pair 0.0 and
            // 1.01. For example, [0.0, 1.01] sends null, while [10.0, 50.0] sends {10.0, 50.0}.
            if (rangeFilter == null || rangeFilter.length != 2 || (rangeFilter[0] == 0.0 && rangeFilter[1] == 1.01)) {
                rangeValues = null;
            }
            else {
                if (rangeFilter.length == 0) {
                    rangeValues = ArrayUtils.EMPTY_DOUBLE_OBJECTS;
                }
                else {
                    rangeValues = new Double[rangeFilter.length];
                    // Boxes each primitive bound into a Double.
                    Arrays.setAll(rangeValues, index -> rangeFilter[index]);
                }
            }
            host.loadBySearch(context, searchInput, value, value2, rangeValues, host.page, 100, host.sortOrder);
        }
        if (host.queryType == ProductQueryType.BY_CATEGORY_ID && !host.loading && !host.endReached) {
            host.loadByCategory(this.context, host.categoryId, host.page, 100, host.sortOrder);
        }
        if (host.queryType == ProductQueryType.BY_BRAND_ID && !host.loading && !host.endReached) {
            host.loadByBrand(this.context, host.brandId, host.page, 100, host.sortOrder);
        }
        if (host.queryType == ProductQueryType.BY_PRODUCTS_IDS && !host.loading && !host.endReached) {
            final long[] s1 = host.productIds;
            // An empty id list sends no request.
            if (s1.length != 0) {
                host.loadByProductIds(this.context, s1, host.page, 100, host.sortOrder, null, null);
            }
        }
        if (host.queryType == ProductQueryType.BY_PRODUCTS_IDS_POST_SORTING && !host.loading && !host.endReached) {
            final long[] s2 = host.productIds;
            if (s2.length != 0) {
                // This post-sorting variant sends no sort order and passes TRUE as the last
                // argument.
                host.loadByProductIds(this.context, s2, host.page, 100, null, null, Boolean.TRUE);
            }
        }
        if (host.queryType == ProductQueryType.BY_PRODUCTS_IDS_WITH_CATEGORY && !host.loading && !host.endReached) {
            final long[] s3 = host.productIds;
            if (s3.length != 0) {
                // This variant also passes the host's category id along with the product ids.
                host.loadByProductIds(this.context, s3, host.page, 100, host.sortOrder, host.categoryId, null);
            }
        }
    }
}
