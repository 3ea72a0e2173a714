package compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Relative layout of views: their direction and their start/end padding. */
public final class ViewLayoutCompat {

    private ViewLayoutCompat() {
    }

    /** View.LAYOUT_DIRECTION_LTR (0) or View.LAYOUT_DIRECTION_RTL (1). */
    public static int getLayoutDirection(View view) {
        return ViewCompat.getLayoutDirection(view);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        ViewCompat.setPaddingRelative(view, start, top, end, bottom);
    }
}
