package app.codec;

/** Argument and state checks of the collections. */
public final class Checks {

    private Checks() {
    }

    /** Fails with IndexOutOfBoundsException unless 0 <= index < size. */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
    }

    /** Fails with IllegalStateException and message unless state holds. */
    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
