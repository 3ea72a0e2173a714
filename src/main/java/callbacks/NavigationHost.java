package callbacks;

/**
 * Implemented by MainActivity; the product images and customer reviews screens take their host
 * activity as this type.
 */
public interface NavigationHost {
}
