package app.ui.navigation;

import app.navigation.ItemReselectedListener;

/**
 * Listener for handling reselection events on bottom navigation items.
 */
public interface BottomNavigationReselectedListener extends ItemReselectedListener {}
