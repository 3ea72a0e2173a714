package app.common;

import tabs.TabConfigurator;

/** The tab titles of the wishlist screen, under the name it uses (see TabConfigurator). */
public final class TabConfigurationStrategy extends TabConfigurator {
    public TabConfigurationStrategy(int kind) {
        super(kind);
    }
}
