/*
 * Three update-handling constants, BLOCK, NONE and WARN, with no behaviour.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum UpdatePolicy {
    BLOCK,
    NONE,
    WARN
}
