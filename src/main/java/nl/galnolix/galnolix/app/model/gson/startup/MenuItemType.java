package nl.galnolix.galnolix.app.model.gson.startup;

public enum MenuItemType {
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

    /** The type as a start-up menu item gives it in its JSON "type". */
    public String id() {
        return name();
    }

    /** The type a start-up item's "type" names (ignoring case), or NONE for an unknown one. */
    public static MenuItemType fromId(String id) {
        if (id != null) {
            for (MenuItemType type : values()) {
                if (type.name().equalsIgnoreCase(id.trim())) return type;
            }
        }
        return NONE;
    }
}
