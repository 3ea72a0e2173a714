/*
 * Routes a tap to one of three actions chosen by the fixed kind: open a country picker dialog,
 * open a region picker dialog, or press back on the host. Subclasses supply the country field, the
 * host and the two listeners, and each is asked for only in the case that needs it. Both dialogs
 * are added to the page's child fragment manager, tagged with their class's simple name.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.codec.StoreSettings;
import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;
import app.snackbar.SnackbarFactory;
import config.AppConfig;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import util.FragmentTransactionUtils;

/**
 * Click handler of an address editor. Kind 0 opens the country picker, 1 the region picker (only on
 * Shopify, and only for a known country), and any other kind goes back. The editor gives its country
 * field, its host and a fresh listener for each picker.
 */
public abstract class AddressPickerClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener instance always takes the same branch of onClick.
     */
    public final int kind;
    /**
     * The fragment whose child fragment manager holds the picker dialogs.
     */
    private final Fragment page;

    protected AddressPickerClickListener(Fragment page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    protected abstract EditText countryField();

    protected abstract Object host();

    protected abstract CountryPickerCallbacks countryListener();

    protected abstract RegionListener regionListener();

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The country list is read from AppConfig on each tap, and the listener is
                // attached before the dialog is added.
                CountryPickerDialogFragment picker = CountryPickerDialogFragment.newInstance(AppConfig.getCountries());
                picker.listener = countryListener();
                FragmentManager fragmentManager = page.getChildFragmentManager();
                FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                transaction.add(picker, CountryPickerDialogFragment.class.getSimpleName());
                // commitAllowingStateLoss does not throw if the page's state is already saved, but
                // the dialog may then not be restored.
                transaction.commitAllowingStateLoss();
                return;
            }
            case 1: {
                // The country is looked up by the field's trimmed text. If no country matches, or
                // the platform is not Shopify, the tap does nothing.
                Country country = SnackbarFactory.findCountry(countryField().getText().toString().trim());
                if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && country != null) {
                    RegionPickerDialogFragment picker = RegionPickerDialogFragment.newInstance(country.getRegions());
                    picker.selectionListener = regionListener();
                    FragmentManager fragmentManager = page.getChildFragmentManager();
                    FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                    transaction.add(picker, RegionPickerDialogFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            // The host must be a MainActivity, or the cast fails.
            default:
                ((MainActivity) host()).onBackPressed();
        }
    }
}
