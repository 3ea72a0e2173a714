package app.graphics;

/** Packed colours (ARGB in the upper 32 bits, colour space id 0 = sRGB) of the layout drawing. */
public final class Colors {

    /** The outline of a layout node: opaque red. */
    public static final long outline = 0xFFFF0000L << 32;

    private Colors() {
    }
}
