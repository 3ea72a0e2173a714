/*
 * Hands the drawable to View.setBackground unchanged; passing null clears the view's background.
 */
package viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets view backgrounds.
 */
public final class ViewBackgrounds {

    private ViewBackgrounds() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
