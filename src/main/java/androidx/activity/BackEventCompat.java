/*
 * Copies the four values of a platform back-gesture event into final public fields, reading each
 * through the shared a_2 instance, and prints them in a readable form for logging.
 */
package androidx.activity;

import android.window.BackEvent;

import config.AppConfig;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * Rejects a null event through AppConfig before any value is read, so no field is ever left
     * partly set.
     */
    public BackEventCompat(BackEvent backEvent) {
        AppConfig.checkNotNullParameter(backEvent, "backEvent");
        a_2 api = a_2.a;
        float touchX = api.d(backEvent);
        float touchY = api.e(backEvent);
        float progress = api.b(backEvent);
        int swipeEdge = api.c(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }
}
