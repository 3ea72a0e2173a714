package ui.shimmer;

import android.content.Context;
import android.view.View;


/**
 * The skeleton layout (ShimmerFrameLayout) under another of the names the product pages give it.
 * SkeletonFactory builds the last of these names, SkeletonScreen, which is each of them.
 */
public class ShimmerView extends ShimmerPlaceholder {

    public ShimmerView(Context context, View contentView, View placeholderView, ShimmerConfig config) {
        super(context, contentView, placeholderView, config);
    }
}
