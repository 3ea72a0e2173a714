package navdrawer;

import drawerbuilder.DrawerSetup;

/**
 * The settings NavigationDrawerController builds the navigation drawer from (DrawerSetup).
 */
public final class DrawerBuilder extends DrawerSetup {
}
