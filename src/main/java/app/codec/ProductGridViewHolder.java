package app.codec;

/** The state check of the map iterators. */
public final class ProductGridViewHolder {

    private ProductGridViewHolder() {
    }

    /** Fails with IllegalStateException and message unless state holds. */
    public static void checkState(boolean state, String message) {
        Checks.checkState(state, message);
    }
}
