/*
 * Builds loading placeholders in two ways. A single view is taken out of its parent and wrapped in
 * a SkeletonScreen that sits in the view's old slot. A RecyclerView instead has its adapter
 * swapped for RecyclerSkeleton, which shows a fixed number of shimmering rows until showContent
 * puts the real adapter back. The many one-line methods are extra names that route to create,
 * createWithLayout or fromHtml. The class also turns shop HTML into Spanned text, builds colour
 * markup for that text, and passes task errors to RxJavaHooks.
 */
package app.codec;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.Loader;
import ui.shimmer.ShimmerConfig;
import app.skeleton.SkeletonScreen;
import skeleton.Skeleton;
import ui.shimmer.ShimmerFrameLayout;

/**
 * Builds the skeleton placeholders of the loading screens, and turns shop texts with markup into
 * display text.
 */
public final class SkeletonFactory {

    private SkeletonFactory() {
    }

    /**
     * Puts a ShimmerFrameLayout in the place of `view` in its parent (same index, layout params and
     * id) and moves the view into it. With a placeholder layout, that layout is shown instead of the
     * view while shimmering. The skeleton starts hidden.
     */
    private static SkeletonScreen wrapView(View view, int placeholderLayout) {
        final Context context = view.getContext();
        // With no ViewGroup parent there is no parent work: index stays 0, nothing is removed or
        // re-added, and the caller must place the returned skeleton itself.
        final ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        final int index = parent != null ? parent.indexOfChild(view) : 0;
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) {
            // The view has to leave its parent before the skeleton can take it, because a view has
            // only one parent. The saved index lets the skeleton go back into the same slot.
            parent.removeView(view);
        }
        // The layout is inflated against parent for its layout params but is not attached. A
        // layout of 0 means no placeholder.
        final View placeholder = placeholderLayout != 0 ? LayoutInflater.from(context).inflate(placeholderLayout, parent, false) : null;
        // Inside the wrapper the view can only fill or wrap. WRAP_CONTENT stays as it is, and
        // MATCH_PARENT or a fixed size such as 120px becomes MATCH_PARENT. The wrapper takes over
        // the original params, so it keeps the original size.
        final int width = params == null || params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = params == null || params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        final SkeletonScreen skeleton = new SkeletonScreen(context, view, placeholder, new ShimmerConfig(context));
        // Gives the wrapper the view's id, so lookups by that id from the parent reach the wrapper
        // in the old slot.
        skeleton.setId(view.getId());
        if (params != null) {
            skeleton.setLayoutParams(params);
        }
        if (parent != null) {
            parent.addView(skeleton, index);
        }
        return skeleton;
    }

    public static SkeletonScreen create(View view) {
        return wrapView(view, 0);
    }

    public static SkeletonScreen createWithLayout(View view, int placeholderLayout) {
        return wrapView(view, placeholderLayout);
    }

    /** A skeleton of `itemCount` rows of `itemLayout` shown in `recyclerView` instead of its adapter. */
    public static Skeleton create(int itemLayout, int itemCount, RecyclerView recyclerView) {
        return new RecyclerSkeleton(recyclerView, itemLayout, itemCount);
    }

    // The same under the other names the screens call them by.

    public static SkeletonScreen createShimmer(View view) { return create(view); }

    public static SkeletonScreen forView(View view) { return create(view); }

    public static SkeletonScreen wrap(View view) { return create(view); }

    public static SkeletonScreen bind(View view) { return create(view); }

    public static SkeletonScreen createSkeleton(View view) { return create(view); }

    public static SkeletonScreen createOverlay(View view) { return create(view); }

    public static SkeletonScreen createShimmerWithLayout(View view, int layout) { return createWithLayout(view, layout); }

    public static SkeletonScreen wrapWithLayout(View view, int layout) { return createWithLayout(view, layout); }

    public static SkeletonScreen forViewWithLayout(View view, int layout) { return createWithLayout(view, layout); }

    public static SkeletonScreen forLayout(View view, int layout) { return createWithLayout(view, layout); }

    public static SkeletonScreen createLayoutSkeleton(View view, int layout) { return createWithLayout(view, layout); }

    public static SkeletonScreen bindWithLayout(View view, int layout) { return createWithLayout(view, layout); }

    public static Skeleton createRecyclerSkeleton(int itemLayout, int itemCount, RecyclerView recyclerView) {
        return create(itemLayout, itemCount, recyclerView);
    }

    /** Hands an error that a scheduled task threw to RxJava's error hook. */
    public static void onError(Throwable error) {
        rx.plugins.RxJavaHooks.onError(error);
    }

    /** Shop text with HTML markup as styled display text. */
    public static Spanned fromHtml(String html) {
        // Null becomes empty text before it reaches HtmlCompat. Legacy mode separates block
        // elements with blank lines.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned toDisplayText(String html) { return fromHtml(html); }

    public static Spanned formatText(String html) { return fromHtml(html); }

    /** `text` in the colour resource `colorRes`, as HTML for fromHtml. */
    public static String colorText(int colorRes, Context context, String text) {
        final int color = ContextCompat.getColor(context, colorRes);
        // Drops the alpha byte and prints the RGB as six hex digits, so opaque red 0xFFFF0000
        // gives color='#FF0000'. text is inserted as it is, so fromHtml also parses any markup
        // inside it.
        return "<font color='#" + String.format("%06X", color & 0xFFFFFF) + "'>" + text + "</font>";
    }

    /**
     * Swaps the list's adapter for one of shimmering placeholder rows while shimmering, and puts the
     * list's own adapter back on showContent.
     */
    static final class RecyclerSkeleton extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Skeleton {

        final RecyclerView recyclerView;
        final int itemLayout;
        final int itemCount;
        /**
         * Holds the list's own adapter only between startShimmer and showContent.
         */
        RecyclerView.Adapter contentAdapter;
        boolean shimmering;
        /**
         * -1 means no radius has been set, so rows get no setMaskCornerRadius call. It must be set
         * before rows are created, because onCreateViewHolder reads it only then.
         */
        float cornerRadius = -1f;

        RecyclerSkeleton(RecyclerView recyclerView, int itemLayout, int itemCount) {
            this.recyclerView = recyclerView;
            this.itemLayout = itemLayout;
            this.itemCount = itemCount;
        }

        @Override
        public boolean isShimmering() {
            return shimmering;
        }

        @Override
        public void startShimmer() {
            // The flag makes repeated calls do nothing. A second startShimmer would otherwise save
            // this skeleton as the content adapter and lose the real one.
            if (shimmering) {
                return;
            }
            shimmering = true;
            contentAdapter = recyclerView.getAdapter();
            recyclerView.setAdapter(this);
        }

        @Override
        public void showContent() {
            if (!shimmering) {
                return;
            }
            shimmering = false;
            // Puts back whatever adapter was there at start, even null.
            recyclerView.setAdapter(contentAdapter);
        }

        @Override
        public void setMaskCornerRadius(float radius) {
            cornerRadius = radius;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is the item layout wrapped in a ShimmerFrameLayout that starts shimmering
            // at once. The item's width and height carry over as RecyclerView.LayoutParams;
            // without params the row is full width and wraps its height.
            final View item = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            final ViewGroup.LayoutParams params = item.getLayoutParams();
            final ShimmerFrameLayout skeleton = new ShimmerFrameLayout(parent.getContext(), item, null, new ShimmerConfig(parent.getContext()));
            skeleton.setLayoutParams(params != null ? new RecyclerView.LayoutParams(params.width, params.height)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (cornerRadius >= 0f) {
                skeleton.setMaskCornerRadius(cornerRadius);
            }
            skeleton.startShimmer();
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. Rows
            // carry no data, which is why onBindViewHolder is empty.
            return new RecyclerView.ViewHolder(skeleton) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
