package ui.shimmer;

import properties.ObservableProperty;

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
}
