package util;

/** Checks of the arguments of list reads. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Fails with IndexOutOfBoundsException unless 0 <= index < size. */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
