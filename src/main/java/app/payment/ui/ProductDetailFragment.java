package app.payment.ui;

import android.view.View;
import android.widget.TextView;

import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import recycler.BaseViewHolder;

/**
 * A VAT line of the cart totals (VatRateAdapter, item_vat_value): the rate and its amount. Not a
 * product page.
 */
public final class ProductDetailFragment extends BaseViewHolder {

    public final VatRateAdapter adapter;
    public final TextView rateText;
    public final TextView amountText;

    public ProductDetailFragment(VatRateAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rateText = view.findViewById(R.id.title);
        amountText = view.findViewById(R.id.value);
        rateText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        amountText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
    }
}
