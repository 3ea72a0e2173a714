/*
 * One shared zero-length double array that callers reuse instead of allocating.
 */
package util;

/** Shared empty arrays. */
public final class EmptyArrays {

    public static final double[] EMPTY_DOUBLES = new double[0];

    private EmptyArrays() {
    }
}
