package app.codec;

public abstract class ModuleInstallFeatures {
    /**
     * FEATURES lists only MODULE_INSTALL.
     */
    public static final z3.d_2 MODULE_INSTALL = new z3.d_2(7L, "moduleinstall");
    public static final z3.d_2[] FEATURES;

    static {
        FEATURES = new z3.d_2[]{MODULE_INSTALL};
    }
}
