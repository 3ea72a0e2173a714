/*
 * Lists seventeen link kinds; DeepLinkTarget, NavigationUrl and PageLink reuse some of these
 * names, such as URL_CART.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum LinkType {
    BRAND,
    CATEGORY,
    CUSTOM_URL,
    LOOKBOOK,
    NONE,
    PAGE,
    PRODUCT,
    UI_BRANDS,
    UI_HOME,
    UI_SETTINGS,
    URL_ACCOUNT,
    URL_BRANDS,
    URL_CART,
    URL_HOME,
    URL_LOOKBOOKS,
    URL_SEARCH,
    URL_WISHLIST;
}
