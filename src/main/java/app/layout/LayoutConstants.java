package app.layout;

/** Constants of layout measuring. */
public final class LayoutConstants {

    /** A size or position not measured yet. */
    public static final int UNDEFINED = Integer.MIN_VALUE;

    private LayoutConstants() {
    }
}
