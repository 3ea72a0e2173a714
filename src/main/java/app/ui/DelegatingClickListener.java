/*
 * Sends a click to one of two PaymentDetailsFragment methods, chosen by the action code fixed at
 * construction. The stored context and both strings are passed on unchanged. One listener class
 * can serve several views, with each view getting its own action code.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Negative codes and codes above 2 go to the default branch.
     */
    public final int action;
    public final PaymentDetailsFragment owner;
    public final Context context;
    /**
     * This and secondaryValue are only handed on as the second and third arguments of whichever
     * owner method runs. The listener never reads them itself.
     */
    public final String primaryValue;
    public final String secondaryValue;

    public DelegatingClickListener(final PaymentDetailsFragment owner, final Context context, final String primaryValue, final String secondaryValue, final int action) {
        this.action = action;
        this.owner = owner;
        this.context = context;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public final void onClick(final View view) {
        // Actions 0 and 2 retry the status (loadSubmittedPayment). Action 1 and every other value call
        // showPaymentDetails.
        switch (this.action) {
            case 0: {
                final int zeroCode = PaymentDetailsFragment.ZERO_CODE;
                // A listener built with action 2 ends up here too, so actions 0 and 2 behave the
                // same.
                this.owner.loadSubmittedPayment(this.context, this.primaryValue, this.secondaryValue);
                return;
            }
            case 1: {
                final int zeroCode = PaymentDetailsFragment.ZERO_CODE;
                this.owner.showPaymentDetails(this.context, this.primaryValue, this.secondaryValue);
                return;
            }
            case 2: {
                final int zeroCode = PaymentDetailsFragment.ZERO_CODE;
                this.owner.loadSubmittedPayment(this.context, this.primaryValue, this.secondaryValue);
                return;
            }
            // Because the default branch matches anything, a mistyped code such as 7 still runs
            // showPaymentDetails instead of being ignored.
            default: {
                final int zeroCode = PaymentDetailsFragment.ZERO_CODE;
                this.owner.showPaymentDetails(this.context, this.primaryValue, this.secondaryValue);
                return;
            }
        }
    }
}
