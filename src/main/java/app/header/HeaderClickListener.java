package app.header;

import java.util.LinkedHashSet;

import app.codec.AppUtilsKt;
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
        activity.selectedCategory = FilterActivity.findSelectedCategory(activity.subFilters);
        activity.selectedFilterIds = FilterActivity.collectSelectedFilterIds(activity.filterList);
        activity.showFragment(FilterTopLevelFragment.newInstance(
                activity.pageType,
                ResourceUtils.getString(R.string.filters_title),
                AppUtilsKt.buildCategoryModel(activity.pageType, activity.subFilters),
                activity.priceFilter,
                activity.filterList,
                ids.length));
    }
}
