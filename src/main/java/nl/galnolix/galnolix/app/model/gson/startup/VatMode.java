package nl.galnolix.galnolix.app.model.gson.startup;

import app.analytics.Preferences;
import config.AppConfig;

public enum VatMode {
    EXCL_VAT,
    INCL_VAT,
    REGISTERED_USERS_EXCL_VAT,
    TOGGLE_EXCL,
    TOGGLE_INCL;

    /**
     * The price to show of an including and excluding VAT pair: excluding VAT in the EXCL_VAT
     * mode, and in the registered-users mode for signed-in customers; including VAT otherwise.
     */
    public static double respectVat(double inclVat, double exclVat) {
        if (AppConfig.isVatRegisteredUsersExclVat()) return Preferences.isExclVatPreferred() ? exclVat : inclVat;
        return AppConfig.getVatMode() == EXCL_VAT ? exclVat : inclVat;
    }
}
