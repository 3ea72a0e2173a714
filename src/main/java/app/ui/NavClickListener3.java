/*
 * Handles navigation taps from AddReviewFragment, casting the fragment's listener to MainActivity.
 */
package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class NavClickListener3 implements View.OnClickListener {
    public final int action;
    public final AddReviewFragment fragment;

    public NavClickListener3(AddReviewFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AddReviewFragment fragment = this.fragment;
        // Action 0 goes back one step with onBackPressed. Any other action calls clearStack(2)
        // instead.
        switch (action) {
            default: {
                ((MainActivity)fragment.listener).clearStack(2);
                break;
            }
            case 0: {
                ((MainActivity)fragment.listener).onBackPressed();
            }
        }
    }
}
