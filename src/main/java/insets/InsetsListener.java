package insets;

import android.view.View;

/**
 * Gets the window insets applied to a view, and returns what is left of them for its children.
 */
public interface InsetsListener {

    InsetsHolder onApplyInsets(View view, InsetsHolder insets);
}
