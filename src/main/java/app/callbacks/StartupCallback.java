package app.callbacks;

/**
 * Implemented by MainActivity; the splash screen takes its host activity as this type.
 */
public interface StartupCallback {
}
