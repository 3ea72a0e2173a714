/*
 * Handles a dialog button press by action code, casting the stored target to the type that code
 * expects.
 */
package app.ui;

import android.content.DialogInterface;

import callbacks.CheckoutHost;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        Object target = this.target;
        // Code 0 expects a LinkWebViewClient and goes back in MainActivity when its fragment has a
        // host. Any other code expects a ConfirmationFragment whose action callbacks are a
        // WishlistTabsFragment, and opens sign-in set to open recently purchased items afterwards.
        // The default branch is written first, but code 0 still reaches its own case.
        switch (action) {
            default: {
                ActionCallbacks callbacks = ((ConfirmationFragment)target).actionCallbacks;
                if (callbacks == null) break;
                MainActivity mainActivity = (MainActivity)((WishlistTabsFragment)callbacks).host;
                mainActivity.addFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_RECENTLY_PURCHASED, false), null);
                break;
            }
            case 0: {
                CheckoutHost host = ((LinkWebViewClient)target).fragment.host;
                if (host == null) break;
                MainActivity mainActivity = (MainActivity)host;
                mainActivity.onBackPressed();
            }
        }
    }
}
