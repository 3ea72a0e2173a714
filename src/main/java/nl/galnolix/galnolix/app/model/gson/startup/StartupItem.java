/*
 * A menu entry with the StartupMenu fields whose type string resolves to a StartupItemType through
 * fromId, giving NONE for null or unknown ids.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class StartupItem extends StartupMenu {

    public StartupItem() {
    }

    public StartupItem(String name, String typeId) {
        super(name, typeId);
    }

    public StartupItem(String name, String typeId, String url) {
        super(name, typeId);
        setUrl(url);
    }

    public StartupItemType getType() {
        return StartupItemType.fromId(getTypeId());
    }

    @Override
    public StartupItem clone() {
        // Object.clone keeps the runtime class, so the cast to StartupItem succeeds, and the deep
        // copy of the sub-menus happens in StartupMenu.clone.
        return (StartupItem) super.clone();
    }
}
