/*
 * Receives country and region picks for a contact form fragment and writes them into its fields.
 * Picking a country fills the country field, clears its error and the previous region, then shows
 * the region label and field only for a Shopify shop whose picked country has regions, hiding them
 * otherwise. Picking a region fills the region field and clears its error.
 */
package app.ui;

import android.view.View;

import app.codec.StoreSettings;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.Region;
import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;

public final class CountryRegionListener implements CountryPickerCallbacks, RegionListener {
    public final ContactFormFragment fragment;

    public CountryRegionListener(ContactFormFragment owner) {
        fragment = owner;
    }

    @Override
    public void onCountrySelected(Country picked) {
        fragment.countryField.setText(picked.getName());
        fragment.countryField.setError(null);
        // Emptied on every country change, so a region picked for an earlier country is not kept.
        fragment.regionField.setText("");

        // The shop platform is read fresh from StoreSettings on each pick.
        PlatformType platform = StoreSettings.getShopType2();

        if (platform == PlatformType.SHOPIFY && picked.hasRegions()) {
            fragment.regionLabel.setVisibility(View.VISIBLE);
            fragment.regionField.setVisibility(View.VISIBLE);
        } else {
            fragment.regionLabel.setVisibility(View.GONE);
            fragment.regionField.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRegionSelected(Region picked) {
        fragment.regionField.setText(picked.getName());
        fragment.regionField.setError(null);
    }
}
