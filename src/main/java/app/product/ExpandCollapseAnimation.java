/*
 * Animates the height of a description web view, given a starting pixel height and a mode. Each
 * frame sets the layout height from the interpolated time and requests a new layout.
 */
package app.product;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;

/** Mode 0 grows the view up to wrap content; any other mode shrinks it and then hides it. */
public final class ExpandCollapseAnimation extends Animation {
    public final int mode;
    public final View view;
    public final int startHeight;
    public ExpandCollapseAnimation(WebView webView, int startHeight, int mode) {
        this.mode = mode;
        this.view = webView;
        this.startHeight = startHeight;
    }

    /**
     * Returning true tells the animation framework that the view's bounds change on each frame.
     */
    @Override public boolean willChangeBounds() { return true; }
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        switch (mode) {
            case 0: {
                // With startHeight 400, time 0.25 gives 100 pixels; on the final frame the height
                // switches to wrap content so the view fits all its content.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(startHeight * interpolatedTime);
                view.requestLayout();
            } break;
            default: {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // With startHeight 400 and time 0.25, the height is 400 - 100 = 300; the final
                    // frame hides the view instead of setting a height.
                    view.getLayoutParams().height = startHeight - (int)(startHeight * interpolatedTime);
                    view.requestLayout();
                }
            } break;
        }
    }
}
