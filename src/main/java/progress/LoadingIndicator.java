package progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular progress indicator of the screens' layouts (the screens name it so).
 */
public class LoadingIndicator extends ProgressIndicator {

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
