/*
 * A drawer row that triggers an action; its kind is fixed by the DrawerActionType given at
 * construction.
 */
package nl.galnolix.galnolix.app.model;

public class DrawerActionItem {
    private DrawerActionType type;

    public DrawerActionType getType() {
        return type;
    }


    public DrawerActionItem(DrawerActionType type) {
        this.type = type;
    }
}
