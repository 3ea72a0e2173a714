package app.codec;

/** Told of the messages of an AbstractChannel. */
public interface Listener {
}
