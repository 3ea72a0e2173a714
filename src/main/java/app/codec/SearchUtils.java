/*
 * Binary searches over the first size entries of a sorted int or long array, returning the index
 * of a match or the bitwise complement of the insertion point. Also holds shared empty int and
 * Object arrays.
 */
package app.codec;

public abstract class SearchUtils {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearchInts(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        // With size 0 the loop is skipped and -1 is returned; e.g. 5 in {1,3,7}: mid 1 (3) sets lo
        // to 2, mid 2 (7) sets hi to 1, so ~2 = -3.
        while (lo <= hi) {
            // Addition binds before >>>, so this is (lo + hi) >>> 1; the unsigned shift keeps the
            // midpoint right even if the sum overflows int.
            int mid = lo + hi >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                // Found exact value
                return mid;
            }
        }
        // Return insertion point as (-(insertion point) - 1)
        return ~lo;
    }

    /**
     * Same algorithm for longs, but its parameters come in a different order than
     * binarySearchInts.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                // Found exact value
                return mid;
            }
        }
        // Return insertion point as (-(insertion point) - 1)
        return ~lo;
    }
}
