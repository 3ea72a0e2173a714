package animation;

import android.os.Handler;

import rating.RatingBarBase;

/**
 * Fills a rating bar up to all stars in even steps: each run moves the rating a step closer to the
 * full rating and posts the next run after delay ms until steps runs are done.
 */
public final class RatingRunnable implements Runnable {

    private final RatingBarBase ratingBar;

    private final Handler handler;

    private final int delay;

    private int steps;

    public RatingRunnable(RatingBarBase ratingBar, Handler handler, int delay, int steps) {
        this.ratingBar = ratingBar;
        this.handler = handler;
        this.delay = delay;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (steps <= 0) {
            return;
        }
        float rating = ratingBar.getRating();
        ratingBar.setRating(rating + (RatingBarBase.STAR_COUNT - rating) / steps);
        steps--;
        if (steps > 0) {
            handler.postDelayed(this, delay);
        }
    }
}
