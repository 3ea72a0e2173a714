package app.callbacks;

/**
 * Implemented by MainActivity; the search screen takes its host activity as this type.
 */
public interface SearchHost {
}
