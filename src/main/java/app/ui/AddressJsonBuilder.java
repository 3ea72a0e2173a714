package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.analytics.Preferences;
import app.codec.StoreSettings;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

/**
 * The JSON parts of account and order requests that AddressJson does not make: the signed-in
 * customer's reference, an ordered product, and addresses entered in the address form.
 */
public final class AddressJsonBuilder extends JSONObject {

    /** The signed-in customer: customerid and customeridentifier as stored at sign-in. */
    public AddressJsonBuilder() throws JSONException {
        put("customerid", Preferences.getString("customer_id", null));
        put("customeridentifier", Preferences.getString("customer_identifier", null));
    }

    /** The signed-in customer, as the express checkout sends it; kind is not used. */
    public AddressJsonBuilder(int kind) throws JSONException {
        this();
    }

    /**
     * One ordered product, in the form of the order's product lines: id, numberofitems and, when
     * one is chosen, variantid.
     */
    public AddressJsonBuilder(long productId, int quantity, String variantCode) throws JSONException {
        put("id", productId);
        put("numberofitems", quantity);
        if (variantCode != null && !variantCode.trim().isEmpty()) {
            put("variantid", variantCode);
        }
    }

    /**
     * The address entered in the form, sent first in the account's address list. On Lightspeed it
     * is the delivery address; on Shopify isDefault says whether it becomes the default. A null
     * optional value is sent as 0 so that its key stays present.
     */
    public AddressJsonBuilder(ArrayList addresses, String firstName, String extension, Boolean isDefault, String lastName,
                              Country country, String regionCode, String phone, String companyName, String street,
                              String houseNumber, String zipCode, String city) throws JSONException {
        putAddress(companyName, street, houseNumber, zipCode, city, country);
        if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
            put("isdeliveryaddress", true);
            put("isbillingaddress", false);
            put("theattentionof", firstName);
            put("extension", extension == null ? (Object) 0 : extension);
        } else if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
            put("isdefault", isDefault != null && isDefault);
            put("firstname", firstName);
            put("lastname", lastName);
            put("regioncode", regionCode == null ? (Object) 0 : regionCode);
            put("phone", phone);
        }
    }

    /** A copy of the entered address as the billing address, for a Lightspeed account that has none. */
    public AddressJsonBuilder(String firstName, String extension, String companyName, String street, String houseNumber,
                              String zipCode, String city, Country country) throws JSONException {
        putAddress(companyName, street, houseNumber, zipCode, city, country);
        put("isdeliveryaddress", false);
        put("isbillingaddress", true);
        put("theattentionof", firstName);
        put("extension", extension == null ? (Object) 0 : extension);
    }

    /**
     * An address the account already has, sent again whole beside a new one: all its fields
     * (region and phone too) and those of its platform. When the new one becomes the default, this
     * one is no longer it.
     */
    public AddressJsonBuilder(CustomerAddress address, Boolean newIsDefault) throws JSONException {
        copy(new AddressJson(address));
        copy(new AddressJson(address, 0));
        if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
            put("isdefault", (newIsDefault == null || !newIsDefault) && address.isDefault());
        }
    }

    /** A guest's billing or delivery address in an order (kinds 0 to 5), as AddressJson writes it. */
    public AddressJsonBuilder(CustomerAddress address, int kind) throws JSONException {
        copy(new AddressJson(address, kind));
    }

    private AddressJsonBuilder(CustomerAddress address, boolean isDefault) throws JSONException {
        copy(new AddressJson(address));
        put("isdefault", isDefault);
    }

    /** An address of the account when the default changes, with its new default flag. */
    public static AddressJsonBuilder withDefault(CustomerAddress address, boolean isDefault) throws JSONException {
        return new AddressJsonBuilder(address, isDefault);
    }

    private void copy(JSONObject json) throws JSONException {
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, json.get(key));
        }
    }

    private void putAddress(String companyName, String street, String houseNumber, String zipCode, String city,
                            Country country) throws JSONException {
        put("companyname", companyName == null ? (Object) 0 : companyName);
        put("street", street);
        put("housenumber", houseNumber);
        put("zipcode", zipCode);
        put("city", city);
        put("countrycode", country == null ? null : country.getCode());
    }
}
