package config;

/** A configuration value chosen by its number. */
public final class ConfigValue {

    public final int value;

    public ConfigValue(int value) {
        this.value = value;
    }
}
