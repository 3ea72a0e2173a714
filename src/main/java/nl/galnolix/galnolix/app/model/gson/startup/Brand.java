/*
 * A brand's id, title and image link, read-only and filled from JSON by Gson.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class Brand {
    private long id;
    private String title;
    private String imgUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
