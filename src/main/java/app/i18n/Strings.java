package app.i18n;

import resources.ResourceUtils;

/** The app's string resources, as ResourceUtils.getString gives them. */
public final class Strings {

    private Strings() {
    }

    public static String get(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
