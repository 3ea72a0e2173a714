package listeners;

/**
 * Marks the search screen as the listener of its history and hint lists (SearchHistoryAdapter).
 */
public interface SearchHistoryView {
}
