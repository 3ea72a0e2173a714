package app.product;

/** Constants that the product page callbacks read. */
public final class AppConstants {
    /** The initial state marker of a product page response. */
    public static final int DEFAULT_STATE = 0;

    private AppConstants() {
    }
}
