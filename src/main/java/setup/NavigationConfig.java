package setup;

/**
 * The drawer settings under the name MainActivity builds them by.
 */
public final class NavigationConfig extends DrawerSettings {
    public final int kind;

    public NavigationConfig(int kind) {
        this.kind = kind;
    }
}
