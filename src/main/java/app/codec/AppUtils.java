/*
 * Each method is a one-line call to AppUtilsKt with its arguments in the same order. Behaviour on
 * missing categories, null lists or dialog clicks is therefore whatever AppUtilsKt does. The
 * private constructor leaves it a holder of static methods only.
 */
package app.codec;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import catalog.Category;

/** AppUtilsKt's category lookups, messages and dialogs, under the names MainActivity calls. */
public final class AppUtils {

    private AppUtils() {
    }

    public static Category findCategoryById(long id, ArrayList categories) {
        return AppUtilsKt.findCategory(id, categories);
    }

    /**
     * Same as findCategoryById: both reach AppUtilsKt.findCategory with the same id and list.
     */
    public static Category findStoreCategory(long id, ArrayList categories) {
        return AppUtilsKt.findCategory(id, categories);
    }

    public static Category findCategoryByUrl(String url, ArrayList categories) {
        return AppUtilsKt.findCategoryByUrl(url, categories);
    }

    public static Toast makeMessage(Context context, String message) {
        return AppUtilsKt.makeMessage(context, message);
    }

    public static AlertDialog createDialog(Context context, String title, String message, String negativeText,
                                           DialogInterface.OnClickListener negativeListener, String positiveText,
                                           DialogInterface.OnClickListener positiveListener) {
        // The names differ here: createDialog reaches createConfirmDialog, and the negative
        // button's text and listener come before the positive ones.
        return AppUtilsKt.createConfirmDialog(context, title, message, negativeText, negativeListener, positiveText, positiveListener);
    }

    public static AlertDialog createCloseDialog(Context context, String message) {
        return AppUtilsKt.createCloseDialog(context, message);
    }
}
