package app.ui;

/**
 * Ordinals follow declaration order: NONE is 0, OPEN_ORDER_DETAILS is 1.
 */
public enum ActionAfter {
    NONE,
    OPEN_ORDER_DETAILS;

    private ActionAfter() {
    }
}
