package callbacks;

import nl.galnolix.galnolix.app.model.gson.startup.Region;

/**
 * Receives the region picked in a RegionPickerDialogFragment.
 */
public interface RegionListener {

    void onRegionSelected(Region region);
}
