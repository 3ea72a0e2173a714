/*
 * Animates a WebView's height for expanding or collapsing content: mode 0 grows it from zero to a
 * target height, and other modes shrink it from that height and then hide it.
 */
package app.product;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;

public final class ExpandAnimation extends Animation {
	public final int mode;
	public final View view;
	public final int targetHeight;

	public ExpandAnimation(WebView webView, int targetHeight, int mode) {
		this.mode = mode;
		this.view = webView;
		this.targetHeight = targetHeight;
	}

	// Mode 0 grows the view to its target height, any other mode shrinks and then hides it
	@Override
	public final void applyTransformation(float interpolatedTime, Transformation transformation) {
		int mode = this.mode;
		int height = this.targetHeight;
		View view = this.view;
		switch (mode) {
			case 0:
				// Growing to a target of 400 gives 100 px at time 0.25. At time 1.0 the height
				// becomes -2 (WRAP_CONTENT), so the view can size itself to its content.
				view.getLayoutParams().height = interpolatedTime == 1.0f ? -2 : (int) (height * interpolatedTime);
				view.requestLayout();
				return;
			default:
				// Collapsing ends with GONE rather than a zero height, so the layout params keep
				// the last height computed before the end.
				if (interpolatedTime == 1.0f) {
					view.setVisibility(View.GONE);
					return;
				} else {
					// With a target of 400 at time 0.25, this gives 400 - 100 = 300 px.
					view.getLayoutParams().height = height - ((int) (height * interpolatedTime));
					view.requestLayout();
					return;
				}
		}
	}

	@Override
	public final boolean willChangeBounds() {
		// Returning true tells the framework that the animation changes the view's size.
		return true;
	}
}
