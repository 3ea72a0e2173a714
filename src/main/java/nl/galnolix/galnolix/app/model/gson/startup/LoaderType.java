/*
 * The loader style shared by cart, product, overview and wishlist page settings.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum LoaderType {
    LOADER_1,
    LOADER_3,
    LOADER_4,
    LOADER_5
}
