package be;

/**
 * Tells whether the row at a position takes part (for instance gets a divider).
 */
public interface ItemFilter {

    boolean isItemEnabled(int position);
}
