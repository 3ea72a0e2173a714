package callbacks;

/**
 * Implemented by ProfileFragment; the address rows of its list hand their clicks back to it
 * through this type.
 */
public interface AddressItemListener {
}
