package app.adapters;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands the answer of a font provider request to the request's callback.
 */
public final class FontCallbackAdapter {

    public final FontsContractCompat.FontRequestCallback callback;

    public FontCallbackAdapter(FontsContractCompat.FontRequestCallback callback) {
        this.callback = callback;
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        callback.onTypefaceRetrieved(typeface);
    }

    public void onTypefaceRequestFailed(int reason) {
        callback.onTypefaceRequestFailed(reason);
    }
}
