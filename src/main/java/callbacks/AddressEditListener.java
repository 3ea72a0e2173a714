package callbacks;

/**
 * Implemented by MainActivity; the address editor takes its host activity as this type.
 */
public interface AddressEditListener {
}
