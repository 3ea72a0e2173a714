package callbacks;

/**
 * Implemented by PaymentDetailsFragment, the payment methods screen.
 */
public interface PaymentMethodListener {
}
