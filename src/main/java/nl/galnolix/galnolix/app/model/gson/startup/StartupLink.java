/*
 * A read-only link: a LinkType, a target URL, two text lines and an image URL, each null until
 * filled in.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class StartupLink {
    private LinkType linkType;
    private String linkUrl;
    private String text1;
    private String text2;
    private String imgUrl;

    public LinkType getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
