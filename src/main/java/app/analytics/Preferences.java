package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import nl.galnolix.galnolix.ApptonizeApplication;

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

    public static synchronized SharedPreferences getSharedPreferences() {
        if (preferences == null) {
            preferences = ApptonizeApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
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
        if (!cache.containsKey(key)) {
            cache.put(key, getSharedPreferences().getString(key, null));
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
}
