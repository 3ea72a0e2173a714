/*
 * Lists one row per tax amount, showing the VAT rate as a labelled percentage next to the
 * formatted amount. A null list counts as zero rows. Rows are inflated from item_vat_value into a
 * ProductDetailFragment holder, whose rateText and amountText are filled on bind.
 */
package app.payment.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import app.util.UiUtils;
import java.util.Locale;
import java.util.Objects;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;

import recycler.BaseViewHolder;
import recycler.BaseAdapter;
import resources.ResourceUtils;
import tax.TaxAmount;
import util.FragmentTransactionUtils;

public final class VatRateAdapter extends BaseAdapter {

    public final ArrayList items;

    public VatRateAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final long getItemId(int i) {
        // Hashes rate and amount, so two entries with the same rate and amount share an id.
        return Objects.hash(((TaxAmount) this.items.get(i)).getTaxRate(), ((TaxAmount) this.items.get(i)).getTaxAmount());
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        return new ProductDetailFragment(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_vat_value, recyclerView, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ProductDetailFragment holder = (ProductDetailFragment) baseViewHolder;
        TaxAmount taxAmount = (TaxAmount) holder.adapter.items.get(i);
        // tax rate is a fraction, shown as a whole percentage
        int i2 = (int) (taxAmount.getTaxRate() * 100.0d);
        // The int cast truncates toward zero: a rate of 0.21 gives 21, while 0.065 gives 6. The %%
        // prints a literal percent sign, so the label reads "21% " followed by the vat_cart text.
        String label = String.format(Locale.getDefault(), "%d%% %s",  i2, ResourceUtils.getString(R.string.vat_cart));
        holder.rateText.setText(label);
        String amount = UiUtils.formatPrice(taxAmount.getTaxAmount());
        // The amount goes through the same price formatter the order overview uses for its prices.
        holder.amountText.setText(amount);
    }
}
