package app.ui.navigation;

import app.navigation.TaskListener;

/**
 * Listener for handling selection events on bottom navigation items.
 */
public interface BottomNavigationSelectedListener extends TaskListener {}
