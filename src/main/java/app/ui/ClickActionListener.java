package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

import app.fragment.FragmentTransactionUtils;
import app.support.SnackbarFactory;
import app.codec.StoreSettings;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import app.config.AppConfig;

/**
 * Click handler for the address form. Kind 0 opens the country picker, 1 the region picker, and
 * any other value goes back.
 */
public final class ClickActionListener implements View.OnClickListener {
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
                // The region picker opens only on Shopify, and only when the trimmed country text
                // matches a known country. Otherwise the click does nothing.
                final Country country = SnackbarFactory.findCountry(this.owner.countryField.getText().toString().trim());
                if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY && country != null) {
                    final RegionPickerDialogFragment regionPickerDialogFragment = RegionPickerDialogFragment.newInstance(country.getRegions());
                    regionPickerDialogFragment.selectionListener = new StartupDataCallback(this.owner);
                    final androidx.fragment.app.p0_2 fragmentManager = this.owner.F();
                    final androidx.fragment.app.a_2 transaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
                    // The dialog is added with its class simple name as the tag. The country
                    // picker below does the same.
                    transaction.f(0, regionPickerDialogFragment, RegionPickerDialogFragment.class.getSimpleName(), 1);
                    transaction.e(true);
                    return;
                }
                return;
            }
            case 0: {
                final int noValue = AddressFormFragment.NO_VALUE;
                final CountryPickerDialogFragment instance = CountryPickerDialogFragment.newInstance(AppConfig.getCountries());
                instance.selectionListener = new StartupDataCallback(this.owner);
                final androidx.fragment.app.p0_2 fragmentManager2 = this.owner.F();
                final androidx.fragment.app.a_2 transaction2 = FragmentTransactionUtils.beginTransaction(fragmentManager2, fragmentManager2);
                transaction2.f(0, instance, CountryPickerDialogFragment.class.getSimpleName(), 1);
                transaction2.e(true);
            }
        }
    }
}
