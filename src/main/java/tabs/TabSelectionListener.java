package tabs;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.drawer.NavigationDrawerController;

/**
 * Shows the items of the selected tab in the drawer's tab menu: the first tab's items for
 * position 0, the second tab's for any other position.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final NavigationDrawerController drawer;

    public TabSelectionListener(NavigationDrawerController drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ArrayList items = tab.getPosition() == 0 ? drawer.topItems : drawer.bottomItems;
        drawer.tabAdapter.setItems(items, drawer.selectedId, drawer.selectedType);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
