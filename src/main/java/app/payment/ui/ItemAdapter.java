package app.payment.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the lists whose rows hand their clicks to the screen that hosts the list: the rows read
 * the list's items and its host.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final Object host;

    public ItemAdapter(ArrayList items, Object host) {
        this.items = items != null ? items : new ArrayList();
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
