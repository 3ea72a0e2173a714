package app.codec;

import util.FragmentTransactionUtils;

import java.math.RoundingMode;
import java.util.Objects;

/** Static methods to implement int rounding. */
public abstract class IntRounding {
    /**
     * Read as unsigned. Shifted right by the leading-zero count of x, it gives floor(2^(logFloor +
     * 0.5)) for x's power-of-two range.
     */
    private static final int MAX_POWER_OF_SQRT2_UNSIGNED = 0xB504F333;

    /**
     * Division by zero throws ArithmeticException, from either the UNNECESSARY check or the
     * division. A null mode throws NullPointerException.
     */
    public static int divideRounded(int p, int q, RoundingMode m) {
        Objects.requireNonNull(m);
        if (m == RoundingMode.UNNECESSARY) {
            if (p % q != 0) {
                throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
            }
        }

        // when q == 0 this will throw an ArithmeticException
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong: the result is then moved one step
         * away from 0, in the direction given by the sign of the quotient.
         */
        int signum = (p ^ q) >> 31 | 1; // -1 if p and q have different signs, else 1
        boolean increment;
        switch (m){
            case UNNECESSARY, DOWN -> increment = false;
            case CEILING -> increment = signum > 0;
            case FLOOR -> increment = signum < 0;
            case UP -> increment = true;
            case HALF_UP, HALF_EVEN, HALF_DOWN -> {
                int absRem = Math.abs(rem);
                // This is negative, zero or positive as absRem is below, at or above half of |q|,
                // and absRem is never doubled.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                 if (cmpRemToHalfDivisor == 0) { // exactly half
                    // Example: 7 / 2 under HALF_EVEN gives div 3, which is odd, so the result is
                    // 4. Likewise -7 / 2 gives -4.
                    increment =  m == RoundingMode.HALF_UP || (m == RoundingMode.HALF_EVEN & (div & 1) != 0);
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
            }
            default -> throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    /**
     * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
     *
     * @throws IllegalArgumentException if {@code x <= 0}
     * @throws ArithmeticException if {@code mode} is {@link RoundingMode#UNNECESSARY} and
     * {@code x} is not a power of two
     */
    public static int log2Rounded(int x, RoundingMode mode) {
        // This check runs before the switch, so every mode rejects x <= 0.
        if (x <= 0) {
            throw new IllegalArgumentException(
                    FragmentTransactionUtils.concat("x (", x, ") must be > 0"));
        }
        switch (mode) {
            case UNNECESSARY -> {
                boolean pow2 = (x > 0) & ((((x - 1) & x) == 0));
                if (pow2 == false) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);
            }
            case DOWN, FLOOR -> {
                return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);
            }
            case UP, CEILING -> {
                // Example: x = 5 gives 32 - 29 = 3, and x = 1 gives 32 - 32 = 0.
                return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);
            }
            case HALF_DOWN, HALF_UP, HALF_EVEN -> {
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                int cmp = MAX_POWER_OF_SQRT2_UNSIGNED >>> leadingZeros;
                int logFloor = (Integer.SIZE - 1) - leadingZeros;
                // adds one when x lies above floor(2^(logFloor + 0.5))
                return logFloor + ((cmp - x) >>> 31);
            }
            default -> throw new AssertionError();
        }
    }
}
