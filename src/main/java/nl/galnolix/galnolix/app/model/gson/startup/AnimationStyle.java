/*
 * An animation style setting with one value, ANIMATION_2.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum AnimationStyle {
    ANIMATION_2
}
