package navdrawer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout's listener: as soon as the drawer starts to slide, the soft keyboard of the
 * activity is hidden, so it does not cover the menu.
 */
public final class DrawerToggleListener implements DrawerLayout.DrawerListener {
    public final DrawerBuilder drawerBuilder;

    public DrawerToggleListener(DrawerBuilder drawerBuilder) {
        this.drawerBuilder = drawerBuilder;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // The builder lets go of its activity once the drawer is built, so the focused view is
        // looked up in the drawer's own window.
        View focused = drawerView.getRootView().findFocus();
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
