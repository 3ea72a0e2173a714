package app.instanceid;

import com.google.android.gms.common.Feature;

import app.codec.ModuleInstallFeatures;

/** The optional module features the app's module requests may ask for. */
public final class FeatureSets {

    public static final Feature[] ALL = ModuleInstallFeatures.FEATURES;

    private FeatureSets() {
    }
}
