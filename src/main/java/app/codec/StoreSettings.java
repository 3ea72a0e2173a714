/*
 * Re-exposes settings and option helpers from AppConfig under extra names. Each method only
 * forwards to one AppConfig getter or helper. Some first convert the result to another startup
 * type with StartupConfig.sameName. Many names share one source, so they always return the same
 * value and cannot be set apart here; for example, five HideMode getters all read
 * getShowSingleVariant2. The class holds no state of its own.
 */
package app.codec;

import android.content.Context;

import java.util.ArrayList;

import config.AppConfig;

/**
 * The start-up settings and option helpers of config.AppConfig under the names the screens call
 * them by.
 */
public abstract class StoreSettings extends AppConfig {

    /**
     * Returns the same value as getShopType2, typed as PlatformType.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.PlatformType getPlatform() {
        return getShopType2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CheckoutMode getCheckoutMode() {
        // Reads the payment flow setting and converts it to a CheckoutMode through
        // StartupConfig.sameName on every call.
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.CheckoutMode.class, getPaymentFlow2());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ConfirmationPageType getConfirmationPageType() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.ConfirmationPageType.class, getConfirmationPageLayout());
    }

    public static String getDynamicLinkDomain() {
        return getDynamicLinkDomain2();
    }

    public static String getWebsiteUrl() {
        return getWebsiteUrl2();
    }

    public static int getRateBannerVisits() {
        return getRateBannerVisits2();
    }

    /**
     * This getter and the next four all return getShowSingleVariant2, so variant, options,
     * out-of-stock and single-option hiding always change together.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getShowSingleVariant() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getHideMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getOptionsHideMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getOutOfStockMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getSingleOptionMode() {
        return getShowSingleVariant2();
    }

    /**
     * The menu style and the tab-bar style come from two separate settings, getNavigationMenu and
     * getNavigationTabBar.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.MenuStyle getMenuStyle() {
        return getNavigationMenu();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle getNavigationStyle() {
        return getNavigationTabBar();
    }

    /**
     * The opening page layout is converted to OpeningPage here, while getOpeningPageType returns
     * the same setting unconverted as a PageType.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.OpeningPage getOpeningPage() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.OpeningPage.class, getOpeningPageLayout2());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PageType getOpeningPageType() {
        return getOpeningPageLayout2();
    }

    /**
     * This method, previewTypes and PreviewTypes.all all return the array from
     * getOverviewAvailableViews.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.OverviewType[] getPreviewTypes() {
        return getOverviewAvailableViews();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.OverviewType[] previewTypes() {
        return getOverviewAvailableViews();
    }

    /**
     * The lookbook view is a single OverviewType read from the special-view setting, separate from
     * the array above.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.OverviewType getLookbookPreviewType() {
        return getOverviewSpecialView();
    }

    /**
     * Both page-header getters read the product header style. The three top-bar getters below read
     * the product page's top-bar setting instead.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getPageHeader() {
        return getProductHeaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getPageHeaderSettings() {
        return getProductHeaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getHeaderStyle() {
        return getNavigationTopBarProductPage();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getToolbarSettings() {
        return getNavigationTopBarProductPage();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getTopBarStyle() {
        return getNavigationTopBarProductPage();
    }

    /**
     * Takes the same product-page top-bar value and converts it to TopBarType instead of returning
     * it as a TopBarStyle.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarType getTopBarType() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.TopBarType.class, getNavigationTopBarProductPage());
    }

    /**
     * The product page layout is offered both unconverted, as ProductPageStyle, and converted to
     * ProductPageType.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle getProductPageStyle() {
        return getProductPageLayout();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ProductPageType getProductPageType() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.ProductPageType.class, getProductPageLayout());
    }

    /**
     * getProductStockType and getStockInfoMode perform the same conversion of the stock layout
     * setting.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.ProductStockType getProductStockType() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.class, getProductStockLayout());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ProductStockType getStockInfoMode() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.class, getProductStockLayout());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.RecentlyViewedType getRecentlyViewedType() {
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.RecentlyViewedType.class, getHomeRecentlyViewedStyle());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode getRecommendationType() {
        return getProductRecommendations();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ReviewsMode getReviewsMode() {
        return getReviewsStyle();
    }

    /**
     * The shared-element animation comes from the product animation style setting.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.AnimationType getSharedTransitionAnimation() {
        return getProductAnimationStyle();
    }

    /**
     * These four boolean names all return isEnableEanSearch2.
     */
    public static boolean getSearchArgument() {
        return isEnableEanSearch2();
    }

    public static boolean getSearchMode() {
        return isEnableEanSearch2();
    }

    public static boolean getSearchType() {
        return isEnableEanSearch2();
    }

    public static boolean defaultSearch() {
        return isEnableEanSearch2();
    }

