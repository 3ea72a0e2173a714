package app.skeleton;

import android.content.Context;
import android.view.View;

import ui.shimmer.ShimmerView;
import ui.shimmer.ShimmerConfig;

/**
 * The skeleton layout (ShimmerFrameLayout) under another of the names the product pages give it.
 * SkeletonFactory builds the last of these names, SkeletonScreen, which is each of them.
 */
public final class SkeletonScreen extends ShimmerView {

    public SkeletonScreen(Context context, View contentView, View placeholderView, ShimmerConfig config) {
        super(context, contentView, placeholderView, config);
    }
}
