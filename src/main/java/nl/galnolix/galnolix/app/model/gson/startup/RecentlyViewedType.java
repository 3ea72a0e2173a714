/*
 * Same single constant name as RecentlyViewedMode, so sameName maps between them.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum RecentlyViewedType {
    RECENTLY_VIEWED_1
}
