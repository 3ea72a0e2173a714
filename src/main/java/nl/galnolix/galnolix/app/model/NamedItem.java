/*
 * Anything with a display name; FilterGroup implements it.
 */
package nl.galnolix.galnolix.app.model;

public interface NamedItem {

    String getName();
}
