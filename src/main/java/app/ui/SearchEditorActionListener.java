/*
 * Editor-action handler shared by three search fields, chosen by type: 0 casts the owner to
 * CountryPickerDialogFragment, 1 to RegionPickerDialogFragment and any other value to
 * SearchFragment2. In each case, only IME_ACTION_SEARCH is consumed and returns true. Other
 * actions return false, so the platform's default handling still runs.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.UiUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final Fragment owner;
    public final int type;

    public SearchEditorActionListener(final int type, final Fragment owner){
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result;

        switch (type) {
            case 0: {
                // The cast is unchecked, so a type that does not match the owner's class throws
                // ClassCastException on the first editor action.
                final CountryPickerDialogFragment countryPickerDialogFragment = (CountryPickerDialogFragment) owner;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    // In the pickers, pressing search only hides the soft keyboard for the search
                    // field's window; no search call is made here.
                    final InputMethodManager imm = (InputMethodManager) countryPickerDialogFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(countryPickerDialogFragment.searchEditText.getWindowToken(), 0);
                } else {
                    result = false;
                }
                break;
            }
            case 1: {
                final RegionPickerDialogFragment regionPickerDialogFragment = (RegionPickerDialogFragment) owner;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    final InputMethodManager imm = (InputMethodManager) regionPickerDialogFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(regionPickerDialogFragment.searchEdit.getWindowToken(), 0);
                } else {
                    result = false;
                }
                break;
            }
            default: {
                final SearchFragment2 searchFragment2 = (SearchFragment2) owner;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;

                    // The search runs only when UiUtils.isEmpty reports text, and the text is
                    // trimmed first, so "  shoes " searches "shoes". The action is still consumed
                    // when nothing is searched.
                    if (!UiUtils.isEmpty(searchFragment2.searchEditText)) {
                        searchFragment2.performSearch(searchFragment2.searchEditText.getText().toString().trim());
                    }
                } else {
                    result = false;
                }
            }
        }

        return result;
    }
}
