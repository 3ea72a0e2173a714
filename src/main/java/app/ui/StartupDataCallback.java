/*
 * Handles country and region picks for the address form, writing the chosen name into the matching
 * field and clearing its error.
 */
package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.Region;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

import app.codec.StoreSettings;
import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;

public final class StartupDataCallback implements CountryPickerCallbacks, RegionListener {

    public final AddressFormFragment fragment;

    public StartupDataCallback(AddressFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCountrySelected(Country country) {
        fragment.countryField.setText(country.getName());
        fragment.countryField.setError(null);
        // The region is blanked on every country change so a region picked for another country
        // does not stay in the field; the region row is shown only on Shopify stores for countries
        // with regions, and hidden otherwise.
        fragment.regionField.setText("");
        if (StoreSettings.getPlatform() == PlatformType.SHOPIFY) {
            if (country.hasRegions()) {
                fragment.regionTitle.setVisibility(View.VISIBLE);
                fragment.regionField.setVisibility(View.VISIBLE);
            } else {
                fragment.regionTitle.setVisibility(View.GONE);
                fragment.regionField.setVisibility(View.GONE);
            }
        } else {
            fragment.regionTitle.setVisibility(View.GONE);
            fragment.regionField.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRegionSelected(Region region) {
        // Only the text and error of the region field change; its visibility is left as
        // onCountrySelected set it.
        fragment.regionField.setText(region.getName());
        fragment.regionField.setError(null);
    }
}
