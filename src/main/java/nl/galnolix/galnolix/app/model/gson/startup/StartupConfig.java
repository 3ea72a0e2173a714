/*
 * Forms the root of the app's start-up settings: one object per area (general, layout, texts,
 * images, navigation, header styles and each page type), plus content item lists for the header
 * style slots, all read through plain getters. getInstance returns the current object from
 * StartupStore. Nested classes hold the settings for areas that have no file of their own, and
 * LayoutSettings turns colour texts into colour ints with a fallback per getter. Two static
 * helpers are shared with the other settings classes: sameName converts a constant between enums
 * that reuse names, and formatRatio turns an image ratio text into width:height form or 1:1.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import android.content.Context;
import android.graphics.Color;
import app.startup.StartupStore;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashMap;

public class StartupConfig {
    /**
     * Each section starts as an empty object, so a config that gives no value for a section still
     * answers its getter with a non-null object whose own fields are null, false or 0.
     */
    private GeneralSettings general = new GeneralSettings();
    private LayoutSettings layout = new LayoutSettings();
    /**
     * Starts empty; HashMap.get returns null for a key that was not given, so callers reading
     * texts need a fallback.
     */
    private HashMap<String,String> texts = new HashMap<>();
    private Images images = new Images();
    private NavigationSettings navigation = new NavigationSettings();
    private HeaderStyles headerStyles = new HeaderStyles();
    private HomePageSettings homePage = new HomePageSettings();
    private ProductPageSettings productPage = new ProductPageSettings();
    private OverviewPageSettings overviewPage = new OverviewPageSettings();
    private CartPageSettings cartPage = new CartPageSettings();
    private WishlistPageSettings wishlistPage = new WishlistPageSettings();
    private OrderPageSettings orderPage = new OrderPageSettings();
    /**
     * ConfirmationPage is a StartupLink with a layout rather than a settings class, yet it is
     * initialised the same way.
     */
    private ConfirmationPage confirmationPage = new ConfirmationPage();
    private CategoryPageSettings categoryPage = new CategoryPageSettings();
    private ReviewsModule reviewsModule = new ReviewsModule();
    private FirebaseSettings firebase = new FirebaseSettings();
    /**
     * These lists have no initialiser and stay null when not given, unlike the sections above, so
     * check for null before looping.
     */
    private ArrayList<ContentItem> headerStyleHomeHome1;
    private ArrayList<ContentItem> headerStyleHomeHome2;
    private ArrayList<ContentItem> headerStyleHomeHome3;
    private ArrayList<ContentItem> headerStyleHomeHome4;
    private ArrayList<ContentItem> headerStyleHomeHome5;
    private ArrayList<ContentItem> headerStyleHomePageHeader;
    private ArrayList<ContentItem> headerStyleHomePageFooter;
    private ArrayList<ContentItem> headerStyleOverviewPageHeader;
    private ArrayList<ContentItem> headerStyleProductPageHeader;

    public GeneralSettings getGeneral() {
        return general;
    }

    public LayoutSettings getLayout() {
        return layout;
    }

    public HashMap<String,String> getTexts() {
        return texts;
    }

    public Images getImages() {
        return images;
    }

    public NavigationSettings getNavigation() {
        return navigation;
    }

    public HeaderStyles getHeaderStyles() {
        return headerStyles;
    }

    public HomePageSettings getHomePage() {
        return homePage;
    }

    public ProductPageSettings getProductPage() {
        return productPage;
    }

    public OverviewPageSettings getOverviewPage() {
        return overviewPage;
    }

    public CartPageSettings getCartPage() {
        return cartPage;
    }

    public WishlistPageSettings getWishlistPage() {
        return wishlistPage;
    }

    public OrderPageSettings getOrderPage() {
        return orderPage;
    }

    public ConfirmationPage getConfirmationPage() {
        return confirmationPage;
    }

    public CategoryPageSettings getCategoryPage() {
        return categoryPage;
    }

    public ReviewsModule getReviewsModule() {
        return reviewsModule;
    }

    public FirebaseSettings getFirebase() {
        return firebase;
    }

    public ArrayList<ContentItem> getHeaderStyleHomeHome1() {
        return headerStyleHomeHome1;
    }

    public ArrayList<ContentItem> getHeaderStyleHomeHome2() {
        return headerStyleHomeHome2;
    }

    public ArrayList<ContentItem> getHeaderStyleHomeHome3() {
        return headerStyleHomeHome3;
    }

    public ArrayList<ContentItem> getHeaderStyleHomeHome4() {
        return headerStyleHomeHome4;
    }

    public ArrayList<ContentItem> getHeaderStyleHomeHome5() {
        return headerStyleHomeHome5;
    }

    public ArrayList<ContentItem> getHeaderStyleHomePageHeader() {
        return headerStyleHomePageHeader;
    }

    public ArrayList<ContentItem> getHeaderStyleHomePageFooter() {
        return headerStyleHomePageFooter;
    }

    public ArrayList<ContentItem> getHeaderStyleOverviewPageHeader() {
        return headerStyleOverviewPageHeader;
    }

    public ArrayList<ContentItem> getHeaderStyleProductPageHeader() {
        return headerStyleProductPageHeader;
    }


    /** The start-up settings in use: those last stored, or empty defaults before any. */
    public static StartupConfig getInstance() {
        // Nothing is cached in this class; each call asks StartupStore, so callers see whatever it
        // holds at that moment.
        return StartupStore.getStartup();
    }

    /** The shop's colours, fonts and icon set. Colours are #RRGGBB or #AARRGGBB texts. */
    public static class LayoutSettings {
        /**
         * Font names are kept as given, and the colour texts below are parsed again on every
         * getter call rather than stored as ints.
         */
        private String font;
        private String secondFont;
        private String thirdFont;
        private int iconSet;
        private SystemTrayTheme systemTrayColor;
        private String mainColor;
        private String backgroundColor;
        private String topBarColor;
        private String topBarTextColor;
        private String topBarIconsColor;
        private String tabBarColor;
        private String regularIconsColor;
        private String cartButtonColor;
        private String addToWishlistButtonColor;
        private String home1ButtonBackgroundColor;
        private String saleLabelColor;
        private String originalPriceTextColor;
        private String stockColor;
        private String notInStockColor;
        private String backorderColor;
        private String deliveryTimeFrameColor;
        private String freeShippingTextColor;
        private String ratingBarStarColor;
        private String sortFilterColor;

        public String getFont() {
            return font;
        }

        /**
         * Tests null only; an empty or blank font text counts as set.
         */
        public boolean isFontNull() {
            return font == null;
        }

        public String getSecondFont() {
            return secondFont;
        }

        public String getThirdFont() {
            return thirdFont;
        }

        /**
         * Plain int, so 0 when no icon set is given.
         */
        public int getIconSet() {
            return iconSet;
        }

        public SystemTrayTheme getSystemTrayColor() {
            return systemTrayColor;
        }

        /**
         * The colour comes from parse: "#1E88E5" gives 0xFF1E88E5 with the alpha set to FF, while
         * null, blank or "#12345" give the fallback 0xFF212121.
         */
        public int getMainColorInt(Context context) {
            return parse(mainColor, 0xFF212121);
        }

        /**
         * Falls back to Color.WHITE, as do the top bar and tab bar colours.
         */
        public int getBackgroundColorInt(Context context) {
            return parse(backgroundColor, Color.WHITE);
        }

        public int getTopBarColorInt(Context context) {
            return parse(topBarColor, Color.WHITE);
        }

        public int getTopBarTextColorInt(Context context) {
            return parse(topBarTextColor, 0xFF212121);
        }

        public int getTopBarIconsColorInt(Context context) {
            return parse(topBarIconsColor, 0xFF212121);
        }

        public int getTabBarColorInt(Context context) {
            return parse(tabBarColor, Color.WHITE);
        }

        public int getRegularIconsColorInt(Context context) {
            return parse(regularIconsColor, 0xFF616161);
        }

        public int getCartButtonColorInt(Context context) {
            return parse(cartButtonColor, 0xFF212121);
        }

        public int getAddToWishlistButtonColorInt(Context context) {
            return parse(addToWishlistButtonColor, 0xFF212121);
        }

        public int getHome1ButtonBackgroundColorInt(Context context) {
            return parse(home1ButtonBackgroundColor, 0xFF212121);
        }

        /**
         * The sale label and not-in-stock colours share the same fallback value, 0xFFD32F2F.
         */
        public int getSaleLabelColorInt(Context context) {
            return parse(saleLabelColor, 0xFFD32F2F);
        }

        public int getOriginalPriceTextColorInt(Context context) {
            return parse(originalPriceTextColor, 0xFF757575);
        }

        public int getStockColorInt(Context context) {
            return parse(stockColor, 0xFF388E3C);
        }

        public int getNotInStockColorInt(Context context) {
            return parse(notInStockColor, 0xFFD32F2F);
        }

        public int getBackorderColorInt(Context context) {
            return parse(backorderColor, 0xFFF57C00);
        }

        public int getDeliveryTimeFrameColorInt(Context context) {
            return parse(deliveryTimeFrameColor, 0xFF388E3C);
        }

        public int getFreeShippingTextColorInt(Context context) {
            return parse(freeShippingTextColor, 0xFF388E3C);
        }

        public int getRatingBarStarColorInt(Context context) {
            return parse(ratingBarStarColor, 0xFFFFB300);
        }

        public int getSortFilterColorInt(Context context) {
            return parse(sortFilterColor, 0xFF212121);
        }

        /** The colour a text gives, or fallback when the text is missing or no colour. */
        private static int parse(String color, int fallback) {
            // Trims first so a text of only spaces counts as missing, and passes the trimmed text
            // on because Color.parseColor does not skip spaces.
            if (color == null || color.trim().isEmpty()) return fallback;
            try {
                return Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    /** The shop's logo and splash image. */
    public static class Images {
        /**
         * Both start as empty ImageSets, each with an empty Image, so
         * getLogo().getDefault().getUrl() reaches a null url rather than throwing.
         */
        private ImageSet logo = new ImageSet();
        private ImageSet splashImage = new ImageSet();

        public ImageSet getLogo() {
            return logo;
        }

        public ImageSet getSplashImage() {
            return splashImage;
        }
    }

    /** An image with how it is scaled into its view. */
    public static class ImageSet {
        /**
         * "default" is a Java keyword and cannot be a field name, so this annotation maps that
         * JSON key to defaultImage.
         */
        @SerializedName("default")
        private Image defaultImage = new Image();
        /**
         * Left null when not given; it is an ImageScaleType, not the ImageResizing type used by
         * the overview and wishlist settings.
         */
        private ImageScaleType imageResizing;

        /**
         * Named getDefault to match the JSON key rather than the field.
         */
        public Image getDefault() {
            return defaultImage;
        }

        public ImageScaleType getImageResizing() {
            return imageResizing;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** The menu, tab bar and top bar styles. */
    public static class NavigationSettings {
        /**
         * None of the navigation styles has a default, so each getter returns null until set.
         */
        private MenuStyle menu;
        private NavigationStyle tabBar;
        private TopBarStyle topBar;
        private TopBarStyle topBarHome;
        private TopBarStyle topBarProductPage;

        public MenuStyle getMenu() {
            return menu;
        }

        public NavigationStyle getTabBar() {
            return tabBar;
        }

        public TopBarStyle getTopBar() {
            return topBar;
        }

        public TopBarStyle getTopBarHome() {
            return topBarHome;
        }

        public TopBarStyle getTopBarProductPage() {
            return topBarProductPage;
        }
    }

    public static class OverviewPageSettings {
        /**
         * Defaults to a one-element array holding OVERVIEW_2_ROW_1, whose spanCount is 2. The
         * getter returns this same array, so writing into it changes the settings for every later
         * reader.
         */
        private OverviewType[] availableViews = {OverviewType.OVERVIEW_2_ROW_1};
        private OverviewType specialView;
        private LoaderType loaderStyle;
        private SearchType searchType;
        /**
         * SortFilterStyle declares no constants, so this field can only ever be null.
         */
        private SortFilterStyle sortFilter;
        private String imageRatio;
        /**
         * Converted to an ImageView scale type by ImageResizing.convertImageResizingToScaleType.
         */
        private ImageResizing imageResizing;
        /**
         * The booleans below default to false, so each overview option is off unless set.
         */
        private boolean addToWishlist;
        private boolean blurImagesWhenNotInStock;
        private boolean showReviews;
        private boolean showSaleLabel;
        private boolean showStock;

        public OverviewType[] getAvailableViews() {
            return availableViews;
        }

        public OverviewType getSpecialView() {
            return specialView;
        }

        public LoaderType getLoaderStyle() {
            return loaderStyle;
        }

        public SearchType getSearchType() {
            return searchType;
        }

        public SortFilterStyle getSortFilter() {
            return sortFilter;
        }

        /**
         * Only the formatted ratio is exposed; "2x3" comes back as "2:3", and a null ratio as
         * "1:1".
         */
        public String getImageRatioFormatted() {
            return formatRatio(imageRatio);
        }

        public ImageResizing getImageResizing() {
            return imageResizing;
        }

        public boolean isAddToWishlist() {
            return addToWishlist;
        }

        public boolean isBlurImagesWhenNotInStock() {
            return blurImagesWhenNotInStock;
        }

        public boolean isShowReviews() {
            return showReviews;
        }

        public boolean isShowSaleLabel() {
            return showSaleLabel;
        }

        public boolean isShowStock() {
            return showStock;
        }
    }

    public static class WishlistPageSettings {
        /**
         * WishlistPageLayout is the layout type; this and the loader style are null when unset.
         */
        private WishlistPageLayout pageLayout;
        private LoaderType loaderStyle;
        private String imageRatio;
        private ImageResizing imageResizing;

        public WishlistPageLayout getPageLayout() {
            return pageLayout;
        }

        public LoaderType getLoaderStyle() {
            return loaderStyle;
        }

        /**
         * Same formatting rule as the overview ratio: the raw text is never returned.
         */
        public String getImageRatioFormatted() {
            return formatRatio(imageRatio);
        }

        public ImageResizing getImageResizing() {
            return imageResizing;
        }
    }

    public static class OrderPageSettings {
        private OrderPageType pageLayout;

        public OrderPageType getPageLayout() {
            return pageLayout;
        }
    }

    public static class CategoryPageSettings {
        /**
         * CategoryPageLayout has no constants, so this field can only be null.
         */
        private CategoryPageLayout pageLayout;
        private String imageRatio;

        public CategoryPageLayout getPageLayout() {
            return pageLayout;
        }

        public String getImageRatioFormatted() {
            return formatRatio(imageRatio);
        }
    }

    public static class ReviewsModule {
        /**
         * ReviewsMode has the single constant REVIEWS_2, so this is REVIEWS_2 or null.
         */
        private ReviewsMode style;

        public ReviewsMode getStyle() {
            return style;
        }
    }

    public static class FirebaseSettings {
        /**
         * Plain strings, null when not given; nothing here checks their form.
         */
        private String dynamicLinkDomain;
        private String dynamicLinkIosIbi;
        private String dynamicLinkIosIsi;

        public String getDynamicLinkDomain() {
            return dynamicLinkDomain;
        }

        public String getDynamicLinkIosIbi() {
            return dynamicLinkIosIbi;
        }

        public String getDynamicLinkIosIsi() {
            return dynamicLinkIosIsi;
        }
    }

    /**
     * The constant of type that has value's name, or null when value is null or type has none;
     * for settings that the code reads under another enum's name.
     */
    public static <E extends Enum<E>> E sameName(Class<E> type, Enum<?> value) {
        // A null value returns null at once, so an unset setting maps to an unset setting.
        if (value == null) return null;
        // Compares names one by one over the target's constants; ordinals and declaration order
        // play no part. Example: sameName(ImageResizing.class, ImageScaleType.FIT_CENTER) returns
        // ImageResizing.FIT_CENTER although the two enums list their constants in different
        // orders.
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(value.name())) return constant;
        }
        // Reached when no name matches, e.g. sameName(OpeningPage.class, PageType.OPENINGPAGE_5)
        // returns null, since OpeningPage stops at OPENINGPAGE_4.
        return null;
    }

    /**
     * An image ratio such as "4:3" or "4x3" as a ConstraintLayout dimension ratio ("4:3"); "1:1"
     * when none or no valid one is given.
     */
    public static String formatRatio(String ratio) {
        // A null ratio skips straight to the square fallback.
        if (ratio != null) {
            // Trims, then splits on one ':', 'x' or '/' with any spaces around it. Example: " 16 x
            // 9 " trims to "16 x 9" and splits into "16" and "9". An uppercase 'X' is not a
            // separator, so "16X9" stays one part.
            String[] parts = ratio.trim().split("\\s*[:x/]\\s*");
            // Exactly two parts are needed: "4:3:2" gives three and "" gives one, and both fall
            // back to "1:1".
            if (parts.length == 2) {
                try {
                    double width = Double.parseDouble(parts[0]);
                    double height = Double.parseDouble(parts[1]);
                    // Both sides must parse as positive numbers, so "0:1" or "-4:3" give "1:1".
                    // The result joins the original texts, so "1.5:1" stays "1.5:1" rather than
                    // being reduced.
                    if (width > 0 && height > 0) return parts[0] + ":" + parts[1];
                } catch (NumberFormatException e) {
                    // falls back to square
                }
            }
        }
        // Every failed check lands here, so callers never get null.
        return "1:1";
    }
}
