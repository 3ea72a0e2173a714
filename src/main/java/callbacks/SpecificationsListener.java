package callbacks;

/**
 * Implemented by MainActivity; the specifications screen takes its host activity as this type.
 */
public interface SpecificationsListener {
}
