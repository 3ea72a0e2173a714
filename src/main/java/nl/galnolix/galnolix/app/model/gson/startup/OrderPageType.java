/*
 * The four order page layouts selectable through StartupConfig's order page settings.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum OrderPageType {
    ORDERPAGE_1,
    ORDERPAGE_2,
    ORDERPAGE_3,
    ORDERPAGE_4
}
