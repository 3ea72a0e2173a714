package nl.galnolix.galnolix.app.model;

import nl.galnolix.galnolix.app.model.gson.startup.StartupMenu;

/** A row of the tabbed drawer menu: a start-up menu item, flattened into the tab's one list. */
public class FlatMenuItem extends DrawerMenuItem {
    private StartupMenu item;
    private FlatMenuType menuType;

    public StartupMenu getItem() {
        return item;
    }

    public FlatMenuType getMenuType() {
        return menuType;
    }


    public FlatMenuItem(int level, long identifier, StartupMenu item, FlatMenuType type) {
        super(level, identifier, item, null);
        this.item = item;
        this.menuType = type;
    }
}
