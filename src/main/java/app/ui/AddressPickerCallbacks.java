/*
 * Copies country and region picks into the EditAddressFragment's fields and clears any error on
 * the field just set. Choosing a country also resets the region and decides whether the region
 * title and field are shown.
 */
package app.ui;

import android.view.View;
import callbacks.CountryPickerCallbacks;
import callbacks.RegionListener;
import app.codec.StoreSettings;

import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.Region;

public final class AddressPickerCallbacks implements CountryPickerCallbacks, RegionListener {
    public final EditAddressFragment owner;

    public AddressPickerCallbacks(final EditAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(final Country country) {
        this.owner.country.setText(country.getName());
        this.owner.country.setError((CharSequence)null);
        // The region is emptied on every country change, so a region from the previous country
        // never stays with a new one.
        this.owner.region.setText((CharSequence)"");
        // Both region views show only for a Shopify store whose chosen country has regions. For
        // example, a Shopify store with a country that has no regions hides them, and so does
        // every non-Shopify store.
        if (StoreSettings.getShopType2() == PlatformType.SHOPIFY && country.hasRegions()) {
            this.owner.regionTitle.setVisibility(View.VISIBLE);
            this.owner.region.setVisibility(View.VISIBLE);
        }
        else {
            this.owner.regionTitle.setVisibility(View.GONE);
            this.owner.region.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRegionSelected(final Region region) {
        this.owner.region.setText(region.getName());
        this.owner.region.setError((CharSequence)null);
    }
}
