package app.graphics;

import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** `color` with its alpha set to `alpha` (0 to 255). */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
