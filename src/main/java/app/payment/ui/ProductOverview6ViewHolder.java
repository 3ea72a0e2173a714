/*
 * Builds an overview product card on top of ProductViewHolder2. The constructor looks up the
 * card's extra views and fixes their typefaces once. bind first lets the superclass bind, then
 * reads the Recommendation at the same position in the adapter's items and fills the title, brand,
 * rating, stock line and price-from label. Each of these is bound through a static helper on
 * OverviewAdapter that receives the adapter. The add-to-cart container starts hidden; a subclass
 * such as ProductGridViewHolder shows it and attaches its own click after this constructor runs.
 */
package app.payment.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Recommendation;
import fonts.FontLoader;
import fonts.FontSize;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;

/**
 * Overview product card with title, brand, rating and stock line over the image and prices of
 * ProductViewHolder2 (the one-per-row layouts). A tap on the card opens the product.
 */
public class ProductOverview6ViewHolder extends ProductViewHolder2 {

    /**
     * Typed as OverviewAdapter so bind can read its items and pass it to the static helpers.
     */
    public final OverviewAdapter overviewAdapter;
    public final TextView titleText;
    public final TextView brandText;
    public final LinearLayout ratingBarContainer;
    public final ApptonizeRatingBar ratingBar;
    public final TextView ratingCountText;
    public final TextView stockText;
    public final View addToCartContainer;
    public final TextView priceFromTitle;

    public ProductOverview6ViewHolder(OverviewAdapter adapter, View itemView) {
        super(adapter, itemView);
        overviewAdapter = adapter;
        titleText = itemView.findViewById(R.id.title);
        brandText = itemView.findViewById(R.id.brand);
        ratingBarContainer = itemView.findViewById(R.id.rating_bar_container);
        ratingBar = itemView.findViewById(R.id.rating_bar);
        ratingCountText = itemView.findViewById(R.id.number_of_ratings);
        stockText = itemView.findViewById(R.id.stock_title);
        addToCartContainer = itemView.findViewById(R.id.add_to_cart_container);
        priceFromTitle = itemView.findViewById(R.id.price_from_title);
        // FontLoader.loadFont takes a size tier as well as a weight: SECOND for the title and
        // THIRD for the smaller lines.
        titleText.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD, FontSize.SECOND));
        brandText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        ratingCountText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        stockText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        // originalPriceText and priceText belong to the superclass; they are restyled here so
        // their size matches this card's smaller text.
        originalPriceText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        priceText.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD, FontSize.THIRD));
        // Hidden by default. A subclass that needs the area must make it visible after calling
        // this constructor.
        addToCartContainer.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position, int viewType) {
        // The superclass binds first. The lines below use the same position, so items must hold
        // Recommendation objects or the cast fails.
        super.bind(position, viewType);
        final Recommendation recommendation = (Recommendation) overviewAdapter.items.get(position);
        OverviewAdapter.bindTitle(overviewAdapter, position, titleText, recommendation.getName());
        OverviewAdapter.bindBrand(overviewAdapter, position, brandText, recommendation.getBrand());
        // The average rating is narrowed to float for the bar. Unlike the other helpers, this one
        // is not given a position.
        OverviewAdapter.bindRating(overviewAdapter, ratingBarContainer, ratingBar, ratingCountText,
                (float) recommendation.getAverageRating(), recommendation.getNumberOfRatings());
        // Stock status is worked out from all of the product's variants, not from a single chosen
        // one.
        OverviewAdapter.bindStockStatus(overviewAdapter, position, stockText, recommendation.getAllVariants());
        // The price-from label shows only when the product has more than one price.
        priceFromTitle.setVisibility(recommendation.isManyPrices() ? View.VISIBLE : View.GONE);
    }
}
