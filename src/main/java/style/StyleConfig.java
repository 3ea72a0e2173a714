package style;

import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;

/** The start-up settings in use, under the name this page reads them by. */
public final class StyleConfig {
    private StyleConfig() {
    }

    public static StartupConfig getInstance() {
        return AppConfig.getInstance();
    }
}
