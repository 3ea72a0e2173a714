package callbacks;

/**
 * Implemented by MainActivity, the single host activity of the app.
 */
public interface FilterHost {
}
