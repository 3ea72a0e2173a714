/*
 * Feeds every touch event on a view into a gesture detector built with a tap listener that
 * receives this instance, and through it the host field.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {

    public final ProfileFragment host;
    public final GestureDetector gestureDetector;

    public GestureTouchListener(final ProfileFragment host, final Context context) {
        this.host = host;
        this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims every event, so the view's own touch handling never runs after the
        // detector.
        return true;
    }
}
