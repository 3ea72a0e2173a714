/*
 * Defines the Play services Feature moduleinstall at version 7 and a FEATURES array holding it as
 * the only element.
 */
package app.codec;

public abstract class ModuleInstallFeatures {
    public static final com.google.android.gms.common.Feature MODULE_INSTALL = new com.google.android.gms.common.Feature("moduleinstall", 7L);
    public static final com.google.android.gms.common.Feature[] FEATURES;

    static {
        FEATURES = new com.google.android.gms.common.Feature[]{MODULE_INSTALL};
    }
}
