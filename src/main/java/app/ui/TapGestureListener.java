/*
 * Reacts to two gestures for a GestureTouchListener by fetching a Firebase identifier
 * asynchronously and passing it to a CopyToClipboardListener. A double tap requests the
 * installation ID (kind 1), and a long press requests the messaging token (kind 0). Neither
 * handler consumes the gesture; both defer to the base class.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.firebase.installations.FirebaseInstallations;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureTouchListener owner;

    public TapGestureListener(GestureTouchListener gestureTouchListener) {
        this.owner = gestureTouchListener;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Only the ACTION_UP of the second tap starts the fetch. onDoubleTapEvent also receives
        // the down and move events, so this keeps it to one request per double tap.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            FirebaseInstallations.getInstance().getId().addOnSuccessListener(new CopyToClipboardListener(this, 1));
        }
        return super.onDoubleTapEvent(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance();
        }
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        // The token task is bridged through a TaskCompletionSource. Its task succeeds with the
        // token once getToken succeeds, and only then does the listener run.
        instance.getToken().addOnSuccessListener(taskCompletionSource::setResult);
        taskCompletionSource.getTask().addOnSuccessListener(new CopyToClipboardListener(this, 0));
    }
}
