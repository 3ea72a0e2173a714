package app.ui;

import android.view.View;

import config.AppConfig;
import nl.galnolix.galnolix.app.activity.FilterActivity;

/**
 * The buttons of the top-level filter screen: 0 back and 2 view results both close the filter
 * screen with the chosen filters; 1 resets every filter to the overview's own category and loads
 * the filters again.
 */
public final class FilterTopLevelClickListener implements View.OnClickListener {
    public final FilterTopLevelFragment fragment;
    public final int kind;

    public FilterTopLevelClickListener(FilterTopLevelFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FilterActivity activity = (FilterActivity) fragment.listener;
        if (kind != 1) {
            activity.onBackPressed();
            return;
        }
        activity.categoryId = activity.getIntent().getLongExtra("selectedCategoryId", -1L);
        activity.subFilters = null;
        activity.priceFilter = null;
        activity.filterList = null;
        activity.productIds = null;
        activity.selectedCategory = null;
        activity.selectedFilterIds = null;
        AppConfig.clearFilters();
        activity.loadFilters();
    }
}
