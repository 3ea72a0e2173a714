package nl.galnolix.galnolix.app.model.gson.startup;

/** The bottom tab (MainTab) that some screens name under this name; MainActivity and the bottom tabs take it by constant name. */
public enum MenuItem {
    CART,
    MENU,
    WISHLIST
}
