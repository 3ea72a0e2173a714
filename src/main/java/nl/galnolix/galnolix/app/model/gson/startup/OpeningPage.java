/*
 * Three opening page names, each matching a PageType constant for sameName lookups.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum OpeningPage {
    OPENINGPAGE_2,
    OPENINGPAGE_3,
    OPENINGPAGE_4
}
