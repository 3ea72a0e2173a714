/*
 * Builds a list of navigation items: either one new item chosen by type, or the seven items an
 * ActionHost holds, in order.
 */
package app.ui;

import java.util.ArrayList;

import items.AlternativeItem;
import items.StandardItem;

public final class NavigationItemList extends ArrayList {
    public NavigationItemList(final int type) {
        // Only type 1 gives an AlternativeItem. Every other value, such as 0, 2 or -1, gives a
        // StandardItem.
        if (type != 1) {
            this.add(new StandardItem());
            return;
        }
        this.add(new AlternativeItem());
    }

    // Both variants list the same seven entries.
    public NavigationItemList(final ActionHost eventHandler, final int type) {
        // Items go in from first to seventh. ArrayList accepts null, so an unset host field
        // becomes a null entry.
        this.add(eventHandler.firstItem);
        this.add(eventHandler.secondItem);
        this.add(eventHandler.thirdItem);
        this.add(eventHandler.fourthItem);
        this.add(eventHandler.fifthItem);
        this.add(eventHandler.sixthItem);
        this.add(eventHandler.seventhItem);
    }
}
