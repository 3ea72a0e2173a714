package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.checkout.PaymentMethod;

/**
 * Base of the checkout's method lists as the payment step reads them: the chosen payment method
 * and the names of its fields that still need a value.
 */
public abstract class PaymentMethodAdapter extends RecyclerView.Adapter implements PaymentMethodCallback {

    /** The chosen delivery method, -1 for none. */
    public int selectedPosition = -1;

    /** The chosen payment method, or null. */
    public abstract PaymentMethod getSelectedPaymentMethod();

    /** The names of the chosen payment method's fields that have no value yet. */
    public ArrayList<String> getMissingOptions() {
        final ArrayList<String> missing = new ArrayList<>();
        final PaymentMethod method = getSelectedPaymentMethod();
        if (method != null && method.getOptions() != null) {
            for (app.model.FormField field : method.getOptions()) {
                if (field.getPayload() == null || field.getPayload().isEmpty()) {
                    missing.add(field.getName());
                }
            }
        }
        return missing;
    }

    /** Redraws every method (after a failed choice the previous one shows again). */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
