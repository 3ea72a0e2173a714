package callback;

import java.util.ArrayList;

import config.AppConfig;
import extension.SelectExtension;
import product.OptionValue;
import product.ProductOption;
import productoptions.OptionAdapter;
import productoptions.OptionListViewHolder;
import productoptions.ProductOptionAdapter;

/**
 * A value tapped in a product option's list of values (kind 22): the option's value in the
 * product option adapter's selection becomes the tapped one, or none when the tap deselected it.
 * In a grid of values (view type 2) several values may stay selected, so a tap only adds or
 * removes its own value. The drawer's kinds 9 and 10 hold the drawer's select extension or builder.
 */
public final class IndexedCallback implements OptionAdapter.SelectionListener, SelectExtension.ItemVisitor {
    private static final int MULTI_SELECT_VIEW_TYPE = 2;

    public final int kind;
    public final Object owner;
    public final Object element;

    public IndexedCallback(Object owner, int kind) {
        this(kind, owner, null);
    }

    public IndexedCallback(int kind, Object owner, Object element) {
        this.kind = kind;
        this.owner = owner;
        this.element = element;
    }

    @Override
    public final void onSelectionChanged(String optionId, boolean deselected) {
        OptionListViewHolder holder = (OptionListViewHolder) owner;
        ProductOptionAdapter adapter = holder.adapter;
        ArrayList<String> selectedIds = new ArrayList<>(adapter.selectedIds);
        if (holder.getItemViewType() == MULTI_SELECT_VIEW_TYPE) {
            selectedIds.remove(optionId);
        } else {
            OptionValue current = AppConfig.findMatchingValue((ProductOption) element, selectedIds);
            if (current != null) {
                selectedIds.remove(current.getId());
            }
        }
        if (!deselected) {
            selectedIds.add(optionId);
        }
        adapter.setSelectedIds(selectedIds);
    }

    /** Kind 9: the drawer's select extension visits its rows to deselect each. */
    @Override
    public final boolean visit(int position) {
        ((SelectExtension) owner).deselect(position);
        return false;
    }
}
