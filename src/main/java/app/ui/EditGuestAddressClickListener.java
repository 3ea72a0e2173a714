package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.codec.StoreSettings;
import app.snackbar.SnackbarFactory;
import config.AppConfig;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import util.FragmentTransactionUtils;

/**
 * Click handler of the guest address editor. Kind 0 opens the country picker, 1 the region picker (only on
 * Shopify, and only for a known country), and any other kind goes back. Both pickers report to a
 * AddressFieldsListener for the fragment.
 */
public final class EditGuestAddressClickListener implements View.OnClickListener {
    public final EditGuestAddressFragment fragment;
    public final int kind;

    public EditGuestAddressClickListener(EditGuestAddressFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CountryPickerDialogFragment picker = CountryPickerDialogFragment.newInstance(AppConfig.getCountries());
                picker.listener = new AddressFieldsListener(fragment);
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                transaction.add(picker, CountryPickerDialogFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
                return;
            }
            case 1: {
                Country country = SnackbarFactory.findCountry(fragment.country.getText().toString().trim());
                if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && country != null) {
                    RegionPickerDialogFragment picker = RegionPickerDialogFragment.newInstance(country.getRegions());
                    picker.selectionListener = new AddressFieldsListener(fragment);
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                    transaction.add(picker, RegionPickerDialogFragment.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            default:
                ((MainActivity) fragment.listener).onBackPressed();
        }
    }
}
