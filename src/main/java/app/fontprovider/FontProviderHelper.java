/*
 * Runs the blocking provider fetch on the given executor and checks the result in three stages:
 * status, font list, then the built typeface. Each path that finishes normally, or fails with
 * NameNotFoundException, calls the callback once, either with the styled typeface or with a
 * failure reason.
 */
package app.fontprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

import app.adapters.FontCallbackAdapter;

/**
 * Fetches a font from the downloadable fonts provider that a FontRequest names, on the given
 * executor, and hands the typeface (or the reason it failed) to the callback.
 */
public final class FontProviderHelper {

    private FontProviderHelper() {
    }

    public static void requestFont(Context context, FontRequest request, int style, Executor executor, FontCallbackAdapter callback) {
        executor.execute(() -> {
            try {
                // A null cancellation signal means the fetch cannot be cancelled, and the
                // executor's thread waits until the provider answers.
                final FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                    // Only STATUS_WRONG_CERTIFICATES keeps its own reason; any other non-OK status
                    // is reported as a load error.
                    callback.onTypefaceRequestFailed(result.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES
                            ? FontsContractCompat.FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES
                            : FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                    return;
                }
                final FontsContractCompat.FontInfo[] fonts = result.getFonts();
                // An OK status with no font entries means the provider matched nothing for the
                // query.
                if (fonts == null || fonts.length == 0) {
                    callback.onTypefaceRequestFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
                    return;
                }
                final Typeface typeface = FontsContractCompat.buildTypeface(context, null, fonts);
                if (typeface == null) {
                    callback.onTypefaceRequestFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                } else {
                    // Typeface.create applies the requested style, such as Typeface.BOLD, on top
                    // of the built family.
                    callback.onTypefaceRetrieved(Typeface.create(typeface, style));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Thrown when the provider package that the request names is not installed.
                callback.onTypefaceRequestFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
            }
        });
    }
}
