package app.handlers;

import android.view.View;

import androidx.fragment.app.k0_2;
import androidx.fragment.app.p0_2;
import androidx.fragment.app.s_2;

import app.drawer.NavigationDrawerController;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * Fragment lifecycle callback that closes the activity's navigation drawer. Both type values
 * behave the same way.
 */
public final class CloseSheetListener extends k0_2 {
    public final int type;
    public final MainActivity activity;

    public CloseSheetListener(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // androidx.fragment.app.k0_2
    public final void f(p0_2 manager, s_2 fragment, View view) {
        switch (this.type) {
            case 0:
                NavigationDrawerController navigationDrawerController = this.activity.navigationDrawer;
                if (navigationDrawerController != null && navigationDrawerController.isDrawerOpen()) {
                    this.activity.navigationDrawer.closeDrawer();
                    return;
                }
                return;
            default:
                NavigationDrawerController navigationDrawerController2 = this.activity.navigationDrawer;
                if (navigationDrawerController2 != null && navigationDrawerController2.isDrawerOpen()) {
                    this.activity.navigationDrawer.closeDrawer();
                    return;
                }
                return;
        }
    }
}
