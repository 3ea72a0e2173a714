package insets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets as the drawer's scrim layout reads them: the system window insets, and the same
 * insets consumed (impl.consume()) for handing on.
 */
public final class InsetsHolder {

    /** The insets' operations. */
    public final class Impl {
        /** The insets with the system window insets consumed. */
        public InsetsHolder consume() {
            return new InsetsHolder(insets.consumeSystemWindowInsets());
        }
    }

    public final WindowInsetsCompat insets;
    public final Impl impl = new Impl();

    public InsetsHolder(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public int left() {
        return insets.getSystemWindowInsetLeft();
    }

    public int top() {
        return insets.getSystemWindowInsetTop();
    }

    public int right() {
        return insets.getSystemWindowInsetRight();
    }

    public int bottom() {
        return insets.getSystemWindowInsetBottom();
    }
}
