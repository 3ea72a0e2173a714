package app.session;

import java.util.Map;

import app.analytics.Preferences;

/** The customer's data kept on the device. */
public final class UserSession {
    private UserSession() {
    }

    /** Stores the values of a filled-in form (the guest's addresses) in the preferences. */
    public static void execute(Map values) {
        Preferences.putAll(values);
    }
}
