/*
 * Dialog button handler whose press has no effect: each kind from 0 to 5 breaks at once, and any
 * other value matches no case.
 */
package app.handlers;

import android.content.DialogInterface;

import app.ui.ConfirmationFragment;
import app.ui.ProfileFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Only picks a case in onClick; since every case is empty, it does not change the outcome.
     */
    public final int kind;

    public DialogDismissListener(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }
}
