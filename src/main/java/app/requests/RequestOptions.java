package app.requests;

/** Options of a remote request: whether its result is kept for the caller. */
public final class RequestOptions {

    public final boolean keepResult;

    public RequestOptions(boolean keepResult) {
        this.keepResult = keepResult;
    }
}
