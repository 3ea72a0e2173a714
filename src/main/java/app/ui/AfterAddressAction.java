package app.ui;

/**
 * What follows saving an edited address: NONE goes back, OPEN_ORDER_DETAILS returns to the
 * checkout overview.
 */
public enum AfterAddressAction {
    NONE,
    OPEN_ORDER_DETAILS
}
