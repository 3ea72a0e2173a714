/*
 * Binds a list of Recommendation objects to product card holders. onCreateViewHolder inflates a
 * card and, when imageRatio is set, fixes the image's aspect ratio; onBindViewHolder fills the
 * image, title and price for each position. Setting horizontal through setHorizontal makes every
 * later bind give the card a fixed width of 150 dp.
 */
package productoptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.Recommendation;
import app.navigation.ProductPageListener;
import app.transition.ImageTransitionListener;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ImageScaleType;
import targets.ScaleTypeImageTarget;

/**
 * A row (or grid) of product cards, such as a product page's recommendations: image, name and
 * price. A tap on a card hands the product to the page (ClickHandler 5).
 */
public final class ProductsHolder extends RecyclerView.Adapter {

    public final ArrayList<Recommendation> items;
    /** The same list as items. */
    public final ArrayList<Recommendation> products;
    public final ProductListMode listType;
    public final ImageTransitionListener listId;
    public final boolean showBrand;
    public final boolean showFavorite;
    public final ImageScaleType imageScaleType;
    public final String imageRatio;
    public final ProductPageListener listener;
    public boolean horizontal;

    public ProductsHolder(ArrayList items, ProductListMode listType, ImageTransitionListener listId, boolean showBrand,
                          boolean showFavorite, ImageScaleType imageScaleType, String imageRatio, ProductPageListener listener) {
        // A null list becomes an empty one, so getItemCount gives 0 instead of failing.
        this.items = items != null ? items : new ArrayList<>();
        // The two fields refer to one list, so a change made through either one is seen through
        // the other.
        this.products = this.items;
        this.listType = listType;
        this.listId = listId;
        this.showBrand = showBrand;
        this.showFavorite = showFavorite;
        this.imageScaleType = imageScaleType;
        this.imageRatio = imageRatio;
        this.listener = listener;
    }

    /** A horizontal row gives each card a fixed width instead of the list's width. */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        // Rebinds every visible card so the new width rule is applied at once.
        notifyDataSetChanged();
    }

    /** The small image of the product at `position`. */
    public static String getImageUrl(ProductsHolder holder, int position) {
        // Reads from products, the same list as items; a position outside the list throws
        // IndexOutOfBoundsException.
        return holder.products.get(position).getImgUrlSmall();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductsAdapter holder = new ProductsAdapter(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contentblock_14, parent, false));
        // The ratio is applied once per holder, when it is created, by cloning the container's
        // constraints, changing only the image's ratio and applying them back; with a null
        // imageRatio the ratio in the layout stays.
        if (imageRatio != null) {
            final ConstraintSet set = new ConstraintSet();
            set.clone(holder.imageContainer);
            set.setDimensionRatio(R.id.image, imageRatio);
            set.applyTo(holder.imageContainer);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductsAdapter holder = (ProductsAdapter) viewHolder;
        final Recommendation product = items.get(position);
        if (horizontal) {
            // 150 dp is converted to pixels and written straight into the card's layout params.
            holder.itemView.getLayoutParams().width = (int) UiUtils.dpToPx(150);
        }
        // The transition name is the full image URL even though the small one is loaded, so the
        // shared element transition is keyed to the full image.
        holder.image.setTransitionName(product.getImgUrl());
        // Only CENTER_CROP crops; any other imageScaleType, null included, fits the image inside
        // its view.
        Glide.with(holder.image).load(product.getImgUrlSmall()).into(new ScaleTypeImageTarget(holder.image,
                imageScaleType == ImageScaleType.CENTER_CROP ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER));
        // With showBrand and a brand, brand "Acme" and name "Mug" give "Acme Mug"; without either,
        // the title is just "Mug".
        holder.title.setText(showBrand && product.getBrand() != null ? product.getBrand() + " " + product.getName() : product.getName());
        holder.subtitle.setText(UiUtils.formatPrice(product.getPriceRespectVat()));
        // The price line is made visible on each bind, whatever the layout or an earlier bind
        // left.
        holder.subtitle.setVisibility(View.VISIBLE);
    }
}
