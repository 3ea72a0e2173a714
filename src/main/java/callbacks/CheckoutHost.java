package callbacks;

/**
 * Implemented by MainActivity; the payment details screen takes its host activity as this type.
 */
public interface CheckoutHost {
}
