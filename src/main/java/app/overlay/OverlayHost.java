package app.overlay;

/** Shows an overlay; its handler closes it. */
public final class OverlayHost {

    public final Handler handler;

    public OverlayHost(Handler handler) {
        this.handler = handler;
    }

    /** Closes the overlay it belongs to. */
    public interface Handler {
        void close();
    }
}
