package nl.galnolix.galnolix.app.model.gson.startup;

public class ContentItem {
    private ContentBlockStyle contentBlockStyle;
    private int homeNumber;
    private String imgUrl;
    private String imgUrlSmall;
    private String videoUrl;
    private String text1;
    private String text2;
    private StartupLink link;

    public ContentBlockStyle getContentBlockStyle() {
        return contentBlockStyle;
    }

    public int getHomeNumber() {
        return homeNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public StartupLink getLink() {
        return link;
    }
}
