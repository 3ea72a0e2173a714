/*
 * Reads the app's start-up configuration and turns it into per-screen settings. It also holds
 * helpers for choosing product options and variants, labelling stock, storing start-up data and
 * keeping filter state. Most getters reach the parsed configuration through
 * core.Settings.getConfig() on every call, so they reflect whatever that returns at the time, and
 * several of them override a configured flag depending on the shop platform type. The option
 * helpers work on untyped lists of option ids: a screen intersects selected ids with an option's
 * values, finds variants whose option ids contain the selection, then marks each OptionItem active
 * or inactive through applyStockToItem using the product or cart stock layout. storeStartup writes
 * start-up responses to Storage and the list getters read them back, while clearProductsCache
 * swaps in a fresh ProductsCache and wipes the stored filter keys before a new overview. Many
 * later methods only forward to earlier ones under other names.
 */
package config;

import android.content.Context;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import nl.galnolix.galnolix.R;
import app.analytics.Preferences;
import resources.ResourceUtils;

/**
 * Holds only static members, and being abstract it cannot be instantiated, so every call goes
 * through the class name.
 */
public abstract class AppConfig {
    public static boolean showWebPagesInWebview() {
        return core.Settings.getConfig().getGeneral().isShowWebPagesViaWebview();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.MenuStyle getNavigationMenu() {
        return core.Settings.getConfig().getNavigation().getMenu();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PageType getOpeningPageLayout2() {
        return core.Settings.getConfig().getGeneral().getOpeningPageLayout();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle getNavigationTabBar() {
        return core.Settings.getConfig().getNavigation().getTabBar();
    }

    public static Long getPageIdMessages2() {
        return core.Settings.getConfig().getGeneral().getPageIdMessages();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getNavigationTopBar() {
        return core.Settings.getConfig().getNavigation().getTopBar();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod getPaymentFlow2() {
        return core.Settings.getConfig().getGeneral().getPaymentFlow();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getNavigationTopBarHome() {
        return core.Settings.getConfig().getNavigation().getTopBarHome();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType getPhoneNumberFormat() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings general = core.Settings.getConfig().getGeneral();
        // The shop type check wins over the configured format. For the platform type tested here
        // the result is always LoyaltyType.DEFAULT, whatever GeneralSettings holds, and every
        // other type gets the configured value. getLoyaltyType forwards here, so it follows the
        // same rule.
        return AppConfig.getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.SHOPIFY ?
                nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType.DEFAULT :
                general.getPhoneNumberFormat();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getNavigationTopBarProductPage() {
        return core.Settings.getConfig().getNavigation().getTopBarProductPage();
    }

    public static int getRateBannerVisits2() {
        return core.Settings.getConfig().getGeneral().getRateBannerVisits();
    }

    /**
     * Returns the option ids of the first variant, in list order, whose EAN equals the given one
     * ignoring case, or null when none matches. Variants without an EAN are skipped rather than
     * compared, and a null ean matches nothing because equalsIgnoreCase(null) is false. The list
     * must hold ProductVariant objects, since the unchecked cast only fails once iteration reaches
     * another type.
     */
    public static ArrayList findOptionIdsByEan(String ean, ArrayList variants) {
        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            if (variant.getEan() != null && variant.getEan().equalsIgnoreCase(ean))
                return variant.getOptionIds();
        }

        return null;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PlatformType getShopType2() {
        return core.Settings.getConfig().getGeneral().getShopType();
    }

    /**
     * Collects, in option order, the id of the only value of each option that has exactly one
     * value, which is a choice the user cannot change. It returns an empty list, never null, when
     * hasSingleValueOption says no, which covers null or empty options or selectedIds. selectedIds
     * is only checked for emptiness and its contents are not used. Example: options Colour [red]
     * and Size [S, M] give [red's id].
     */
    public static ArrayList collectSingleValueOptionIds(ArrayList options, ArrayList selectedIds) {
        ArrayList ids = new ArrayList<>();
        if (!hasSingleValueOption(options, selectedIds)) return ids;

        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (option.getValues().size() == 1) ids.add(option.getValues().get(0).getId());
        }

        return ids;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getShowSingleVariant2() {
        return core.Settings.getConfig().getGeneral().getShowSingleVariant();
    }

    /**
     * Counterpart of collectSingleValueOptionIds: returns, in order, the options with more than
     * one value, which are the ones left for the user to pick. The same hasSingleValueOption guard
     * applies, so a product whose options all have two or more values yields an empty list here,
     * not all its options.
     */
    public static ArrayList collectMultiValueOptions(ArrayList options, ArrayList selectedIds) {
        ArrayList multiOptions = new ArrayList<>();
        if (!hasSingleValueOption(options, selectedIds)) return multiOptions;

        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (option.getValues().size() > 1) multiOptions.add(option);
        }

        return multiOptions;
    }

    /**
     * Resolves the VAT mode prices are shown in. With home top bar style TOPBAR_37 the stored user
     * choice decides and the configured mode only supplies the default. Otherwise the toggle modes
     * collapse to a fixed mode and all other configured values pass through unchanged.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.VatMode getVatMode() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings general = core.Settings.getConfig().getGeneral();
        // Only the home top bar style decides whether the stored toggle is used; the product page
        // and other top bars play no part here.
        if (AppConfig.getNavigationTopBarHome() == nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle.TOPBAR_37) {
            // This top bar lets the user toggle VAT; the stored choice wins over the configured default
            boolean defaultValue = general.getVat() == nl.galnolix.galnolix.app.model.gson.startup.VatMode.TOGGLE_INCL;
            int value;
            // The read holds the Preferences class lock, so it is serialised with any other code
            // that synchronises on that class.
            synchronized (Preferences.class) {
                value = Preferences.getSharedPreferences().getInt("vat_toggle_value", defaultValue ? 1 : 0);
            }
            // Any stored value other than 1 means excluding VAT. Example: configured TOGGLE_EXCL
            // with nothing stored reads the default 0 and gives EXCL_VAT, and once 1 is stored the
            // same setting gives INCL_VAT.
            return value == 1 ? nl.galnolix.galnolix.app.model.gson.startup.VatMode.INCL_VAT : nl.galnolix.galnolix.app.model.gson.startup.VatMode.EXCL_VAT;
        } else {
            // Without the toggle top bar, TOGGLE_INCL is shown as INCL_VAT, and both TOGGLE_EXCL
            // and REGISTERED_USERS_EXCL_VAT are shown as EXCL_VAT. isVatRegisteredUsersExclVat
            // reads the raw setting when the registered-user rule itself is needed.
            if (general.getVat() == nl.galnolix.galnolix.app.model.gson.startup.VatMode.TOGGLE_INCL) {
                return nl.galnolix.galnolix.app.model.gson.startup.VatMode.INCL_VAT;
            } else if (general.getVat() == nl.galnolix.galnolix.app.model.gson.startup.VatMode.TOGGLE_EXCL
                    || general.getVat() == nl.galnolix.galnolix.app.model.gson.startup.VatMode.REGISTERED_USERS_EXCL_VAT) {
                return nl.galnolix.galnolix.app.model.gson.startup.VatMode.EXCL_VAT;
            } else {
                return general.getVat();
            }
        }
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.OrderPageType getOrderPageLayout() {
        return core.Settings.getConfig().getOrderPage().getPageLayout();
    }

    public static String getWebsiteUrl2() {
        return core.Settings.getConfig().getGeneral().getWebsiteUrl();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.OverviewType[] getOverviewAvailableViews() {
        return core.Settings.getConfig().getOverviewPage().getAvailableViews();
    }

    /**
     * Returns the first home header style only when both the home group of the configuration's
     * header styles and the matching entry in the separate style configuration exist. If either is
     * null the result is null, so callers must handle null. Every header style getter below
     * repeats this two-sided check with its own pair.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderStyle1() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomeHome1() == null) return null;
        return headerStyles.getHome().getHome1();
    }

    public static boolean isOverviewAddToWishlist() {
        return core.Settings.getConfig().getOverviewPage().isAddToWishlist();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderStyle2() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomeHome2() == null) return null;
        return headerStyles.getHome().getHome2();
    }

    public static boolean isOverviewShowSaleLabel() {
        return core.Settings.getConfig().getOverviewPage().isShowSaleLabel();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderStyle3() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomeHome3() == null) return null;
        return headerStyles.getHome().getHome3();
    }

    public static boolean isOverviewShowStock() {
        return core.Settings.getConfig().getOverviewPage().isShowStock();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderStyle4() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomeHome4() == null) return null;
        return headerStyles.getHome().getHome4();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoaderType getOverviewLoaderStyle() {
        return core.Settings.getConfig().getOverviewPage().getLoaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderStyle5() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomeHome5() == null) return null;
        return headerStyles.getHome().getHome5();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.SearchType getOverviewSearchType() {
        return core.Settings.getConfig().getOverviewPage().getSearchType();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderPageFooterStyle() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomePageFooter() == null) return null;
        return headerStyles.getHome().getPageFooter();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.SortFilterStyle getOverviewSortFilter() {
        return core.Settings.getConfig().getOverviewPage().getSortFilter();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getHomeHeaderPageHeaderStyle() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getHome() == null || core.Settings.getStyleConfig().getHeaderStyleHomePageHeader() == null) return null;
        return headerStyles.getHome().getPageHeader();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.OverviewType getOverviewSpecialView() {
        return core.Settings.getConfig().getOverviewPage().getSpecialView();
    }

    /**
     * Same two-sided check as the home header getters, against the overview group and the overview
     * page header entry of the style configuration.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getOverviewPageHeaderStyle() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getOverview() == null || core.Settings.getStyleConfig().getHeaderStyleOverviewPageHeader() == null) return null;
        return headerStyles.getOverview().getPageHeader();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.AnimationType getProductAnimationStyle() {
        return core.Settings.getConfig().getProductPage().getAnimationStyle();
    }

    /**
     * Same two-sided check, against the product group and the product page header entry of the
     * style configuration.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getProductHeaderStyle() {
        nl.galnolix.galnolix.app.model.gson.startup.HeaderStyles headerStyles = core.Settings.getConfig().getHeaderStyles();
        if (headerStyles.getProduct() == null || core.Settings.getStyleConfig().getHeaderStyleProductPageHeader() == null) return null;
        return headerStyles.getProduct().getPageHeader();
    }

    public static boolean isProductEnableFastLoading() {
        return core.Settings.getConfig().getProductPage().isEnableFastLoading();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle getHomeFeaturedStyle1() {
        return core.Settings.getConfig().getHomePage().getFeaturedProductStyleBelowHome1();
    }

    public static boolean isProductShowExpressCheckout() {
        nl.galnolix.galnolix.app.model.gson.startup.ProductPageSettings productPage = core.Settings.getConfig().getProductPage();
        // On the platform type tested here express checkout is always hidden, whatever the product
        // page setting says. isExpressCheckoutEnabled forwards here and inherits this.
        return getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.LIGHTSPEED ? false : productPage.isShowExpressCheckout();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle getHomeFeaturedStyle2() {
        return core.Settings.getConfig().getHomePage().getFeaturedProductStyleBelowHome2();
    }

    public static boolean isProductShowStock() {
        return core.Settings.getConfig().getProductPage().isShowStock();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle getHomeFeaturedStyle3() {
        return core.Settings.getConfig().getHomePage().getFeaturedProductStyleBelowHome3();
    }

    public static boolean isProductLoaderAnimated() {
        // True only for LOADER_3, LOADER_4 and LOADER_5, so every other loader style, and null,
        // gives false. Each comparison rereads the configuration through getProductLoaderStyle.
        return getProductLoaderStyle() == nl.galnolix.galnolix.app.model.gson.startup.LoaderType.LOADER_3
                || getProductLoaderStyle() == nl.galnolix.galnolix.app.model.gson.startup.LoaderType.LOADER_4
                || getProductLoaderStyle() == nl.galnolix.galnolix.app.model.gson.startup.LoaderType.LOADER_5;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle getHomeHome1() {
        return core.Settings.getConfig().getHomePage().getHome1();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle getProductPageLayout() {
        return core.Settings.getConfig().getProductPage().getPageLayout();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle getHomeHome2() {
        return core.Settings.getConfig().getHomePage().getHome2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoaderType getProductLoaderStyle() {
        return core.Settings.getConfig().getProductPage().getLoaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle getHomeHome3() {
        return core.Settings.getConfig().getHomePage().getHome3();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode getProductRecommendations() {
        return core.Settings.getConfig().getProductPage().getRecommendations();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle getHomeHome4() {
        return core.Settings.getConfig().getHomePage().getHome4();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StockStatus getProductStockLayout() {
        return core.Settings.getConfig().getProductPage().getStockLayout();
    }

    // Wraps the context in a scope, adding a job when the context has none
    public static final kotlinx.coroutines.internal.ContextScope ensureCoroutineDispatcher(kotlin.coroutines.CoroutineContext context) {
        // Looking up Job.Key returns the context's job if it has one. When it has none, a new job
        // with no parent is added so the whole scope can be cancelled through it. A context that
        // already has a job is used as it is, which keeps its existing parent-child link.
        return new kotlinx.coroutines.internal.ContextScope(context.get(kotlinx.coroutines.Job.Key) == null ? context.plus(kotlinx.coroutines.JobKt.Job(null)) : context);
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle getHomeHome5() {
        return core.Settings.getConfig().getHomePage().getHome5();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ReviewsMode getReviewsStyle() {
        return core.Settings.getConfig().getReviewsModule().getStyle();
    }

    /**
     * Builds one OptionItem per value of the option, in value order. An item is marked selected
     * when its id equals realSelectedId ignoring case, and a null realSelectedId selects nothing.
     * Each item also carries the first variant whose option ids contain that single value id, or
     * null when no variant has it. Example: value ids v1 and v2 with realSelectedId "V2" give (v1,
     * not selected, first variant with v1) and (v2, selected, first variant with v2).
     */
    public static ArrayList buildOptionValueItems(product.ProductOption option, String realSelectedId, ArrayList variants) {
        ArrayList items = new ArrayList<>();

        for (product.OptionValue value : option.getValues())
            items.add(new nl.galnolix.galnolix.app.model.OptionItem(value.getId(), value.getName(),
                    realSelectedId != null && realSelectedId.equalsIgnoreCase(value.getId()),
                    AppConfig.findVariantContaining(variants, new ArrayList<>(Collections.singletonList(value.getId())))));

        return items;
    }

    /**
     * Picks the formatted image ratio for a home slot, with HOME_1 and any slot not listed falling
     * to the default branch. The slot must not be null, since switching on a null enum throws a
     * NullPointerException.
     */
    public static String getHomeImageRatioFormatted(nl.galnolix.galnolix.app.model.gson.startup.HomeStyleSlot style) {
        nl.galnolix.galnolix.app.model.gson.startup.HomePageSettings homeStyle = core.Settings.getConfig().getHomePage();
        switch (style) {
            case HOME_2:
                return homeStyle.getImageRatioHome2Formatted();
            case HOME_3:
                return homeStyle.getImageRatioHome3Formatted();
            case HOME_4:
                return homeStyle.getImageRatioHome4Formatted();
            case HOME_5:
                return homeStyle.getImageRatioHome5Formatted();
            default:
                return homeStyle.getImageRatioHome1Formatted();
        }
    }

    /**
     * Returns the first of the option's values, in the option's own order, whose id equals any of
     * the given ids ignoring case, or null when ids is null or empty or nothing matches. Values
     * are the outer loop, so when several values match, the earlier value wins regardless of the
     * order of ids. Value ids must not be null, as equalsIgnoreCase is called on them.
     */
    public static product.OptionValue findMatchingValue(product.ProductOption option, ArrayList ids) {
        if (ids == null || ids.isEmpty()) return null;

        for (product.OptionValue value : option.getValues()) {
            for (String id : (ArrayList<String>) ids) {
                if (value.getId().equalsIgnoreCase(id))
                    return value;
            }
        }

        return null;
    }

    // Runs the block in a child scope of the caller, starting it without dispatching
    public static final Object startUndispatchedCoroutine(kotlin.jvm.functions.Function2 block, kotlin.coroutines.Continuation completion) {
        // The scope coroutine shares the caller's context and resumes the caller's continuation
        // when the block completes.
        kotlinx.coroutines.internal.ScopeCoroutine coroutine = new kotlinx.coroutines.internal.ScopeCoroutine(completion.getContext(), completion);
        // The block starts at once on the current thread. The result is either the block's value
        // or the suspension marker when it suspended, and it is handed back unchanged for the
        // caller's continuation to act on.
        Object result = kotlinx.coroutines.intrinsics.UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    /**
     * Same slot choice as getHomeImageRatioFormatted: HOME_1 and unlisted slots use the default
     * branch, and a null slot throws.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.ImageResizingMode getHomeImageResizing(nl.galnolix.galnolix.app.model.gson.startup.HomeStyleSlot style) {
        nl.galnolix.galnolix.app.model.gson.startup.HomePageSettings homeStyle = core.Settings.getConfig().getHomePage();
        switch (style) {
            case HOME_2:
                return homeStyle.getImageResizingHome2();
            case HOME_3:
                return homeStyle.getImageResizingHome3();
            case HOME_4:
                return homeStyle.getImageResizingHome4();
            case HOME_5:
                return homeStyle.getImageResizingHome5();
            default:
                return homeStyle.getImageResizingHome1();
        }
    }

    /**
     * Gives at most one value per option, in option order. Options with no matching id add
     * nothing, so the result can be shorter than options and its positions need not line up with
     * them. Example: options Colour and Size with ids [red] give [red], and Size is only reported
     * by getUnmatchedOptionNames.
     */
    public static ArrayList findValuesForOptions(ArrayList options, ArrayList ids) {
        ArrayList values = new ArrayList<>();
        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            product.OptionValue value = AppConfig.findMatchingValue(option, ids);
            if (value != null) values.add(value);
        }

        return values;
    }

    /**
     * Returns the first variant flagged as default, in list order, or null when none is, in which
     * case the caller needs another fallback.
     */
    public static app.model.ProductVariant findDefaultVariant(ArrayList variants) {
        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            if (variant.isDefault()) return variant;
        }

        return null;
    }

    public static boolean isHomeCheckFeaturedProducts() {
        return core.Settings.getConfig().getHomePage().isCheckFeaturedProducts();
    }

    /**
     * Names of the values that findValuesForOptions matched, in the same order, so options without
     * a match leave no gap.
     */
    public static ArrayList getMatchedValueNames(ArrayList options, ArrayList ids) {
        ArrayList names = new ArrayList<>();
        for (product.OptionValue value : (ArrayList<product.OptionValue>) AppConfig.findValuesForOptions(options, ids))
            names.add(value.getName());
        return names;
    }

    /**
     * Returns the first variant whose option ids include every given id, even if the variant has
     * more ids than were asked for. Sets make the check ignore order and duplicates, and matching
     * uses equals, so unlike findMatchingValue it is case-sensitive. Null or empty ids give null
     * rather than the first variant. Example: ids [red] with variants [blue, S] and [red, M] give
     * the second.
     */
    public static app.model.ProductVariant findVariantContaining(ArrayList variants, ArrayList optionIds) {
        if (optionIds == null || optionIds.isEmpty()) return null;

        HashSet<String> idsSet = new HashSet<>(optionIds);
        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            HashSet<String> variantIdsSet = new HashSet<>(variant.getOptionIds());
            if (variantIdsSet.containsAll(idsSet)) return variant;
        }

        return null;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.RecentlyViewedMode getHomeRecentlyViewedStyle() {
        return core.Settings.getConfig().getHomePage().getRecentlyViewedStyle();
    }

    /**
     * Names of the options that have no value among ids, in option order, which are the choices
     * still missing. Null or empty ids make every option count as unmatched, because
     * optionHasAnySelected returns false for them.
     */
    public static ArrayList getUnmatchedOptionNames(ArrayList options, ArrayList ids) {
        ArrayList names = new ArrayList<>();
        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (!AppConfig.optionHasAnySelected(option, ids))
                names.add(option.getName());
        }

        return names;
    }

    /**
     * Returns, in their original order, all variants that contain every given id. An empty id list
     * and no match both give null rather than an empty list, and applyStockFilter relies on that
     * null to grey out every item. optionIds must not be null, as isEmpty is called on it first.
     */
    public static ArrayList filterVariantsContaining(ArrayList variants, ArrayList optionIds) {
        if (optionIds.isEmpty()) return null;

        ArrayList filteredVariants = new ArrayList<>();
        HashSet<String> idsSet = new HashSet<>(optionIds);
        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            HashSet<String> variantIdsSet = new HashSet<>(variant.getOptionIds());
            if (variantIdsSet.containsAll(idsSet))
                filteredVariants.add(variant);
        }

        return filteredVariants.size() == 0 ? null : filteredVariants;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.SearchType getHomeSearchType() {
        return core.Settings.getConfig().getHomePage().getSearchType();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.WishlistPageLayout getWishlistPageLayout() {
        return core.Settings.getConfig().getWishlistPage().getPageLayout();
    }

    public static double getCartFreeShippingFrom() {
        return core.Settings.getConfig().getCartPage().getFreeShippingFrom();
    }

    public static String getLogoUrl() {
        // Walks logo, default image and URL with no null checks, so each step must be present in
        // the configuration.
        return core.Settings.getConfig().getImages().getLogo().getDefault().getUrl();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoaderType getWishlistLoaderStyle() {
        return core.Settings.getConfig().getWishlistPage().getLoaderStyle();
    }

    public static boolean isCartEmptyAfterPaid() {
        return core.Settings.getConfig().getCartPage().isEmptyAfterPaid();
    }

    // Maps a primitive class to its boxed counterpart; other classes are returned unchanged
    public static final Class toJavaWrapperClass(kotlin.reflect.KClass type) {
        core.Settings.checkParameterNotNull(type, "<this>");
        // Casting to ClassBasedDeclarationContainer is how the Java class is reached; a KClass
        // that is not such a container makes the cast throw.
        Class clazz = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) type).getJClass();
        if (!clazz.isPrimitive()) {
            return clazz;
        }

        // Every primitive class, void included, has a case, so a primitive never comes back
        // unchanged. Example: the class for int becomes Integer.class.
        String name = clazz.getName();
        switch (name) {
            case "int":
                clazz = Integer.class;
                break;
            case "long":
                clazz = Long.class;
                break;
            case "void":
                clazz = Void.class;
                break;
            case "short":
                clazz = Short.class;
                break;
            case "boolean":
                clazz = Boolean.class;
                break;
            case "double":
                clazz = Double.class;
                break;
            case "float":
                clazz = Float.class;
                break;
            case "char":
                clazz = Character.class;
                break;
            case "byte":
                clazz = Byte.class;
                break;
        }

        return clazz;
    }

    /**
     * True only when options and selectedIds are both non-empty and no option has more than one
     * value; an option with no values also passes. As in hasSingleValueOption, selectedIds only
     * gates the check.
     */
    public static boolean hasOnlySingleValueOptions(ArrayList options, ArrayList selectedIds) {
        if (options == null || options.isEmpty() || selectedIds == null || selectedIds.isEmpty())
            return false;

        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (option.getValues().size() > 1) return false;
        }

        return true;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CartPage getCartPageLayout() {
        return core.Settings.getConfig().getCartPage().getPageLayout();
    }

    public static int getAddToWishlistButtonColor(Context context) {
        return core.Settings.getConfig().getLayout().getAddToWishlistButtonColorInt(context);
    }

    /**
     * True when each option has at least one of its values in ids. An empty options list gives
     * true because there is nothing to check, while null or empty ids with any option present give
     * false.
     */
    public static boolean allOptionsAvailable(ArrayList options, ArrayList ids) {
        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (!AppConfig.optionHasAnySelected(option, ids))
                return false;
        }

        return true;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoaderType getCartLoaderStyle() {
        return core.Settings.getConfig().getCartPage().getLoaderStyle();
    }

    public static int getBackgroundColor(Context context) {
        return core.Settings.getConfig().getLayout().getBackgroundColorInt(context);
    }

    /**
     * A product counts as out of stock when no variant has stock above zero and, if backorder is
     * allowed, none accepts backorder. Null or empty variants also count as out of stock. Example:
     * two variants with stock 0, one accepting backorder, give false when backorders are allowed
     * and true when they are not.
     */
    public static boolean allVariantsOutOfStock(ArrayList variants, boolean isAllowedBackorder) {
        if (variants == null || variants.isEmpty()) return true;

        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            if (variant.getInStock() > 0 || (isAllowedBackorder && variant.isBackorder())) {
                return false;
            }
        }

        return true;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CartStockLayout getCartStockLayout() {
        return core.Settings.getConfig().getCartPage().getStockLayout();
    }

    public static int getBackorderColor(Context context) {
        return core.Settings.getConfig().getLayout().getBackorderColorInt(context);
    }

    /**
     * Copies the option's value ids and keeps only those also in optionIds, so the option counts
     * as selected when that intersection is non-empty. Working on a copy leaves the option's own
     * values untouched, and the comparison uses equals, so it is case-sensitive. Example: values
     * [s, m, l] with ids [m, red] leave [m], giving true.
     */
    public static boolean optionHasAnySelected(product.ProductOption option, ArrayList optionIds) {
        if (optionIds == null || optionIds.isEmpty()) return false;

        ArrayList validIds = new ArrayList<>();
        for (product.OptionValue value : option.getValues())
            validIds.add(value.getId());

        validIds.retainAll(optionIds);
        return validIds.size() >= 1;
    }

    public static String getCategoryImageRatio() {
        return core.Settings.getConfig().getCategoryPage().getImageRatioFormatted();
    }

    public static int getCartButtonColor(Context context) {
        return core.Settings.getConfig().getLayout().getCartButtonColorInt(context);
    }

    /**
     * True when at least one option has exactly one value, and false for null or empty options or
     * selectedIds. The collect methods above use it to return an empty list early.
     */
    public static boolean hasSingleValueOption(ArrayList options, ArrayList selectedIds) {
        if (options == null || options.isEmpty() || selectedIds == null || selectedIds.isEmpty())
            return false;

        for (product.ProductOption option : (ArrayList<product.ProductOption>) options) {
            if (option.getValues().size() == 1) return true;
        }

        return false;
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CategoryPageLayout getCategoryPageLayout() {
        return core.Settings.getConfig().getCategoryPage().getPageLayout();
    }

    public static String getFontFamily() {
        return core.Settings.getConfig().getLayout().getFont();
    }

    public static org.jsoup.nodes.Document parseHtmlDocument(String html) {
        // The document is parsed with an HTML tree builder and an empty base URI, so relative
        // links in the markup are not resolved against any address.
        org.jsoup.parser.HtmlTreeBuilder parser = new org.jsoup.parser.HtmlTreeBuilder();
        // The parser must finish before its reader is closed and its fields are cleared. After
        // that only the returned document is used.
        // Release the parser state once the document is built
        // Clearing these fields lets the parser's working state be collected while the document
        // stays alive. The parser cannot be run again afterwards.
        return new org.jsoup.parser.Parser(parser).parseInput(new StringReader(html), "");
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ConfirmationLayout getConfirmationPageLayout() {
        return core.Settings.getConfig().getConfirmationPage().getPageLayout();
    }

    public static int getIconSet2() {
        return core.Settings.getConfig().getLayout().getIconSet();
    }

    /**
     * Runs applyStockToItem for every item against the same variant list, passing pageType through
     * unchanged.
     */
    public static void applyStockToItems(ArrayList items, ArrayList variants, int pageType) {
        for (nl.galnolix.galnolix.app.model.OptionItem item : (ArrayList<nl.galnolix.galnolix.app.model.OptionItem>) items) {
            AppConfig.applyStockToItem(variants, item, pageType);
        }
    }

    public static String getDynamicLinkDomain2() {
        return core.Settings.getConfig().getFirebase().getDynamicLinkDomain();
    }

    public static int getMainColor(Context context) {
        return core.Settings.getConfig().getLayout().getMainColorInt(context);
    }

    /**
     * Chooses which variants decide each item's state. With no active value ids, all variants are
     * used. With a selection, filteredVariants from filterVariantsContaining are used, and a null
     * there, meaning no variant fits the selection, makes every item inactive with no message.
     * activeValueIds must not be null.
     */
    public static void applyStockFilter(ArrayList activeValueIds, ArrayList items, ArrayList variants, ArrayList filteredVariants, int pageType) {
        if (activeValueIds.isEmpty())
            AppConfig.applyStockToItems(items, variants, pageType);
        else {
            if (filteredVariants != null) {
                for (nl.galnolix.galnolix.app.model.OptionItem item : (ArrayList<nl.galnolix.galnolix.app.model.OptionItem>) items) {
                    AppConfig.applyStockToItem(filteredVariants, item, pageType);
                }
            } else {
                for (nl.galnolix.galnolix.app.model.OptionItem item : (ArrayList<nl.galnolix.galnolix.app.model.OptionItem>) items) {
                    item.setActive(false, null);
                }
            }
        }
    }

    public static String getCurrencyCode() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        // A missing currency gives an empty string instead of null.
        return settings.getCurrency() == null ? "" : settings.getCurrency().getCode();
    }

    public static int getNotInStockColor(Context context) {
        return core.Settings.getConfig().getLayout().getNotInStockColorInt(context);
    }

    // pageType 1 uses the product page stock layout, 2 the cart page stock layout
    public static void applyStockToItem(ArrayList variants, nl.galnolix.galnolix.app.model.OptionItem item, int pageType) {
        // The item starts inactive with no message, so if no variant contains its id it stays that
        // way.
        item.setActive(false, null);

        // Variants are tried in order, and each one containing the item's id overwrites the state
        // left by the previous one until one makes the item active. So the first active state
        // wins, while an inactive state only stands when no variant activates the item, and its
        // message then comes from the last variant tried.
        for (app.model.ProductVariant variant : (ArrayList<app.model.ProductVariant>) variants) {
            if (!variant.getOptionIds().contains(item.getId()))
                continue;

            if (pageType == 1) {
                // The stock layout decides both the active flag and the message. In every layout,
                // stock below 1 makes the item active only with backorder. Layout 1 shows no
                // message, 2 warns only for 1 to 3 items, 3 and 5 add texts for backorder and for
                // none in stock, 4 shows a plain in-stock or not-in-stock text, and 5 shows the
                // count above 3. Example with layout 2: stock 3 gives active with the only-items
                // text filled with 3, stock 4 gives active with no message. A layout not listed
                // leaves the item inactive.
                switch (getProductStockLayout()) {
                    case PRODUCT_STOCK_1:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, null);
                            else item.setActive(false, null);
                        } else {
                            item.setActive(true, null);
                        }

                        break;
                    case PRODUCT_STOCK_2:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, null);
                            else item.setActive(false, null);
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, null);
                        }

                        break;
                    case PRODUCT_STOCK_3:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, ResourceUtils.getString(R.string.variant_in_stock));
                        }

                        break;
                    case PRODUCT_STOCK_4:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() >= 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.variant_in_stock));
                        }

                        break;
                    case PRODUCT_STOCK_5:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                                    variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.product_stock_dropdown), variant.getInStock()));
                        }

                        break;
                }
            } else if (pageType == 2) {
                // The cart layouts apply the same five rules as the product layouts, except that
                // layout 5 uses the cart dropdown text above three items. A pageType other than 1
                // or 2 leaves every item inactive.
                switch (getCartStockLayout()) {
                    case CART_STOCK_1:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, null);
                            else item.setActive(false, null);
                        } else {
                            item.setActive(true, null);
                        }

                        break;
                    case CART_STOCK_2:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, null);
                            else item.setActive(false, null);
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                                    variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, null);
                        }

                        break;
                    case CART_STOCK_3:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                                    variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, ResourceUtils.getString(R.string.variant_in_stock));
                        }

                        break;
                    case CART_STOCK_4:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() >= 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.variant_in_stock));
                        }

                        break;
                    case CART_STOCK_5:
                        if (variant.getInStock() < 1) {
                            if (variant.isBackorder()) item.setActive(true, ResourceUtils.getString(R.string.we_will_order_one));
                            else item.setActive(false, ResourceUtils.getString(R.string.variant_not_in_stock));
                        } else if (variant.getInStock() == 1) {
                            item.setActive(true, ResourceUtils.getString(R.string.only_1_item_in_stock));
                        } else if (variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                                    variant.getInStock()));
                        } else if (variant.getInStock() > 3) {
                            item.setActive(true, String.format(ResourceUtils.getString(R.string.cart_stock_dropdown), variant.getInStock()));
                        }

                        break;
                }
            }

            // Stops at the first variant that makes the item active, so a later out-of-stock
            // variant cannot switch it back off.
            if (item.isActive()) break;
        }
    }

    public static String getCurrencySymbol() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        // Same empty-string fallback as getCurrencyCode, but returns the currency's value instead
        // of its code.
        return settings.getCurrency() == null ? "" : settings.getCurrency().getValue();
    }

    public static int getOriginalPriceTextColor(Context context) {
        return core.Settings.getConfig().getLayout().getOriginalPriceTextColorInt(context);
    }

    public static boolean isAddCompanyNameToDeliveryAddress2() {
        return core.Settings.getConfig().getGeneral().isAddCompanyNameToDeliveryAddress();
    }

    public static int getRatingBarStarColor(Context context) {
        return core.Settings.getConfig().getLayout().getRatingBarStarColorInt(context);
    }

    public static boolean isBackInStockNotifications2() {
        return core.Settings.getConfig().getGeneral().isBackInStockNotifications();
    }

    public static int getRegularIconsColor(Context context) {
        return core.Settings.getConfig().getLayout().getRegularIconsColorInt(context);
    }

    public static boolean isCorporateAccount() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        // On the platform type tested here corporate accounts are always off. isGenderRequired,
        // isMobilePhoneNumberRequired and isPhoneNumberRequired apply the same override to their
        // own settings.
        return AppConfig.getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.SHOPIFY ? false : settings.isCorporateAccount();
    }

    public static int getSaleLabelColor(Context context) {
        return core.Settings.getConfig().getLayout().getSaleLabelColorInt(context);
    }

    public static boolean isEnableEanSearch2() {
        return core.Settings.getConfig().getGeneral().isEnableEanSearch();
    }

    public static int getSortFilterColor(Context context) {
        return core.Settings.getConfig().getLayout().getSortFilterColorInt(context);
    }

    public static boolean isGenderRequired() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        return AppConfig.getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.SHOPIFY ? false : settings.isGenderRequired();
    }

    public static int getStockColor(Context context) {
        return core.Settings.getConfig().getLayout().getStockColorInt(context);
    }

    public static boolean isVatRegisteredUsersExclVat() {
        // Reads the raw setting. getVatMode maps this mode to EXCL_VAT, so only this method can
        // tell it apart from a plain excluding-VAT mode.
        return core.Settings.getConfig().getGeneral().getVat() == nl.galnolix.galnolix.app.model.gson.startup.VatMode.REGISTERED_USERS_EXCL_VAT;
    }

    public static int getTabBarColor(Context context) {
        return core.Settings.getConfig().getLayout().getTabBarColorInt(context);
    }

    public static boolean isMobilePhoneNumberRequired() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        return AppConfig.getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.SHOPIFY ? false : settings.isMobilePhoneNumberRequired();
    }

    public static int getTopBarColor(Context context) {
        return core.Settings.getConfig().getLayout().getTopBarColorInt(context);
    }

    public static boolean isPhoneNumberRequired() {
        nl.galnolix.galnolix.app.model.gson.startup.GeneralSettings settings = core.Settings.getConfig().getGeneral();
        return AppConfig.getShopType2() == nl.galnolix.galnolix.app.model.gson.startup.PlatformType.SHOPIFY ? false : settings.isPhoneNumberRequired();
    }

    public static int getTopBarIconsColor(Context context) {
        return core.Settings.getConfig().getLayout().getTopBarIconsColorInt(context);
    }

    public static boolean isShowMessagesPage2() {
        return core.Settings.getConfig().getGeneral().isShowMessagesPage();
    }

    public static int getTopBarTextColor(Context context) {
        return core.Settings.getConfig().getLayout().getTopBarTextColorInt(context);
    }

    // Start-up data. storeStartup keeps each part of the start-up response in Storage under its
    // STARTUP_* key; the getters below read it back.

    /**
     * The start-up settings as stored. Fails when none are stored, for example after the process
     * was recreated, so that MainActivity can start afresh.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getStartupSettings() {
        nl.galnolix.galnolix.app.model.gson.startup.StartupConfig settings = storage.Storage.read("STARTUP_SETTINGS", null, false, null);
        // A null read becomes the IllegalStateException, so this method never returns null.
        if (settings == null) throw new IllegalStateException("No start-up settings stored");
        return settings;
    }

    /**
     * The stored start-up settings, or the defaults before any were loaded (the splash screen
     * reads them before the start-up call).
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getStartupConfig() {
        nl.galnolix.galnolix.app.model.gson.startup.StartupConfig settings = storage.Storage.read("STARTUP_SETTINGS", null, false, null);
        // Returns a fresh default object rather than null. It is not stored, so each call before
        // storeStartup creates a new one.
        return settings == null ? new nl.galnolix.galnolix.app.model.gson.startup.StartupConfig() : settings;
    }

    /**
     * Another name for getStartupConfig, so it returns defaults instead of throwing when nothing
     * is stored.
     */
    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getInstance() {
        return getStartupConfig();
    }

    /** Keeps every part of a start-up response. */
    public static void storeStartup(nl.galnolix.galnolix.app.model.gson.startup.StartupResponse response) {
        // Settings are stored as received, even when null, while each list part goes through
        // listOrEmpty so a missing list is stored as an empty one.
        storage.Storage.put("STARTUP_SETTINGS", response.getSettings());
        storage.Storage.put("STARTUP_NAVIGATION", listOrEmpty(response.getNavigation()));
        storage.Storage.put("STARTUP_TABS", listOrEmpty(response.getTabs()));
        storage.Storage.put("STARTUP_PAGES", listOrEmpty(response.getPages()));
        storage.Storage.put("STARTUP_BRANDS", listOrEmpty(response.getBrands()));
        storage.Storage.put("STARTUP_LOOKBOOKS", listOrEmpty(response.getLookbooks()));
        storage.Storage.put("STARTUP_CATEGORIES", listOrEmpty(response.getCategories()));
        storage.Storage.put("STARTUP_BANNERS", listOrEmpty(response.getBanners()));
        storage.Storage.put("STARTUP_COUNTRIES", listOrEmpty(response.getCountries()));
    }

    private static ArrayList listOrEmpty(java.util.List list) {
        // Copies into a new ArrayList, so later changes to the response's list do not reach what
        // is stored, and a null list becomes an empty one.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    private static ArrayList storedList(String key) {
        ArrayList list = storage.Storage.read(key, null, true, null);
        // Falls back to an empty list when the read gives null, so the list getters below never
        // return null.
        return list == null ? new ArrayList() : list;
    }

    public static ArrayList getNavigationItems() {
        return storedList("STARTUP_NAVIGATION");
    }

    public static ArrayList getTabs() {
        return storedList("STARTUP_TABS");
    }

    public static ArrayList getPages() {
        return storedList("STARTUP_PAGES");
    }

    public static ArrayList getBrands() {
        return storedList("STARTUP_BRANDS");
    }

    public static ArrayList getLookbooks() {
        return storedList("STARTUP_LOOKBOOKS");
    }

    public static ArrayList getCategories() {
        return storedList("STARTUP_CATEGORIES");
    }

    public static ArrayList getBanners() {
        return storedList("STARTUP_BANNERS");
    }

    /** Products of the loaded overviews, by id, and their ids by category or filter value id. */
    public static final class ProductsCache {
        /**
         * Both maps are final, but the whole cache object is swapped out by clearProductsCache
         * rather than emptied.
         */
        public final java.util.HashMap products = new java.util.HashMap();
        public final java.util.HashMap productIdsByKey = new java.util.HashMap();
    }

    /**
     * Replaced, not cleared, on each reset, so code that kept the object from getCache keeps
     * seeing the old maps.
     */
    private static ProductsCache productsCache = new ProductsCache();

    public static ProductsCache getCache() {
        return productsCache;
    }

    /** Before each new overview: the products cache, and the filters, filter state and ids of the last one. */
    public static void clearProductsCache() {
        // A new instance rather than cleared maps, so code still holding the previous cache is
        // unaffected by the reset.
        productsCache = new ProductsCache();
        clearFilters();
    }

    // Filter screen state, kept in Storage while the filter screen and the overview hand it on.

    /** The product filters loaded for a category (products/filters). */
    public static app.model.product.ProductFiltersResponse getCategoryTree() {
        return storage.Storage.read("LOADED_PRODUCT_FILTERS", null, false, null);
    }

    /** The filters of the last product search. */
    public static app.model.ProductList getSearchSettings() {
        return storage.Storage.read("LOADED_PRODUCT_SEARCH_FILTERS", null, false, null);
    }

    /** The search filters kept as the default values, before a category was chosen. */
    public static app.model.ProductList getSearchFilters() {
        return storage.Storage.read("DEF_SEARCH_FILTERS_VALUES", null, false, null);
    }

    public static <T> T getProductList() {
        // Reads the same key as getSearchFilters, with the type taken from the caller's target; a
        // target of the wrong type fails at the assignment.
        return storage.Storage.read("DEF_SEARCH_FILTERS_VALUES", null, false, null);
    }

    public static <T> T getFilterState() {
        return storage.Storage.read("FILTER_STATE", null, false, null);
    }

    public static void storeFilterState(Object filterState) {
        storage.Storage.put("FILTER_STATE", filterState);
    }

    public static void setFilterState(Object filterState) {
        storeFilterState(filterState);
    }

    public static long[] getProductIds() {
        // Reads what storeProductIds wrote under this key.
        return storage.Storage.read("LOADED_PRODUCT_IDS", null, false, null);
    }

    public static long[] getLoadedProductIds() {
        return getProductIds();
    }

    public static void storeProductIds(long[] productIds) {
        storage.Storage.put("LOADED_PRODUCT_IDS", productIds);
    }

    /** Drops the loaded filters, the filter state and the filtered product ids. */
    public static void clearFilters() {
        // Each of the five keys read by the filter getters above is overwritten with null.
        storage.Storage.put("LOADED_PRODUCT_FILTERS", null);
        storage.Storage.put("LOADED_PRODUCT_SEARCH_FILTERS", null);
        storage.Storage.put("DEF_SEARCH_FILTERS_VALUES", null);
        storage.Storage.put("FILTER_STATE", null);
        storage.Storage.put("LOADED_PRODUCT_IDS", null);
    }

    // The names the screens call these settings and helpers by.

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getStartup() {
        // Like the other aliases here, this goes through getStartupConfig, so defaults come back
        // before any start-up data is stored.
        return getStartupConfig();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig get() {
        return getStartupConfig();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getSettings() {
        return getStartupConfig();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getConfig() {
        return getStartupConfig();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getLayoutConfig() {
        return getStartupConfig();
    }

    /** The bottom tabs; the system bars are light when there are none. */
    public static ArrayList getShopIds() {
        return getTabs();
    }

    public static ArrayList getAddresses() {
        return getTabs();
    }

    public static ArrayList getCountries() {
        return storedList("STARTUP_COUNTRIES");
    }

    public static void beforeOpenPage() {
        // Opening a page drops the cached products and, through clearFilters, the stored filter
        // state.
        clearProductsCache();
    }

    public static void onNavigate() {
        clearProductsCache();
    }

    public static String getCurrency() {
        // Returns the currency code, not the symbol.
        return getCurrencyCode();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PlatformType getShopType() {
        return getShopType2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PlatformType getPlatform() {
        return getShopType2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.PlatformType getPlatformType() {
        return getShopType2();
    }

    public static int getIconSet() {
        return getIconSet2();
    }

    public static int getPadlockStyle() {
        // Reads the same icon set number as getIconSet.
        return getIconSet2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod getPaymentFlow() {
        return getPaymentFlow2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod getCheckoutMethod() {
        return getPaymentFlow2();
    }

    public static boolean isAddCompanyNameToDeliveryAddress() {
        return isAddCompanyNameToDeliveryAddress2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoyaltyType getLoyaltyType() {
        // Forwards to getPhoneNumberFormat, so the platform override to DEFAULT applies here too.
        return getPhoneNumberFormat();
    }

    public static boolean isGenderEnabled() {
        // Forwards to isGenderRequired, including its platform override.
        return isGenderRequired();
    }

    public static boolean isPhoneNumberEnabled() {
        return isPhoneNumberRequired();
    }

    public static boolean isMobilePhoneNumberEnabled() {
        return isMobilePhoneNumberRequired();
    }

    public static boolean isBackInStockNotifications() {
        return isBackInStockNotifications2();
    }

    public static boolean isBackInStockNotificationsEnabled() {
        return isBackInStockNotifications2();
    }

    public static boolean isOutOfStockLabelEnabled() {
        return isBackInStockNotifications2();
    }

    public static boolean isExpressCheckoutEnabled() {
        return isProductShowExpressCheckout();
    }

    public static boolean isSkeletonLoadingEnabled() {
        // True only for the three loader styles accepted by isProductLoaderAnimated.
        return isProductLoaderAnimated();
    }

    public static boolean isSkeletonLoaderEnabled() {
        return isProductLoaderAnimated();
    }

    public static boolean isTransitionsEnabled() {
        return isProductLoaderAnimated();
    }

    public static boolean isSharedTransitionEnabled() {
        return isProductEnableFastLoading();
    }

    public static boolean isSharedElementEnabled() {
        return isProductEnableFastLoading();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.AnimationType getAnimationType() {
        return getProductAnimationStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.AnimationType getTransitionAnimation() {
        return getProductAnimationStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.LoaderType getLoaderType() {
        return getProductLoaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getOptionsDisplayMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getUnavailableOptionsMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HideMode getVariantSelectionMode() {
        return getShowSingleVariant2();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ProductStockType getStockInfoType() {
        // The product stock layout, converted to a ProductStockType through
        // StartupConfig.sameName.
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.ProductStockType.class, getProductStockLayout());
    }

    public static boolean isStockIndicatorVisible() {
        return isProductShowStock();
    }

    public static boolean isStockStatusEmphasized() {
        return isProductShowStock();
    }

    public static boolean showOutOfStockStatus() {
        return isProductShowStock();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode getRecommendationMode() {
        return getProductRecommendations();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.WishlistPage getWishlistPage() {
        // The wishlist page layout, converted to a WishlistPage through StartupConfig.sameName.
        return nl.galnolix.galnolix.app.model.gson.startup.StartupConfig.sameName(nl.galnolix.galnolix.app.model.gson.startup.WishlistPage.class, getWishlistPageLayout());
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle getProductPage() {
        return getProductPageLayout();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.HeaderStyle getProductPageHeader() {
        return getProductHeaderStyle();
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle getToolbarStyle() {
        return getNavigationTopBarProductPage();
    }

    public static boolean isOriginalPriceRestricted() {
        // True only for the registered-users-excluding-VAT mode, read from the raw setting.
        return isVatRegisteredUsersExclVat();
    }

    public static boolean isPaymentFollowUpEnabled() {
        return isCartEmptyAfterPaid();
    }

    public static boolean resetsCartAfterPayment() {
        return isCartEmptyAfterPaid();
    }

    public static int getAccentColor(Context context) {
        return getMainColor(context);
    }

    public static int getActiveIconColor(Context context) {
        return getMainColor(context);
    }

    public static int getAddToCartBackgroundColor(Context context) {
        return getCartButtonColor(context);
    }

    public static int getInStockColor(Context context) {
        return getStockColor(context);
    }

    public static int getOutOfStockColor(Context context) {
        return getNotInStockColor(context);
    }

    public static int getTabTextColor(Context context) {
        return getRegularIconsColor(context);
    }

    public static int getTextColor(Context context) {
        return getOriginalPriceTextColor(context);
    }

    public static boolean areAllVariantsOutOfStock(ArrayList variants, boolean isAllowedBackorder) {
        // Same rule as allVariantsOutOfStock: null or empty variants count as out of stock.
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    public static boolean isOutOfStock(ArrayList variants, boolean isAllowedBackorder) {
        return allVariantsOutOfStock(variants, isAllowedBackorder);
    }

    public static app.model.ProductVariant findVariant(ArrayList variants, ArrayList optionIds) {
        // Returns a single variant, the first whose option ids cover every given id, or null for
        // null or empty ids.
        return findVariantContaining(variants, optionIds);
    }

    public static ArrayList findVariantsByEan(String ean, ArrayList variants) {
        // Returns the option ids of the first variant with a matching EAN, or null.
        return findOptionIdsByEan(ean, variants);
    }

    public static ArrayList getDefaultOptionIds(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static ArrayList getDefaultSelection(ArrayList options, ArrayList variants) {
        return collectSingleValueOptionIds(options, variants);
    }

    public static boolean hasSelectableOptions(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean isSingleOptionProduct(ArrayList options, ArrayList variants) {
        return hasSingleValueOption(options, variants);
    }

    public static boolean areAllOptionsPreselected(ArrayList options, ArrayList variants) {
        return hasOnlySingleValueOptions(options, variants);
    }

    public static void checkNotNull(Object value, String name) {
        // Example: checkNotNull(null, "cart") throws a NullPointerException with the message "cart
        // must not be null".
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    public static void checkNotNullParameter(Object value, String name) {
        // Delegates to core.Settings.checkParameterNotNull instead of building its own message.
        core.Settings.checkParameterNotNull(value, name);
    }

    /** The prefix followed by the value, as a builder for more text. */
    public static StringBuilder withPrefix(int value, String prefix) {
        // Example: withPrefix(3, "Qty: ") gives a builder holding "Qty: 3", to which more text can
        // be appended.
        return new StringBuilder(prefix).append(value);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        // Same check as checkNotNull, with the expression text named in the message.
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
