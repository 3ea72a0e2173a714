/*
 * Opening page layout choices held by GeneralSettings' opening page layout field.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum PageType {
    OPENINGPAGE_2,
    OPENINGPAGE_3,
    OPENINGPAGE_4,
    OPENINGPAGE_5,
    OPENINGPAGE_6
}
