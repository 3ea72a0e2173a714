package app.colorspace;

import android.graphics.ColorSpace;
import android.util.Half;

/** Converts colours of one space into packed colours of another. */
public class ColorConverter {

    /** Into the default space, from it. */
    public static final IdentityConverter forDefault = new IdentityConverter(ColorSpaceRegistry.defaultSpace);

    /** Into the default space, from the alternate one. */
    public static final ColorConverter forAlternate = new ColorConverter(ColorSpaceRegistry.alternateSpace, ColorSpaceRegistry.defaultSpace, 0);

    public final ColorSpaceBase source;
    public final ColorSpaceBase target;
    public final int intent;

    public ColorConverter(ColorSpaceBase source, ColorSpaceBase target, int intent) {
        this.source = source;
        this.target = target;
        this.intent = intent;
    }

    /** The colour (components of the source space, alpha 0..1) packed in the target space. */
    public long convert(float red, float green, float blue, float alpha) {
        final float[] rgb = ColorSpace.connect(source.space, target.space).transform(red, green, blue);
        return pack(rgb[0], rgb[1], rgb[2], alpha, target.id);
    }

    /** Id 0: 8-bit ARGB in the upper 32 bits. Other ids: half floats, 10-bit alpha and the id. */
    static long pack(float red, float green, float blue, float alpha, int id) {
        if (id == 0) {
            final long argb = (channel(alpha) << 24) | (channel(red) << 16) | (channel(green) << 8) | channel(blue);
            return argb << 32;
        }
        final long r = Half.toHalf(red) & 0xffffL;
        final long g = Half.toHalf(green) & 0xffffL;
        final long b = Half.toHalf(blue) & 0xffffL;
        final long a = (long) (Math.max(0f, Math.min(1f, alpha)) * 1023f + 0.5f);
        return (r << 48) | (g << 32) | (b << 16) | (a << 6) | (id & 0x3fL);
    }

    private static long channel(float value) {
        return (long) (Math.max(0f, Math.min(1f, value)) * 255f + 0.5f);
    }
}
