package app.ui;

import android.content.DialogInterface;

import app.analytics.Preferences;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * A button of the splash screen's dialogs, told by kind. The update warning: 0 remind later and
 * 1 ignore go on into the app (ignore for good), 2 downloads the update and goes on. The forced
 * update: 3 closes the app, 4 opens the store and closes the app. The start-up error dialog: 5 and
 * 7 close the app, 6 and 8 load the start-up data again.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final SplashFragment splashFragment;
    public final int kind;

    public DialogActionListener(SplashFragment splashFragment, int kind) {
        this.splashFragment = splashFragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) splashFragment.callback;
        switch (kind) {
            case 0:
                splashFragment.appLaunched = true;
                activity.onSplashScreenFinished();
                break;
            case 1:
                Preferences.setFlag("update_warning_ignored");
                splashFragment.appLaunched = true;
                activity.onSplashScreenFinished();
                break;
            case 2:
                splashFragment.appLaunched = true;
                activity.openAppStorePage(false);
                break;
            case 3:
            case 5:
            case 7:
                activity.finishAffinity();
                break;
            case 4:
                activity.openAppStorePage(true);
                break;
            default:
                splashFragment.loadStartupData(splashFragment.forceReloadApp);
                break;
        }
    }
}
