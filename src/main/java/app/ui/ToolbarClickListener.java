package app.ui;

import android.view.View;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * The back button (kind 0) and the close title (kind 1) of the payment details screen. Both go
 * back; MainActivity's back press turns an invoice order into its confirmation.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final PaymentDetailsFragment fragment;
    public final int kind;

    public ToolbarClickListener(PaymentDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) fragment.host).onBackPressed();
    }
}
