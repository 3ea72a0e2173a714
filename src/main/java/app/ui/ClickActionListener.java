/*
 * Click handler for the address form, where kind picks the action: 0 opens a country picker, 1
 * opens a region picker, and any other value goes back. Both pickers are added as dialogs on the
 * owner's child fragment manager. Each picker gets a StartupDataCallback wrapping the owner as its
 * listener.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import nl.galnolix.galnolix.app.activity.MainActivity;

import util.FragmentTransactionUtils;
import app.snackbar.SnackbarFactory;
import app.codec.StoreSettings;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import config.AppConfig;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * 0 is the country picker, 1 the region picker, and any other value means back navigation.
     */
    public final int kind;
    public final AddressFormFragment owner;

    public ClickActionListener(final AddressFormFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                ((MainActivity)this.owner.callback).onBackPressed();
                return;
            }
            case 1: {
                // The typed country text is trimmed of surrounding spaces before it is looked up.
                final Country country = SnackbarFactory.findCountry(this.owner.countryField.getText().toString().trim());
                // The region picker opens only on Shopify and only when the country is found; in
                // every other case the click does nothing.
                if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY && country != null) {
                    final RegionPickerDialogFragment regionPickerDialogFragment = RegionPickerDialogFragment.newInstance(country.getRegions());
                    regionPickerDialogFragment.selectionListener = new StartupDataCallback(this.owner);
                    final FragmentManager fragmentManager = this.owner.getChildFragmentManager();
                    final FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                    transaction.add(regionPickerDialogFragment, RegionPickerDialogFragment.class.getSimpleName());
                    // Allowing state loss lets the dialog be added even after the owner has saved
                    // its state, but the dialog may then be missing after a restore.
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
            }
            case 0: {
                final int noValue = AddressFormFragment.NO_VALUE;
                // The picker receives the full country list from AppConfig; the region picker
                // instead receives only the regions of the matched country.
                final CountryPickerDialogFragment instance = CountryPickerDialogFragment.newInstance(AppConfig.getCountries());
                instance.listener = new StartupDataCallback(this.owner);
                final FragmentManager fragmentManager2 = this.owner.getChildFragmentManager();
                final FragmentTransaction transaction2 = FragmentTransactionUtils.beginTransaction(fragmentManager2, fragmentManager2);
                transaction2.add(instance, CountryPickerDialogFragment.class.getSimpleName());
                transaction2.commitAllowingStateLoss();
            }
        }
    }
}
