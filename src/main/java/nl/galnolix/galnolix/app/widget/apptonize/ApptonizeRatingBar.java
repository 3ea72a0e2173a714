package nl.galnolix.galnolix.app.widget.apptonize;

import android.content.Context;
import android.util.AttributeSet;

import config.AppConfig;
import rating.RatingBarBase;

/**
 * The shop's rating stars, in the star colour of the shop layout.
 */
public class ApptonizeRatingBar extends RatingBarBase {

    public ApptonizeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStarColor(AppConfig.getRatingBarStarColor(context));
    }
}
