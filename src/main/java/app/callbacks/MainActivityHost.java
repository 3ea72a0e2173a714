package app.callbacks;

/**
 * Implemented by MainActivity; the wishlist tabs screen takes its host activity as this type.
 */
public interface MainActivityHost {
}
