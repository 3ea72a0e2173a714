package app.decoration;

import android.content.res.Resources;

/**
 * The divider lines between list rows: the line colour (ARGB) and the inset of the line from the
 * row's start and end, in pixels. The screens read the two values under several names.
 */
public enum DividerStyle {
    DEFAULT(0xFFE0E0E0, 16f),
    DIVIDER_2(0xFFE0E0E0, 0f),
    DIVIDER_3(0xFFEEEEEE, 0f);

    public final int color;
    public final int colorRes;
    public final int resource;
    public final int resourceId;
    public final int lineHeight;
    public final float size;
    public final float inset;
    public final float spacing;
    public final float width;
    public final float thickness;
    public final float margin;

    DividerStyle(int color, float insetDp) {
        this.color = colorRes = resource = resourceId = lineHeight = color;
        this.size = inset = spacing = width = thickness = margin = insetDp * Resources.getSystem().getDisplayMetrics().density;
    }
}
