/*
 * Click handler for overview-view choices in a FilterFragment. Each instance holds one index, and
 * on click it applies the matching entry of StoreSettings.getOverviewAvailableViews() through
 * applyOverviewView, always passing false as the last argument.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.codec.StoreSettings;

public final class FilterClickListener2 implements View.OnClickListener {
    /**
     * Position chosen at construction; it decides which array entry this listener applies.
     */
    public final int index;
    public final FilterFragment filterFragment;
    public final Context context;

    public FilterClickListener2(final FilterFragment filterFragment, final Context context, final int index) {
        this.index = index;
        this.filterFragment = filterFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 5 pick the entry at the same position, and any other index, negatives
        // included, falls to entry 6 (for example, index 9 applies entry 6). So the array must
        // hold at least seven entries, or the default branch throws
        // ArrayIndexOutOfBoundsException.
        switch (this.index) {
            case 0: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[0], context, false);
                break;
            }
            case 1: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[1], context, false);
                break;
            }
            case 2: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[2], context, false);
                break;
            }
            case 3: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[3], context, false);
                break;
            }
            case 4: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[4], context, false);
                break;
            }
            case 5: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[5], context, false);
                break;
            }
            default: {
                filterFragment.applyOverviewView(StoreSettings.getOverviewAvailableViews()[6], context, false);
            }
        }
    }
}
