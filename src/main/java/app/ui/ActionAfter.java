package app.ui;

/**
 * Where sign-in or registration leads. Ordinals follow declaration order and are read as numbers:
 * OPEN_MY_PROFILE is 0, OPEN_ORDER_DETAILS is 1, OPEN_ADD_REVIEW is 2, OPEN_RECENTLY_PURCHASED is 3.
 */
public enum ActionAfter {
    OPEN_MY_PROFILE,
    OPEN_ORDER_DETAILS,
    OPEN_ADD_REVIEW,
    OPEN_RECENTLY_PURCHASED,
    NONE,
    OPEN_HOMEPAGE;

    private ActionAfter() {
    }
}
