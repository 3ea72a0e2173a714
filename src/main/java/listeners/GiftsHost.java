package listeners;

/**
 * Implemented by MainActivity; the free gift screen takes its host activity as this type.
 */
public interface GiftsHost {
}
