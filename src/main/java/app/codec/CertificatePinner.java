/*
 * Abstract hook that checks a hostname's certificate chain, returning a list or throwing
 * SSLPeerUnverifiedException.
 */
package app.codec;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificatePinner {
    public abstract List verifyChain(String hostname, List chain) throws SSLPeerUnverifiedException;
}
