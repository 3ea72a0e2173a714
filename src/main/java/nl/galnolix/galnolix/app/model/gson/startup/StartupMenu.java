/*
 * A navigation menu entry: a display name, a type string naming a StartupItemType constant, an
 * optional URL and a list of child StartupItem entries. Only the URL has a setter. clone gives a
 * deep copy of the whole child tree, so a copy can be edited independently.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import java.util.ArrayList;

public class StartupMenu implements Cloneable {
    private String name;
    private String type;
    private String url;
    private ArrayList<StartupItem> subMenus;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<StartupItem> getSubMenus() {
        return subMenus;
    }


    public StartupMenu() {
    }

    public StartupMenu(String name, String typeId) {
        this.name = name;
        this.type = typeId;
    }

    /** The JSON "type": a StartupItemType constant name. */
    public String getTypeId() {
        return type;
    }

    @Override
    public StartupMenu clone() {
        try {
            StartupMenu copy = (StartupMenu) super.clone();
            if (subMenus != null) {
                // Object.clone copies fields shallowly, so the list is rebuilt with a clone of
                // each child, which recurses down the tree. A null list stays null.
                copy.subMenus = new ArrayList<>(subMenus.size());
                for (StartupItem subMenu : subMenus) copy.subMenus.add(subMenu.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
