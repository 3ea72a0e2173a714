package targets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide target that shows the loaded image with the given scale type (placeholders and errors keep
 * the view's own scale type); animated images start playing.
 */
public final class ScaleTypeImageTarget extends ImageViewTarget<Drawable> {

    private final ImageView.ScaleType scaleType;
    private ImageView.ScaleType placeholderScaleType;

    public ScaleTypeImageTarget(ImageView view, ImageView.ScaleType scaleType) {
        super(view);
        this.scaleType = scaleType;
    }

    @Override
    protected void setResource(Drawable resource) {
        if (resource == null) {
            if (placeholderScaleType != null) {
                view.setScaleType(placeholderScaleType);
            }
        } else {
            if (placeholderScaleType == null) {
                placeholderScaleType = view.getScaleType();
            }
            view.setScaleType(scaleType);
        }
        view.setImageDrawable(resource);
    }
}
