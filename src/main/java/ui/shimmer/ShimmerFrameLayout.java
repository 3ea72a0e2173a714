/*
 * A FrameLayout that hides its children and paints a mask bitmap in their place while shimmering,
 * optionally swapping the content view for a placeholder in the parent. startShimmer and
 * showContent set the shimmering flags, swap the views, change the visibility of the children and
 * build or drop the MaskRenderer. rebuildMask reads every appearance value from the shared
 * ShimmerConfig, and a config listener also runs it. Mask work waits for the first onLayout, which
 * sets laidOut and reruns startShimmer if shimmering was requested earlier. Window and visibility
 * callbacks stop or resume the animation, and onDraw paints the renderer's bitmap.
 */
package ui.shimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import mask.LinearMaskRenderer;
import mask.MaskRenderer;
import mask.ShimmerDirection;
import mask.StaticMaskRenderer;

import app.codec.AnalyticsLogger;
import app.loader.Loader;

/**
 * Container of layouts that supports a shimmer effect.
 *
 * <p>If a placeholder view is given, it takes the place of the content view while shimmering.
 */
public class ShimmerFrameLayout extends FrameLayout implements MaskableView, Loader {

    public static final ShimmerDirection DEFAULT_DIRECTION = ShimmerDirection.LEFT_TO_RIGHT;


    public final View contentView;
    public final View placeholderView;
    public final ShimmerConfig config;


    /**
     * Construct a new instance with the given content and placeholder views and config. The
     * content and placeholder views may be null.
     */
    public ShimmerFrameLayout(Context context, View contentView, View placeholderView, ShimmerConfig config) {
        // There is no AttributeSet and the default style is 0, so every appearance value comes
        // from config.
        super(context, null, 0);

        this.contentView = contentView;
        this.placeholderView = placeholderView;
        this.config = config;

        // Each notification from config rebuilds the mask. The lambda captures this layout, so
        // config keeps the layout reachable for as long as the listener stays registered. The null
        // return satisfies the listener's return type.
        config.listeners.add(v -> {
            rebuildMask();
            return null;
        });

        // The content view becomes the only child here. When it is null the layout starts empty,
        // and startShimmer then only logs that there are no views to mask.
        if(contentView != null) {
            addView(contentView);
        }
    }

    /**
     * Null while not shimmering, before layout or at zero size, and onDraw paints nothing in that
     * case. Each rebuildMask replaces it.
     */
    public MaskRenderer maskRenderer;
	public boolean isShimmering;

    /**
     * The same state under the other names the screens read it by; kept equal to isShimmering.
     */
    public boolean shimmering, showing, shown, skeletonShown, isShowing;

    /**
     * The layout takes the id of the view it wraps (SkeletonFactory), so only the children keep
     * view state under it; saving its own would clash with the wrapped view's on restore.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Super is skipped so that this layout's own state is never written. Each child still
        // saves its whole subtree under its own ids.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(container);
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save path, so restore visits the same children in the same way.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(container);
        }
    }

    @Override
    public boolean isShimmering() {
        // Only the primary flag is read here, and setShimmeringState keeps the alias fields equal
        // to it.
        return isShimmering;
    }

    private void setShimmeringState(boolean value) {
        // The chained assignment writes the same value to all six fields.
        isShimmering = shimmering = showing = shown = skeletonShown = isShowing = value;
    }
    /**
     * Set by the first onLayout and never cleared in this class. It gates rebuildMask and the mask
     * step of startShimmer.
     */
    public boolean laidOut;

    /** Invalidates the existing [MaskRenderer], if necessary, rebuilding it if appropriate.*/
    public final void rebuildMask() {
        // Before the first layout the size is unknown. Config changes made before then are
        // dropped, and onLayout later runs startShimmer, which rebuilds the mask.
        if (!laidOut) {
            Log.e(AnalyticsLogger.getTag(this), "Skipping invalidation until view is rendered");
            return;
        }
        // The old animation is stopped before the renderer is dropped, so no orphaned animation
        // keeps running.
        MaskRenderer oldRenderer = maskRenderer;
        if (oldRenderer != null) {
            oldRenderer.stopAnimation();
        }

        maskRenderer = null;

        // When not shimmering, the renderer stays null, so onDraw paints no mask.
        if (!(isShimmering)) {
            return;
        }

        // A zero width or height cannot hold a mask, so the renderer stays null.
        if ((getWidth() <= 0 || getHeight() <= 0)) {
            Log.e(AnalyticsLogger.getTag(this), "Failed to mask view with invalid width and height");
            return;
        }

        MaskRenderer newMaskRenderer;
        // When showShimmer is false, the mask is a static fill of maskColor. When it is true, a
        // linear renderer also uses the shimmer color, duration, direction and angle.
        if (!getShowShimmer()) {
            newMaskRenderer = new StaticMaskRenderer(this, getMaskColor());
        }
        else {
            newMaskRenderer =
                    new LinearMaskRenderer(this, getMaskColor(), getShimmerColor(), getShimmerDurationInMillis(), getShimmerDirection(), getShimmerAngle());
        }

        final float maskCornerRadius = getMaskCornerRadius();
        Paint paint = new Paint();
        // SRC mode replaces the destination pixels instead of blending with them.
        PorterDuff.Mode xfermode = PorterDuff.Mode.SRC;
        paint.setXfermode(new PorterDuffXfermode(xfermode));
        // Anti-aliasing is needed only for rounded corners. For example, a radius of 0 gives
        // straight edges and leaves it off.
        paint.setAntiAlias(maskCornerRadius > 0.0f ? true : false);

        newMaskRenderer.applyMask(this, this, paint, maskCornerRadius);

        maskRenderer = newMaskRenderer;
    }

