package nl.galnolix.galnolix.app.model;

import nl.galnolix.galnolix.app.model.gson.startup.StartupItem;

public class FlatMenuItem {
    private int level;
    private long identifier;
    private StartupItem item;
    private FlatMenuType type;

    public int getLevel() {
        return level;
    }

    public long getIdentifier() {
        return identifier;
    }

    public StartupItem getItem() {
        return item;
    }

    public FlatMenuType getType() {
        return type;
    }


    public FlatMenuItem(int level, long identifier, StartupItem item, FlatMenuType type) {
        this.level = level;
        this.identifier = identifier;
        this.item = item;
        this.type = type;
    }
}
