package callbacks;

/**
 * Marks the single host activity; screens and callbacks reach it through this type.
 */
public interface MainActivityView {
}
