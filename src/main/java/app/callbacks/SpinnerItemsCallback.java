package app.callbacks;

import java.util.ArrayList;

import app.listeners.FilterListener;
import app.ui.SpinnerItemsFragment;
import nl.galnolix.galnolix.app.model.OptionItem;
import productoptions.ProductOptionAdapter;
import productoptions.ProductOptionViewHolder;

/**
 * The value picker of one product option in a ProductOptionAdapter. A picked value takes the place
 * of the option's value in the adapter's selection; closing the picker clears the option's value.
 * kind and mode are kept for the option rows that open it.
 */
public final class SpinnerItemsCallback implements FilterListener {
    public final ProductOptionViewHolder holder;
    public String selectedValueId;
    public final SpinnerItemsFragment fragment;
    public final int kind;
    public final int mode;

    public SpinnerItemsCallback(ProductOptionViewHolder holder, String selectedValueId,
                                SpinnerItemsFragment fragment, int kind, int mode) {
        this.holder = holder;
        this.selectedValueId = selectedValueId;
        this.fragment = fragment;
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public final void onFilterSelected(OptionItem optionItem) {
        ProductOptionAdapter adapter = holder.adapter;
        ArrayList<String> selectedIds = new ArrayList<>(adapter.selectedIds);
        selectedIds.remove(selectedValueId);
        selectedIds.add(optionItem.getId());
        selectedValueId = optionItem.getId();
        adapter.setSelectedIds(selectedIds);
    }

    @Override
    public final void onClose() {
        ProductOptionAdapter adapter = holder.adapter;
        ArrayList<String> selectedIds = new ArrayList<>(adapter.selectedIds);
        selectedIds.remove(selectedValueId);
        selectedValueId = null;
        adapter.setSelectedIds(selectedIds);
    }
}
