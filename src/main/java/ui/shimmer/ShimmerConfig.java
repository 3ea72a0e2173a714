package ui.shimmer;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

import mask.ShimmerDirection;

/**
 * The settings of a ShimmerFrameLayout. Each setting is an observable property; a change tells
 * every listener, and the layout rebuilds its mask.
 */
public final class ShimmerConfig {

    /** The properties in the order ShimmerFrameLayout indexes them. */
    public static final KProperty[] PROPERTIES = {
            new MutablePropertyReference1Impl(ShimmerConfig.class, "maskColor", "getMaskColor()I", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "maskCornerRadius", "getMaskCornerRadius()F", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "showShimmer", "getShowShimmer()Z", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "shimmerColor", "getShimmerColor()I", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "shimmerDurationInMillis", "getShimmerDurationInMillis()J", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "shimmerDirection", "getShimmerDirection()Lmask/ShimmerDirection;", 0),
            new MutablePropertyReference1Impl(ShimmerConfig.class, "shimmerAngle", "getShimmerAngle()I", 0),
    };

    /** Called with this config after any of its properties changed. */
    public final List<Function1<ShimmerConfig, Unit>> listeners = new ArrayList<>();

    public final ConfigProperty maskColor;
    public final ConfigProperty maskCornerRadius;
    public final ConfigProperty showShimmer;
    public final ConfigProperty shimmerColor;
    public final ConfigProperty shimmerDurationInMillis;
    public final ConfigProperty shimmerDirection;
    public final ConfigProperty shimmerAngle;

    /** Light grey mask with a lighter shimmer sweeping left to right in 1.5 s, corners of 4 dp. */
    public ShimmerConfig(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        maskColor = new ConfigProperty(Color.rgb(0xE0, 0xE0, 0xE0), this);
        maskCornerRadius = new ConfigProperty(4f * density, this);
        showShimmer = new ConfigProperty(Boolean.TRUE, this);
        shimmerColor = new ConfigProperty(Color.rgb(0xF5, 0xF5, 0xF5), this);
        shimmerDurationInMillis = new ConfigProperty(1500L, this);
        shimmerDirection = new ConfigProperty(ShimmerDirection.LEFT_TO_RIGHT, this);
        shimmerAngle = new ConfigProperty(0, this);
    }

    public int getMaskColor() {
        return ((Number) maskColor.getValue(this, PROPERTIES[0])).intValue();
    }

    public void setMaskCornerRadius(float radius) {
        maskCornerRadius.setValue(this, PROPERTIES[1], radius);
    }

    /** Tells the listeners of a change. */
    void notifyChanged() {
        for (Function1<ShimmerConfig, Unit> listener : new ArrayList<>(listeners)) {
            listener.invoke(this);
        }
    }
}
