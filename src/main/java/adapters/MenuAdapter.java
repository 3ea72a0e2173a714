package adapters;

import app.drawer.NavigationDrawerController;
import menuadapter.DrawerMenuAdapter;

/**
 * The drawer menu's list of one level (DrawerMenuAdapter as the main screen creates it).
 */
public final class MenuAdapter extends DrawerMenuAdapter {

    public MenuAdapter(NavigationDrawerController controller) {
        super(controller);
    }
}
