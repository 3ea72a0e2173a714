package listeners;

import items.ItemList;
import items.StartupFragment;

/** Told of a click on a child item of a list; true when it handled the click. */
public interface ChildClickListener {
    boolean onChildClick(ItemList list, StartupFragment item, int index);
}
