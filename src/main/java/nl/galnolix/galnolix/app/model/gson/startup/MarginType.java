/*
 * Two numbered margin styles, MARGIN_1 and MARGIN_2, each a plain constant.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum MarginType {
    MARGIN_1,
    MARGIN_2
}
