/*
 * Click handler that asks its PageFragment owner to load the page whose id was fixed at
 * construction, using the context captured with it.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class ActionClickListener5 implements View.OnClickListener {
    public final PageFragment owner;
    public final int index;
    public final Context context;
    public final long id;

    public ActionClickListener5(final PageFragment owner, final Context context, final long id, final int index) {
        this.index = index;
        this.owner = owner;
        this.context = context;
        this.id = id;
    }

    @Override
    public final void onClick(final View v) {
        // Every index, 0 or any other, ends in the same loadPage call with the stored context and
        // id.
        switch (index) {
            case 0: {
                owner.loadPage(context, id);
                break;
            }
            default: {
                owner.loadPage(context, id);
            }
        }
    }
}
