package app.decoration;

import android.content.res.Resources;

/**
 * The divider lines between list rows: the line colour (ARGB) and the inset of the line from the
 * row's start and end, in pixels.
 */
public enum DividerStyle {
    DEFAULT(0xFFE0E0E0, 16f),
    DIVIDER_2(0xFFE0E0E0, 0f),
    DIVIDER_3(0xFFEEEEEE, 0f);

    public final int color;
    public final float size;

    DividerStyle(int color, float insetDp) {
        this.color = color;
        this.size = insetDp * Resources.getSystem().getDisplayMetrics().density;
    }
}
