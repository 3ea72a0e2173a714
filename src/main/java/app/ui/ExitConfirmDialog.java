/*
 * Dialog whose back button needs two presses to close the app, used by three startup fragments
 * chosen by mode: 0 for SocialLoginFragment, 1 for SplashPasswordDialogFragment, any other value
 * for ShopIdPickerDialogFragment. The first press sets the host fragment's flag, shows a "click
 * back to exit" toast and posts a PostedTask (kind 25, 26 or 27) to run 2000 ms later. A second
 * press while the flag is set, when the fragment links to its SplashFragment, dismisses that
 * splash fragment's dialog, finishes all activities of the task with finishAffinity and then lets
 * the dialog handle back normally.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;

public final class ExitConfirmDialog extends Dialog {
    public final int mode;
    /**
     * Cast in onBackPressed to the fragment type that mode selects, so host and mode must agree or
     * a ClassCastException follows.
     */
    public final DialogFragment host;

    public ExitConfirmDialog(DialogFragment host, FragmentActivity context, int themeResId, int mode) {
        super(context, themeResId);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onBackPressed() {
        switch (mode) {
            case 0:
                SocialLoginFragment loginFrag = (SocialLoginFragment) host;
                // Without a splashDispatcher the flag stays set and every press only repeats the
                // toast and the delayed task.
                if (loginFrag.backPressedOnce && loginFrag.splashDispatcher != null) {
                    SplashFragment hostFrag = (SplashFragment) loginFrag.splashDispatcher.owner;
                    hostFrag.loadingFragment.dismiss();
                    ((MainActivity) hostFrag.callback).finishAffinity();
                    super.onBackPressed();
                    return;
                }

                loginFrag.backPressedOnce = true;
                Toast.makeText(loginFrag.getActivity(), ResourceUtils.getString(R.string.click_back_to_exit), Toast.LENGTH_SHORT).show();
                // A Handler made with no looper binds to the calling thread's looper, here the
                // thread delivering the back press.
                Handler handler = new Handler();
                handler.postDelayed(new PostedTask(this, 25), 2000);
                return;
            case 1:
                SplashPasswordDialogFragment passFrag = (SplashPasswordDialogFragment) host;
                // This is the same two-press rule as mode 0, with backPressedOnce as the flag.
                if (passFrag.backPressedOnce && passFrag.inputValidator != null) {
                    SplashFragment hostFrag = (SplashFragment) passFrag.inputValidator.owner;
                    hostFrag.shopIdDialog.dismiss();
                    ((MainActivity) hostFrag.callback).finishAffinity();
                    super.onBackPressed();
                    return;
                }

                passFrag.backPressedOnce = true;
                Toast.makeText(passFrag.getActivity(), ResourceUtils.getString(R.string.click_back_to_exit), Toast.LENGTH_SHORT).show();
                Handler handler1 = new Handler();
                handler1.postDelayed(new PostedTask(this, 26), 2000);
                return;
            default:
                ShopIdPickerDialogFragment pickFrag = (ShopIdPickerDialogFragment) host;
                // Here the flag is validationDismissed and the link is shopIdListener.target
                // instead of owner.
                if (pickFrag.validationDismissed && pickFrag.shopIdListener != null) {
                    SplashFragment hostFrag = (SplashFragment) pickFrag.shopIdListener.target;
                    hostFrag.shopIdFragment.dismiss();
                    ((MainActivity) hostFrag.callback).finishAffinity();
                    super.onBackPressed();
                    return;
                }

                pickFrag.validationDismissed = true;
                Toast.makeText(pickFrag.getActivity(), ResourceUtils.getString(R.string.click_back_to_exit), Toast.LENGTH_SHORT).show();
                Handler handler2 = new Handler();
                handler2.postDelayed(new PostedTask(this, 27), 2000);
        }
    }
}
