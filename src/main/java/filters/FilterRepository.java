package filters;

import java.util.ArrayList;

import app.model.product.ProductFiltersResponse;
import config.AppConfig;

/** The filter groups of the category whose filters were loaded last; empty before any load. */
public final class FilterRepository {

    private FilterRepository() {
    }

    public static ArrayList getFilterGroups() {
        ProductFiltersResponse filters = AppConfig.getCategoryTree();
        return filters == null || filters.getProductsData() == null ? new ArrayList() : filters.getProductsData();
    }
}
