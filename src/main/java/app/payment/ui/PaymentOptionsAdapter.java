package app.payment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.FormField;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.app.model.Choice;
import nl.galnolix.galnolix.R;

/**
 * The fields of a payment method (for instance the bank to pay with) under its row: each field
 * shows its name and the value chosen for it; a tap on a field hands it to onOptionSelected, which
 * lets the customer choose the value.
 */
public final class PaymentOptionsAdapter extends RecyclerView.Adapter {

    /** Lets the customer fill in a field of the method. */
    public interface OptionListener {
        void onOptionClicked(FormField field, int position);
    }

    public final int kind;
    public final ArrayList<FormField> items = new ArrayList<>();
    public OptionListener onOptionSelected;

    public PaymentOptionsAdapter(int kind) {
        this.kind = kind;
    }

    public void setOptions(ArrayList<FormField> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        notifyDataSetChanged();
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
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false)) {
        };
        ((TextView) holder.itemView.findViewById(R.id.title)).setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        holder.itemView.setOnClickListener(view -> {
            final int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onOptionSelected != null) {
                onOptionSelected.onOptionClicked(items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FormField field = items.get(position);
        final String value = valueName(field);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(
                TextUtils.isEmpty(value) ? field.getName() : field.getName() + ": " + value);
    }

    /** The name of the chosen value, or the value itself when it is not one of the choices. */
    private static String valueName(FormField field) {
        final String payload = field.getPayload();
        if (payload != null && field.getChoices() != null) {
            for (Choice choice : field.getChoices()) {
                if (payload.equals(choice.getId())) {
                    return choice.getName();
                }
            }
        }
        return payload;
    }
}
