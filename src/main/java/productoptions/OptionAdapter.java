package productoptions;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.util.UiUtils;
import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.OptionItem;

/**
 * The values of one product option under its row: images of the variants in a grid, or names in a
 * row. A tap on an active value selects it (a second tap unselects it) and tells the selection
 * listener; the selected value is framed in the shop's main colour, inactive values are faded.
 */
public final class OptionAdapter extends RecyclerView.Adapter {

    /** Told the value id and whether the tap left nothing selected. */
    public interface SelectionListener {
        void onSelectionChanged(String optionId, boolean deselected);
    }

    public final List<OptionItem> items;
    public final boolean imageValues;
    public final SelectionListener selectionListener;
    public int selectedPosition = -1;

    public OptionAdapter(List<OptionItem> items, boolean imageValues, SelectionListener selectionListener) {
        this.items = items;
        this.imageValues = imageValues;
        this.selectionListener = selectionListener;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        final String id = items.get(position).getId();
        return id == null ? position : id.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (imageValues) {
            return new ImageOptionViewHolder(this, inflater.inflate(R.layout.item_product_option_image, parent, false));
        }
        final OptionViewHolder holder = new OptionViewHolder(this, inflater.inflate(R.layout.item_product_option_value, parent, false));
        holder.name.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OptionItem item = items.get(position);
        final GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.round(UiUtils.dpToPx(item.isSelected() ? 2f : 1f)),
                item.isSelected() ? AppConfig.getMainColor(viewHolder.itemView.getContext()) : Color.LTGRAY);
        viewHolder.itemView.setAlpha(item.isActive() ? 1f : 0.4f);
        if (viewHolder instanceof ImageOptionViewHolder) {
            final ImageOptionViewHolder holder = (ImageOptionViewHolder) viewHolder;
            holder.imageContainer.setBackground(frame);
            Glide.with(holder.image).load(item.getVariant() == null ? null : UiUtils.getThumbnailUri(item.getVariant())).into(holder.image);
        } else {
            final OptionViewHolder holder = (OptionViewHolder) viewHolder;
            holder.container.setBackground(frame);
            holder.name.setText(item.getName());
        }
    }
}
