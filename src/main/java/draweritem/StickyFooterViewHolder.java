package draweritem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row view of a sticky footer item.
 */
public final class StickyFooterViewHolder extends RecyclerView.ViewHolder {

    public StickyFooterViewHolder(View itemView) {
        super(itemView);
    }
}
