package app.ui;

/**
 * Steps run while the app starts up.
 */
public enum StartupStep {
    /**
     * Loading the start-up data.
     */
    LOAD_STARTUP_DATA,
    /**
     * Loading the Firebase Remote Config.
     */
    FIREBASE_REMOTE_CONFIG
}
