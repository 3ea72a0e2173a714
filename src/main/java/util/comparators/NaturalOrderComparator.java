package util.comparators;

import config.AppConfig;

import java.util.Comparator;

/**
 * Compares {@link Comparable} values in their natural (ascending) order.
 * <p>
 * {@link #reversed} returns {@link ReverseOrderComparator#DESCENDING}.
 */
public final class NaturalOrderComparator implements Comparator<Comparable> {
    /**
     * Shared instance; the class holds no state, so one comparator serves every caller.
     */
    public static final NaturalOrderComparator ASCENDING = new NaturalOrderComparator();

    /** See {@link Comparable#compareTo(Object)} */
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Comparable a, Comparable b) {
        AppConfig.checkNotNull(a, "a");
        // Both arguments are checked before compareTo, so a null second argument is caught too.
        AppConfig.checkNotNull(b, "b");
        return a.compareTo(b);
    }

    /**
     * Returns the shared descending singleton, so reversing twice gives back ASCENDING itself.
     */
    @Override
    public Comparator reversed() {
        return ReverseOrderComparator.DESCENDING;
    }
}
