/*
 * Names two actions: do nothing, or open the order details.
 */
package app.ui;

public enum ConfirmationAction {
    NONE,
    OPEN_ORDER_DETAILS
}
