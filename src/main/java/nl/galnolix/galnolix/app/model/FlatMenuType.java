/*
 * Row kinds of the flattened tabbed drawer menu; FlatMenuItem records one per row.
 */
package nl.galnolix.galnolix.app.model;

public enum FlatMenuType {

    HOME,
    ITEM,
    SETTINGS,
    SUBCATEGORY,
    SUBITEM;
}
