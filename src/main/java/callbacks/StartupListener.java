package callbacks;

import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;

/**
 * Told of a start-up response loaded for a screen.
 */
public interface StartupListener {

    void onStartupLoaded(StartupResponse startupResponse);
}
