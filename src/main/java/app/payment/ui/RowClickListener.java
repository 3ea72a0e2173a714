/*
 * Routes a tap on a list row by the kind given at construction. The holder's binding position
 * picks the item, and the adapter's selection state is updated before any screen is told. Delivery
 * choices go to the order details screen, payment choices to the payment details screen, and
 * address choices are stored on the address picker. Any other kind starts a product lookup through
 * the API, and ResultHandler handles the response. The holder's class must match the kind, because
 * each branch casts the holder according to the kind.
 */
package app.payment.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.ApiClient;
import app.model.FormField;
import app.model.Recommendation;
import app.model.order.DeliveryMethod;
import app.ui.AddressType;
import app.ui.AddressesPickerFragment;
import app.ui.OrderDetailsFragment;
import app.ui.PaymentDetailsFragment;
import app.ui.ResultHandler;
import app.util.UiUtils;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A tap on a list row, told by kind: 10 chooses a delivery method and sends it for the order,
 * 12 and 13 choose an address in the address picker, 19 and 20 choose a payment method, and 23
 * adds an overview product to the cart (its details are fetched first; ResultHandler 4 adds it
 * or opens its options). A row without a position ignores the tap.
 */
public final class RowClickListener implements View.OnClickListener {

    public final Object holder;
    public final int kind;

    public RowClickListener(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION: the row was removed or is not laid out yet, so there is
        // no item to act on.
        final int position = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) holder).getBindingAdapterPosition();
        if (position == -1) {
            return;
        }
        final Context context = view.getContext();
        // A delivery method with fields has a payment method's row (19) and is chosen as any delivery method.
        switch (kind == 19 && ((PaymentMethodViewHolder) holder).adapter.items.get(position) instanceof DeliveryMethod ? 10 : kind) {
            case 10: {
                // A kind-19 row rerouted here is a PaymentMethodViewHolder, whose adapter is taken
                // directly; other kind-10 rows come from a DeliveryMethodViewHolder.
                DeliveryMethodAdapter adapter = holder instanceof PaymentMethodViewHolder ? ((PaymentMethodViewHolder) holder).adapter
                        : (DeliveryMethodAdapter) ((DeliveryMethodViewHolder) holder).adapter;
                // Tapping the method that is already chosen does nothing, so no repeat request is
                // sent.
                if (position == adapter.selectedPosition) {
                    return;
                }
                // The highlight moves before the request is made.
                adapter.changeSelection(adapter.selectedPosition, position);
                DeliveryMethod method = (DeliveryMethod) adapter.items.get(position);
                if (adapter.listener instanceof OrderDetailsFragment) {
                    OrderDetailsFragment fragment = (OrderDetailsFragment) adapter.listener;
                    // Without purchase order data there is no order to attach the method to, so
                    // only the highlight changes.
                    if (fragment.purchaseOrderData != null) {
                        fragment.selectDeliveryMethod(context, fragment.purchaseOrderData.getPurchaseOrderId(),
                                fragment.purchaseOrderData.getPurchaseOrderIdentifier(), method.getDeliveryMethodId(), true, filled(method.getOptions()));
                    }
                }
                return;
            }
            case 12:
            case 13: {
                // Kinds 12 and 13 use different holder classes but the same SortByAdapter. The
                // whole list is redrawn so that the old selection loses its mark.
                SortByAdapter adapter = kind == 12 ? ((TitleViewHolder2) holder).adapter : ((TitleOnlyViewHolder) holder).adapter;
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (adapter.listener instanceof AddressesPickerFragment) {
                    AddressesPickerFragment picker = (AddressesPickerFragment) adapter.listener;
                    String id = ((CustomerAddress) adapter.items.get(position)).getId();
                    // The picker keeps one id per address type. The tapped address fills the id
                    // that matches the picker's current type and leaves the other as it was.
                    if (picker.addressType == AddressType.BILLING) {
                        picker.billingId = id;
                    } else {
                        picker.deliveryId = id;
                    }
                }
                return;
            }
            case 19:
            case 20: {
                DeliveryMethodAdapter adapter = (DeliveryMethodAdapter) (kind == 19
                        ? ((PaymentMethodViewHolder) holder).adapter : ((PaymentMethodViewHolder2) holder).listener);
                // As in the address case, the whole list is redrawn to move the selection.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                // Only the payment details screen sends the choice; on any other screen the tap
                // only marks the row.
                if (adapter.listener instanceof PaymentDetailsFragment) {
                    DeliveryMethodAdapter.sendChoice(adapter, position, context);
                }
                return;
            }
            default: {
                OverviewAdapter adapter = ((ProductViewHolder) holder).adapter2;
                // A pendingId other than -1 means a product is already being fetched, so taps on
                // every row are ignored until it is reset to -1.
                if (adapter.pendingId != -1) {
                    return;
                }
                Recommendation product = (Recommendation) adapter.items.get(position);
                // Set before the request and followed by a full redraw, so every row is rebound
                // while the product is pending.
                adapter.pendingId = product.getId();
                adapter.notifyDataSetChanged();
                JSONObject body = new JSONObject();
                try {
                    // The body asks for the single tapped product, for example
                    // {"products":[{"productid":42}]}.
                    body.put("products", new JSONArray().put(new JSONObject().put("productid", product.getId())));
                } catch (JSONException e) {
                    UiUtils.logException(e);
                }
                // The request runs asynchronously, and ResultHandler in mode 4 receives the tapped
                // product. The adapter's listener must be a Fragment for the cast to succeed.
                ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .enqueue(new ResultHandler((Fragment) adapter.listener, context, product, 4));
            }
        }
    }

    /** The option fields of a method that hold a value, by field id. */
    static HashMap<String, String> filled(List<FormField> fields) {
        // A null list gives an empty map. Fields with a null payload are left out, and when a
        // field id repeats, the last payload wins.
        HashMap<String, String> values = new HashMap<>();
        if (fields != null) {
            for (FormField field : fields) {
                if (field.getPayload() != null) {
                    values.put(field.getId(), field.getPayload());
                }
            }
        }
        return values;
    }
}
