package app.codec;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.ThemeEnforcement;

/** Reads a view's styled attributes after checking that the theme is a Material one. */
public final class ThemedAttributes {

    private ThemedAttributes() {
    }

    public static TintTypedArray obtain(Context context, AttributeSet attrs, int[] attrIds, int defStyleAttr, int defStyleRes) {
        return ThemeEnforcement.obtainTintedStyledAttributes(context, attrs, attrIds, defStyleAttr, defStyleRes);
    }
}
