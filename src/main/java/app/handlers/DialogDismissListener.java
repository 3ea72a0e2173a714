package app.handlers;

import android.content.DialogInterface;

import app.ui.ConfirmationFragment;
import app.ui.ProfileFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No case acts on the dialog or on which; each only reads a constant, and kinds above 5 do
        // nothing.
        switch (kind) {
            case 0:
                int i = MainActivity.ZERO_INT;
                break;
            case 1:
                int i2 = MainActivity.ZERO_INT;
                break;
            case 2:
                int i3 = MainActivity.ZERO_INT;
                break;
            case 3:
                int i4 = MainActivity.ZERO_INT;
                break;
            case 4:
                int i5 = ProfileFragment.DEFAULT_FLAG;
                break;
            case 5:
                int i6 = ConfirmationFragment.DEFAULT_FLAG;
                break;
        }
    }
}
