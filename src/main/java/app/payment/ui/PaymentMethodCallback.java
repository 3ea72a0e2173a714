package app.payment.ui;

/**
 * The list of delivery or payment methods as its rows see it (DeliveryMethodAdapter); the row
 * clicks hand the chosen method to the list's screen.
 */
public interface PaymentMethodCallback {
}
