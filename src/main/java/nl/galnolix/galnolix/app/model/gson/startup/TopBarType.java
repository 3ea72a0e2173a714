package nl.galnolix.galnolix.app.model.gson.startup;

/**
 * Three top-bar type constants, all of which also appear in TopBarStyle.
 */
public enum TopBarType {
    TOPBAR_20,
    TOPBAR_21,
    TOPBAR_28_DUPLICATE_OF_TOPBAR_21
}
