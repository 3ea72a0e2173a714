package app.core;

/** The result of a computation run only for its effect. */
public enum VoidResult {
    INSTANCE
}
