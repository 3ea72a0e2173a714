/*
 * Lists payment statuses; PAID is its only constant.
 */
package app.order;

public enum PaymentStatusType {
    PAID
}
