package common;

import android.content.Context;

import com.mikepenz.materialize.util.UIUtils;

/**
 * Colours taken from the theme.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The theme's colour attribute `attr`, or the colour resource `fallbackRes` when the theme has none. */
    public static int resolveColor(Context context, int attr, int fallbackRes) {
        return UIUtils.getThemeColorFromAttrOrRes(context, attr, fallbackRes);
    }
}
