package ratelisteners;

import android.content.DialogInterface;

import rateapp.RateAppActions;

/**
 * A button of the rate-app dialog: kind 0 declines, any other kind rates.
 */
public final class RateClickListener implements DialogInterface.OnClickListener {
    public final RateAppActions actions;
    public final int kind;

    public RateClickListener(RateAppActions actions, int kind) {
        this.actions = actions;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            actions.decline();
        } else {
            actions.rate();
        }
    }
}
