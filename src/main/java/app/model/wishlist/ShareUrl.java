/*
 * Holds one url, read through its getter; there is no setter.
 */
package app.model.wishlist;

public class ShareUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
