package nl.galnolix.galnolix.app.widget.apptonize;

import android.content.Context;
import android.util.AttributeSet;


import config.AppConfig;
import progress.LoadingIndicator;

/**
 * The main screen's progress indicator; setup gives it the shop's colour.
 */
public class ApptonizeCircularProgressIndicator extends LoadingIndicator {

    public ApptonizeCircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours the indicator in `color`, or in the shop's main colour when it is null. */
    public void setup(Context context, Integer color) {
        setIndicatorColor(color != null ? color : AppConfig.getMainColor(context));
    }
}
