package app.ui;

import android.content.Context;
import android.view.View;

/**
 * A snackbar's retry of loading the purchase order: kind 0 after a missing connection, kind 1
 * after a failed payment status check. Both load the order again.
 */
public final class RetryAction implements View.OnClickListener {

    public final OrderDetailsFragment fragment;

    public final Context context;

    public final String purchaseOrderId;

    public final String purchaseOrderIdentifier;

    public final int kind;

    public RetryAction(OrderDetailsFragment fragment, Context context, String purchaseOrderId,
                       String purchaseOrderIdentifier, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderIdentifier = purchaseOrderIdentifier;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.fetchOrder(context, purchaseOrderId, purchaseOrderIdentifier);
    }
}
