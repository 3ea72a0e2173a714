/*
 * Fills the country and region fields of EditGuestAddressFragment when the user picks a country or
 * a region. Each pick writes the chosen name into its field and clears any validation error on it.
 */
package app.ui;

import android.view.View;
import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;
import config.AppConfig;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.Region;

public final class AddressFieldsListener implements RegionListener,
CountryPickerCallbacks {
    public final EditGuestAddressFragment view;

    public AddressFieldsListener(EditGuestAddressFragment editGuestAddressFragment) {
        this.view = editGuestAddressFragment;
    }

    @Override
    public final void onCountrySelected(Country country) {
        EditGuestAddressFragment view = this.view;
        view.country.setText(country.getName());
        view.country.setError(null);
        // A new country makes the earlier region invalid, so the region text is cleared. The
        // region title and field are shown only for the SHOPIFY platform type with a country that
        // has regions; otherwise they are set to GONE.
        view.region.setText("");
        if (AppConfig.getPlatform() == PlatformType.SHOPIFY && country.hasRegions()) {
            view.regionTitle.setVisibility(View.VISIBLE);
            view.region.setVisibility(View.VISIBLE);
        } else {
            view.regionTitle.setVisibility(View.GONE);
            view.region.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRegionSelected(Region region) {
        EditGuestAddressFragment view = this.view;
        view.region.setText(region.getName());
        view.region.setError(null);
    }
}
