/*
 * A drawer menu entry: nesting level, id, name, start-up type id, link and a raw list of sub
 * menus. Entries are built from plain values, from a StartupMenu, or by renumbering another entry.
 * getType and getAsMenu turn the stored type id back into start-up model values, and clone copies
 * the sub-menu list but not its elements.
 */
package nl.galnolix.galnolix.app.model;

import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItem;
import nl.galnolix.galnolix.app.model.gson.startup.StartupMenu;

public class DrawerMenuItem implements Cloneable {
    /**
     * Nesting depth; the tab adapter indents a row by 16 dp per level, so a level-2 row starts 32
     * dp in.
     */
    private int rootLevel;
    private long identifier;
    private String name;
    private String typeId;
    private String url;
    /**
     * Raw list with no element type fixed here; it may be null.
     */
    private ArrayList subMenus;

    public int getRootLevel() {
        return rootLevel;
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(ArrayList subMenus) {
        this.subMenus = subMenus;
    }


    public DrawerMenuItem(int rootLevel, long identifier, String name, String typeId, String url, ArrayList subMenus) {
        this.rootLevel = rootLevel;
        this.identifier = identifier;
        this.name = name;
        this.typeId = typeId;
        this.url = url;
        this.subMenus = subMenus;
    }

    public DrawerMenuItem(int rootLevel, long identifier, StartupMenu item, ArrayList subMenus) {
        this(rootLevel, identifier, item.getName(), item.getTypeId(), item.getUrl(), subMenus);
    }

    /** The same entry under another number, keeping its sub menus. */
    public DrawerMenuItem(int rootLevel, long identifier, DrawerMenuItem item) {
        // The new entry shares item's sub-menu list object rather than a copy of it.
        this(rootLevel, identifier, item.name, item.typeId, item.url, item.subMenus);
    }

    public StartupItemType getType() {
        // The result is whatever StartupItemType.fromId gives for the stored id string.
        return StartupItemType.fromId(typeId);
    }

    /** The entry as the start-up menu item that MainActivity opens. */
    public StartupItem getAsMenu() {
        return new StartupItem(name, typeId, url);
    }

    @Override
    public DrawerMenuItem clone() {
        try {
            DrawerMenuItem copy = (DrawerMenuItem) super.clone();
            // A new list holding the same element objects: adding or removing in the copy leaves
            // the original's list alone, but the entries themselves are shared. Null stays null.
            copy.subMenus = subMenus == null ? null : new ArrayList(subMenus);
            return copy;
        } catch (CloneNotSupportedException e) {
            // super.clone cannot throw here because the class implements Cloneable, so reaching
            // this line means that invariant broke.
            throw new AssertionError(e);
        }
    }
}
