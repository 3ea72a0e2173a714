package app.delegates;

/** What a holder of type 15 hands its work to. */
public interface Delegate {
}
