package app.ui;

/**
 * Ordinals follow declaration order: NONE is 0, OPEN_ORDER_DETAILS is 1. The constants after them
 * say where sign-in leads.
 */
public enum ActionAfter {
    NONE,
    OPEN_ORDER_DETAILS,
    OPEN_HOMEPAGE,
    OPEN_MY_PROFILE,
    OPEN_ADD_REVIEW,
    OPEN_RECENTLY_PURCHASED;

    private ActionAfter() {
    }
}
