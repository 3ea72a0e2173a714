/*
 * A DrawerMenuItem under its own type, built exactly as the parent is, from plain values or from a
 * StartupMenu. It adds no state or behaviour.
 */
package nl.galnolix.galnolix.app.model;

import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.gson.startup.StartupMenu;

public class NavigationMenuItem extends DrawerMenuItem {

    public NavigationMenuItem(int rootLevel, long identifier, String name, String typeId, String url, ArrayList subMenus) {
        super(rootLevel, identifier, name, typeId, url, subMenus);
    }

    public NavigationMenuItem(int rootLevel, long identifier, StartupMenu item, ArrayList subMenus) {
        super(rootLevel, identifier, item, subMenus);
    }
}
