/*
 * Holds the home page set-up: a content block style per home slot one to five, featured product
 * styles below the first three slots, recently viewed and search choices, image ratio and resizing
 * per slot, and the content items to show. Image ratios are private texts handed out only through
 * StartupConfig.formatRatio, so each caller receives a width:height ratio or 1:1. Enum fields that
 * are not given stay null.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import java.util.ArrayList;

public class HomePageSettings {
    private ContentBlockStyle home1;
    private ContentBlockStyle home2;
    private ContentBlockStyle home3;
    private ContentBlockStyle home4;
    private ContentBlockStyle home5;
    private FeaturedProductStyle featuredProductStyleBelowHome1;
    private FeaturedProductStyle featuredProductStyleBelowHome2;
    private FeaturedProductStyle featuredProductStyleBelowHome3;
    private RecentlyViewedMode recentlyViewedStyle;
    private SearchType searchType;
    private boolean checkFeaturedProducts;
    /**
     * Uses ImageScaleType, while the per-slot imageResizingHome fields below use
     * ImageResizingMode; the two are different enum types.
     */
    private ImageScaleType imageResizing;
    /**
     * No raw getter exists for this or the imageRatioHome fields; only the formatted getters read
     * them.
     */
    private String recentlyViewedImageRatio;
    private ImageScaleType recentlyViewedImageResizing;
    /**
     * Starts as an empty list, so a page with no content items yields an empty loop rather than a
     * null list.
     */
    private ArrayList<ContentItem> contentItems = new ArrayList<>();
    private String imageRatioHome1;
    private String imageRatioHome2;
    private String imageRatioHome3;
    private String imageRatioHome4;
    private String imageRatioHome5;
    /**
     * To get an ImageView scale type, map a value through
     * StartupConfig.sameName(ImageResizing.class, mode) and then
     * ImageResizing.convertImageResizingToScaleType.
     */
    private ImageResizingMode imageResizingHome1;
    private ImageResizingMode imageResizingHome2;
    private ImageResizingMode imageResizingHome3;
    private ImageResizingMode imageResizingHome4;
    private ImageResizingMode imageResizingHome5;

    public ContentBlockStyle getHome1() {
        return home1;
    }

    public ContentBlockStyle getHome2() {
        return home2;
    }

    public ContentBlockStyle getHome3() {
        return home3;
    }

    public ContentBlockStyle getHome4() {
        return home4;
    }

    public ContentBlockStyle getHome5() {
        return home5;
    }

    public FeaturedProductStyle getFeaturedProductStyleBelowHome1() {
        return featuredProductStyleBelowHome1;
    }

    public FeaturedProductStyle getFeaturedProductStyleBelowHome2() {
        return featuredProductStyleBelowHome2;
    }

    public FeaturedProductStyle getFeaturedProductStyleBelowHome3() {
        return featuredProductStyleBelowHome3;
    }

    public RecentlyViewedMode getRecentlyViewedStyle() {
        return recentlyViewedStyle;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public boolean isCheckFeaturedProducts() {
        return checkFeaturedProducts;
    }

    public ImageScaleType getImageResizing() {
        return imageResizing;
    }

    public ImageScaleType getRecentlyViewedImageResizing() {
        return recentlyViewedImageResizing;
    }

    public ArrayList<ContentItem> getContentItems() {
        return contentItems;
    }

    public ImageResizingMode getImageResizingHome1() {
        return imageResizingHome1;
    }

    public ImageResizingMode getImageResizingHome2() {
        return imageResizingHome2;
    }

    public ImageResizingMode getImageResizingHome3() {
        return imageResizingHome3;
    }

    public ImageResizingMode getImageResizingHome4() {
        return imageResizingHome4;
    }

    public ImageResizingMode getImageResizingHome5() {
        return imageResizingHome5;
    }


    /**
     * Example: a stored ratio of "3 x 4" becomes "3:4"; a null or unparsable ratio becomes "1:1".
     */
    public String getRecentlyViewedImageRatioFormatted() {
        return StartupConfig.formatRatio(recentlyViewedImageRatio);
    }

    public String getImageRatioHome1Formatted() {
        return StartupConfig.formatRatio(imageRatioHome1);
    }

    public String getImageRatioHome2Formatted() {
        return StartupConfig.formatRatio(imageRatioHome2);
    }

    public String getImageRatioHome3Formatted() {
        return StartupConfig.formatRatio(imageRatioHome3);
    }

    public String getImageRatioHome4Formatted() {
        return StartupConfig.formatRatio(imageRatioHome4);
    }

    public String getImageRatioHome5Formatted() {
        return StartupConfig.formatRatio(imageRatioHome5);
    }
}
