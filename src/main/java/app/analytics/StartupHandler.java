package app.analytics;

/** Opens a start-up link (a menu or content link of the start-up config) on its page. */
public interface StartupHandler {
    void handleStartup(nl.galnolix.galnolix.app.model.gson.startup.StartupLink startup);
}
