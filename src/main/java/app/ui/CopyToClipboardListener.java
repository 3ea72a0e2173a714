/*
 * Success listener for a task whose result is a string: it copies that string to the system
 * clipboard through the activity reached via the tap listener's owner and that owner's host, then
 * shows a short toast. The mode only picks the toast text, fcm_copied for mode 0 and fiid_copied
 * for any other value.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.galnolix.galnolix.R;

public final class CopyToClipboardListener implements OnSuccessListener {
    public final int mode;
    public final TapGestureListener host;

    public CopyToClipboardListener(TapGestureListener tapGestureListener, int mode) {
        this.mode = mode;
        this.host = tapGestureListener;
    }

    @Override
    public final void onSuccess(Object result) {
        int mode = this.mode;
        TapGestureListener tapGestureListener = this.host;
        switch (mode) {
            case 0:
                // The task result must be a String here, or the cast throws ClassCastException.
                final String token = (String) result;
                GestureTouchListener handler = tapGestureListener.owner;
                final Context context = handler.host.getActivity();
                // With no activity there is no context, so nothing is copied and the toast below
                // is skipped too.
                if (context != null) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                    ClipData clipData = ClipData.newPlainText("", token);
                    // The clipboard is written only when both the clipboard service and the clip
                    // exist; a missing service just skips the copy without an error.
                    if (clipData != null && clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }
                if (context != null) Toast.makeText(context, R.string.fcm_copied, Toast.LENGTH_SHORT).show();
                return;
            default:
                // Any mode other than 0 lands here; this branch differs from case 0 only in the
                // toast message.
                final String id = (String) result;
                GestureTouchListener idHandler = tapGestureListener.owner;
                final Context idContext = idHandler.host.getActivity();
                if (idContext != null) {
                    ClipboardManager idClipboardManager = (ClipboardManager) idContext.getSystemService("clipboard");
                    ClipData idClipData = ClipData.newPlainText("", id);
                    if (idClipData != null && idClipboardManager != null) {
                        idClipboardManager.setPrimaryClip(idClipData);
                    }
                }
                if (idContext != null) Toast.makeText(idContext, R.string.fiid_copied, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
