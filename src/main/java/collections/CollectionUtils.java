package collections;

import java.util.List;

/** Index helpers of lists. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The index of the last element, -1 for an empty list. */
    public static int getLastIndex(List list) {
        return list.size() - 1;
    }

    /** Thrown when an index counted in an int went past Integer.MAX_VALUE. */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
