/*
 * Extends the base product tile with a rating bar and count, brand and title text, and an
 * add-to-cart button that swaps with a progress indicator. The constructor styles the cart button
 * from config with its icon, tint and state animator, and sets the fonts. It then sends cart
 * clicks to an ItemClickListener with code 2. bind runs the base bind first, then fills title,
 * brand and rating through OverviewAdapter helpers. Finally it picks button or progress by
 * comparing the adapter's pendingId with the product id.
 */
package app.payment.ui;

import android.animation.AnimatorInflater;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Recommendation;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import config.AppConfig;
import app.codec.IconResources;
import fonts.FontLoader;
import fonts.FontSize;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;

/**
 * Overview product with an average rating and an add-to-cart button.
 */
public final class RatedProductViewHolder extends ProductViewHolder2 {

    public static final int ZERO = 0;
    public final LinearLayout ratingBarContainer;
    public final ApptonizeRatingBar ratingBar;
    public final TextView ratingCountText;

    public final TextView brandText;
    public final TextView titleText;
    public final FrameLayout addToCartContainer;

    public final LinearLayout addToCartButton;
    public final CircularProgressIndicator addToCartProgress;

    /**
     * This is the same adapter object passed to super, kept here under the subclass's own field.
     */
    public final OverviewAdapter adapter4;

    public RatedProductViewHolder(OverviewAdapter adapter,
                                  View itemView) {
        super(adapter, itemView);
        adapter4 = adapter;
        ratingBarContainer = itemView.findViewById(R.id.rating_bar_container);
        ratingBar = itemView.findViewById(R.id.rating_bar);
        ratingCountText = itemView.findViewById(R.id.number_of_ratings);

        brandText = itemView.findViewById(R.id.brand);
        titleText = itemView.findViewById(R.id.title);
        addToCartContainer = itemView.findViewById(R.id.add_to_cart_container);

        addToCartButton = itemView.findViewById(R.id.add_to_cart);
        TextView plusIcon = itemView.findViewById(R.id.plus_icon);
        ImageView cartIcon = itemView.findViewById(R.id.cart_icon);

        addToCartProgress = itemView.findViewById(R.id.add_to_cart_progress_bar);

        cartIcon.setImageResource(IconResources.getCartIcon());
        // The container background is tinted with the cart button colour. SRC_ATOP paints the tint
        // only where the background drawable already has pixels, so its shape stays.
        addToCartContainer.setBackgroundTintList(ColorStateList.valueOf(AppConfig.getCartButtonColor(addToCartContainer.getContext())));
        addToCartContainer.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        // The state list animator loads the container's state-driven animation from the custom
        // animator resource.
        addToCartContainer.setStateListAnimator(AnimatorInflater.loadStateListAnimator(addToCartContainer.getContext(), R.animator.button_state_list_anim_custom));

        // rating count color
        ratingCountText.setTextColor(AppConfig.getRatingBarStarColor(ratingCountText.getContext()));

        // fonts
        titleText.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD, FontSize.SECOND));
        // Brand, rating count and both prices share the regular weight at the third size. Only the
        // title uses semi-bold at the second size.
        brandText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        ratingCountText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        originalPriceText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));
        priceText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR, FontSize.THIRD));

        addToCartContainer.setOnClickListener(new ItemClickListener(this, 2));
    }

    @Override
    public final void bind(int position, int viewType) {
        // The base bind must run first, since it sets image, prices, badges and like state; this
        // method only adds its own views on top.
        super.bind(position, viewType);
        Recommendation recommendation = adapter4.items.get(position);

        String name = recommendation.getName();
        OverviewAdapter.bindTitle(adapter4, position, titleText, name);
        OverviewAdapter.bindBrand(adapter4, position, brandText, recommendation.getBrand());
        OverviewAdapter.bindRating(adapter4, ratingBarContainer, ratingBar, ratingCountText, recommendation.getAverageRating(), recommendation.getNumberOfRatings());
        // Outside lookbook mode the rating container is made visible after bindRating runs, so
        // this setting wins over any visibility set there.
        if (!adapter4.showLookbook) {
            ratingBarContainer.setVisibility(View.VISIBLE);
        }

        addToCartContainer.setVisibility(View.VISIBLE);
        // Exactly one of button and progress shows, depending on whether pendingId equals this
        // product's id. For example, pendingId 42 shows the progress on product 42's tile and the
        // button on every other tile.
        addToCartButton.setVisibility(adapter4.pendingId != recommendation.getId() ? View.VISIBLE : View.GONE);
        addToCartProgress.setVisibility(adapter4.pendingId != recommendation.getId() ? View.GONE : View.VISIBLE);
    }
}
