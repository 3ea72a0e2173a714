package nl.galnolix.galnolix.app.model.gson.startup;

import android.widget.ImageView;

public enum ImageResizing {
    FIT_CENTER,
    CENTER_CROP;

    /** The ImageView scale type for an image resizing setting; CENTER_CROP when none is set. */
    public static ImageView.ScaleType convertImageResizingToScaleType(ImageResizing imageResizing) {
        return imageResizing == FIT_CENTER ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
    }
}
