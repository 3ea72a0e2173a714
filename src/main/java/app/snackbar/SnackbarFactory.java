package app.snackbar;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.Region;

/**
 * Makes the app's snackbars (text in the shop font, up to five lines) and looks up the shop's
 * countries and regions by code or by shown name.
 */
public final class SnackbarFactory {

    private SnackbarFactory() {
    }

    /**
     * A snackbar on `view` with `text`; duration is Snackbar.LENGTH_INDEFINITE (-2), LENGTH_SHORT (-1),
     * LENGTH_LONG (0) or milliseconds. The caller sets the action and shows it.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        final Snackbar snackbar = Snackbar.make(view, text, duration);
        final TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
            textView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        }
        final TextView actionView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        if (actionView != null) {
            actionView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        }
        return snackbar;
    }

    public static Snackbar create(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static Snackbar makeSnackbar(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static Snackbar n(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    /** The shop country whose code or name is `codeOrName`, or null. */
    public static Country findCountry(String codeOrName) {
        final List<Country> countries = AppConfig.getCountries();
        if (codeOrName == null || countries == null) {
            return null;
        }
        for (Country country : countries) {
            if (codeOrName.equalsIgnoreCase(country.getCode()) || codeOrName.equals(country.getName())) {
                return country;
            }
        }
        return null;
    }

    /** Like findCountry, but an unknown country is an empty one without regions. */
    public static Country forCountry(String code) {
        final Country country = findCountry(code);
        return country != null ? country : new Country();
    }

    /** The name of the country with `code`, or the code itself when the shop has no such country. */
    public static String getCountryName(String code) {
        final Country country = findCountry(code);
        return country != null ? country.getName() : code;
    }

    /** The regions of the country with this code or name; null when it is unknown or has none. */
    public static List<Region> findRegions(String countryCodeOrName) {
        final Country country = findCountry(countryCodeOrName);
        return country != null && country.hasRegions() ? country.getRegions() : null;
    }

    private static Region findRegion(String codeOrName) {
        final List<Country> countries = AppConfig.getCountries();
        if (codeOrName == null || countries == null) {
            return null;
        }
        for (Country country : countries) {
            if (country.hasRegions()) {
                for (Region region : country.getRegions()) {
                    if (codeOrName.equals(region.getCode()) || codeOrName.equals(region.getName())) {
                        return region;
                    }
                }
            }
        }
        return null;
    }

    /** The name of the region with `code`, or the code itself when no country has it. */
    public static String getRegionName(String code) {
        final Region region = findRegion(code);
        return region != null ? region.getName() : code;
    }

    /** The code of the region shown as `name`, or null. */
    public static String findRegionCode(String name) {
        final Region region = findRegion(name);
        return region != null ? region.getCode() : null;
    }
}
