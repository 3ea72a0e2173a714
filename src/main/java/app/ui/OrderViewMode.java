/*
 * Two order view modes: none, or opening the order details.
 */
package app.ui;

public enum OrderViewMode {
    NONE,
    OPEN_ORDER_DETAILS;

    OrderViewMode() {
    }
}
