package app.handlers;

import android.view.View;

import nl.galnolix.galnolix.app.activity.FilterActivity;

public final class FilterClickListener implements View.OnClickListener {

    public final int action;
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both branches do the same thing, so every action value clears the applied flag and then
        // closes the filters.
        switch (action) {
            case 0:
                int defaultValue = FilterActivity.DEFAULT_VALUE;
                activity.setFiltersApplied(false);
                activity.closeFilters();
                break;
            default:
                int defaultValue2 = FilterActivity.DEFAULT_VALUE;
                activity.setFiltersApplied(false);
                activity.closeFilters();
        }
    }
}
