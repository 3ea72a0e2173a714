/*
 * Shows the gifts a cart can unlock, one row per CartItem in items, each with an image, a name and
 * an action button. A gift can be chosen when the cart total given at construction reaches the
 * gift's gift-from amount. Otherwise the button is disabled and shows how much more must be spent.
 * Images load through Glide and are cleared when a row is recycled, and pending work on handler is
 * dropped when the adapter leaves its RecyclerView.
 */
package app.payment.ui;

import cache.CacheStrategy;
import android.view.ViewGroup;

import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;
import app.codec.SkeletonFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import targets.ScaleTypeImageTarget;
import java.util.Objects;
import listeners.SelectionListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;
import recycler.BaseViewHolder;
import recycler.BaseAdapter;
import resources.ResourceUtils;
import util.FragmentTransactionUtils;

import java.util.ArrayList;

public final class GiftAdapter extends BaseAdapter {

    public GiftAdapter(double cartTotal, SelectionListener selectionListener) {
        this.cartTotal = cartTotal;
        this.selectionListener = selectionListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        return new GiftViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        GiftAdapter adapter = viewHolder.adapter;
        CartItem item = (CartItem) adapter.items.get(position);

        ImageView imageView = viewHolder.imageView;
        // Loads the small image without transformation or animation, as a non-hardware bitmap with
        // the DEFAULT disk cache strategy, and fits it centred into the view.
        RequestBuilder request = ((RequestBuilder) Glide.with(imageView.getContext())
                .load(item.getImgUrlSmall()).disallowHardwareConfig()).apply(((RequestOptions) ((RequestOptions) new RequestOptions().dontTransform()).dontAnimate()).diskCacheStrategy(CacheStrategy.DEFAULT));
        request.into(new ScaleTypeImageTarget(imageView, ImageView.ScaleType.FIT_CENTER));

        viewHolder.titleView.setText(item.getName());
        double cartTotal = adapter.cartTotal;
        Button actionButton = viewHolder.actionButton;
        // Example: with a total of 40.00 and a gift from 50.00, the button is disabled and the
        // spend_more text gets the formatted difference of 10.00; at exactly 50.00 the gift can be
        // chosen.
        if (cartTotal >= item.getGiftFromAmount()) {
            actionButton.setText(ResourceUtils.getString(R.string.choose));
            // -1 is opaque white as an ARGB colour int, and -16777216 further down is opaque
            // black.
            actionButton.setTextColor(-1);
            actionButton.setEnabled(true);
        } else {
            String amountDiff = UiUtils.formatPrice(item.getGiftFromAmount() - cartTotal);
            actionButton.setText(SkeletonFactory.toDisplayText(String.format(ResourceUtils.getString(R.string.spend_more), amountDiff)));
            actionButton.setTextColor(-16777216);
            actionButton.setEnabled(false);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        // Clearing the request stops an earlier load from filling the reused view with another
        // gift's image.
        Glide.with(viewHolder.imageView.getContext()).clear(viewHolder.imageView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (handler != null) {
            // A null token removes all pending callbacks and messages, so none run after the
            // adapter is detached.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id combines product id, selected variant, selected options and the gift flag, so the
        // same product as a gift and as a normal line usually gets different ids, though hash
        // collisions remain possible.
        Boolean gift = ((CartItem) items.get(position)).isGift();
        return Objects.hash(((CartItem) items.get(position)).getId(),
                ((CartItem) items.get(position)).getSelectedVariantId(),
                ((CartItem) items.get(position)).getSelectedOptionsIds(), gift);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * cartTotal is final, so the buttons reflect a changed cart only when a new adapter is
     * created.
     */
    public final double cartTotal;

    public final SelectionListener selectionListener;

    public final ArrayList items = new ArrayList<>();

    public Handler handler;
}
