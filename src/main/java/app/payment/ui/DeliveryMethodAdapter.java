/*
 * One list adapter serves the checkout's delivery methods and its payment methods, and it tells
 * them apart per item with instanceof checks on PaymentMethod and DeliveryMethod. It keeps two
 * choice indexes. selectedPosition is the delivery choice and starts at the item whose isSelected
 * flag is set; selectedIndex is the payment choice. setDeliveryMethods, reset and changeSelection
 * write both indexes, and a data observer copies selectedIndex into selectedPosition whenever the
 * list holds payment methods. A row with fields gets an options list that is shown only for the
 * chosen row. When the chosen row's field gets a value, updateField sends the choice again through
 * the host fragment held in listener.
 */
package app.payment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout.PaymentMethod;
import app.model.FormField;
import app.model.order.DeliveryMethod;
import app.ui.OrderDetailsFragment;
import app.ui.PaymentDetailsFragment;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;

/**
 * The checkout's choice list of delivery methods (name, description, price; OrderDetailsFragment)
 * or payment methods (name, logo and, for the chosen one, its fields; PaymentDetailsFragment). The
 * chosen method shows a filled radio mark.
 */
public final class DeliveryMethodAdapter extends PaymentMethodAdapter {

    /** A payment or delivery method with fields to fill in (a delivery method's pick-up point). */
    public static final int TYPE_PAYMENT = 0;
    /** A payment method without fields. */
    public static final int TYPE_PAYMENT_PLAIN = 1;
    /**
     * A delivery method without fields, drawn with item_delivery_method: name, description and
     * price.
     */
    public static final int TYPE_DELIVERY = 2;

    public final FragmentManager fragmentManager;
    /**
     * Holds PaymentMethod or DeliveryMethod items and is never null, because a null argument
     * becomes an empty list. setDeliveryMethods refills this same instance, so deliveryMethods
     * stays in step with it.
     */
    public final ArrayList items;
    /** The same list as items (the delivery methods). */
    public final ArrayList deliveryMethods;
    /**
     * The host screen. updateField acts only when it is a PaymentDetailsFragment or an
     * OrderDetailsFragment, but sendChoice casts it to PaymentDetailsFragment without checking.
     */
    public final Object listener;
    /** The chosen payment method, -1 for none. */
    public int selectedIndex = -1;
    /**
     * Until this is true, payment rows never show the checked mark, even for selectedIndex;
     * delivery rows ignore it.
     */
    public boolean selectable;

    public DeliveryMethodAdapter(FragmentManager fragmentManager, ArrayList items, Object listener) {
        this.fragmentManager = fragmentManager;
        this.items = items != null ? items : new ArrayList();
        this.deliveryMethods = this.items;
        this.listener = listener;
        // The delivery choice comes from the models' flags, but selectedIndex stays -1, so a
        // payment list starts with nothing chosen.
        selectedPosition = flaggedPosition();
    }

    /**
     * onAttachedToRecyclerView runs for each attach; this flag keeps a second attach from
     * registering a second observer.
     */
    private boolean followsChoice;

    /**
     * The payment step chooses by selectedIndex (PaymentCallback, the rows) and the pay button reads
     * selectedPosition: in a list of payment methods the two are one choice.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (followsChoice) {
            return;
        }
        followsChoice = true;
        // Only onChanged is overridden, so notifyDataSetChanged syncs the two indexes, but
        // notifyItemChanged, which goes to the range callbacks, does not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a payment list takes over selectedIndex; a delivery list keeps its own
                // selectedPosition. For example, selectedIndex 2 in a payment list makes
                // selectedPosition 2 after the next notifyDataSetChanged.
                if (!items.isEmpty() && items.get(0) instanceof PaymentMethod) {
                    selectedPosition = selectedIndex;
                }
            }
        });
    }

    @Override
    public PaymentMethod getSelectedPaymentMethod() {
        // Gives null for -1, for an index left past the end after the list shrank, and for a
        // delivery item.
        return selectedIndex >= 0 && selectedIndex < items.size() && items.get(selectedIndex) instanceof PaymentMethod
                ? (PaymentMethod) items.get(selectedIndex) : null;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Shows `methods` instead of the current ones, with the one the server flags as chosen. */
    public void setDeliveryMethods(ArrayList methods) {
        // Clearing and refilling, rather than replacing the list, keeps items and deliveryMethods
        // the same object.
        items.clear();
        if (methods != null) {
            items.addAll(methods);
        }
        // For [A, B flagged, C] both indexes become 1. flaggedPosition looks only at
        // DeliveryMethod items, so payment methods give -1.
        selectedPosition = flaggedPosition();
        selectedIndex = selectedPosition;
        // A full refresh fires the observer, which copies selectedIndex into selectedPosition
        // again.
        notifyDataSetChanged();
    }

    /** ResultCallback2's name for setDeliveryMethods. */
    public void setItems(ArrayList methods) {
        setDeliveryMethods(methods);
    }

