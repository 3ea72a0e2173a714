/*
 * Holds one home content block: its style, its home slot number, a small image URL and a video
 * URL, on top of StartupLink's link fields.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class ContentItem extends StartupLink {
    /**
     * Protected because ContentItemGroup's constructor writes both from its first item.
     */
    protected ContentBlockStyle contentBlockStyle;
    protected int homeNumber;
    private String imgUrlSmall;
    private String videoUrl;

    public ContentBlockStyle getContentBlockStyle() {
        return contentBlockStyle;
    }

    public int getHomeNumber() {
        return homeNumber;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
