package app.colorspace;

/** Packs colours of a space in that same space, without conversion. */
public final class IdentityConverter extends ColorConverter {

    public IdentityConverter(ColorSpaceBase space) {
        super(space, space, 0);
    }

    @Override
    public long convert(float red, float green, float blue, float alpha) {
        return pack(red, green, blue, alpha, target.id);
    }
}
