package app.codec;

public abstract class ArrayUtils {

    /**
     * Finds the index of the given value in the array starting at the given index.
     * <p>This method returns {@code -1} if the value is not found.
     * <p>A negative startIndex is treated as zero.
     * @param array  the array to search through for the object, may be {@code null}
     * @param valueToFind  the value to find
     * @param startIndex  the index to start searching at
     * @return the index of the object in the array at position after startIndex, or {@code -1} if not found or {@code null} array input
     */
    public static int indexOf(final int startIndex,final Long valueToFind,final Object[] array) {
        if (array == null) {
            return -1;
        }
        int st = startIndex;
        // A start at or past the end skips both loops and returns -1.
        if (st < 0) {
            st = 0;
        }
        // A null value matches only null elements. Otherwise Long.equals matches only a Long of
        // equal value, never an Integer.
        if (valueToFind == null) {
            for (int i = st; i < array.length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = st; i < array.length; i++) {
                if (valueToFind.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * A shared zero-length array, which can be handed out freely because it has no elements.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];


    /**
     * An empty immutable {@code long} array.
     */
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * An empty immutable {@code Double} array.
     */
    public static final Double[] EMPTY_DOUBLE_OBJECTS = new Double[0];

    /**
     * A null array gives null and an empty one gives the shared EMPTY_LONGS. A null element throws
     * NullPointerException when unboxed.
     */
    public static long[] unboxLongs(final Long[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return EMPTY_LONGS;
        }
        final long[] result = new long[array.length];
        int i = 0;
        for (i = 0; i < array.length; i++) {
            result[i] = array[i].longValue();
        }
        return result;
    }
    /**
     * An empty immutable {@code double} array.
     */
    public static final double[] EMPTY_DOUBLES = new double[0];


}
