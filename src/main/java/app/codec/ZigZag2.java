/*
 * Decodes zigzag values: even inputs give non-negative results and odd inputs negative ones, for
 * example 4 → 2 and 3 → -2.
 */
package app.codec;

public abstract class ZigZag2 {
    public static int decodeInt(int i) {
        return (-(i & 1)) ^ (i >>> 1);
    }

    public static long decodeLong(long value) {
        return (-(1 & value)) ^ (value >>> 1);
    }
}
