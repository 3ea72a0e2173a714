/*
 * The actions a drawer action row can trigger; MenuItemModel maps onto these by name.
 */
package nl.galnolix.galnolix.app.model;

public enum DrawerActionType {

    BACK_AND_CLOSE,
    CLOSE;
}
