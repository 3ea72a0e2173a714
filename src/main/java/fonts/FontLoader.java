package fonts;

import android.graphics.Typeface;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gives the typeface of a font family (FontSize) in a weight. The splash screen fetches the shop's
 * fonts from the font provider and registers each weight here; a weight that was not fetched falls
 * back to the system font in that weight.
 */
public final class FontLoader {

    private static final Map<FontSize, Map<FontWeight, Typeface>> TYPEFACES = new EnumMap<>(FontSize.class);

    private FontLoader() {
    }

    /** Stores a fetched typeface of the family `size` in `weight`. */
    public static synchronized void register(FontSize size, FontWeight weight, Typeface typeface) {
        Map<FontWeight, Typeface> family = TYPEFACES.get(size);
        if (family == null) {
            family = new EnumMap<>(FontWeight.class);
            TYPEFACES.put(size, family);
        }
        if (typeface == null) {
            family.remove(weight);
        } else {
            family.put(weight, typeface);
        }
    }

    /** The typeface of the family `size` in `weight`. */
    public static synchronized Typeface loadFont(FontWeight weight, FontSize size) {
        final Map<FontWeight, Typeface> family = TYPEFACES.get(size);
        final Typeface typeface = family == null ? null : family.get(weight);
        if (typeface != null) {
            return typeface;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(Typeface.DEFAULT, weight.weight, false);
        }
        return Typeface.create(Typeface.DEFAULT, weight.weight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** The typeface of the main font in `weight`. */
    public static Typeface getTypeface(FontWeight weight) {
        return loadFont(weight, FontSize.FIRST);
    }

    public static Typeface load(FontWeight weight) {
        return getTypeface(weight);
    }

    public static Typeface loadFont(FontWeight weight) {
        return getTypeface(weight);
    }

    public static Typeface loadTypeface(FontWeight weight) {
        return getTypeface(weight);
    }
}
