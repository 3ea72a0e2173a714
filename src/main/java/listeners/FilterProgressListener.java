package listeners;

/**
 * Implemented by FilterActivity, the product filter screen.
 */
public interface FilterProgressListener {
}
