package app.payment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.ClickHandler;
import app.callbacks.ProductPageCallbacks;
import app.model.ProductVariant;
import nl.galnolix.galnolix.app.model.CartItem;

/**
 * The cart row of the cart screen's list (ProductItemHolder): a tap on the row opens the product
 * (ClickHandler 3). Its option rows (the cart mode of ProductOptionAdapter) report here: options
 * that make another variant move the line to it.
 */
public final class ProductListAdapter extends CartItemViewHolder implements ProductPageCallbacks {

    public final ProductItemHolder adapter;

    public ProductListAdapter(ProductItemHolder adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        view.setOnClickListener(new ClickHandler(3, this, view));
    }

    @Override
    public void onVariantSelected(ProductVariant variant, boolean userSelected) {
        final int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && variant != null) {
            adapter.changeVariant((CartItem) adapter.items.get(position), variant);
        }
    }

    @Override
    public void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
                                   ArrayList selectedIds, ArrayList selectableOptions, boolean userSelected) {
    }
}
