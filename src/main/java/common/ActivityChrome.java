package common;

import app.util.UiUtils;
import nl.galnolix.galnolix.app.activity.MainActivity;

/** The main screen's chrome for a page: drawer, bottom tabs and drawer mode (see UiUtils). */
public final class ActivityChrome {

    private ActivityChrome() {
    }

    public static void setBarsVisible(MainActivity activity, boolean drawerEnabled, boolean bottomNavigationVisible, int drawerMode) {
        UiUtils.configureActivity(activity, drawerEnabled, bottomNavigationVisible, drawerMode);
    }
}
