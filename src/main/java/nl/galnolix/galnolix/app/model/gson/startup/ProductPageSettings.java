/*
 * Holds the product page set-up: layout, animation, loader and stock styles, the recommendation
 * source, the image ratio and display switches such as reviews, stock, tab bar and sale label. The
 * booleans default to false when unset, so every display switch is off unless the config turns it
 * on.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class ProductPageSettings {
    private ProductPageStyle pageLayout;
    private AnimationType animationStyle;
    private LoaderType loaderStyle;
    private RecommendationMode recommendations;
    private StockStatus stockLayout;
    /**
     * Read only through getImageRatioFormatted, which hands it to StartupConfig.formatRatio;
     * "16/9" yields "16:9" and anything unparsable yields "1:1".
     */
    private String imageRatio;
    private boolean enableFastLoading;
    private boolean showReviews;
    private boolean showShareLinkAsUrl;
    private boolean showStock;
    private boolean showTabBar;
    private boolean showVariantImagesInDropdown;
    private boolean showExpressCheckout;
    private boolean showSaleLabel;

    public ProductPageStyle getPageLayout() {
        return pageLayout;
    }

    public AnimationType getAnimationStyle() {
        return animationStyle;
    }

    public LoaderType getLoaderStyle() {
        return loaderStyle;
    }

    public RecommendationMode getRecommendations() {
        return recommendations;
    }

    public StockStatus getStockLayout() {
        return stockLayout;
    }

    public boolean isEnableFastLoading() {
        return enableFastLoading;
    }

    public boolean isShowReviews() {
        return showReviews;
    }

    public boolean isShowShareLinkAsUrl() {
        return showShareLinkAsUrl;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public boolean isShowTabBar() {
        return showTabBar;
    }

    public boolean isShowVariantImagesInDropdown() {
        return showVariantImagesInDropdown;
    }

    public boolean isShowExpressCheckout() {
        return showExpressCheckout;
    }

    public boolean isShowSaleLabel() {
        return showSaleLabel;
    }


    public String getImageRatioFormatted() {
        return StartupConfig.formatRatio(imageRatio);
    }
}
