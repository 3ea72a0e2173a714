/*
 * The tab bar style of NavigationSettings; TABBAR_5 is its only constant.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum NavigationStyle {
    TABBAR_5
}
