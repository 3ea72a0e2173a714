/*
 * Recently viewed style in HomePageSettings; RECENTLY_VIEWED_1 is its only constant.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum RecentlyViewedMode {
    RECENTLY_VIEWED_1
}
