package core;

import config.AppConfig;

/** What is checked and reset before a new product overview opens. */
public final class Checks {

    private Checks() {
    }

    /** A new overview starts without the products cached for the previous one. */
    public static void prepare() {
        AppConfig.onNavigate();
    }
}
