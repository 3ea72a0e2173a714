/*
 * Holds one shared instance whose methods build a platform BackEvent from touch position, progress
 * and swipe edge, or read each of those four values back from an event.
 */
package androidx.activity;

import android.window.BackEvent;

import config.AppConfig;

// Thin wrappers around the platform BackEvent API.
public final class a_2 {
    /**
     * Shared instance, used by BackEventCompat to read every field of an incoming event.
     */
    public static final a_2 a = new a_2();

    /**
     * Unlike the getters, this does no null or range check and passes its arguments straight to
     * the BackEvent constructor.
     */
    public final BackEvent a(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    /**
     * Each getter checks for null through AppConfig before calling the platform accessor.
     */
    public final float b(BackEvent backEvent) {
        AppConfig.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int c(BackEvent backEvent) {
        AppConfig.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float d(BackEvent backEvent) {
        AppConfig.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float e(BackEvent backEvent) {
        AppConfig.checkNotNullParameter(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
