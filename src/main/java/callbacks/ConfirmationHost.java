package callbacks;

/**
 * Implemented by MainActivity; the payment confirmation screen takes its host activity as this
 * type.
 */
public interface ConfirmationHost {
}
