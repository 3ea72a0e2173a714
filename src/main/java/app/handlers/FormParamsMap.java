/*
 * HashMap whose constructors each fill it with one fixed set of entries. One maps a single name to
 * an image view. Another turns an address form's fields into guest delivery or billing parameters,
 * and which keys appear depends on the store platform and settings. The rest build preset maps:
 * every FilterLoadType to FALSE, a small table of Integer keys to int pairs, and nine FontWeight
 * keys to null.
 */
package app.handlers;

import android.widget.ImageView;

import java.util.HashMap;

import app.util.UiUtils;

import app.ui.AddressFormFragment;

import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;

import fonts.FontWeight;

import app.codec.StoreSettings;

/**
 * A raw HashMap, so keys and values of any type share one map and readers must cast what they get.
 */
public final class FormParamsMap extends HashMap {

    public FormParamsMap(String paramName, final ImageView parameter, int i) {
        // Every value of i, including those outside 1 to 6, makes the same put, so this map holds
        // just the one entry paramName to parameter.
        switch (i) {
            case 1:
                put(paramName, parameter);
                break;
            case 2:
                put(paramName, parameter);
                break;
            case 3:
                put(paramName, parameter);
                break;
            case 4:
                put(paramName, parameter);
                break;
            case 5:
                put(paramName, parameter);
                break;
            case 6:
                put(paramName, parameter);
                break;
            default:
                put(paramName, parameter);
        }
    }

    /**
     * Every text field is trimmed before it is stored; i equal to 1 picks billing keys, and any
     * other value picks delivery keys.
     */
    public FormParamsMap(final AddressFormFragment fragment, Country country, String selectedRegionCode, int i) {
        String value = null;
        if (i != 1) {
            put("delivery_guest_company_name", fragment.companyNameField.getText().toString().trim());
            put("delivery_guest_first_name", fragment.firstNameField.getText().toString().trim());
            put("delivery_guest_last_name", fragment.lastNameField.getText().toString().trim());
            // Lightspeed stores add gender, middle name, house number extension and mobile phone;
            // gender and mobile map to null when their setting is off, but their keys are still
            // present.
            if (StoreSettings.getPlatform() == PlatformType.LIGHTSPEED) {
                put("delivery_guest_gender", StoreSettings.isGenderEnabled() ? fragment.genderValue.getText().toString().trim() : null);
                put("delivery_guest_middle_name", fragment.middleNameField.getText().toString().trim());
                put("delivery_guest_extension", fragment.houseNumberExtField.getText().toString().trim());
                put("delivery_guest_mobile_phone_number", StoreSettings.isMobilePhoneEnabled() ? UiUtils.getPhoneNumber(fragment.mobileField) : null);
            } else if (StoreSettings.getPlatform() == PlatformType.SHOPIFY) {
                // Shopify stores add a region code, which is null unless the country has regions
                // and a region was selected; other platforms get neither block.
                put("delivery_guest_region_code", country.hasRegions() && selectedRegionCode != null ? selectedRegionCode : null);
            }
            put("delivery_guest_street", fragment.streetField.getText().toString().trim());
            put("delivery_guest_house_number", fragment.houseNumberField.getText().toString().trim());
            put("delivery_guest_zipcode", fragment.postcodeField.getText().toString().trim());
            put("delivery_guest_city", fragment.cityField.getText().toString().trim());
            // getCode is called on every path, so country must not be null.
            put("delivery_guest_country_code", country.getCode());
            // The phone number is read for Shopify stores or when phone is enabled; otherwise the
            // key maps to null, because value is never reassigned.
            put("delivery_guest_phone_number", StoreSettings.isPhoneEnabled() || StoreSettings.getPlatform() == PlatformType.SHOPIFY ?
                    UiUtils.getPhoneNumber(fragment.phoneField) :
                    value);
            put("delivery_guest_email", fragment.emailField.getText().toString().trim());
        } else {
            // Same fields and platform rules as the delivery branch, under billing_guest_ keys.
            put("billing_guest_company_name", fragment.companyNameField.getText().toString().trim());
            put("billing_guest_first_name", fragment.firstNameField.getText().toString().trim());
            put("billing_guest_last_name", fragment.lastNameField.getText().toString().trim());
            if (StoreSettings.getPlatform() == PlatformType.LIGHTSPEED) {
                put("billing_guest_gender", StoreSettings.isGenderEnabled() ? fragment.genderValue.getText().toString().trim() : null);
                put("billing_guest_middle_name", fragment.middleNameField.getText().toString().trim());
                put("billing_guest_extension", fragment.houseNumberExtField.getText().toString().trim());
                put("billing_guest_mobile_phone_number", StoreSettings.isMobilePhoneEnabled() ? UiUtils.getPhoneNumber(fragment.mobileField) : null);
            } else if (StoreSettings.getPlatform() == PlatformType.SHOPIFY) {
                put("billing_guest_region_code", country.hasRegions() && selectedRegionCode != null ? selectedRegionCode : null);
            }
            put("billing_guest_street", fragment.streetField.getText().toString().trim());
            put("billing_guest_house_number", fragment.houseNumberField.getText().toString().trim());
            put("billing_guest_zipcode", fragment.postcodeField.getText().toString().trim());
            put("billing_guest_city", fragment.cityField.getText().toString().trim());
            put("billing_guest_country_code", country.getCode());
            put("billing_guest_phone_number", StoreSettings.isPhoneEnabled() || StoreSettings.getPlatform() == PlatformType.SHOPIFY ?
                    UiUtils.getPhoneNumber(fragment.phoneField) :
                    value);
            put("billing_guest_email", fragment.emailField.getText().toString().trim());
        }
    }

    /**
     * One Boolean per FilterLoadType, each starting FALSE, so a lookup for any of the three types
     * returns FALSE rather than null.
     */
    public FormParamsMap(){
        put(FilterLoadType.LOAD_FILTER_VALUES, Boolean.FALSE);
        put(FilterLoadType.LOAD_PRODUCT_FILTERS, Boolean.FALSE);
        put(FilterLoadType.LOAD_PRODUCT_SEARCH_FILTERS, Boolean.FALSE);
    }


    /**
     * The argument is ignored. The map gets Integer keys 1, 3 and 4 with the pairs {1, 2}, {4, 5}
     * and {6, 7}; key 2 or any other key returns null.
     */
    public FormParamsMap(int unused){
        put(1, new int[] {1, 2});
        put(3, new int[] {4, 5});

        int[] obj1 = new int[2];
        obj1[0] = 6;
        obj1[1] = 7;
        put(4, obj1);

    }

    /**
     * The argument is ignored, and its type only selects this constructor; all nine FontWeight
     * keys get null values, so containsKey is true for each while get returns null.
     */
    public FormParamsMap(Object unused){

        put(FontWeight.THIN, null);
        put(FontWeight.EXTRA_LIGHT, null);
        put(FontWeight.LIGHT, null);
        put(FontWeight.REGULAR, null);
        put(FontWeight.MEDIUM, null);
        put(FontWeight.SEMI_BOLD, null);
        put(FontWeight.BOLD, null);
        put(FontWeight.EXTRA_BOLD, null);
        put(FontWeight.BLACK, null);
    }

}
