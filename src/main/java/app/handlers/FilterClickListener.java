/*
 * Click handler that marks filters as not applied on FilterActivity and then closes the filter
 * screen.
 */
package app.handlers;

import android.view.View;

import nl.galnolix.galnolix.app.activity.FilterActivity;

public final class FilterClickListener implements View.OnClickListener {

    /**
     * Both branches of onClick make the same two calls in the same order, so this value does not
     * change the result.
     */
    public final int action;
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.setFiltersApplied(false);
                activity.closeFilters();
                break;
            default:
                activity.setFiltersApplied(false);
                activity.closeFilters();
        }
    }
}
