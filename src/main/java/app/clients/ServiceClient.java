package app.clients;

/** A client bound to a remote service. */
public interface ServiceClient {
    /** The proxy of the bound service. */
    Object getService();
}
