/*
 * Builds the bottom navigation menu once, in the copy constructor, from a builder instance whose
 * three public fields must be set first. The controller keeps its own copy of the tab list. Menu
 * items use each tab's id as item id and its list position as order, and badges are found by that
 * same id. hasTab and setBadge therefore act only on tabs passed at construction, whatever later
 * happens to the builder's list.
 */
package util;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;

import app.analytics.MenuRegistry;
import app.codec.IconResources;
import app.navigation.TaskListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;

/**
 * The main screen's bottom tabs: one menu item per configured tab (item id MainTab.id()), the
 * listener told of the chosen tab, and a count badge per tab. Set navigationView, tabs and
 * listener on a builder instance, then construct the controller from it.
 */
public class BottomTabsController implements MenuRegistry {

    public NavigationBarView navigationView;

    public ArrayList tabs;

    public TaskListener listener;

    public BottomTabsController() {
    }

    public BottomTabsController(BottomTabsController builder) {
        this.navigationView = builder.navigationView;
        this.tabs = builder.tabs == null ? new ArrayList() : new ArrayList(builder.tabs);
        this.listener = builder.listener;
        // navigationView must be non-null on the builder. The menu is cleared first so that only
        // the configured tabs remain, in list order.
        Menu menu = navigationView.getMenu();
        menu.clear();
        int order = 0;
        for (Object tab : tabs) {
            // Every element must be a MainTab; any other type throws ClassCastException at this
            // cast.
            MainTab mainTab = (MainTab) tab;
            // order counts up per tab, so the third tab gets order 2.
            MenuItem item = menu.add(Menu.NONE, mainTab.id(), order++, titleOf(mainTab));
            item.setIcon(iconOf(mainTab));
        }
        // The listener is attached only if it also implements OnItemSelectedListener; otherwise no
        // selection callback is installed.
        if (listener instanceof NavigationBarView.OnItemSelectedListener) {
            navigationView.setOnItemSelectedListener((NavigationBarView.OnItemSelectedListener) listener);
        }
    }

    @Override
    public boolean hasTab(MainTab tab) {
        return tabs.contains(tab);
    }

    /** Shows count on the tab's badge; 0 or less hides it. A tab that is not shown is skipped. */
    @Override
    public void setBadge(MainTab tab, int count) {
        // Tabs outside the list are ignored, so no badge is made for a menu item that was never
        // added.
        if (!hasTab(tab)) {
            return;
        }
        if (count > 0) {
            // getOrCreateBadge reuses an existing badge for the id, so repeated calls only update
            // its number.
            BadgeDrawable badge = navigationView.getOrCreateBadge(tab.id());
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            navigationView.removeBadge(tab.id());
        }
    }

    /**
     * Any tab without its own case falls back to tab_home.
     */
    private static int titleOf(MainTab tab) {
        switch (tab) {
            case CART: return R.string.shopping_cart_title;
            case LOOKBOOKS: return R.string.tab_lookbooks;
            case MENU: return R.string.tab_menu;
            case MESSENGER: return R.string.tab_messenger;
            case PROFILE: return R.string.my_profile;
            case SEARCH: return R.string.search;
            case WHATSAPP: return R.string.tab_whatsapp;
            case WISHLIST: return R.string.wishlist_title;
            default: return R.string.tab_home;
        }
    }

    /**
     * Cart, search, wishlist and the fallback take their icons from IconResources; the other tabs
     * use fixed drawables.
     */
    private static int iconOf(MainTab tab) {
        switch (tab) {
            case CART: return IconResources.getCartIcon();
            case LOOKBOOKS: return R.drawable.ic_tab_lookbooks;
            case MENU: return R.drawable.ic_tab_menu;
            case MESSENGER: return R.drawable.ic_tab_messenger;
            case PROFILE: return R.drawable.ic_tab_profile;
            case SEARCH: return IconResources.getSearchIcon();
            case WHATSAPP: return R.drawable.ic_tab_whatsapp;
            case WISHLIST: return IconResources.getLikeIcon();
            default: return IconResources.getHomeIcon();
        }
    }
}
