/*
 * Adds the views a product tile needs on top of the base product holder: brand, title, a "price
 * from" label, stock line, rating and an add-to-cart button with a progress indicator. The
 * constructor looks these views up and sets fixed texts, colour and typefaces once. bind runs the
 * parent bind, then reads the Recommendation at the position from the OverviewAdapter and hands
 * most rendering to that adapter's static bind helpers.
 */
package app.payment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Recommendation;

import config.AppConfig;

import fonts.FontLoader;
import fonts.FontWeight;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;

import progress.LoadingIndicator;
import resources.ResourceUtils;

public class ProductItemViewHolder extends ProductViewHolder {

    /**
     * Typed reference to the adapter also passed to the superclass; bind reads items, showLookbook
     * and pendingId through it.
     */
    public final OverviewAdapter adapter3;

    public final FrameLayout addToCartContainer;

    public final Button addToCart;

    public final LoadingIndicator addToCartProgressBar;

    public final TextView brand;

    public final LinearLayout ratingBarContainer;

    public final TextView stockTitle;

    public final ApptonizeRatingBar ratingBar;

    public final TextView numberOfRatings;

    public final TextView priceFromTitle;

    public final TextView title;

    @Override
    public final void bind(int i, int i2) {
        super.bind(i, i2);
        Recommendation recommendation = (Recommendation) this.adapter3.items.get(i);
        // 0 is View.VISIBLE and 8 is View.GONE; the "from" label shows only when the product has
        // several prices.
        this.priceFromTitle.setVisibility(recommendation.isManyPrices() ? 0 : 8);
        OverviewAdapter.bindTitle(this.adapter3, i, this.title, recommendation.getName());
        OverviewAdapter.bindBrand(this.adapter3, i, this.brand, recommendation.getBrand());
        // The OVERVIEW_2_ROW_10 view type hides the brand after bindBrand has set it, so this
        // check has to stay after that call.
        if (i2 == OverviewType.OVERVIEW_2_ROW_10.viewType()) {
            this.brand.setVisibility(View.GONE);
        }
        OverviewAdapter.bindStockStatus(this.adapter3, i, this.stockTitle, recommendation.getAllVariants());
        OverviewAdapter.bindRating(this.adapter3, this.ratingBarContainer, this.ratingBar, this.numberOfRatings, recommendation.getAverageRating(), recommendation.getNumberOfRatings());
        // Shown or hidden by the adapter-wide showLookbook flag, so every row gets the same
        // answer.
        this.addToCartContainer.setVisibility(this.adapter3.showLookbook ? 0 : 8);
        // in stock or orderable on backorder; the pending id marks an add-to-cart in progress
        OverviewAdapter.bindAddToCart(this.adapter3, this.addToCart, this.addToCartProgressBar, recommendation.getAllVariants() != null && (recommendation.getAllVariants().getTotalStock() > 0 || recommendation.getAllVariants().isBackorder()), this.adapter3.pendingId == recommendation.getId());
    }

    /**
     * All looked-up views are used with no null check, so the inflated layout must contain every
     * id here or the first setText or setTypeface call throws.
     */
    public ProductItemViewHolder(OverviewAdapter overviewAdapter, View view) {
        super(overviewAdapter, view);
        this.adapter3 = overviewAdapter;
        this.priceFromTitle = (TextView) view.findViewById(R.id.price_from_title);
        this.stockTitle = (TextView) view.findViewById(R.id.stock_title);
        this.brand = (TextView) view.findViewById(R.id.brand);
        this.ratingBarContainer = (LinearLayout) view.findViewById(R.id.rating_bar_container);
        this.ratingBar = (ApptonizeRatingBar) view.findViewById(R.id.rating_bar);
        this.numberOfRatings = (TextView) view.findViewById(R.id.number_of_ratings);
        this.title = (TextView) view.findViewById(R.id.title);
        this.addToCartContainer = (FrameLayout) view.findViewById(R.id.add_to_cart_container);
        this.addToCart = (Button) view.findViewById(R.id.add_to_cart);
        this.addToCartProgressBar = (LoadingIndicator) view.findViewById(R.id.add_to_cart_progress_bar);
        this.priceFromTitle.setText(ResourceUtils.getString(R.string.price_from));
        this.addToCart.setText(ResourceUtils.getString(R.string.add_to_cart));
        // The rating count takes its text colour from the app config, resolved with this view's
        // context.
        this.numberOfRatings.setTextColor(AppConfig.getTextColor(this.numberOfRatings.getContext()));
        this.title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.priceFromTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // originalPriceText and priceText come from ProductViewHolder; the current price is
        // semi-bold while the original price stays regular.
        this.originalPriceText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.priceText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.brand.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        this.stockTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        this.numberOfRatings.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.addToCart.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        // Only the button is wired here, to an ItemClickListener built with this holder and 0.
        this.addToCart.setOnClickListener(new ItemClickListener(this, 0));
    }
}
