package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of a home page list of sections (search bars, featured product sections, content blocks,
 * product id blocks): its rows, the home screen as callback, and the featured products grouped
 * for a section.
 */
public abstract class ProductSectionAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final Object callback;

    protected ProductSectionAdapter(ArrayList items, Object callback) {
        this.items = items != null ? items : new ArrayList();
        this.callback = callback;
    }

    /**
     * The featured product groups (ProductGroup) of the section at `position`, in order; with
     * `includeHidden` also the products the section does not show.
     */
    public abstract LinkedHashMap buildProductMap(int position, boolean includeHidden);

    @Override
    public int getItemCount() {
        return items.size();
    }
}
