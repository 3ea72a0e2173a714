package app.divider;

import app.decoration.DividerStyle;

/**
 * The options list divider as ProductPageFragment9 names it: the colour and inset of
 * DividerStyle.DIVIDER_3.
 */
public enum DividerType {
    DIVIDER_3(DividerStyle.DIVIDER_3);

    public final int drawableRes;
    public final float height;

    DividerType(DividerStyle style) {
        this.drawableRes = style.color;
        this.height = style.size;
    }
}
