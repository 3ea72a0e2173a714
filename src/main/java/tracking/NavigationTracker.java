package tracking;

import config.AppConfig;

/** Counts the page navigations of the session. */
public final class NavigationTracker {

    private static int navigations;

    private NavigationTracker() {
    }

    /** Called before a new product overview opens, which starts without the previous one's cache and filters. */
    public static void onNavigate() {
        navigations++;
        AppConfig.clearProductsCache();
    }

    public static int getNavigationCount() {
        return navigations;
    }
}
