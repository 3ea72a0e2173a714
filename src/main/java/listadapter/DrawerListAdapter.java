package listadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import draweritems.DrawerItemAdapter;
import drawerlist.DrawerItemList;
import extension.SelectExtension;
import nl.galnolix.galnolix.R;

/**
 * The list adapter of the drawer's default item list: one row a drawer item, showing its text.
 */
public final class DrawerListAdapter extends RecyclerView.Adapter {

    public final DrawerItemAdapter itemAdapter;
    /** The extensions whose state is saved with the drawer, by their class. */
    public final Map<Class<?>, AdapterExtension> extensions = new LinkedHashMap<>();
    public final SelectExtension selectExtension = new SelectExtension(this);
    public Object onClickListener;
    public Object onLongClickListener;

    public DrawerListAdapter(DrawerItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
        ((DrawerItemList) itemAdapter.itemList).adapter = this;
    }

    /**
     * Hands each row from start on to the visitor; with stopOnMatch it stops at the first row the
     * visitor accepts. Returns whether a row was accepted.
     */
    public boolean visitItems(SelectExtension.ItemVisitor visitor, int start, boolean stopOnMatch) {
        boolean matched = false;
        for (int position = start; position < getItemCount(); position++) {
            if (visitor.visit(position)) {
                matched = true;
                if (stopOnMatch) {
                    break;
                }
            }
        }
        return matched;
    }

    /** Redraws all rows after the items changed. */
    public void refreshAll() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ((DrawerItemList) itemAdapter.itemList).items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(
                String.valueOf(((DrawerItemList) itemAdapter.itemList).items.get(position)));
    }
}
