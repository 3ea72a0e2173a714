/*
 * How GeneralSettings shows a single variant: HIDE or PREVIEW.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum HideMode {
    HIDE,
    PREVIEW
}
