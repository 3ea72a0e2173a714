package tracking;

/** Counts the page navigations of the session. */
public final class NavigationTracker {

    private static int navigations;

    private NavigationTracker() {
    }

    public static void onNavigate() {
        navigations++;
    }

    public static int getNavigationCount() {
        return navigations;
    }
}
