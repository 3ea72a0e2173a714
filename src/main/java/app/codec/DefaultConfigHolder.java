/*
 * Holds one shared ConfigValue, built with the argument 1, for static access.
 */
package app.codec;

import config.ConfigValue;

public abstract class DefaultConfigHolder {
    public static final ConfigValue DEFAULT_CONFIG = new ConfigValue(1);
}
