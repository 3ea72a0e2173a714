/*
 * Loads a drawable resource through AppCompatResources, which can also inflate vector drawables on
 * older platform versions.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawable resources, vector drawables included.
 */
public final class ResourceDrawables {

    private ResourceDrawables() {
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }
}
