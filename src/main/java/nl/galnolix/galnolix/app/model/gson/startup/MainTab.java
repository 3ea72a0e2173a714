package nl.galnolix.galnolix.app.model.gson.startup;

public enum MainTab {
    CART,
    HOME,
    LOOKBOOKS,
    MENU,
    MESSENGER,
    PROFILE,
    SEARCH,
    WHATSAPP,
    WISHLIST;

    /** The menu item id of the tab in the bottom navigation bar. */
    public int id() {
        return ordinal() + 1;
    }
}