    /**
     * The next three flags read isProductLoaderAnimated, and isAnimationEnabled and
     * isSharedElementTransitionEnabled read isProductEnableFastLoading. Pick a flag by its source
     * here, not by its name.
     */
    public static boolean isAnimatedProductPage() {
        return isProductLoaderAnimated();
    }

    public static boolean isSkeletonEnabled() {
        return isProductLoaderAnimated();
    }

    public static boolean isTransitionAnimationEnabled() {
        return isProductLoaderAnimated();
    }

    public static boolean isAnimationEnabled() {
        return isProductEnableFastLoading();
    }

    public static boolean isSharedElementTransitionEnabled() {
        return isProductEnableFastLoading();
    }

    public static boolean isCompanyNameEnabled() {
        return isAddCompanyNameToDeliveryAddress2();
    }

    /**
     * The mobile and fixed phone flags each forward to their own required-number setting.
     */
    public static boolean isMobilePhoneEnabled() {
        return isMobilePhoneNumberRequired();
    }

    public static boolean isPhoneEnabled() {
        return isPhoneNumberRequired();
    }

    /**
     * Seven names, from here to showOutOfStockLabel, all read isBackInStockNotifications2.
     * Notify-me, out-of-stock items and out-of-stock labels therefore always switch together.
     */
    public static boolean isNotifyMeEnabled() {
        return isBackInStockNotifications2();
    }

    public static boolean isStockNotificationEnabled() {
        return isBackInStockNotifications2();
    }

    public static boolean isNotInStockShown() {
        return isBackInStockNotifications2();
    }

    public static boolean isOutOfStockLabelShown() {
        return isBackInStockNotifications2();
    }

    public static boolean isShowOutOfStockEnabled() {
        return isBackInStockNotifications2();
    }

    public static boolean showOutOfStockItems() {
        return isBackInStockNotifications2();
    }

    public static boolean showOutOfStockLabel() {
        return isBackInStockNotifications2();
    }

    /**
     * Reads isVatRegisteredUsersExclVat.
     */
    public static boolean isPriceLoginRequired() {
        return isVatRegisteredUsersExclVat();
    }

    /**
     * isShowStock reads the overview's stock setting, while the six names after it read the
     * product page's. The list and the product page can therefore differ.
     */
    public static boolean isShowStock() {
        return isOverviewShowStock();
    }

    public static boolean isStockCountShown() {
        return isProductShowStock();
    }

    public static boolean isStockIconShown() {
        return isProductShowStock();
    }

    public static boolean isStockLabelEnabled() {
        return isProductShowStock();
    }

    public static boolean isStockLabelVisible() {
        return isProductShowStock();
    }

    public static boolean isStockStatusShown() {
        return isProductShowStock();
    }

    public static boolean showStockLabel() {
        return isProductShowStock();
    }

    public static boolean shouldClearCartAfterPayment() {
        return isCartEmptyAfterPaid();
    }

    /**
     * Each colour getter passes the Context on to one AppConfig colour getter and returns its int.
     * The backorder style reads getBackorderColor.
     */
    public static int getBackorderStyle(Context context) {
        return getBackorderColor(context);
    }

    /**
     * Both the button text colour and the disabled text colour return the cart button colour.
     */
    public static int getButtonTextColor(Context context) {
        return getCartButtonColor(context);
    }

    public static int getDisabledTextColor(Context context) {
        return getCartButtonColor(context);
    }

    /**
     * The active icon tint and the primary colour both return the main colour, and the theme
     * colour returns the background colour.
     */
    public static int getIconTintActive(Context context) {
        return getMainColor(context);
    }

    public static int getPrimaryColor(Context context) {
        return getMainColor(context);
    }

    public static int getThemeColor(Context context) {
        return getBackgroundColor(context);
    }

    /**
     * The in-stock and out-of-stock styles read two separate colours, getStockColor and
     * getNotInStockColor.
     */
    public static int getInStockStyle(Context context) {
        return getStockColor(context);
    }

    public static int getOutOfStockStyle(Context context) {
        return getNotInStockColor(context);
    }

    public static int getOriginalPriceColor(Context context) {
        return getOriginalPriceTextColor(context);
    }

    public static int getRatingColor(Context context) {
        return getRatingBarStarColor(context);
    }

