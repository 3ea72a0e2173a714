package app.ui;

import android.view.View;

import app.payment.ui.SortByAdapter;
import nl.galnolix.galnolix.app.activity.SortByActivity;
import nl.galnolix.galnolix.app.model.SortOption;

/**
 * The back button (kind 0) and the reset title (kind 1) of the sort order picker. Back closes the
 * picker with the chosen order; reset unchecks every order, so that closing the picker changes
 * nothing.
 */
public final class SortByClickListener implements View.OnClickListener {
    public final SortByFragment fragment;
    public final int kind;

    public SortByClickListener(SortByFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SortByActivity activity = (SortByActivity) fragment.listener;
        if (kind == 0) {
            activity.onBackPressed();
            return;
        }
        SortByAdapter adapter = fragment.sortByAdapter;
        for (Object option : adapter.items) {
            ((SortOption) option).setChecked(false);
        }
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        activity.sortingType = null;
    }
}
