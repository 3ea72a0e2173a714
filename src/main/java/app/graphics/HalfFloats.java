/*
 * Turns the raw bits of a 16-bit half float into a float.
 */
package app.graphics;

import android.util.Half;

/** 16-bit floats. */
public final class HalfFloats {

    private HalfFloats() {
    }

    public static float toFloat(short half) {
        return Half.toFloat(half);
    }
}