    /**
     * Four names for allVariantsOutOfStock; isAllowedBackorder is passed through unchanged.
     */
    public static boolean areAllOutOfStock(ArrayList variants, boolean isAllowedBackorder) {
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    public static boolean areAllVariantsUnavailable(ArrayList variants, boolean isAllowedBackorder) {
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    public static boolean areVariantsUnavailable(ArrayList variants, boolean isAllowedBackorder) {
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    public static boolean isSoldOut(ArrayList variants, boolean isAllowedBackorder) {
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    /**
     * Five names for findOptionIdsByEan, each taking the EAN first and the variants second.
     */
    public static ArrayList findOptionIdsForEan(String ean, ArrayList variants) {
        return findOptionIdsByEan(ean, variants);
    }

    public static ArrayList findOptionsForEan(String ean, ArrayList variants) {
        return findOptionIdsByEan(ean, variants);
    }

    public static ArrayList findSelectedIdsByEan(String ean, ArrayList variants) {
        return findOptionIdsByEan(ean, variants);
    }

    public static ArrayList findVariantIdsByEan(String ean, ArrayList variants) {
        return findOptionIdsByEan(ean, variants);
    }

    public static ArrayList getOptionsForEan(String ean, ArrayList variants) {
        return findOptionIdsByEan(ean, variants);
    }

    /**
     * The five names from here forward to hasOnlySingleValueOptions. The six from
     * canAutoSelectVariant on forward to hasSingleValueOption instead, which is a different
     * helper, so check which one a name reaches before swapping calls.
     */
    public static boolean allOptionsHaveSingleValue(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static boolean canHideOptions(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static boolean hasSingleVariant(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static boolean hasSelectableVariants(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static boolean hasSingleOptionChoice(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static boolean canAutoSelectVariant(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean canPreselect(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean canPreselectOptions(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean hasDefaultSelection(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean hasSingleValueOptions(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean shouldPreselectOptions(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    /**
     * Eight names for collectSingleValueOptionIds, each returning its list directly.
     */
    public static ArrayList buildDefaultSelection(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getAutoSelectedIds(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getDefaultOptions(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getDefaultOptionsIds(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getDefaultSelectedIds(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getPreselectedOptionIds(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getPreselectedOptions(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getPreselection(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    /**
     * The variants come first and the option ids second, unlike the EAN lookups above, which take
     * the variants last.
     */
    public static ArrayList filterVariants(ArrayList variants, ArrayList optionIds) {
        return filterVariantsContaining(variants, optionIds);
    }

    /**
     * findOptionValues forwards to findValuesForOptions. getOptionValues, getOptionsDescription
     * and applySelection forward to getMatchedValueNames, a different helper.
     */
    public static ArrayList findOptionValues(ArrayList options, ArrayList ids) {
        return findValuesForOptions(options, ids);
    }

    public static ArrayList getOptionValues(ArrayList options, ArrayList ids) {
        return getMatchedValueNames(options, ids);
    }

    public static ArrayList getOptionsDescription(ArrayList options, ArrayList ids) {
        return getMatchedValueNames(options, ids);
    }

    public static ArrayList applySelection(ArrayList options, ArrayList ids) {
        return getMatchedValueNames(options, ids);
    }

    /**
     * Forwards the same options and ids to allOptionsAvailable.
     */
    public static boolean isSelectionComplete(ArrayList options, ArrayList ids) {
        return allOptionsAvailable(options, ids);
    }

    public static app.model.ProductVariant getDefaultVariant(ArrayList variants) {
        return findDefaultVariant(variants);
    }

    /**
     * The single-option helpers take one ProductOption together with the list of selected ids.
     */
    public static product.OptionValue getSelectedValue(product.ProductOption option, ArrayList ids) {
        return findMatchingValue(option, ids);
    }

    /**
     * Returns optionHasAnySelected as it is, without negation.
     */
    public static boolean shouldSkipOption(product.ProductOption option, ArrayList ids) {
        return optionHasAnySelected(option, ids);
    }

    /**
     * buildOptionValues and getAvailableValues are one helper under two names. selectedId is a
     * single id here, not a list.
     */
    public static ArrayList buildOptionValues(product.ProductOption option, String selectedId, ArrayList variants) {
        return buildOptionValueItems(option, selectedId, variants);
    }

    public static ArrayList getAvailableValues(product.ProductOption option, String selectedId, ArrayList variants) {
        return buildOptionValueItems(option, selectedId, variants);
    }

    /** The shop's own title for the menu tab (its text for tab_menu), or null when it set none. */
    public static String getNavigationMenuTitle() {
        // Calls getStartupConfig twice. It gives null when the config has no texts, and also when
        // the texts give null for tab_menu.
        return getStartupConfig().getTexts() == null ? null : getStartupConfig().getTexts().get("tab_menu");
    }

    /**
     * Both update methods return nothing and hand the caller's own lists, in the same order, to
     * applyStockToItems and applyStockFilter.
     */
    public static void updateValueStates(ArrayList items, ArrayList variants, int pageType) {
        applyStockToItems(items, variants, pageType);
    }

    /**
     * activeValueIds comes first, then the items, all variants and the filtered variants, with
     * pageType last.
     */
    public static void updateValueAvailability(ArrayList activeValueIds, ArrayList items, ArrayList variants, ArrayList filteredVariants, int pageType) {
        applyStockFilter(activeValueIds, items, variants, filteredVariants, pageType);
    }
}
