package app.graphics;

import android.graphics.PorterDuff;

/** Defaults of drawing. */
public final class DrawDefaults {

    /** The default blend mode: the source over the destination. */
    public static final int mode = PorterDuff.Mode.SRC_OVER.ordinal();

    private DrawDefaults() {
    }
}
