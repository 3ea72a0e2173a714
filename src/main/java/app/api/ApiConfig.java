/*
 * Keeps the active base URL, API URL, shop id and shop token in one-element static arrays that
 * setShopId rewrites in place, so every reader of these arrays sees the new values. getShopId
 * re-reads preferences through loadShopId on every call, so a stored shop id replaces the current
 * slots before it is returned.
 */
package app.api;

import app.analytics.Preferences;
import util.FragmentTransactionUtils;
import app.util.UiUtils;

public abstract class ApiConfig {
    public static final String[] BASE_URLS = {UiUtils.getBaseUrl(3)};
    public static final String[] API_VERSIONS = {"1.7"};
    public static final String[] API_URLS = {FragmentTransactionUtils.concat(new StringBuilder().append(BASE_URLS[0]).append("api/"), API_VERSIONS[0], "/")};
    public static final String[] SHOP_IDS = {"00000000-0000-0000-0000-000000000000"};
    public static final String[] SHOP_TOKENS = {""};

    public static String getShopId() {
        loadShopId();
        return SHOP_IDS[0];
    }

    public static void loadShopId() {
        String demoShopId = Preferences.getString("demo_shop_id", null);
        // A demo shop id takes precedence over the country shop id. With neither preference set,
        // the slots keep their current values.
        if (demoShopId != null) {
            setShopId(demoShopId);
            return;
        }
        String selectedCountryShopId = Preferences.getString("selected_country_shop_id", null);
        if (selectedCountryShopId != null) {
            setShopId(selectedCountryShopId);
        }
    }

    public static void setShopId(String shopId) {
        StringBuilder sb = new StringBuilder();
        // Whitespace is removed before splitting, so " ab - 12 " gives the parts ab and 12.
        String[] parts = shopId.replaceAll("\\s+", "").split("-");

        // 3 means no known prefix was found
        int lang = 3;
        if (parts.length != 0 && !parts[0].trim().isEmpty()) {
            for (int l : app.util.IntArrays.copyPrefix(3)) {
                if (parts[0].equalsIgnoreCase(UiUtils.getPrefix(l))) {
                    lang = l;
                    break;
                }
            }
            // A matched prefix is dropped from the id, and otherwise every part is kept. So ab-12
            // stays ab-12, and becomes 12 if ab matched.
            for (int j = lang == 3 ? 0 : 1; j < parts.length; j++) {
                sb.append(sb.length() != 0 ? "-" : "").append(parts[j]);
            }
        }
        BASE_URLS[0] = UiUtils.getBaseUrl(lang);
        API_URLS[0] = FragmentTransactionUtils.concat(new StringBuilder().append(BASE_URLS[0]).append("api/"), API_VERSIONS[0], "/");
        SHOP_IDS[0] = sb.toString();
        SHOP_TOKENS[0] = "";
    }
}
