/*
 * Three numbered filter page layout choices, FILTER_1 through FILTER_3.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum FilterPage {
    FILTER_1,
    FILTER_2,
    FILTER_3
}
