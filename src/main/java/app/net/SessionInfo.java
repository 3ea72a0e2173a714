package app.net;

import app.details.ProductDetailFragment2;

/** The TLS session of a connection: its peer certificates, read when first asked for. */
public final class SessionInfo {

    public final ProductDetailFragment2 certificates;

    public SessionInfo(ProductDetailFragment2 certificates) {
        this.certificates = certificates;
    }
}
