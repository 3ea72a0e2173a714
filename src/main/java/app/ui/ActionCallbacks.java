/*
 * Declares an interface that adds no members of its own to Marker.
 */
package app.ui;

public interface ActionCallbacks extends Marker {
}
