package drawerlist;

import java.util.ArrayList;

import listadapter.DrawerListAdapter;

/**
 * The items of the drawer's list and the list adapter that shows them.
 */
public final class DrawerItemList {

    public ArrayList items = new ArrayList();
    public DrawerListAdapter adapter;
}
