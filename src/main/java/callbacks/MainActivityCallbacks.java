package callbacks;

/**
 * Implemented by MainActivity; the tabbed sign-in screen takes its host activity as this type.
 */
public interface MainActivityCallbacks {
}
