package messages;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.snackbar.SnackbarFactory;

/**
 * The filter screen's snackbars (SnackbarFactory under the name that screen uses).
 */
public final class MessageBars {

    private MessageBars() {
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return SnackbarFactory.make(view, text, duration);
    }
}
