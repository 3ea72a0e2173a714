package app.colorspace;

/** Colour models packed as (component count << 32) | model number. */
public final class ColorModels {

    /** Three components: red, green and blue. */
    public static final long rgb = 3L << 32;

    private ColorModels() {
    }

    public static boolean equal(long first, long second) {
        return first == second;
    }
}