    /**
     * Stops shimmering, shows the child views and drops the mask renderer.
     */
    public final void showContent() {
        isShimmering = false;
        setShimmeringState(false);

        // Here isShimmering is already false, so swapViews puts the content view back where the
        // placeholder was.
        if (placeholderView != null) {
            swapViews();
        }

        // The children become visible again, and the renderer is stopped and cleared so onDraw
        // stops painting the mask. This part does not wait for layout.
        if (getChildCount() > 0) {
            for(View childView : (ArrayList<View>) AnalyticsLogger.getChildViews(this)) {
                childView.setVisibility(View.VISIBLE);
            }
            final MaskRenderer existingRenderer = maskRenderer;
            if (existingRenderer != null) {
                existingRenderer.stopAnimation();
            }

            maskRenderer = null;
        }

    }

    /**
     * Starts shimmering: hides the child views and draws the mask in their place.
     */
    public final void startShimmer() {
        // The flags are set before the layout check, so onLayout can see the request and call this
        // method again.
        isShimmering = true;
        setShimmeringState(true);

        // This also runs on every call from onLayout. After the first swap the content view has no
        // parent, so later swaps return early.
        if (placeholderView != null) {
            swapViews();
        }

        // Before layout only the flags and the swap take effect, and onLayout finishes the rest.
        if (!(laidOut)) {
            return;
        }

        if (getChildCount() > 0) {
            for(View childView : (ArrayList<View>) AnalyticsLogger.getChildViews(this)) {
                childView.setVisibility(View.INVISIBLE);
            }

            // A FrameLayout without a background skips onDraw by default. Clearing this flag lets
            // onDraw paint the mask bitmap.
            setWillNotDraw(false);

            rebuildMask();

            // The renderer can still be null here when the size is zero.
            final MaskRenderer renderer = maskRenderer;
            if (renderer != null) {
                renderer.startAnimation();
            }
        }
        else {
            Log.i(AnalyticsLogger.getTag(this), "No views to mask");
        }
    }

    /**
     * Swaps the content and placeholder views in their parent, based on the current shimmering
     * state.
     */
    public final void swapViews() {
        // The content view is a child of this layout from the constructor, so its parent is
        // usually this layout. The placeholder takes the content's index and layout params. For
        // example, content at index 2 is replaced by the placeholder at index 2.
        if (isShimmering) {
            ViewParent parent = null;
            if(contentView != null) {
                parent = contentView.getParent();
            }
            final ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup)parent : null;
            // Having no parent means nothing is left to swap, such as when the content was already
            // swapped out.
            if (parentGroup == null) return;

            // The placeholder takes the content view's position in the parent.
            int placeholderIndex = parentGroup.indexOfChild(contentView);

            // The index and params are read before the removals, because indexOfChild would return
            // -1 once the content is gone.
            final ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The placeholder is removed from this parent first, so that re-adding it does not
            // meet a view that already has a parent.
            parentGroup.removeView(placeholderView);
            parentGroup.removeView(contentView);

            if (placeholderView != null) {
                placeholderView.setLayoutParams(params);
            }

            parentGroup.addView(placeholderView, placeholderIndex);
        }
        else {
            ViewParent parent = null;
            if(placeholderView != null) {
                parent = placeholderView.getParent();
            }
            final ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup)parent : null;
            // Having no parent means the placeholder is not shown, so the content is already in
            // place.
            if (parentGroup == null) return;

            // The content view takes the placeholder's position in the parent.
            int placeholderIndex = parentGroup.indexOfChild(placeholderView);

            // As in the other branch, the params and index come from the view being replaced and
            // are read before it is removed.
            final ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
            parentGroup.removeView(placeholderView);
            parentGroup.removeView(contentView);

