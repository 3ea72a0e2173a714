package callbacks;

/**
 * Implemented by MainActivity; the order details screen of a placed order takes its host activity
 * as this type.
 */
public interface MainHost {
}
