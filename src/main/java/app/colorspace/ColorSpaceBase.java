package app.colorspace;

import android.graphics.ColorSpace;

/** A colour space with its colour model (see ColorModels) and its id in ColorSpaceRegistry. */
public abstract class ColorSpaceBase {

    public final ColorSpace space;
    public final long model;
    public final int id;

    protected ColorSpaceBase(ColorSpace space, long model, int id) {
        this.space = space;
        this.model = model;
        this.id = id;
    }
}
