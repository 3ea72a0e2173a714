/*
 * Holds the drawing settings for a MaterialShapeDrawable as a Drawable.ConstantState. These
 * include the fill, stroke and tint colours, tint mode, alpha, scale, position, paint style, shape
 * appearance, overlay and stroke width. newDrawable builds a drawable around the state. The copy
 * constructor lets one state seed another without the two sharing a bounds Rect.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import overlay.ShapeOverlay;

public class MaterialShapeState extends Drawable.ConstantState {
    public ColorStateList fillColors = null;
    public ColorStateList strokeColors = null;
    public ColorStateList strokeTint = null;
    public ColorStateList tint = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect rect = null;
    public float scale;
    public float fraction;
    public int alpha;
    public float xPos;
    public float yPos;
    public float zPos;
    public int mode;
    public int radius;
    public int offset;
    public int rotation;
    public boolean enabled;
    public Paint.Style paintStyle;
    public ShapeAppearance shapeState;
    public ShapeOverlay overlay;
    public float strokeWidth;

    /**
     * Starts from neutral values: scale and fraction 1, alpha 255 (fully opaque), no offsets or
     * rotation, disabled, and FILL_AND_STROKE paint. The colour lists, overlay and rect start
     * null, and strokeWidth keeps Java's default of 0.
     */
    public MaterialShapeState(ShapeAppearance shapeAppearance) {
        this.scale = 1.0F;
        this.fraction = 1.0F;
        this.alpha = 255;
        this.xPos = 0.0F;
        this.yPos = 0.0F;
        this.zPos = 0.0F;
        this.mode = 0;
        this.radius = 0;
        this.offset = 0;
        this.rotation = 0;
        this.enabled = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeState = shapeAppearance;
        this.overlay = null;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        // The new drawable is given this state object itself, not a copy. It is marked as created
        // from a state so it can tell itself apart from drawables built another way.
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(this);
        drawable.createdFromState = true;
        return drawable;
    }

    /**
     * The defaults are set first and then overwritten from other, so every field listed below ends
     * up equal to the source. The colour lists, shape appearance and overlay are copied as
     * references, so both states point at the same objects.
     */
    public MaterialShapeState(MaterialShapeState other) {
        this.scale = 1.0F;
        this.fraction = 1.0F;
        this.alpha = 255;
        this.xPos = 0.0F;
        this.yPos = 0.0F;
        this.zPos = 0.0F;
        this.mode = 0;
        this.radius = 0;
        this.offset = 0;
        this.rotation = 0;
        this.enabled = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeState = other.shapeState;
        this.overlay = other.overlay;
        this.strokeWidth = other.strokeWidth;
        this.fillColors = other.fillColors;
        this.strokeColors = other.strokeColors;
        this.tintMode = other.tintMode;
        this.tint = other.tint;
        this.alpha = other.alpha;
        this.scale = other.scale;
        this.offset = other.offset;
        this.mode = other.mode;
        this.enabled = other.enabled;
        this.fraction = other.fraction;
        this.xPos = other.xPos;
        this.yPos = other.yPos;
        this.zPos = other.zPos;
        this.radius = other.radius;
        this.rotation = other.rotation;
        this.strokeTint = other.strokeTint;
        this.paintStyle = other.paintStyle;
        // Only the Rect gets a fresh instance, so changing this state's bounds leaves the source
        // untouched. A null rect stays null.
        if (other.rect != null) {
            this.rect = new Rect(other.rect);
        }
    }
}
