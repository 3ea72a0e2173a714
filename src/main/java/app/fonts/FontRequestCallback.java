package app.fonts;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontsContractCompat;

import app.task.IndexedRunnable;
import app.ui.SplashFragment;
import fonts.FontLoader;
import fonts.FontSize;
import fonts.FontWeight;

/**
 * The answer of the font provider for one weight of a font family. A fetched typeface is
 * registered with FontLoader; a failed weight keeps the system font. Once every weight of the
 * request has answered, the splash screen marks the family loaded and checks whether start-up is
 * complete.
 */
public final class FontRequestCallback extends FontsContractCompat.FontRequestCallback {
    public final FontRequest request;
    public final String name;
    public final Integer weight;
    public final FontWeight fontWeight;

    public FontRequestCallback(FontRequest request, String name, Integer weight, FontWeight fontWeight) {
        this.request = request;
        this.name = name;
        this.weight = weight;
        this.fontWeight = fontWeight;
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        answered(typeface);
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        answered(null);
    }

    /**
     * typefaces starts with every weight mapped to null; an answered weight is mapped to its
     * typeface, or to the default typeface when it failed, so the family is complete when no weight
     * maps to null. A cancelled request, or one whose callback was cleared, marks nothing.
     */
    private void answered(Typeface typeface) {
        final IndexedRunnable requestDone = request.callback;
        if (request.cancelled || requestDone == null) {
            return;
        }
        final FontSize size = (FontSize) requestDone.element;
        if (typeface != null) {
            FontLoader.register(size, fontWeight, typeface);
        }
        request.typefaces.put(fontWeight, typeface != null ? typeface : Typeface.DEFAULT);
        if (request.typefaces.containsValue(null)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.cancelled) {
                return;
            }
            final SplashFragment owner = (SplashFragment) requestDone.fragment;
            owner.fontFlags.put(size, Boolean.TRUE);
            owner.checkStartupComplete();
        });
    }
}
