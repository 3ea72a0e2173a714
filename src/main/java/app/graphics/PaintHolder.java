package app.graphics;

import android.graphics.Paint;

/** Holds a paint of the layout drawing. */
public final class PaintHolder {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
