package app.loader;

import ui.shimmer.MaskableView;

/**
 * A skeleton placeholder over content that is still loading: a shimmering mask over one view
 * (ui.shimmer.ShimmerFrameLayout) or placeholder rows in a list.
 */
public interface Loader extends MaskableView {

    /** True while the placeholder is shown instead of the content. */
    boolean isShimmering();

    /** Shows the placeholder in place of the content. */
    void startShimmer();

    /** Shows the content again. */
    void showContent();

    // The same three under the other names the screens call them by.

    default boolean isShowing() {
        return isShimmering();
    }

    default boolean isActive() {
        return isShimmering();
    }

    default boolean isLoading() {
        return isShimmering();
    }

    default boolean isRunning() {
        return isShimmering();
    }

    default void show() {
        startShimmer();
    }

    default void start() {
        startShimmer();
    }

    default void showSkeleton() {
        startShimmer();
    }

    default void hide() {
        showContent();
    }

    default void stop() {
        showContent();
    }

    default void hideSkeleton() {
        showContent();
    }

    default void stopShimmer() {
        showContent();
    }
}
