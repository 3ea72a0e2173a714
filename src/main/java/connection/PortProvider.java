package connection;

/** Gives the port a connection uses when its address names none. */
public interface PortProvider {
    int getDefaultPort();
}
