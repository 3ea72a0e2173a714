package nl.galnolix.galnolix.app.model.gson.startup;

import java.util.ArrayList;

public class StartupItem implements Cloneable {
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

    public ArrayList<StartupItem> getSubMenus() {
        return subMenus;
    }


    public StartupItem(String name, String typeId) {
        this.name = name;
        this.type = typeId;
    }

    public StartupItem(String name, String typeId, String url) {
        this(name, typeId);
        this.url = url;
    }

    public StartupItemType getType() {
        return StartupItemType.fromId(type);
    }

    @Override
    public StartupItem clone() {
        try {
            StartupItem copy = (StartupItem) super.clone();
            if (subMenus != null) {
                copy.subMenus = new ArrayList<>(subMenus.size());
                for (StartupItem subMenu : subMenus) copy.subMenus.add(subMenu.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
