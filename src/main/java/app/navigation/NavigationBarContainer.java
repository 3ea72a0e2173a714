package app.navigation;

/**
 * The bottom navigation bar as its menu callback (ActionDispatcher) sees it: the listener told of
 * the chosen tab.
 */
public class NavigationBarContainer {
    public TaskListener selectedListener;
}
