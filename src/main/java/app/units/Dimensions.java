package app.units;

/** Dimension constants of the layout nodes. */
public final class Dimensions {

    /** A dimension that is not set. */
    public static final int DEFAULT = -1;

    private Dimensions() {
    }
}
