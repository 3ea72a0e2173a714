/*
 * Per-slot home image resizing; its names match ImageResizing, so sameName converts them.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ImageResizingMode {
    FIT_CENTER,
    CENTER_CROP
}
