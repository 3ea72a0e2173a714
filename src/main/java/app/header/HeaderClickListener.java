package app.header;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.codec.AppUtilsKt;
import app.model.ProductList;
import app.model.Recommendation;
import app.model.product.ProductFilterValue;
import app.model.product.ProductFiltersResponse;
import app.ui.SearchMode;
import config.AppConfig;
import filters.FilterRepository;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.FilterGroup;
import nl.galnolix.galnolix.app.model.PriceFilter;
import app.navigation.StartupLinkListener;
import app.product.ProductPageFragment4;
import app.ui.FilterTopLevelFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.StartupLink;
import resources.ResourceUtils;
import tasks.FilterTask;

/**
 * Holds the screen that a result goes back to, told by kind. Kinds 9 and 13 are the FilterActivity
 * whose product filtering ended (its first filtering, a changed selection, a search's filtering),
 * kind 12 the SplashFragment behind the password dialog, and the
 * other kinds a product page whose page header block opens start-up links.
 */
public class HeaderClickListener implements StartupLinkListener, FilterTask.Listener {
    public final Object target;
    /** The same screen as target; the password dialog's back handling reads it under this name. */
    public final Object owner;
    public final int kind;

    public HeaderClickListener(Object target, int kind) {
        this.target = target;
        this.owner = target;
        this.kind = kind;
    }

    @Override
    public final void onStartupLinkClicked(StartupLink link) {
        ((MainActivity) ((ProductPageFragment4) target).productPageHost).openStartupLink(link);
    }

    /**
     * The category's product ids become the filter screen's products, and the top-level filter
     * screen opens with their count and the loaded filters as the starting selection.
     */
    @Override
    public final void onProductsFiltered(int taskKind, LinkedHashSet productIds) {
        FilterActivity activity = (FilterActivity) target;
        long[] ids = new long[productIds.size()];
        int i = 0;
        for (Object id : productIds) {
            ids[i++] = (Long) id;
        }
        activity.productIds = ids;
        if (activity.filterList == null && activity.pageType == SearchMode.OVERVIEW) {
            buildFilterModels(activity, ids);
        } else if (activity.filterList == null && activity.pageType == SearchMode.SEARCH) {
            buildSearchFilterModels(activity);
        }
        activity.selectedCategory = FilterActivity.findSelectedCategory(activity.subFilters);
        activity.selectedFilterIds = FilterActivity.collectSelectedFilterIds(activity.filterList);
        activity.showFragment(FilterTopLevelFragment.newInstance(
                activity.pageType,
                ResourceUtils.getString(R.string.filters_title),
                AppUtilsKt.buildCategoryModel(activity.pageType, activity.subFilters),
                activity.priceFilter,
                activity.filterList,
                // A search counts its results on the server, with the chosen brand, category and price.
                activity.pageType == SearchMode.SEARCH && AppConfig.getSearchSettings() != null
                        ? AppConfig.getSearchSettings().getNumberOfProducts() : ids.length));
    }

    /**
     * The first filtering of a search: the shop's categories that hold results (the searched one
     * chosen), the results' brands as one filter, and the price range of the results.
     */
    private static void buildSearchFilterModels(FilterActivity activity) {
        ProductList loaded = AppConfig.getSearchSettings();
        ArrayList<ProductFilterValue> brands = loaded == null || loaded.getBrands() == null ? new ArrayList<>() : loaded.getBrands();
        ArrayList productCategories = loaded == null || loaded.getProductCategories() == null ? new ArrayList() : loaded.getProductCategories();
        long[] categoryIds = new long[productCategories.size()];
        for (int i = 0; i < categoryIds.length; i++) {
            categoryIds[i] = ((catalog.Category) productCategories.get(i)).getId();
        }
        ArrayList subFilters = AppUtilsKt.flattenSearchCategories(0, AppConfig.getCategories(), categoryIds);
        for (Object item : subFilters) {
            ((CategoryFilter) item).setSelected(((CategoryFilter) item).getId() == activity.categoryId);
        }
        FilterGroup brandFilter = new FilterGroup(-1002L, ResourceUtils.getString(R.string.brands_menu));
        LinkedHashSet results = new LinkedHashSet();
        for (ProductFilterValue brand : brands) {
            brandFilter.getSubFilters().add(new FilterGroup(brand.getId(), brand.getName()));
            if (brand.getProductIds() != null) {
                results.addAll(brand.getProductIds());
            }
        }
        ArrayList filterList = new ArrayList();
        filterList.add(brandFilter);
        long[] ids = new long[results.size()];
        int i = 0;
        for (Object id : results) {
            ids[i++] = (Long) id;
        }
        activity.subFilters = subFilters;
        activity.filterList = filterList;
        activity.priceFilter = priceRange(ids);
    }

    /**
     * The first filtering of an overview's category: the category with its subcategories (the
     * shown one chosen), a filter of each loaded filter group with its values, and the price range
     * of the category's products.
     */
    private static void buildFilterModels(FilterActivity activity, long[] ids) {
        ProductFiltersResponse loaded = AppConfig.getCategoryTree();
        ArrayList subFilters = AppUtilsKt.flattenCategories(0, loaded == null || loaded.getCategories() == null ? new ArrayList() : loaded.getCategories());
        for (Object item : subFilters) {
            ((CategoryFilter) item).setSelected(((CategoryFilter) item).getId() == activity.categoryId);
        }
        ArrayList filterList = new ArrayList();
        for (Object item : FilterRepository.getFilterGroups()) {
            FilterGroup group = (FilterGroup) item;
            FilterGroup filter = new FilterGroup(group.getId(), group.getName());
            for (ProductFilterValue value : group.getProductFilterValues()) {
                filter.getSubFilters().add(new FilterGroup(value.getId(), value.getName()));
            }
            filterList.add(filter);
        }
        activity.subFilters = subFilters;
        activity.filterList = filterList;
        activity.priceFilter = priceRange(ids);
    }

    /** From the lowest to the highest price of the listed products among ids. */
    private static PriceFilter priceRange(long[] ids) {
        double min = Double.MAX_VALUE;
        double max = 0.0;
        for (long id : ids) {
            Object product = AppConfig.getCache().products.get(id);
            if (product instanceof Recommendation) {
                min = Math.min(min, ((Recommendation) product).getPrice());
                max = Math.max(max, ((Recommendation) product).getPrice());
            }
        }
        if (min > max) {
            min = 0.0;
        }
        return new PriceFilter(min, AppUtilsKt.adjustRange(min, max));
    }
}
