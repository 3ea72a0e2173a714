package app.callback;

/**
 * Marks the top-level filter screen as the listener of its filter list.
 */
public interface FilterTopLevelView {
}
