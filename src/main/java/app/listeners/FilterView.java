package app.listeners;

/**
 * Marks the filter values sheet as the listener of its value list (SortByAdapter).
 */
public interface FilterView {
}
