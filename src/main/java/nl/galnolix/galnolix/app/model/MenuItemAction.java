/*
 * Menu actions; each name must also exist in DrawerActionType for MenuItemModel to convert it.
 */
package nl.galnolix.galnolix.app.model;

public enum MenuItemAction {

    CLOSE;
}
