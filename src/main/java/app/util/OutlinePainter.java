/*
 * Outline drawing node. Each instance wraps its layout node and carries a NodeLink, innerState,
 * which DataHolder's node constructor uses as both ends of its link list. The static block runs
 * once, when the class loads. It fills a PaintHolder's paint with the outline color converted to
 * the default RGB space, a stroke width of 1 and the stroke style.
 */
package app.util;

import android.graphics.Paint;

import app.colorspace.ColorConverter;
import app.colorspace.ColorModels;
import app.colorspace.ColorSpaceBase;
import app.colorspace.ColorSpaceRegistry;
import app.colorspace.IdentityConverter;
import app.colorspace.RgbColorSpace;
import app.colorspace.RgbConverter;
import app.graphics.Colors;
import app.graphics.HalfFloats;
import app.graphics.PaintHolder;
import app.support.Checks;

public final class OutlinePainter extends DrawableNode {
    public final NodeLink innerState = new NodeLink();

    // Shared stroke paint for the outline, its color converted into the default color space.
    static {
        PaintHolder paintHolder = new PaintHolder();
        long color = Colors.outline;
        Paint paint = paintHolder.paint;
        Checks.paramNotNull(paint, "$this$setNativeColor");
        RgbColorSpace target = ColorSpaceRegistry.defaultSpace;
        Checks.paramNotNull(target, "colorSpace");
        // The low six bits index the color space, and id 0 means the channels are packed as 8-bit
        // values.
        long spaceId = 0x3fL & color;
        ColorSpaceBase source = ColorSpaceRegistry.byId[(int) spaceId];
        // A color already in the default space skips conversion and is used as stored.
        if (!Checks.same(target, source)) {
            Checks.paramNotNull(source, "$this$connect");
            ColorConverter converter;
            // The alternate space has a prepared converter. Two spaces with the RGB model get an
            // RgbConverter, and any other pair gets a general ColorConverter.
            if (source == target) {
                converter = ColorConverter.forDefault;
            } else if (source == ColorSpaceRegistry.alternateSpace) {
                converter = ColorConverter.forAlternate;
            } else if (source == target) {
                IdentityConverter identity = ColorConverter.forDefault;
                converter = new IdentityConverter(source);
            } else {
                long rgbModel = ColorModels.rgb;
                converter = ColorModels.equal(source.model, rgbModel) && ColorModels.equal(target.model, rgbModel)
                        ? new RgbConverter((RgbColorSpace) source, target, 0)
                        : new ColorConverter(source, target, 0);
            }
            float scale = 255.0f;
            // For id 0, red, green and blue are the bytes at bits 48, 40 and 32, each divided by
            // 255, so 0x80 gives about 0.502. For any other id they are 16-bit half floats at bits
            // 48, 32 and 16.
            float red = spaceId == 0L ? (float) kotlin.UnsignedKt.ulongToDouble(color >>> 48 & 0xffL) / 255.0f
                    : HalfFloats.toFloat((short) (int) (color >>> 48 & 0xffffL));
            float green = spaceId == 0L ? (float) kotlin.UnsignedKt.ulongToDouble(color >>> 40 & 0xffL) / 255.0f
                    : HalfFloats.toFloat((short) (int) (color >>> 32 & 0xffffL));
            float blue = spaceId == 0L ? (float) kotlin.UnsignedKt.ulongToDouble(color >>> 32 & 0xffL) / 255.0f
                    : HalfFloats.toFloat((short) (int) (0xffffL & color >>> 16));
            float alpha;
            // Alpha is an 8-bit value at bit 56 for id 0 and a 10-bit value at bit 6 otherwise.
            // Dividing by the matching scale maps full alpha, 255 or 1023, to 1.0.
            if (spaceId == 0L) {
                alpha = (float) kotlin.UnsignedKt.ulongToDouble(color >>> 56 & 0xffL);
            } else {
                alpha = (float) kotlin.UnsignedKt.ulongToDouble(color >>> 6 & 0x3ffL);
                scale = 1023.0f;
            }
            color = converter.convert(red, green, blue, alpha / scale);
        }
        // The upper 32 bits become the paint's int color. For an id 0 color that needs no
        // conversion, they hold alpha, red, green and blue in that order.
        paint.setColor((int) (color >>> 32));
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    public OutlinePainter(LayoutNode layoutNode) {
        super(layoutNode);
        Checks.paramNotNull(layoutNode, "layoutNode");
    }
}
