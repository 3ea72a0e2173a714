package nl.galnolix.galnolix.app.model.gson.startup;

/** The menu selection (StartupItemType) that some screens name under this name; MainActivity and the bottom tabs take it by constant name. */
public enum DeepLinkTarget {
    URL_CART
}
