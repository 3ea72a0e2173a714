package compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Window insets requests of views.
 */
public final class ViewInsets {

    private ViewInsets() {
    }

    /** Asks for the window insets to be dispatched to `view` again. */
    public static void requestApply(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
