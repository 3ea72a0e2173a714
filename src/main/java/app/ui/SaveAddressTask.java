package app.ui;

import java.util.HashMap;

import nl.galnolix.galnolix.app.model.gson.startup.Country;

/**
 * The guest address entered in EditGuestAddressFragment as the preference entries that
 * UserSession.execute stores: kind 1 the billing_guest_* keys, otherwise delivery_guest_* (the
 * entries of FlagDefaults).
 */
public final class SaveAddressTask extends HashMap {

    public SaveAddressTask(EditGuestAddressFragment fragment, Country country, String regionCode, int kind) {
        super(new FlagDefaults(fragment, country, regionCode, kind));
    }
}
