package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import rating.RatingBarBase;

/**
 * A screen's request, told by type. Type 0 takes the review form's rating, type 1 marks the
 * splash's remote config step done; the other types name the product page whose product the
 * header's favourite button toggles (read by ItemActionClickListener).
 */
public class ActionRequest implements OnCompleteListener, RatingBarBase.OnRatingChangeListener {

    public final Object target;

    public final int type;

    public ActionRequest(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onRatingChange(RatingBarBase ratingBar, float rating, boolean fromUser) {
        if (type == 0) {
            ((AddReviewFragment) target).ratingValue = rating;
        }
    }

    /** The remote config fetch ended, whether or not it succeeded: start-up goes on. */
    @Override
    public void onComplete(Task task) {
        if (type == 1) {
            SplashFragment splashFragment = (SplashFragment) target;
            splashFragment.startupFlags.put(StartupStep.FIREBASE_REMOTE_CONFIG, true);
            splashFragment.checkStartupComplete();
        }
    }
}
