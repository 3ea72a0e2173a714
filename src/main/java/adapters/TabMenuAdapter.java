package adapters;

import app.drawer.NavigationDrawerController;
import menuadapter.DrawerTabAdapter;

/**
 * The tabbed drawer menu's item list (DrawerTabAdapter as the main screen creates it).
 */
public final class TabMenuAdapter extends DrawerTabAdapter {

    public TabMenuAdapter(NavigationDrawerController controller) {
        super(controller);
    }
}
