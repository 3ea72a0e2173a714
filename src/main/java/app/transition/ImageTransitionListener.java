package app.transition;

/**
 * Passed along with a product opened from a list, for the image that the shared element transition
 * waits for.
 */
public interface ImageTransitionListener {
}
