package app.callback;

/**
 * Implemented by MainActivity; the sort-by screen takes its host activity as this type.
 */
public interface SortByHost {
}
