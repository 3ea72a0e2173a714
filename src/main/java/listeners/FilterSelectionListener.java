package listeners;

/**
 * Implemented by FilterActivity; the top level filter screen takes its host activity as this type.
 */
public interface FilterSelectionListener {
}
