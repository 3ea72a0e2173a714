package nl.galnolix.galnolix.app.model.gson.startup;

/**
 * Eight top-bar style constants; two are named as duplicates of others.
 */
public enum TopBarStyle {
    TOPBAR_2,
    TOPBAR_6,
    TOPBAR_20,
    TOPBAR_21,
    TOPBAR_28_DUPLICATE_OF_TOPBAR_21,
    TOPBAR_32_DUPLICATE_OF_TOPBAR_2,
    TOPBAR_35,
    TOPBAR_37
}
