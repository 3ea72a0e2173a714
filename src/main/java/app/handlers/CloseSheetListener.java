/*
 * Closes MainActivity's navigation drawer each time a fragment watched by these callbacks has
 * created its view; both type values run the same steps.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.drawer.NavigationDrawerController;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class CloseSheetListener extends FragmentManager.FragmentLifecycleCallbacks {
    public final int type;
    public final MainActivity activity;

    public CloseSheetListener(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // androidx.fragment.app.k0_2
    public final void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle savedInstanceState) {
        switch (this.type) {
            case 0:
                NavigationDrawerController navigationDrawerController = this.activity.navigationDrawer;
                // The controller may be null, in which case nothing happens, and a drawer that is
                // already closed is left alone.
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
