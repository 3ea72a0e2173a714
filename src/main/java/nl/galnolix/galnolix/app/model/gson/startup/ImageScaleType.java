/*
 * Image scaling for logo, splash and home images; same names as ImageResizing, other order.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ImageScaleType {
    CENTER_CROP,
    FIT_CENTER
}
