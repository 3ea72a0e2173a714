/*
 * Style of StartupConfig's reviews module; REVIEWS_2 is the only constant.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum ReviewsMode {
    REVIEWS_2
}
