package app.navigation;

/**
 * Implemented by MainActivity; the product pages and the guest address editor take their host
 * activity as this type.
 */
public interface ActivityHost extends Navigator {
}
