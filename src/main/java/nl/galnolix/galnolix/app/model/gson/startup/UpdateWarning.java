/*
 * The same three names as UpdatePolicy in another order, so the ordinals differ.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum UpdateWarning {
    WARN,
    BLOCK,
    NONE
}
