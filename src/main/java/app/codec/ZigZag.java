/*
 * Reverses ZigZag encoding, e.g. 3 decodes to -2 and 4 to 2.
 */
package app.codec;

/**
 * ZigZag decoding of signed values.
 */
public abstract class ZigZag {
    public static int decodeInt(int value) {
        return (value >>>  1) ^ -(value & 1);
    }

    public static long decodeLong(long value) {
        return (value >>>  1) ^ -(value & 1);
    }
}
