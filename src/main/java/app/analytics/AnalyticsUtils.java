package app.analytics;

import app.codec.AnalyticsLogger;
import nl.galnolix.galnolix.ApptonizeApplication;

/** Logs an analytics event that has no parameters. */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * Also records the event as a flag in the preferences: the splash reads app_access_granted
     * there, so a granted splash password isn't asked again.
     */
    public static void logEvent(String name) {
        Preferences.setFlag(name);
        AnalyticsLogger.logEvent(ApptonizeApplication.instance, name, null);
    }
}
