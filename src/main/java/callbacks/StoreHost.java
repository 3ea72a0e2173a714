package callbacks;

/**
 * Implemented by MainActivity; the shopping cart screen takes its host activity as this type.
 */
public interface StoreHost {
}
