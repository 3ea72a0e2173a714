package callbacks;

/**
 * Implemented by ProfileFragment; the address rows of its list hand their clicks back to it
 * through this type, and take it as a ProfileHost.
 */
public interface AddressItemListener extends ProfileHost {
}
