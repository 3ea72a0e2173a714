/*
 * An animation type setting with one value, ANIMATION_2.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum AnimationType {
    ANIMATION_2
}
