/*
 * Holds the views for one text option value inside an OptionAdapter list: its name label and its
 * container. Clicks on the whole item view go to an ActionClickListener that gets this holder and
 * the code 8.
 */
package productoptions;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

import app.home.blocks.ActionClickListener;

import nl.galnolix.galnolix.R;

public final class OptionViewHolder extends BaseViewHolder {

    public static final int ZERO = 0x00000000;
    public static final int DEFAULT_INDEX = 0;

    public final RelativeLayout container;
    public final TextView name;

    public final OptionAdapter adapter;

    public OptionViewHolder(final OptionAdapter adapter, final View view) {
        super(view);
        this.adapter     = adapter;
        this.name        = view.findViewById(R.id.option_name);
        this.container   = view.findViewById(R.id.option_container);

        // The listener is set on the root item view, not only on the container, so the whole cell
        // responds to taps.
        view.setOnClickListener(new ActionClickListener(this, 0x00000008));
    }
}
