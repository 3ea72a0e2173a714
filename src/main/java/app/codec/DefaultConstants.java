/*
 * Holds one shared ConfigValue built with the argument 3.
 */
package app.codec;

public abstract class DefaultConstants {
    public static final config.ConfigValue DEFAULT_INSTANCE = new config.ConfigValue(3);
}
