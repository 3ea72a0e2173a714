/*
 * Cart page variants picked by constant name; the numbering skips 8.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum CartPage {
    CARTPAGE_1,
    CARTPAGE_2,
    CARTPAGE_3,
    CARTPAGE_4,
    CARTPAGE_5,
    CARTPAGE_6,
    CARTPAGE_7,
    CARTPAGE_9,
    CARTPAGE_10
}
