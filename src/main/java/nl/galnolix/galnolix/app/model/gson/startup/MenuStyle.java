/*
 * Menu style choices for NavigationSettings' menu field, numbered one to thirteen.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public enum MenuStyle {
    MENU_1,
    MENU_2,
    MENU_3,
    MENU_4,
    MENU_5,
    MENU_6,
    MENU_7,
    MENU_8,
    MENU_9,
    MENU_10_DEMO,
    MENU_11,
    MENU_12,
    MENU_13
}
