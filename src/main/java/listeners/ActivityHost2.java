package listeners;

/**
 * Implemented by MainActivity; the checkout order details screen takes its host activity as this
 * type.
 */
public interface ActivityHost2 {
}