            if (contentView != null) {
                contentView.setLayoutParams(params);
            }

            parentGroup.addView(contentView, placeholderIndex);
        }
    }

    /**
     * Mask colour is read through config's own getter, while the other getters read through the
     * property delegates.
     */
    public int getMaskColor() {
        return config.getMaskColor();
    }

    public void setMaskColor(int value) {
        // The PROPERTIES index picks the config property: 0 mask colour, 1 corner radius, 2
        // showShimmer, 3 shimmer colour, 4 duration, 5 direction and 6 angle. The listener
        // registered in the constructor rebuilds the mask when config reports a change.
        config.maskColor.setValue(value, ShimmerConfig.PROPERTIES[0]);
    }

    
    public float getMaskCornerRadius() {
        // Reading through Number accepts either a boxed Integer or a boxed Float.
        return ((Number) config.maskCornerRadius.getValue(ShimmerConfig.PROPERTIES[1])).floatValue();
    }

    @Override
    public void setMaskCornerRadius(float value) {
        // MaskableView requires this setter, and it goes through config's own setter.
        this.config.setMaskCornerRadius(value);
    }

    
    public int getShimmerAngle() {
        return ((Number) config.shimmerAngle.getValue(ShimmerConfig.PROPERTIES[6])).intValue();
    }

    public void setShimmerAngle(int value) {
        config.shimmerAngle.setValue(value, ShimmerConfig.PROPERTIES[6]);
    }

    public int getShimmerColor() {
        return ((Number) config.shimmerColor.getValue(ShimmerConfig.PROPERTIES[3])).intValue();
    }

    public void setShimmerColor(int value) {
        config.shimmerColor.setValue(value, ShimmerConfig.PROPERTIES[3]);
    }

    
    public ShimmerDirection getShimmerDirection() {
        return (ShimmerDirection) config.shimmerDirection.getValue(ShimmerConfig.PROPERTIES[5]);
    }

    public void setShimmerDirection(ShimmerDirection value) {
        config.shimmerDirection.setValue(value, ShimmerConfig.PROPERTIES[5]);
    }

    
    public long getShimmerDurationInMillis() {
        return ((Number) config.shimmerDurationInMillis.getValue(ShimmerConfig.PROPERTIES[4])).longValue();
    }

    public void setShimmerDurationInMillis(long value) {
        config.shimmerDurationInMillis.setValue(value, ShimmerConfig.PROPERTIES[4]);
    }

    
    public boolean getShowShimmer() {
        // The Boolean is unboxed, so a null value throws NullPointerException.
        return (Boolean) config.showShimmer.getValue(ShimmerConfig.PROPERTIES[2]);
    }

    public void setShowShimmer(boolean value) {
        config.showShimmer.setValue(value, ShimmerConfig.PROPERTIES[2]);
    }

    @Override
    public final void onAttachedToWindow() {
        // After a detach has stopped the animation, the mask is rebuilt and its animation resumed.
        // Before the first layout nothing happens here.
        super.onAttachedToWindow();
        if (laidOut) {
            rebuildMask();
            final MaskRenderer renderer = maskRenderer;
            if (renderer != null) {
                renderer.resumeAnimation();
            }

        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation stops while off-window. The renderer is kept, and reattaching rebuilds it
        // anyway.
        final MaskRenderer renderer = maskRenderer;
        if (renderer != null) {
            renderer.stopAnimation();
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        final MaskRenderer renderer = maskRenderer;
        if (renderer != null) {
            // The renderer's bitmap is painted at the top-left corner with the renderer's own
            // paint, over the hidden children.
            canvas.drawBitmap((Bitmap) renderer.bitmap.getValue(), 0.0f, 0.0f, (Paint) renderer.paint.getValue());
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is set after super, so the children already have their sizes. Each layout pass
        // while shimmering reruns startShimmer, which rebuilds the mask at the new size.
        laidOut = true;
        if(isShimmering) {
            startShimmer();
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        // A visibility change of this view or of an ancestor starts the animation whenever a
        // renderer exists.
        super.onVisibilityChanged(changedView, visibility);
        final MaskRenderer renderer = maskRenderer;
        if (renderer != null) {
            renderer.startAnimation();
        }

    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining window focus resumes the animation, and losing it stops the animation.
        if (hasWindowFocus) {
            final MaskRenderer renderer = maskRenderer;
            if (renderer != null) {
                renderer.resumeAnimation();
            }

        }
        else if (!hasWindowFocus) {
            final MaskRenderer renderer = maskRenderer;
            if (renderer != null) {
                renderer.stopAnimation();
            }

        }
    }
}
