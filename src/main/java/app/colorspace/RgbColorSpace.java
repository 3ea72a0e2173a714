/*
 * Wraps an Android RGB colour space with its registry id, always under the three-component RGB
 * model.
 */
package app.colorspace;

import android.graphics.ColorSpace;

/** An RGB colour space. */
public final class RgbColorSpace extends ColorSpaceBase {

    public RgbColorSpace(ColorSpace.Rgb space, int id) {
        super(space, ColorModels.rgb, id);
    }
}
