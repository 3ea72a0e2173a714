package draweritems;

import java.util.ArrayList;
import java.util.List;

import drawerlist.DrawerItemList;
import listadapter.IdAssigner;

/**
 * The drawer items of the drawer's list: their list, the filter over them, and the ids given to
 * items that have none.
 */
public final class DrawerItemAdapter {

    public final Object itemList = new DrawerItemList();
    public final DrawerItemFilter itemFilter = new DrawerItemFilter(this);
    public boolean useIdAssigner = true;
    public IdAssigner idAssigner;
    /** The item types in the list, in the order they were first seen. */
    public final ArrayList<Class> itemTypes = new ArrayList<>();

    /** The items that go into the list: every non-null item. */
    public ArrayList intercept(List items) {
        final ArrayList result = new ArrayList();
        if (items != null) {
            for (Object item : items) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public void registerItemTypes(List items) {
        for (Object item : items) {
            if (!itemTypes.contains(item.getClass())) {
                itemTypes.add(item.getClass());
            }
        }
    }
}
