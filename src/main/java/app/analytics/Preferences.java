package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

/**
 * The app's SharedPreferences: shop, customer session, pending payment, gates and counters, and
 * the guest checkout data. Values read once are kept in a small cache until clearCache.
 */
public final class Preferences {
    public static final String NAME = "apptonize_preferences";

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor pending;
    private static final HashMap<String, Object> cache = new HashMap<>();

    private Preferences() {
    }

    /** The application whose stored values preferences and cache hold. */
    private static Object owner;

    public static synchronized SharedPreferences getSharedPreferences() {
        if (preferences == null || owner != ApptonizeApplication.instance) {
            // A new application instance (a new process, or a test's) reads its own stored values.
            owner = ApptonizeApplication.instance;
            preferences = ApptonizeApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            pending = null;
            cache.clear();
        }
        return preferences;
    }

    private static synchronized SharedPreferences.Editor editor() {
        if (pending == null) {
            pending = getSharedPreferences().edit();
        }
        return pending;
    }

    /** Writes every value put since the last apply. */
    public static synchronized void apply() {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }

    public static synchronized void clearCache() {
        cache.clear();
    }

    public static synchronized String getString(String key, String defaultValue) {
        final SharedPreferences stored = getSharedPreferences();
        if (!cache.containsKey(key)) {
            cache.put(key, stored.getString(key, null));
        }
        String value = (String) cache.get(key);
        return value == null ? defaultValue : value;
    }

    public static synchronized void putString(String key, String value) {
        cache.put(key, value);
        editor().putString(key, value);
        apply();
    }

    public static synchronized long getLong(String key) {
        return getSharedPreferences().getLong(key, 0L);
    }

    public static synchronized void putLong(long value, String key) {
        cache.remove(key);
        editor().putLong(key, value);
        apply();
    }

    public static synchronized boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /** Sets the flag to true. */
    public static synchronized void setFlag(String key) {
        cache.remove(key);
        editor().putBoolean(key, true);
        apply();
    }

    public static void setTrue(String key) {
        setFlag(key);
    }

    /** Stores every entry of the map as a string (a null value removes its key). */
    public static synchronized void putAll(java.util.Map values) {
        for (Object entry : values.entrySet()) {
            String key = String.valueOf(((java.util.Map.Entry) entry).getKey());
            Object value = ((java.util.Map.Entry) entry).getValue();
            cache.put(key, value == null ? null : String.valueOf(value));
            if (value == null) {
                editor().remove(key);
            } else {
                editor().putString(key, String.valueOf(value));
            }
        }
        apply();
    }

    public static synchronized void remove(String key) {
        cache.remove(key);
        editor().remove(key);
        apply();
    }

    /** A customer is signed in once both the id and its identifier are stored. */
    public static boolean isLoggedIn() {
        return getString("customer_id", null) != null && getString("customer_identifier", null) != null;
    }

    /** Prices excluding VAT are for signed-in (registered) customers. */
    public static boolean isExclVatPreferred() {
        return isLoggedIn();
    }

    public static boolean isOriginalPriceAllowed() {
        return isExclVatPreferred();
    }

    /** Guest checkout data is stored once the guest's billing address was saved. */
    public static boolean hasGuestData() {
        return !getString("billing_guest_first_name", "").isEmpty()
                && !getString("billing_guest_country_code", "").isEmpty();
    }

    public static boolean isGuest() {
        return !isLoggedIn() && hasGuestData();
    }

    public static boolean isGuestCheckout() {
        return hasGuestData();
    }

    /** The guest, as stored with the guest's billing address. */
    public static Customer getGuestCustomer() {
        JsonObject json = new JsonObject();
        json.addProperty("firstName", getString("billing_guest_first_name", ""));
        json.addProperty("middleName", getString("billing_guest_middle_name", ""));
        json.addProperty("lastName", getString("billing_guest_last_name", ""));
        json.addProperty("email", getString("billing_guest_email", ""));
        json.addProperty("gender", getString("billing_guest_gender", ""));
        json.addProperty("companyName", getString("billing_guest_company_name", ""));
        json.addProperty("phoneNumber", getString("billing_guest_phone_number", ""));
        json.addProperty("mobilePhoneNumber", getString("billing_guest_mobile_phone_number", ""));
        return new Gson().fromJson(json, Customer.class);
    }

    /**
     * The guest's billing address and, when one was stored, a separate delivery address; without
     * it the billing address is the delivery address too.
     */
    public static ArrayList<CustomerAddress> getGuestAddresses() {
        ArrayList<CustomerAddress> addresses = new ArrayList<>();
        boolean hasDelivery = !getString("delivery_guest_country_code", "").isEmpty();
        addresses.add(getGuestAddress("billing_guest_", "billingaddress", true, !hasDelivery));
        if (hasDelivery) {
            addresses.add(getGuestAddress("delivery_guest_", "deliveryaddress", false, true));
        }
        return addresses;
    }

    private static CustomerAddress getGuestAddress(String prefix, String id, boolean billing, boolean delivery) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("billingAddress", billing);
        json.addProperty("deliveryAddress", delivery);
        json.addProperty("companyName", getString(prefix + "company_name", ""));
        json.addProperty("firstName", getString(prefix + "first_name", ""));
        json.addProperty("lastName", getString(prefix + "last_name", ""));
        // The name the address is for, as a Lightspeed address form builds it (first, middle, last).
        final String middleName = getString(prefix + "middle_name", "");
        json.addProperty("theAttentionOf", String.format("%s %s%s", getString(prefix + "first_name", ""),
                middleName.isEmpty() ? "" : middleName + " ", getString(prefix + "last_name", "")).trim());
        json.addProperty("street", getString(prefix + "street", ""));
        json.addProperty("houseNumber", getString(prefix + "house_number", ""));
        json.addProperty("extension", getString(prefix + "extension", ""));
        json.addProperty("zipCode", getString(prefix + "zipcode", ""));
        json.addProperty("city", getString(prefix + "city", ""));
        json.addProperty("countryCode", getString(prefix + "country_code", ""));
        json.addProperty("regionCode", getString(prefix + "region_code", ""));
        json.addProperty("phone", getString(prefix + "phone_number", ""));
        return new Gson().fromJson(json, CustomerAddress.class);
    }
}
