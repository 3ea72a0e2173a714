package core;

/** An address to connect to, by its scheme: 1 for https, 2 for http. */
public final class Endpoint {

    public final int scheme;

    public Endpoint(int scheme) {
        this.scheme = scheme;
    }
}
