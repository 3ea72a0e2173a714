/*
 * Small int helpers built around SEQUENCE, the values 1 to 18 in order.
 */
package app.util;

public abstract class IntArrays {
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};

    /**
     * A zero i is not compared: it throws NullPointerException.
     */
    public static boolean isEqual(int i, int other) {
        if (i != 0) {
            return i == other;
        }
        throw null;
    }

    public static void throwInvalidCast(DrawableNode node) {
        throw new ClassCastException();
    }

    public static int minusOne(int i) {
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }

    /**
     * copyPrefix(3) gives {1, 2, 3}. An i above 18 makes arraycopy throw
     * IndexOutOfBoundsException, and a negative i fails at the allocation.
     */
    public static int[] copyPrefix(int i) {
        int[] prefix = new int[i];
        System.arraycopy(SEQUENCE, 0, prefix, 0, i);
        return prefix;
    }

    /** The ordinals 1..n of an n-value enum, as copyPrefix gives them. */
    public static int[] ordinals(int n) {
        return copyPrefix(n);
    }
}
