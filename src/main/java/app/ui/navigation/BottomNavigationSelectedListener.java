package app.ui.navigation;

import app.navigation.TaskListener;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Listener for handling selection events on bottom navigation items.
 */
public interface BottomNavigationSelectedListener extends TaskListener, NavigationBarView.OnItemSelectedListener {}
