package callbacks;

import nl.galnolix.galnolix.app.model.gson.startup.Country;

/**
 * Receives the country picked in a CountryPickerDialogFragment.
 */
public interface CountryPickerCallbacks {

    void onCountrySelected(Country country);
}
