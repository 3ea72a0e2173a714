/*
 * Drives ExpandCollapseAnimation by hand through applyTransformation at fixed times, on a WebView
 * with set layout params, and checks the height it writes. Mode 0 expands from 0 and mode 1
 * collapses from the full height, both with a target of 400.
 */
package app.product;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product description's expand/collapse (the product page's description toggle). */
@RunWith(RobolectricTestRunner.class)
public class ExpandCollapseAnimationTest {

    /**
     * The height set here is the starting point that the animation changes.
     */
    private WebView description(int height) {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Test
    public void expandGrowsToFullHeightThenWrapsContent() {
        WebView view = description(0);
        ExpandCollapseAnimation expand = new ExpandCollapseAnimation(view, 400, 0);
        expand.applyTransformation(0.25f, new Transformation());
        // 0.25 of 400 gives 100.
        assertEquals(100, view.getLayoutParams().height);
        expand.applyTransformation(1f, new Transformation());
        // At the end, the fixed height gives way to WRAP_CONTENT so the content sets its own size.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }

    @Test
    public void collapseShrinksThenHides() {
        WebView view = description(400);
        ExpandCollapseAnimation collapse = new ExpandCollapseAnimation(view, 400, 1);
        collapse.applyTransformation(0.25f, new Transformation());
        // 400 minus 0.25 × 400 gives 300.
        assertEquals(300, view.getLayoutParams().height);
        collapse.applyTransformation(1f, new Transformation());
        assertEquals(View.GONE, view.getVisibility());
        // The last step hides the view without writing a height, so the earlier 300 remains.
        assertEquals(300, view.getLayoutParams().height);
    }
}
