/*
 * Captures a full set of filter arguments at construction. On each click it hands them unchanged
 * to ActionHost.applyFilters, together with the stored context and product-filter callback. The
 * listener keeps no state beyond these final fields, so every click repeats the same call with the
 * same values. The kind value only picks a switch branch, and both branches make that same call.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.api.ProductFilter;

public final class AddressClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Context context;
    public final String label;
    public final Long startId;
    public final Long endId;
    public final Double[] amounts;
    public final int firstIndex;
    public final int secondIndex;
    public final ProductFilter pickerCallback;
    public final ActionHost host;

    /**
     * Stores every argument as given, with no null or range checks. The Long ids and the amounts
     * array may be null and reach applyFilters as they are. The array is kept by reference, so
     * later changes by the caller show up on click.
     */
    public AddressClickListener2(ActionHost host, Context context, String label, Long startId, Long endId, Double[] amounts, int firstIndex, int secondIndex, ProductFilter pickerCallback, int kind) {
        this.kind = kind;
        this.host = host;
        this.context = context;
        this.label = label;
        this.startId = startId;
        this.endId = endId;
        this.amounts = amounts;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.pickerCallback = pickerCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ActionHost host = this.host;
                Context context = this.context;
                String str = this.label;
                Long l = this.startId;
                Long l2 = this.endId;
                Double[] amounts = this.amounts;
                int i = this.firstIndex;
                int i2 = this.secondIndex;
                ProductFilter productFilter = this.pickerCallback;
                host.applyFilters(context, str, l, l2, amounts, i, i2, productFilter);
                return;
            default:
                ActionHost host2 = this.host;
                Context context2 = this.context;
                String str2 = this.label;
                Long l3 = this.startId;
                Long l4 = this.endId;
                Double[] amounts2 = this.amounts;
                int i4 = this.firstIndex;
                int i5 = this.secondIndex;
                ProductFilter productFilter2 = this.pickerCallback;
                host2.applyFilters(context2, str2, l3, l4, amounts2, i4, i5, productFilter2);
                return;
        }
    }
}
