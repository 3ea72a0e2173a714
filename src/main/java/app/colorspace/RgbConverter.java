package app.colorspace;

/** Converts between two RGB spaces. */
public final class RgbConverter extends ColorConverter {

    public RgbConverter(RgbColorSpace source, RgbColorSpace target, int intent) {
        super(source, target, intent);
    }
}