    /** Unchooses the delivery method. */
    public void reset() {
        // Clears the models' flags as well, so they agree with the -1 indexes below.
        for (Object item : items) {
            if (item instanceof DeliveryMethod) {
                ((DeliveryMethod) item).setSelected(false);
            }
        }
        selectedPosition = -1;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /** Moves the chosen delivery method from `oldPosition` to `newPosition`. */
    public void changeSelection(int oldPosition, int newPosition) {
        // An old position of -1 or one out of range is skipped. An item in range is cast to
        // DeliveryMethod, so this method is for delivery lists only.
        if (oldPosition >= 0 && oldPosition < items.size()) {
            ((DeliveryMethod) items.get(oldPosition)).setSelected(false);
            notifyItemChanged(oldPosition);
        }
        // Both indexes take newPosition even when it is out of range; -1 leaves nothing chosen.
        selectedPosition = newPosition;
        selectedIndex = newPosition;
        if (newPosition >= 0 && newPosition < items.size()) {
            ((DeliveryMethod) items.get(newPosition)).setSelected(true);
            notifyItemChanged(newPosition);
        }
    }

    /** A field of the method at `position` got a value (set on `field` already); redraws the method. */
    public static void updateField(DeliveryMethodAdapter adapter, FormField field, int position, boolean filled) {
        // The row is redrawn first, whether or not the choice is sent.
        adapter.notifyItemChanged(position);
        // A payment host sends only when the field belongs to selectedIndex, and sendChoice then
        // waits until every field has a value. A delivery host compares against selectedPosition
        // instead.
        if (adapter.listener instanceof PaymentDetailsFragment && position == adapter.selectedIndex) {
            sendChoice(adapter, position, ((PaymentDetailsFragment) adapter.listener).getContext());
        } else if (adapter.listener instanceof OrderDetailsFragment && position == adapter.selectedPosition) {
            // The chosen delivery method is sent again with the values of its fields.
            OrderDetailsFragment fragment = (OrderDetailsFragment) adapter.listener;
            // The cast assumes a delivery list, which holds for an OrderDetailsFragment host.
            DeliveryMethod method = (DeliveryMethod) adapter.items.get(position);
            fragment.selectDeliveryMethod(fragment.getContext(), fragment.purchaseOrderData.getPurchaseOrderId(),
                    fragment.purchaseOrderData.getPurchaseOrderIdentifier(), method.getDeliveryMethodId(), true, RowClickListener.filled(method.getOptions()));
        }
    }

    /**
     * Sends the payment method at `position` for the order (PaymentDetailsFragment.loadPaymentStatus;
     * ResultHandler 3 keeps it as the screen's method) once each of its fields has a value.
     */
    public static void sendChoice(DeliveryMethodAdapter adapter, int position, Context context) {
        // Requires the adapter's listener to be a PaymentDetailsFragment.
        final PaymentDetailsFragment fragment = (PaymentDetailsFragment) adapter.listener;
        final PaymentMethod method = (PaymentMethod) adapter.items.get(position);
        // Nothing is sent without a context, or while the method has fields that are not all
        // selected. A method without fields is sent at once.
        if (context == null || (method.getOptions() != null && !method.getOptions().isEmpty() && !method.isAllOptionsSelected())) {
            return;
        }
        // Maps each field's id to its payload; with duplicate ids the last field wins.
        final HashMap<String, String> values = new HashMap<>();
        if (method.getOptions() != null) {
            for (FormField option : method.getOptions()) {
                values.put(option.getId(), option.getPayload());
            }
        }
        fragment.loadPaymentStatus(context, fragment.purchaseOrderId, fragment.purchaseOrderIdentifier, null, method.getId(), true, values);
    }

    /** A field's choice was made or cleared; redraws the method at `position`. */
    public static void updateSelection(DeliveryMethodAdapter adapter, FormField field, int position, boolean selected) {
        adapter.notifyItemChanged(position);
    }

    /** The chosen delivery method (OrderPageClickListener reads it with selectedIndex), or null. */
    public DeliveryMethod getSelectedDeliveryMethod() {
        // Reads selectedPosition, so in a payment list the item found there is not a
        // DeliveryMethod and the result is null.
        return selectedPosition >= 0 && selectedPosition < items.size() && items.get(selectedPosition) instanceof DeliveryMethod
                ? (DeliveryMethod) items.get(selectedPosition) : null;
    }

    /** The names of the chosen delivery method's fields that have no value yet. */
    public ArrayList<String> getUnselectedOptionNames() {
        final ArrayList<String> missing = new ArrayList<>();
        final DeliveryMethod method = getSelectedDeliveryMethod();
        if (method != null && method.getOptions() != null) {
            for (FormField field : method.getOptions()) {
                // Only null or "" counts as missing. For fields [Point "", Time "10"] the result
                // is ["Point"].
                if (field.getPayload() == null || field.getPayload().isEmpty()) {
                    missing.add(field.getName());
                }
            }
        }
        return missing;
    }

    /**
     * The first flagged DeliveryMethod wins when several are flagged; payment items are never
     * matched.
     */
    private int flaggedPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DeliveryMethod && ((DeliveryMethod) items.get(i)).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Any item that is not a PaymentMethod is cast to DeliveryMethod.
        final Object item = items.get(position);
        final String id = item instanceof PaymentMethod ? ((PaymentMethod) item).getId() : ((DeliveryMethod) item).getDeliveryMethodId();
        // A null id falls back to the position; otherwise the id string's hash is used.
        return id == null ? position : id.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A PaymentMethod with fields gives TYPE_PAYMENT and one without fields gives
        // TYPE_PAYMENT_PLAIN. A DeliveryMethod with fields also gives TYPE_PAYMENT, and one
        // without fields gives TYPE_DELIVERY.
        final Object item = items.get(position);
        if (item instanceof PaymentMethod) {
            final ArrayList<FormField> options = ((PaymentMethod) item).getOptions();
            return options == null || options.isEmpty() ? TYPE_PAYMENT_PLAIN : TYPE_PAYMENT;
        }
        final ArrayList<FormField> options = ((DeliveryMethod) item).getOptions();
        return options == null || options.isEmpty() ? TYPE_DELIVERY : TYPE_PAYMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PAYMENT) {
            return new PaymentMethodViewHolder(this, inflater.inflate(R.layout.item_payment_method, parent, false));
        } else if (viewType == TYPE_PAYMENT_PLAIN) {
            return new PaymentMethodViewHolder2(this, inflater.inflate(R.layout.item_payment_method_2, parent, false));
        }
        return new DeliveryMethodViewHolder(this, inflater.inflate(R.layout.item_delivery_method, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This branch must come before the next one, which casts the item to PaymentMethod; a
        // delivery method with fields shares the PaymentMethodViewHolder layout.
        if (viewHolder instanceof PaymentMethodViewHolder && items.get(position) instanceof DeliveryMethod) {
            // A delivery method with fields: they show while it is the chosen one.
            final PaymentMethodViewHolder holder = (PaymentMethodViewHolder) viewHolder;
            final DeliveryMethod method = (DeliveryMethod) items.get(position);
            holder.titleText.setText(method.getName());
            // A delivery row is checked by selectedPosition and ignores selectable. Its fields are
            // cleared and hidden unless it is the chosen row.
            holder.checkedIcon.setImageResource(position == selectedPosition ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
            holder.iconImage.setVisibility(View.GONE);
            holder.optionsAdapter.setOptions(position == selectedPosition ? method.getOptions() : null);
            holder.optionsList.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        } else if (viewHolder instanceof PaymentMethodViewHolder) {
            final PaymentMethodViewHolder holder = (PaymentMethodViewHolder) viewHolder;
            final PaymentMethod method = (PaymentMethod) items.get(position);
            // A row counts as chosen only when rows are selectable and it is selectedIndex.
            final boolean chosen = selectable && position == selectedIndex;
            holder.titleText.setText(method.getName());
            holder.checkedIcon.setImageResource(chosen ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
            // A null or empty image URL hides the icon, so a recycled row never keeps an earlier
            // logo.
            if (TextUtils.isEmpty(method.getImgUrl())) {
                holder.iconImage.setVisibility(View.GONE);
            } else {
                holder.iconImage.setVisibility(View.VISIBLE);
                Glide.with(holder.iconImage).load(method.getImgUrl()).into(holder.iconImage);
            }
            holder.optionsAdapter.setOptions(chosen ? method.getOptions() : null);
            // The fields show only for the chosen row and only when it has any.
            holder.optionsList.setVisibility(chosen && method.getOptions() != null && !method.getOptions().isEmpty() ? View.VISIBLE : View.GONE);
        } else if (viewHolder instanceof PaymentMethodViewHolder2) {
            final PaymentMethodViewHolder2 holder = (PaymentMethodViewHolder2) viewHolder;
            final PaymentMethod method = (PaymentMethod) items.get(position);
            holder.title.setText(method.getName());
            // Uses the same checked rule as the payment rows with fields.
            holder.checkedIcon.setImageResource(selectable && position == selectedIndex ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
            if (TextUtils.isEmpty(method.getImgUrl())) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                Glide.with(holder.icon).load(method.getImgUrl()).into(holder.icon);
            }
        } else {
            // Any other holder is a delivery row without fields.
            final DeliveryMethodViewHolder holder = (DeliveryMethodViewHolder) viewHolder;
            final DeliveryMethod method = (DeliveryMethod) items.get(position);
            holder.title.setText(method.getName());
            holder.subtitle.setText(method.getDescription());
            // An empty description hides the subtitle line.
            holder.subtitle.setVisibility(TextUtils.isEmpty(method.getDescription()) ? View.GONE : View.VISIBLE);
            holder.price.setText(UiUtils.formatPrice(method.getPriceRespectVat()));
            holder.checkedIcon.setImageResource(position == selectedPosition ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
        }
    }
}
