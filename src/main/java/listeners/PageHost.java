package listeners;

/**
 * Implemented by MainActivity; the CMS page screen takes its host activity as this type.
 */
public interface PageHost {
}
