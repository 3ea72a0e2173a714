package ui.shimmer;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/** An observable property that keeps a reference to its shimmer config. */
public final class ConfigProperty extends ObservableProperty {
    /**
     * Holds the owning config beside the initial value passed to the superclass.
     */
    public final ShimmerConfig config;

    public ConfigProperty(Object obj, ShimmerConfig config) {
        super(obj);
        this.config = config;
    }

    /** The value, read for the given property of the config. */
    public Object getValue(KProperty property) {
        return getValue(config, property);
    }

    /** Sets the value of the given property of the config; the config's listeners hear of it. */
    public void setValue(Object value, KProperty property) {
        setValue(config, property, value);
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        config.notifyChanged();
    }
}
