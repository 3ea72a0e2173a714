package app.navigation;

import nl.galnolix.galnolix.app.model.gson.startup.StartupLink;

/**
 * Told of a start-up link clicked in a configured page header block.
 */
public interface StartupLinkListener {

    void onStartupLinkClicked(StartupLink link);
}
