package rateapp;

import app.analytics.Preferences;
import resources.ResourceUtils;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * The two answers of the rate-app dialog. Either answer marks the banner as shown, so the dialog
 * is not offered again; rating also opens the app's store page.
 */
public final class RateAppActions {
    public final MainActivity activity;

    public RateAppActions(MainActivity activity) {
        this.activity = activity;
    }

    public final void rate() {
        Preferences.setFlag("rate_banner_shown");
        ResourceUtils.openStore(activity, activity.getPackageName());
    }

    public final void decline() {
        Preferences.setFlag("rate_banner_shown");
    }
}
