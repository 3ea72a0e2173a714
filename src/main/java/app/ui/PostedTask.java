package app.ui;

import android.view.inputmethod.InputMethodManager;

import app.codec.ApiClient;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * The Runnables that the screens post, told by kind a (b is the screen or helper it works on):
 * 19 ends MainActivity's back-twice-to-exit window; 21, 22, 23 focus the search field of the
 * country picker, the region picker and the search screen and show the keyboard; 24 sends the
 * search hints request once typing pauses; 25, 26, 27 end the back-twice window of the country
 * chooser, the splash password and the shop id dialogs; any other kind adds the loading row to the
 * wishlist tab. This is the app's part of androidx.activity.d_2, moved out of it (the rest of that
 * file is a mix of library internals and stays out of the build).
 */
public final class PostedTask implements Runnable {
    public final int a;
    public final Object b;

    public PostedTask(Object obj, int type) {
        this.a = type;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 19:
                ((MainActivity) this.b).backPressedOnce = false;
                return;
            case 21:
                CountryPickerDialogFragment countryPickerDialogFragment = (CountryPickerDialogFragment) this.b;
                countryPickerDialogFragment.searchEditText.requestFocusFromTouch();
                // Focus is requested either way; the keyboard is shown only when E() is non-null.
                if (countryPickerDialogFragment.getActivity() != null) {
                    ((InputMethodManager) countryPickerDialogFragment.getActivity().getSystemService("input_method")).showSoftInput(countryPickerDialogFragment.searchEditText, 0);
                    return;
                }
                return;
            case 22:
                RegionPickerDialogFragment regionPickerDialogFragment = (RegionPickerDialogFragment) this.b;
                regionPickerDialogFragment.searchEdit.requestFocusFromTouch();
                if (regionPickerDialogFragment.getActivity() != null) {
                    ((InputMethodManager) regionPickerDialogFragment.getActivity().getSystemService("input_method")).showSoftInput(regionPickerDialogFragment.searchEdit, 0);
                    return;
                }
                return;
            case 23:
                SearchFragment2 searchFragment2 = (SearchFragment2) this.b;
                searchFragment2.searchEditText.requestFocusFromTouch();
                if (searchFragment2.getActivity() != null) {
                    ((InputMethodManager) searchFragment2.getActivity().getSystemService("input_method")).showSoftInput(searchFragment2.searchEditText, 0);
                    return;
                }
                return;
            case 24:
                TextChangeWatcher queryHolder = (TextChangeWatcher) this.b;
                SearchFragment2 searchFragment22 = (SearchFragment2) queryHolder.b;
                String str = searchFragment22.userInput;
                ApiCall apiCall = searchFragment22.searchCall;
                // Cancelling the earlier call first keeps at most one search in searchCall.
                if (apiCall != null) {
                    apiCall.cancel();
                }
                searchFragment22.searchCall = ApiClient.create(0, false).search(str);
                searchFragment22.searchCall.enqueue(new app.ui.LoadCallback(searchFragment22, 3));
                return;
            case 25:
                ((SocialLoginFragment) ((ExitConfirmDialog) this.b).host).backPressedOnce = false;
                return;
            case 26:
                ((SplashPasswordDialogFragment) ((ExitConfirmDialog) this.b).host).backPressedOnce = false;
                return;
            case 27:
                ((ShopIdPickerDialogFragment) ((ExitConfirmDialog) this.b).host).validationDismissed = false;
                return;
            default:
                ItemsOwner itemsOwner = (ItemsOwner) this.b;
                // The notified index is the new last one: with 4 items before, null lands at index
                // 4 and f receives 4.
                itemsOwner.items.add(null);
                itemsOwner.adapter.notifyItemInserted(itemsOwner.items.size() - 1);
                return;
        }
    }
}
