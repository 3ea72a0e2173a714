package app.analytics;

import nl.galnolix.galnolix.app.model.gson.startup.MainTab;

/**
 * The main screen's bottom tabs as the screens use them: which tabs exist, and the count badges on
 * them (util.BottomTabsController implements it).
 */
public interface MenuRegistry {

    boolean hasTab(MainTab tab);

    /** Shows `count` on the tab's badge; 0 hides the badge. */
    void setBadge(MainTab tab, int count);

    default boolean contains(MainTab tab) {
        return hasTab(tab);
    }

    /** A tab named by one of MainTab's other enums (NavigationTab, BottomTab, ...), by constant name. */
    default boolean hasTab(Enum<?> tab) {
        return hasTab(MainTab.valueOf(tab.name()));
    }

    default boolean contains(Enum<?> tab) {
        return hasTab(tab);
    }

    default void setBadge(Enum<?> tab, int count) {
        setBadge(MainTab.valueOf(tab.name()), count);
    }
}
