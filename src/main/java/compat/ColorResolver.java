/*
 * Looks up colour resources through ContextCompat; resolve only forwards to getColor, so both
 * names give the same value.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour resources in the context's theme.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolve(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
