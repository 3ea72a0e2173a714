/*
 * A Glide transformation that draws the image onto a pooled bitmap of the same size and then
 * paints one colour over it. Equality, hash and disk cache key all derive from that colour, so
 * Glide caches one result per colour.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lays a colour over an image, such as the pale veil over products that are out of stock. */
public final class TintTransformation extends BitmapTransformation {

    private static final String ID = "transform.TintTransformation";

    private final int color;

    public TintTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can return null when the format is unknown; ARGB_8888 is used then so pool.get
        // receives a valid config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The size comes from the source bitmap, not outWidth/outHeight, so tinting never rescales
        // the image.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0f, 0f, null);
        // drawColor blends over the pixels, so a translucent colour veils the image while an
        // opaque one hides it.
        canvas.drawColor(color);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TintTransformation && ((TintTransformation) other).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key has to change with the colour, or Glide's disk cache would return a tint made
        // with another colour.
        messageDigest.update((ID + color).getBytes(StandardCharsets.UTF_8));
    }
}
