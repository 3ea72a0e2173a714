/*
 * Shows the cart items of an order summary in a RecyclerView, one row per item. getItemCount
 * reports the list size, or zero for a null list. onCreateViewHolder inflates item_order_overview
 * into a PlatformType holder. onBindViewHolder fills image, name, quantity, options and price from
 * the CartItem at that position. onViewRecycled clears the holder's Glide request so a reused row
 * does not keep a stale image.
 */
package app.payment.ui;

import android.view.View;
import android.view.ViewGroup;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import config.AppConfig;

import targets.ScaleTypeImageTarget;

import java.util.Locale;
import java.util.Objects;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;

import app.analytics.Preferences;
import recycler.BaseViewHolder;
import recycler.BaseAdapter;
import resources.ResourceUtils;
import util.FragmentTransactionUtils;

public final class OrderOverviewAdapter extends BaseAdapter {

    /**
     * Items are cast to CartItem on every access; the list passed in is stored as is.
     */
    public final ArrayList items;

    public OrderOverviewAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final long getItemId(int i) {
        // Combines product id, chosen variant, chosen options and gift flag, so the same product
        // with another variant, or as a gift, gets its own id; equal combinations give equal ids,
        // and the int hash widens to long.
        return Objects.hash(
                ((CartItem) this.items.get(i)).getId(),
                ((CartItem) this.items.get(i)).getSelectedVariantId(),
                ((CartItem) this.items.get(i)).getSelectedOptionsIds(),
                ((CartItem) this.items.get(i)).isGift());
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        return new PlatformType(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_order_overview, recyclerView, false));
    }

    @Override
    public final void onViewRecycled(BaseViewHolder baseViewHolder) {
        PlatformType holder = (PlatformType) baseViewHolder;
        Glide.with(holder.image.getContext()).clear(holder.image);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        PlatformType holder = (PlatformType) baseViewHolder;
        // Reads through the holder's adapter reference; for holders created here that is this
        // adapter and its list.
        CartItem cartItem = (CartItem) holder.adapter.items.get(i);
        String variantImgUrl = cartItem.getSelectedVariantImgUrl();
        // Falls back to the small product image when the variant URL is null, empty or only
        // whitespace.
        if (variantImgUrl == null || variantImgUrl.trim().isEmpty()) {
            variantImgUrl = cartItem.getImgUrlSmall();
        }
        // Hardware bitmaps are disabled and no transform or animation is applied;
        // DiskCacheStrategy.ALL caches both source and decoded data, and the target fits the image
        // with FIT_CENTER.
        RequestBuilder requestBuilder = ((RequestBuilder) Glide.with(holder.image.getContext()).load(variantImgUrl).disallowHardwareConfig())
            .apply(((RequestOptions) ((RequestOptions) new RequestOptions().dontTransform()).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL));
        requestBuilder.into(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER));
        holder.title.setText(cartItem.getName());
        int totalAmountInt = cartItem.getQuantity();
        String string = ResourceUtils.getString(R.string.order_qty);
        // If the label resource reads "Qty" and the quantity is 3, this gives "Qty 3".
        String quantityText = String.format(Locale.getDefault(), "%s %d", string, Integer.valueOf(totalAmountInt));
        holder.quantity.setText(quantityText);
        // a single "default" option is not worth showing
        if (cartItem.getSelectedOptionsValues().isEmpty()
                || (cartItem.getSelectedOptionsValues().size() == 1
                        && ((String) cartItem.getSelectedOptionsValues().get(0)).trim().equalsIgnoreCase("default"))) {
            holder.options.setVisibility(View.GONE);
        } else {
            // Values ["Red", "XL"] are shown as "Red, XL".
            holder.options.setText(TextUtils.join(", ", cartItem.getSelectedOptionsValues()));
            holder.options.setVisibility(View.VISIBLE);
        }
        // Gift rows show the gift label in place of a price and hide the original price.
        if (cartItem.isGift()) {
            holder.originalPrice.setVisibility(View.GONE);
            holder.price.setText(ResourceUtils.getString(R.string.gift));
        } else {
            // 8 is View.GONE and 0 is View.VISIBLE. Since && binds tighter than ||, a zero
            // original price hides the view whatever the settings; otherwise it hides only when
            // the config restricts original prices and the preference does not allow them.
            holder.originalPrice.setVisibility(
                    cartItem.getOriginalPriceRespectVat() == 0 || AppConfig.isOriginalPriceRestricted() && !Preferences.isOriginalPriceAllowed() ? 8 : 0);
            holder.originalPrice.setText(UiUtils.formatPrice(cartItem.getOriginalPriceRespectVat()));
            holder.price.setText(UiUtils.formatPrice(cartItem.getPriceRespectVat()));
        }
    }
}
