package app.functions;

/** A value computed when asked for. */
public interface Thunk {
    Object compute();
}
