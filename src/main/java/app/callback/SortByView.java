package app.callback;

/**
 * Marks the sort screen as the listener of its option list (SortByAdapter); the row click hands the chosen option to it.
 */
public interface SortByView {
}
