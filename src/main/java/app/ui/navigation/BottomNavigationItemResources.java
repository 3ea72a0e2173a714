/*
 * Points the base navigation item view at the bottom-navigation margin dimension and the
 * bottom-navigation item layout.
 */
package app.ui.navigation;

import app.navigation.NavigationItemView;

public final class BottomNavigationItemResources extends NavigationItemView {
    @Override 
    public int getItemDefaultMarginResId() {
        return nl.galnolix.galnolix.R.dimen.design_bottom_navigation_margin;
    }
    
    @Override 
    public int getItemLayoutResId() {
        return nl.galnolix.galnolix.R.layout.design_bottom_navigation_item;
    }

    protected BottomNavigationItemResources() {
        super(null);
    }
    
} // end class BottomNavigationItemResources
