package app.colorspace;

import android.graphics.ColorSpace;

/** The colour spaces a packed colour can name by id: 0 sRGB (the default), 1 linear sRGB. */
public final class ColorSpaceRegistry {

    public static final RgbColorSpace defaultSpace = new RgbColorSpace((ColorSpace.Rgb) ColorSpace.get(ColorSpace.Named.SRGB), 0);

    public static final RgbColorSpace alternateSpace = new RgbColorSpace((ColorSpace.Rgb) ColorSpace.get(ColorSpace.Named.LINEAR_SRGB), 1);

    /** Indexed by the 6-bit colour space id of a packed colour. */
    public static final ColorSpaceBase[] byId = new ColorSpaceBase[64];

    static {
        byId[0] = defaultSpace;
        byId[1] = alternateSpace;
    }

    private ColorSpaceRegistry() {
    }
}
