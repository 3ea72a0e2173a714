/*
 * Extends the shared product row with a title, brand, stock label, rating, "price from" label and
 * add-to-cart button for an overview list. The constructor sets the texts, fonts and rating colour
 * once and wires the add-to-cart button. bind first lets ProductViewHolder2 bind its part, then
 * fills these views from the Recommendation at the position, with OverviewAdapter's static helpers
 * deciding how each piece is shown. The adapter's showLookbook flag decides whether the cart
 * button appears, and its pendingId decides which row shows the pending state.
 */
package app.payment.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.codec.StoreSettings;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;
import app.model.Recommendation;
import progress.LoadingIndicator;
import resources.ResourceUtils;

public class ProductViewHolder extends ProductViewHolder2 {

    public static final int VIEW_TYPE = 0;

    public ProductViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        // adapter2 and adapter3 refer to the same adapter, and bind reads adapter2.
        adapter2 = adapter;
        adapter3 = adapter;
        priceFromTitle = itemView.findViewById(R.id.price_from_title);
        ratingBarContainer = itemView.findViewById(R.id.rating_bar_container);
        ratingBar = itemView.findViewById(R.id.rating_bar);
        numberOfRatings = itemView.findViewById(R.id.number_of_ratings);
        stockTitle = itemView.findViewById(R.id.stock_title);
        brand = itemView.findViewById(R.id.brand);
        title = itemView.findViewById(R.id.title);
        addToCartContainer = itemView.findViewById(R.id.add_to_cart_container);
        addToCartButton = itemView.findViewById(R.id.add_to_cart);
        addToCartProgressBar = itemView.findViewById(R.id.add_to_cart_progress_bar);

        priceFromTitle.setText(ResourceUtils.getString(R.string.price_from));
        addToCartButton.setText(ResourceUtils.getString(R.string.add_to_cart));

        Context context = numberOfRatings.getContext();
        // The rating count text takes the store's rating colour, resolved once from this view's
        // context.
        int ratingStarColor = StoreSettings.getRatingColor(context);
        numberOfRatings.setTextColor(ratingStarColor);

        Typeface regularTypeface = FontLoader.getTypeface(FontWeight.REGULAR);

        title.setTypeface(regularTypeface);
        priceFromTitle.setTypeface(regularTypeface);
        // secondaryText and emphasisText come from ProductViewHolder2 and must be assigned by its
        // constructor, which runs before this line.
        secondaryText.setTypeface(regularTypeface);
        emphasisText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        brand.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        numberOfRatings.setTypeface(regularTypeface);
        stockTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        addToCartButton.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        addToCartButton.setOnClickListener(new RowClickListener(this, 23));
    }

    @Override
    public void bind(int position, int viewType) {
        // The parent binds its shared views first, then the rest of this method fills the views
        // specific to this holder.
        super.bind(position, viewType);
        Recommendation product = (Recommendation) adapter2.items.get(position);
        // The "price from" label is shown only when the product has many prices.
        priceFromTitle.setVisibility(product.isManyPrices() ? View.VISIBLE : View.GONE);
        
        OverviewAdapter adapter = adapter2;
        TextView titleBrand = title;
        String name = product.getName();
        OverviewAdapter.bindName(adapter, position, titleBrand, name);
        OverviewAdapter.bindBrand(adapter2, position, brand, product.getBrand());

        OverviewAdapter.bindStock(adapter2, position, stockTitle, product.getAllVariants());

        TextView ratingText = numberOfRatings;
        ApptonizeRatingBar ratingBar = this.ratingBar;
        // The rating container, bar and count text are handed over together, so bindRating decides
        // the visibility and values of all three from the average and the count.
        OverviewAdapter.bindRating(adapter2, ratingBarContainer, ratingBar, ratingText, product.getAverageRating(), product.getNumberOfRatings());

        OverviewAdapter adapter2 = this.adapter2;
        // The add-to-cart container is shown only while the adapter's showLookbook flag is on.
        addToCartContainer.setVisibility(adapter2.showLookbook ? View.VISIBLE : View.GONE);
        
        // A product counts as in stock when its variants exist and either the total stock is above
        // zero or backorder is allowed; with null variants it is out of stock, and stock 0 with
        // backorder gives true.
        boolean inStock = product.getAllVariants() != null && (product.getAllVariants().getTotalStock() > 0 ||
               product.getAllVariants().isBackorder()
        );
        // Only the product whose id matches the adapter's pendingId gets the pending state, which
        // bindAddToCart uses together with inStock.
        boolean isPending = adapter2.pendingId == product.getId();
        OverviewAdapter.bindAddToCart(adapter2, addToCartButton, addToCartProgressBar, inStock, isPending);
    }

    public final OverviewAdapter adapter2;

    /** The adapter as ItemClickListener 0 reads it. */
    public final OverviewAdapter adapter3;

    public final Button addToCartButton;

    public final FrameLayout addToCartContainer;

    public final LoadingIndicator addToCartProgressBar;

    public final TextView title;

    public final TextView brand;

    public final TextView stockTitle;

    public final TextView numberOfRatings;

    public final LinearLayout ratingBarContainer;

    public final ApptonizeRatingBar ratingBar;

    public final TextView priceFromTitle;


}
