package fonts;

import android.graphics.Typeface;

/**
 * The main shop font in a weight (FontLoader under the name some screens use).
 */
public final class Fonts {

    private Fonts() {
    }

    public static Typeface getTypeface(FontWeight weight) {
        return FontLoader.getTypeface(weight);
    }

    public static Typeface load(FontWeight weight) {
        return FontLoader.getTypeface(weight);
    }
}
