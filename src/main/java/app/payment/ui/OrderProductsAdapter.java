/*
 * Shows each OrderProduct of one order as an item_order_overview row through
 * OrderProductViewHolder, one row per list item. Binding loads the small image with Glide and
 * hides the brand line when it is blank. It always hides the original price and halves the row's
 * opacity for unavailable products.
 */
package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderProduct;

/**
 * The product lines of an order: image, name, brand, quantity and price. Unavailable products
 * are faded.
 */
public final class OrderProductsAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    /** The same list as items. */
    public final ArrayList products;
    /** The order screen the list belongs to. */
    public final Object fragment;
    public final Object listener;
    public int selectedPosition = -1;

    public OrderProductsAdapter(ArrayList items, Object fragment) {
        // A null list becomes empty, so getItemCount gives 0 instead of failing.
        this.items = items != null ? items : new ArrayList();
        this.products = this.items;
        this.fragment = fragment;
        this.listener = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return ((OrderProduct) items.get(position)).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderProductViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_overview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OrderProductViewHolder holder = (OrderProductViewHolder) viewHolder;
        final OrderProduct product = (OrderProduct) items.get(position);
        Glide.with(holder.image).load(product.getImgUrlSmall()).into(holder.image);
        // Names the image view by its URL, so a shared-element transition can match it.
        holder.image.setTransitionName(product.getImgUrlSmall());
        holder.title.setText(product.getName());
        holder.options.setText(product.getBrand());
        // Uses trim(), so a brand of only spaces is hidden as well.
        holder.options.setVisibility(product.getBrand() == null || product.getBrand().trim().isEmpty() ? View.GONE : View.VISIBLE);
        // A quantity of 3 shows as "3x".
        holder.quantity.setText(product.getQuantity() + "x");
        holder.price.setText(UiUtils.formatPrice(product.getPriceRespectVat()));
        holder.originalPrice.setVisibility(View.GONE);
        // Unavailable products are drawn at half opacity, and available ones are reset to full,
        // which undoes the fade on a recycled row.
        holder.itemView.setAlpha(product.isAvailable() ? 1f : 0.5f);
    }
}
