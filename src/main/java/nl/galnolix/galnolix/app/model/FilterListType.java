/*
 * A filter list kind with a single value, REGULAR.
 */
package nl.galnolix.galnolix.app.model;

public enum FilterListType {
    REGULAR
}
