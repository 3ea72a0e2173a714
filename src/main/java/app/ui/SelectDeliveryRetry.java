/*
 * Keeps the six arguments of one delivery method selection and, on each tap of the snackbar's
 * action, passes them unchanged to OrderDetailsFragment.selectDeliveryMethod, so the retry sends
 * the same request as the first try.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import java.util.Map;

/** A snackbar's retry of selecting a delivery method, with the arguments of the first try. */
public final class SelectDeliveryRetry implements View.OnClickListener {

    private final OrderDetailsFragment fragment;

    private final Context context;

    private final long purchaseOrderId;

    private final String purchaseOrderIdentifier;

    private final String deliveryMethodId;

    private final boolean isSelected;

    /**
     * Only the reference is stored, so changes made to this map after construction show up in the
     * retry.
     */
    private final Map options;

    public SelectDeliveryRetry(OrderDetailsFragment fragment, Context context, long purchaseOrderId,
                               String purchaseOrderIdentifier, String deliveryMethodId, boolean isSelected, Map options) {
        this.fragment = fragment;
        this.context = context;
        this.purchaseOrderId = purchaseOrderId;
        this.purchaseOrderIdentifier = purchaseOrderIdentifier;
        this.deliveryMethodId = deliveryMethodId;
        this.isSelected = isSelected;
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        // Every field is final, so repeated taps send identical arguments.
        fragment.selectDeliveryMethod(context, purchaseOrderId, purchaseOrderIdentifier, deliveryMethodId, isSelected, options);
    }
}
