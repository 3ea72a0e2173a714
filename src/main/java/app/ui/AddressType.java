/*
 * Tells a delivery address apart from a billing address.
 */
package app.ui;

public enum AddressType {
    DELIVERY,
    BILLING
}
