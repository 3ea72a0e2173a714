package be;

/**
 * Tells whether the row at a position takes part (for instance gets a divider).
 */
public interface ItemFilter {

    boolean isItemEnabled(int position);

    /** The same question under the name DispatchAdapter also answers it by. */
    default boolean isInRange(int position) {
        return isItemEnabled(position);
    }
}
