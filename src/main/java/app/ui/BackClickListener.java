/*
 * Handles a click for a page fragment, choosing the action by mode: mode 0 acts as a back press on
 * the host activity, and any other mode replaces the current fragment with a new DialogHost. The
 * fragment's callbacks must be a MainActivity, or the cast throws.
 */
package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final PageFragment activityFragment;

    public BackClickListener(PageFragment activityFragment, int mode) {
        this.mode = mode;
        this.activityFragment = activityFragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((MainActivity) this.activityFragment.callbacks).onBackPressed();
                return;
            default:
                MainActivity itemView = (MainActivity) this.activityFragment.callbacks;
                itemView.getClass();
                DialogHost dialogHost = DialogHost.newInstance(-1L);
                itemView.replaceFragment(dialogHost);
                return;
        }
    }
}
