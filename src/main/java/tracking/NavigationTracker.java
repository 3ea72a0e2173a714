package tracking;

import config.AppConfig;

/** AppConfig.onNavigate under the name NavigationCallbacks calls it by: before a new product overview opens. */
public final class NavigationTracker {

    private NavigationTracker() {
    }

    public static void onNavigate() {
        AppConfig.onNavigate();
    }
}
