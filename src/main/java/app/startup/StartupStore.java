package app.startup;

import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;

/** The start-up settings of the running app, as the start-up call stored them. */
public final class StartupStore {
    private StartupStore() {
    }

    public static StartupConfig getStartup() {
        return AppConfig.getStartupConfig();
    }

    /** Called before a new product list opens, like MainActivity's clearProductsCache. */
    public static void verify() {
        AppConfig.clearProductsCache();
    }
}
