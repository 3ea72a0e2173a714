/*
 * Dialog button handler that opens a contact form for the stored customer and action on the main
 * activity, whichever button was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

import app.ui.ConfirmationAction;
import app.ui.ContactFormFragment;

import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    /**
     * Holds the customer passed to the constructor; it becomes the contact form's first argument.
     */
    public final Customer filters;
    public final ConfirmationAction selectedItem;

    public ConfirmDialogListener(MainActivity activity, Customer customer, ConfirmationAction selectedItem) {
        this.activity = activity;
        this.filters = customer;
        this.selectedItem = selectedItem;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The result is discarded, so the call only dereferences activity; a null activity throws
        // here before any fragment is built.
        activity.getClass();

        // Opens the contact form for the customer and the chosen action
        activity.addFragment(ContactFormFragment.newInstance(this.filters, null, selectedItem), null);

    }
}
