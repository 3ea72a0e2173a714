package app.analytics;

import app.codec.AnalyticsLogger;
import nl.galnolix.galnolix.ApptonizeApplication;

/** Logs an analytics event that has no parameters. */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void logEvent(String name) {
        AnalyticsLogger.logEvent(ApptonizeApplication.instance, name, null);
    }
}
