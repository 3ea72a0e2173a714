package app.payment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;

import app.codec.StoreSettings;
import app.model.ProductVariant;
import app.ui.ShoppingCartFragment;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CartItem;
import productoptions.ProductOptionAdapter;

/**
 * The cart screen's list of cart items. Minus and plus change an item's quantity (not below 1)
 * through the cart screen, which saves and reprices it; a gift's quantity is fixed. A line's options
 * show as option rows (ProductOptionAdapter in its cart mode, with `fragmentManager` for the value
 * picker), where another value moves the line to the variant it makes; a gift's options are fixed.
 */
public final class ProductItemHolder extends CartAdapter {

    public final FragmentManager fragmentManager;

    public ProductItemHolder(FragmentManager fragmentManager, ArrayList items, ShoppingCartFragment listener) {
        super(items, listener);
        this.fragmentManager = fragmentManager;
    }

    /** The image of the item at `position`: its chosen variant's image, else its own small image. */
    public static String getImageUrl(ProductItemHolder adapter, int position) {
        final CartItem item = (CartItem) adapter.items.get(position);
        return TextUtils.isEmpty(item.getSelectedVariantImgUrl()) ? item.getImgUrlSmall() : item.getSelectedVariantImgUrl();
    }

    @Override
    public long getItemId(int position) {
        final CartItem item = (CartItem) items.get(position);
        return Objects.hash(item.getId(), item.getSelectedVariantId(), item.getSelectedOptionsIds(), item.isGift());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductListAdapter holder = new ProductListAdapter(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart, parent, false));
        holder.minusIcon.setOnClickListener(view -> changeQuantity(holder, -1));
        holder.plusIcon.setOnClickListener(view -> changeQuantity(holder, 1));
        return holder;
    }

    private void changeQuantity(ProductListAdapter holder, int change) {
        final int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final CartItem item = (CartItem) items.get(position);
        final int quantity = item.getQuantity() + change;
        if (item.isGift() || quantity < 1) {
            return;
        }
        item.setQuantity(quantity);
        ((ShoppingCartFragment) listener).updateCartItem(item,
                ShoppingCartFragment.findVariant(item.getVariants(), item.getSelectedOptionsIds()));
        // The row shows the prices that updateCartItem stored for the new quantity.
        final CartItem stored = ((ShoppingCartFragment) listener).cartDatabase.findCartItem(item.getId(),
                item.getSelectedVariantId(), item.getSelectedOptionsIds());
        if (stored != null) {
            item.setPriceInclVat(stored.getPriceInclVat());
            item.setPriceExclVat(stored.getPriceExclVat());
            item.setOriginalPriceInclVat(stored.getOriginalPriceInclVat());
            item.setOriginalPriceExclVat(stored.getOriginalPriceExclVat());
        }
        notifyItemChanged(position);
    }

    /**
     * Moves `item` to `variant`, whose options were chosen in the line's option rows, keeping its
     * quantity (added to a line of that variant when there is one); the cart sync then takes the
     * variant's prices, image and VAT rate.
     */
    void changeVariant(CartItem item, ProductVariant variant) {
        if (variant.getId().equalsIgnoreCase(item.getSelectedVariantId())) {
            return;
        }
        final ArrayList<String> optionIds = variant.getOptionIds();
        final ShoppingCartFragment fragment = (ShoppingCartFragment) listener;
        final CartItem line = fragment.cartDatabase.findCartItem(item.getId(), variant.getId(), optionIds);
        if (line != null) {
            fragment.cartDatabase.updateQuantity(item.getId(), variant.getId(), optionIds, line.getQuantity() + item.getQuantity(), false);
            fragment.cartDatabase.removeItem(item, true);
        } else {
            fragment.cartDatabase.updateVariant(item.getId(), item.getSelectedVariantId(), variant.getId(), item.getSelectedOptionsIds(),
                    optionIds, StoreSettings.getOptionValues(item.getOptions(), optionIds), item.getQuantity(), false);
        }
        fragment.syncCart(fragment.loadedProductVariants, fragment.loadedGifts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductListAdapter holder = (ProductListAdapter) viewHolder;
        final CartItem item = (CartItem) items.get(position);
        Glide.with(holder.image).load(getImageUrl(this, position)).into(holder.image);
        holder.title.setText(item.getName());
        final ArrayList<String> values = item.getSelectedOptionsValues();
        final boolean changeable = !item.isGift() && item.getOptions() != null && !item.getOptions().isEmpty() && item.getVariants() != null;
        // 2: the options adapter's cart mode.
        holder.optionsRecyclerView.setAdapter(!changeable ? null : new ProductOptionAdapter(fragmentManager, new ArrayList<>(item.getOptions()),
                new ArrayList<>(item.getVariants()), new ArrayList<>(item.getSelectedOptionsIds()), 2, holder));
        holder.optionsRecyclerView.setVisibility(changeable ? View.VISIBLE : View.GONE);
        holder.options.setText(values == null ? null : TextUtils.join(", ", values));
        holder.options.setVisibility(changeable || values == null || values.isEmpty() ? View.GONE : View.VISIBLE);
        holder.price.setText(UiUtils.formatPrice(item.getPriceRespectVat()));
        final boolean discounted = item.getOriginalPriceRespectVat() > item.getPriceRespectVat();
        holder.originalPrice.setText(UiUtils.formatPrice(item.getOriginalPriceRespectVat()));
        holder.originalPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
        holder.quantityValue.setText(String.valueOf(item.getQuantity()));
        holder.minusIcon.setEnabled(!item.isGift() && item.getQuantity() > 1);
        holder.plusIcon.setEnabled(!item.isGift());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        final ProductListAdapter holder = (ProductListAdapter) viewHolder;
        Glide.with(holder.image).clear(holder.image);
    }
}
