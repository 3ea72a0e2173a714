package app.payment.ui;

import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cache.CacheStrategy;
import app.codec.SkeletonFactory;
import imaging.ImageViewScaleTarget;
import j$.util.Objects;
import listeners.SelectionListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;
import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import resources.ResourceUtils;
import views.FragmentTransactionUtils;

import java.util.ArrayList;

/**
 * Lists gift items. A gift can be chosen only once the cart total reaches its threshold.
 */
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
        // Entries in items must be CartItem.
        CartItem item = (CartItem) adapter.items.get(position);

        ImageView imageView = viewHolder.imageView;
        com.bumptech.glide.n_2 request = ((com.bumptech.glide.n_2) com.bumptech.glide.c_2.d(imageView.getContext())
                .t(item.getImgUrlSmall()).k()).N_2(((d3.g_2) ((d3.g_2) new d3.g_2().l()).i()).h(CacheStrategy.DEFAULT));
        request.R(new ImageViewScaleTarget(imageView, ImageView.ScaleType.FIT_CENTER), request);

        viewHolder.titleView.setText(item.getName());
        double cartTotal = adapter.cartTotal;
        Button actionButton = viewHolder.actionButton;
        // Reaching the threshold exactly counts as qualifying, because the test is >=.
        if (cartTotal >= item.getGiftFromAmount()) {
            actionButton.setText(ResourceUtils.getString(R.string.choose));
            // -1 is the colour int 0xFFFFFFFF, which is opaque white.
            actionButton.setTextColor(-1);
            actionButton.setEnabled(true);
        } else {
            // This is the shortfall. For example, a 50.00 threshold with a 45.00 cart gives 5.00,
            // which goes into the spend_more template.
            String amountDiff = com.google.gson.internal.bind.d_2.h(item.getGiftFromAmount() - cartTotal);
            actionButton.setText(SkeletonFactory.toDisplayText(String.format(ResourceUtils.getString(R.string.spend_more), amountDiff)));
            // -16777216 is 0xFF000000, which is opaque black. The button stays disabled until the
            // cart total is high enough.
            actionButton.setTextColor(-16777216);
            actionButton.setEnabled(false);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;
        com.bumptech.glide.c_2.d(viewHolder.imageView.getContext()).q(viewHolder.imageView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // handler stays null until it is assigned. Passing null removes every pending callback and
        // message, so nothing posted runs after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public long getItemId(int position) {
        // The same product with a different variant, option set or gift flag gets a different id.
        // Equal hashes can still collide.
        Boolean gift = ((CartItem) items.get(position)).isGift();
        return Objects.hash(((CartItem) items.get(position)).getId(),
                ((CartItem) items.get(position)).getSelectedVariantId(),
                ((CartItem) items.get(position)).getSelectedOptionsIds(), gift);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final double cartTotal;

    public final SelectionListener selectionListener;

    public final ArrayList items = new ArrayList<>();

    public Handler handler;
}
