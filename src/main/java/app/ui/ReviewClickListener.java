/*
 * Handles clicks on the customer reviews screen: mode 0 acts as a back press, and any other mode
 * opens the add-review screen for the fragment's product. The fragment's callbacks must be a
 * MainActivity.
 */
package app.ui;

import android.view.View;

import app.analytics.Preferences;
import callbacks.NavigationHost;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class ReviewClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomerReviewsFragment fragment;

    public ReviewClickListener(CustomerReviewsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((MainActivity) this.fragment.callbacks).onBackPressed();
                return;
            default:
                NavigationHost reviewFragment = this.fragment.callbacks;
                long productId = this.fragment.productId;
                MainActivity mainActivity = (MainActivity) reviewFragment;
                // The product id is recorded on the activity in both branches, before either the
                // review form or the sign-in screen is added.
                mainActivity.productId = productId;
                if (Preferences.isLoggedIn()) {
                    mainActivity.addFragment(AddReviewFragment.newInstance(productId), null);
                } else {
                    // A signed-out user gets the sign-in screen, with OPEN_ADD_REVIEW as the
                    // action to follow.
                    mainActivity.addFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_ADD_REVIEW, false), null);
                }
        }
    }
}
