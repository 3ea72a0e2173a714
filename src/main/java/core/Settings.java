package core;

import config.AppConfig;

/**
 * Entry to the start-up configuration that the config getters read on every call.
 */
public final class Settings {
    private Settings() {
    }

    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getConfig() {
        return AppConfig.getStartupConfig();
    }

    /** The same configuration; its header style entries tell which page headers are set. */
    public static nl.galnolix.galnolix.app.model.gson.startup.StartupConfig getStyleConfig() {
        return AppConfig.getStartupConfig();
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
