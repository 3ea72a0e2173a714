/*
 * Looks up a shop country, its name or a region name by code; each method forwards straight to
 * SnackbarFactory, with no caching or checks here.
 */
package country;

import app.snackbar.SnackbarFactory;
import nl.galnolix.galnolix.app.model.gson.startup.Country;

/** The shop's countries and regions looked up by code (see SnackbarFactory). */
public final class CountryCodeChecker {

    private CountryCodeChecker() {
    }

    public static Country getCountry(String code) {
        return SnackbarFactory.findCountry(code);
    }

    public static String getCountryName(String code) {
        return SnackbarFactory.getCountryName(code);
    }

    public static String getRegionName(String code) {
        return SnackbarFactory.getRegionName(code);
    }
}
