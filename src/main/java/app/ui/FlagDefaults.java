/*
 * Raw HashMap subclass in which each constructor fills a different fixed set of keys. One fills a
 * table of Long codes to name strings. One fills the guest address fields of an
 * EditGuestAddressFragment. One sets one of two groups of enum keys to false. Callers choose the
 * content by the constructor and the int they pass, and then use the result as an ordinary map.
 */
package app.ui;

import config.AppConfig;
import fonts.FontSize;

import java.util.HashMap;

import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

public final class FlagDefaults extends HashMap {

    public FlagDefaults() {
        put(461L, "FIREPERF_AUTOPUSH");
        put(462L, "FIREPERF");
        put(675L, "FIREPERF_INTERNAL_LOW");
        put(676L, "FIREPERF_INTERNAL_HIGH");
    }

    /**
     * Every form field is read trimmed, so surrounding whitespace never reaches the map; i == 1
     * builds billing_guest_ keys, and any other value builds delivery_guest_ keys for the same
     * fields.
     */
    public FlagDefaults(EditGuestAddressFragment fragment, Country country, String countryRegionCode, int i) {
        switch (i) {
            case 1:
                put("billing_guest_company_name", fragment.companyName.getText().toString().trim());
                put("billing_guest_first_name", fragment.firstName.getText().toString().trim());
                put("billing_guest_last_name", fragment.lastName.getText().toString().trim());
                // The platform decides the extra fields: LIGHTSPEED adds gender, middle name and
                // house-number extension, SHOPIFY adds phone number and region code, and any other
                // platform adds neither.
                if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                    // Gender is stored as an empty string when the configuration does not require
                    // it, so for LIGHTSPEED the key is always present.
                    put("billing_guest_gender", AppConfig.isGenderRequired() ? fragment.genderValue.getText().toString().trim() : "");
                    put("billing_guest_middle_name", fragment.middleName.getText().toString().trim());
                    put("billing_guest_extension", fragment.houseNumberExt.getText().toString().trim());
                } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                    put("billing_guest_phone_number", fragment.phoneNumber.getText().toString().trim());
                    // The region code is empty when the country has no regions or no code was
                    // given; for example, a country with regions and a null code still yields "".
                    put("billing_guest_region_code", (!country.hasRegions() || countryRegionCode == null) ? "" : countryRegionCode);
                }
                put("billing_guest_street", fragment.street.getText().toString().trim());
                put("billing_guest_house_number", fragment.houseNumber.getText().toString().trim());
                put("billing_guest_zipcode", fragment.postcode.getText().toString().trim());
                put("billing_guest_city", fragment.city.getText().toString().trim());
                // The country code comes from the Country object rather than from a text field, so
                // country must be non-null here.
                put("billing_guest_country_code", country.getCode());
                break;
            default:
                put("delivery_guest_company_name", fragment.companyName.getText().toString().trim());
                put("delivery_guest_first_name", fragment.firstName.getText().toString().trim());
                put("delivery_guest_last_name", fragment.lastName.getText().toString().trim());
                if (AppConfig.getShopType2() == PlatformType.LIGHTSPEED) {
                    put("delivery_guest_gender", AppConfig.isGenderRequired() ? fragment.genderValue.getText().toString().trim() : "");
                    put("delivery_guest_middle_name", fragment.middleName.getText().toString().trim());
                    put("delivery_guest_extension", fragment.houseNumberExt.getText().toString().trim());
                } else if (AppConfig.getShopType2() == PlatformType.SHOPIFY) {
                    put("delivery_guest_phone_number", fragment.phoneNumber.getText().toString().trim());
                    put("delivery_guest_region_code", (!country.hasRegions() || countryRegionCode == null) ? "" : countryRegionCode);
                }
                put("delivery_guest_street", fragment.street.getText().toString().trim());
                put("delivery_guest_house_number", fragment.houseNumber.getText().toString().trim());
                put("delivery_guest_zipcode", fragment.postcode.getText().toString().trim());
                put("delivery_guest_city", fragment.city.getText().toString().trim());
                put("delivery_guest_country_code", country.getCode());
                break;
        }
    }

    /**
     * i == 1 sets the three FontSize entries to false; any other value sets the two StartupStep
     * entries to false and returns early.
     */
    public FlagDefaults(int i) {
        if (i != 1) {
            put(StartupStep.FIREBASE_REMOTE_CONFIG, false);
            put(StartupStep.LOAD_STARTUP_DATA, false);
            return;
        }
        put(FontSize.FIRST, false);
        put(FontSize.SECOND, false);
        put(FontSize.THIRD, false);
    }
}
