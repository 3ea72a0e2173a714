/*
 * Gives a view an oval outline fixed to the width and height passed in, anchored at the top-left
 * corner, whatever size the view itself has.
 */
package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OvalOutlineProvider extends ViewOutlineProvider {
    public final int width;
    public final int height;

    public OvalOutlineProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, width, height);
    }
}
