package callbacks;

/**
 * Implemented by MainActivity; the orders history screen takes its host activity as this type.
 */
public interface OrdersHistoryHost {
}
