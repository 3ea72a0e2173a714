/*
 * Builds a drawer action row from the DrawerActionType that shares the action's name.
 */
package nl.galnolix.galnolix.app.model;

public class MenuItemModel extends DrawerActionItem {

    public MenuItemModel(MenuItemAction action) {
        super(DrawerActionType.valueOf(action.name()));
    }
}
