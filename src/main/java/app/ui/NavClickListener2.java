/*
 * Handles clicks on the order details page. Action 0 or 1 goes back in the hosting MainActivity,
 * and any other action opens the conditions URL from the start-up config.
 */
package app.ui;

import android.view.View;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.codec.AppUtilsKt;
import config.AppConfig;
import resources.ResourceUtils;

public final class NavClickListener2 implements View.OnClickListener {

    public final int action;
    public final OrderDetailsFragment host;

    public NavClickListener2(OrderDetailsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
            case 1:
                ((MainActivity) host.orderDetailsListener).onBackPressed();
                return;
            default:
                final MainActivity activity = (MainActivity) host.orderDetailsListener;
                // If the activity cannot open the URL, a closable dialog with the not-found
                // message is shown instead.
                if (!activity.handleUrl(AppConfig.getStartupConfig().getGeneral().getConditionsUrl(), null)) {
                    AppUtilsKt.createCloseDialog(activity, ResourceUtils.getString(R.string.error_url_not_found)).show();
                }
        }
    }
}
