package hosts;

/**
 * Implemented by MainActivity; the write-a-review screen takes its host activity as this type.
 */
public interface ReviewHost {
}
