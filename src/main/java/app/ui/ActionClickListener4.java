/*
 * Click handler that, when its view is tapped, asks the host filter fragment to open the category
 * for the stored item id, passing along the stored context.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int mode;
    public final FilterFragment host;
    public final Context context;
    public final long itemId;

    public ActionClickListener4(FilterFragment host, Context context, long itemId, int mode) {
        this.mode = mode;
        this.host = host;
        this.context = context;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        long itemId = this.itemId;
        Context context = this.context;
        FilterFragment host = this.host;
        // Every mode value, zero or any other, ends in the same openCategory call, so mode does
        // not change what a click does.
        switch (mode) {
            case 0:
                host.openCategory(context, itemId);
                return;
            default:
                host.openCategory(context, itemId);
                return;
        }
    }
}
