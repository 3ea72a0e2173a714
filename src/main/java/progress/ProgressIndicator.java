package progress;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The app's circular progress indicator (the main screen's names it so).
 */
public class ProgressIndicator extends CircularProgressIndicator {

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
