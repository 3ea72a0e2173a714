package listeners;

/**
 * The host activity of the profile screen, as its address rows reach it.
 */
public interface ActivityCallback {
}
