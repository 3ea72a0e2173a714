package util.comparators;

import config.AppConfig;

import java.util.Comparator;

/**
 * Compares {@link Comparable} values in reverse of their natural order (descending).
 * <p>
 * {@link #reversed} returns {@link NaturalOrderComparator#ASCENDING}.
 */
public final class ReverseOrderComparator implements Comparator<Comparable> {
    /** Comparator inverting the natural order */
    public static final ReverseOrderComparator DESCENDING = new ReverseOrderComparator();

    /** See {@link Comparable#compareTo(Object)} */
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Comparable a, Comparable b) {
        AppConfig.checkNotNull(a, "a");
        AppConfig.checkNotNull(b, "b");
        // Arguments are swapped: compare(1, 2) is positive, so 2 sorts before 1.
        return b.compareTo(a);
    }

    /**
     * Returns the shared ascending singleton rather than wrapping this one, so double reversal
     * yields ASCENDING.
     */
    @Override
    public Comparator reversed() {
        return NaturalOrderComparator.ASCENDING;
    }
}
