package nl.galnolix.galnolix.app.model;

import nl.galnolix.galnolix.app.model.gson.startup.StartupMenu;

public class FlatMenuItem {
    private int level;
    private long identifier;
    private StartupMenu item;
    private FlatMenuType type;

    public int getLevel() {
        return level;
    }

    public long getIdentifier() {
        return identifier;
    }

    public StartupMenu getItem() {
        return item;
    }

    public FlatMenuType getType() {
        return type;
    }


    public FlatMenuItem(int level, long identifier, StartupMenu item, FlatMenuType type) {
        this.level = level;
        this.identifier = identifier;
        this.item = item;
        this.type = type;
    }
}
