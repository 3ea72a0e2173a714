/*
 * Each method returns AppConfig's value unchanged: the two colours are read for the given context,
 * while the tab bar style needs no context.
 */
package util;

import android.content.Context;

import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle;

/**
 * The shop layout's screen colours and tab bar style.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getBackgroundColor(Context context) {
        return AppConfig.getBackgroundColor(context);
    }

    public static int getTabBarColor(Context context) {
        return AppConfig.getTabBarColor(context);
    }

    public static NavigationStyle getNavigationTabBar() {
        return AppConfig.getNavigationTabBar();
    }
}
