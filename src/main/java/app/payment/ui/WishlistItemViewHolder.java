/*
 * Base holder for one wishlist product card: an image, name, brand, two prices, a delete icon and
 * a buttons container. The constructor finds the views, sets the image ratio from the wishlist
 * page config, and colours and strokes the original price. It also sets fonts and attaches card
 * clicks (ClickHandler code 4) and delete clicks (ItemClickListener code 10). bind reads the
 * Recommendation at the position from the GridHolder's list, loads the small image, fills the text
 * and decides price visibility. Under WISHLISTPAGE_8 it also lets the adapter's mode hide the
 * original price and the buttons.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.ImageResizing;
import androidx.constraintlayout.widget.ConstraintSet;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.ClickHandler;
import app.model.Recommendation;
import app.util.UiUtils;
import config.AppConfig;
import app.codec.IconResources;
import app.codec.ImageUrlResolver;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import fonts.FontLoader;
import fonts.FontWeight;
import targets.ScaleTypeImageTarget;
import app.analytics.Preferences;
import androidx.recyclerview.widget.RecyclerView;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.WishlistPageLayout;

public abstract class WishlistItemViewHolder extends RecyclerView.ViewHolder {
    public static final int ZERO = 0;
    public final GridHolder adapter;
    public final ImageView image;
    public final TextView productNameText;
    public final TextView brandText;
    public final ConstraintLayout buttonsContainer;
    public final TextView originalPriceText;
    public final TextView priceText;

    public WishlistItemViewHolder(GridHolder adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.image);
        ConstraintLayout imageContainer = view.findViewById(R.id.image_container);
        productNameText = view.findViewById(R.id.product_name);
        brandText = view.findViewById(R.id.brand);
        ImageButton deleteIcon = view.findViewById(R.id.delete_icon);
        buttonsContainer = view.findViewById(R.id.buttons_container);
        LinearLayout priceContainer = view.findViewById(R.id.price_container);
        originalPriceText = view.findViewById(R.id.original_price);
        priceText = view.findViewById(R.id.price);

        deleteIcon.setImageResource(IconResources.getDeleteIcon());

        // Copies the image container's constraints, changes only the image ratio to the wishlist
        // page's ratio string, and applies them back.
        ConstraintSet set = new ConstraintSet();
        set.clone(imageContainer);
        set.setDimensionRatio(R.id.image, StartupConfig.getInstance().getWishlistPage().getImageRatioFormatted());
        set.applyTo(imageContainer);

        originalPriceText.setTextColor(AppConfig.getOriginalPriceTextColor(originalPriceText.getContext()));

        // mutate() gives this view its own background state, so the stroke does not spread to
        // other views sharing the drawable. The background must be a GradientDrawable or the cast
        // throws.
        GradientDrawable bg = (GradientDrawable) originalPriceText.getBackground().mutate();
        bg.setStroke((int) originalPriceText.getResources().getDimension(R.dimen.price_strikethrough_size), AppConfig.getOriginalPriceTextColor(originalPriceText.getContext()));

        productNameText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));
        brandText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));
        originalPriceText.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));
        priceText.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD));

        view.setOnClickListener(new ClickHandler(4, this, view));
        deleteIcon.setOnClickListener(new ItemClickListener(this, 10));
    }

    /**
     * Position must be a valid index into adapter.items. The list is read both here and again for
     * the small image URL.
     */
    public void bind(int position) {
        Recommendation recommendation = adapter.items.get(position);
        // The transition name is built from the full image URL, even though the small image is
        // what gets loaded below.
        String transitionName = ImageUrlResolver.toTransitionName(recommendation.getImgUrl());
        image.setTransitionName(transitionName);

        // load the image
        RequestBuilder request = ((RequestBuilder) Glide.with(image.getContext())
            .load(adapter.items.get(position).getImgUrlSmall())
            .disallowHardwareConfig())
            .apply((RequestOptions) ((RequestOptions) new RequestOptions().dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL))
            .listener(new ActionAfter(this, position, 3));
        // The small image loads without animation, with every result cached on disk, and is scaled
        // by the wishlist page's resize mode. The ActionAfter listener gets this holder, the
        // position and code 3.
        request.into(new ScaleTypeImageTarget(image,
            ImageResizing.convertImageResizingToScaleType(StartupConfig.getInstance().getWishlistPage().getImageResizing())
        ));

        productNameText.setText(recommendation.getName());

        // A null or blank brand sets the brand view to GONE, which also frees its space.
        if (recommendation.getBrand() != null && !recommendation.getBrand().trim().isEmpty()) {
            brandText.setText(recommendation.getBrand());
            brandText.setVisibility(View.VISIBLE);
        } else {
            brandText.setVisibility(View.GONE);
        }

        // Same rule as the overview tile: hidden when the original price is 0, or when the
        // VAT-registered excl-VAT flag is on and the user's excl-VAT preference is off.
        int visibility = (recommendation.getOriginalPriceRespectVat() == 0 || (AppConfig.isVatRegisteredUsersExclVat() && !Preferences.isExclVatPreferred())) ? View.GONE : View.VISIBLE;
        originalPriceText.setVisibility(visibility);
        originalPriceText.setText(UiUtils.formatPrice(recommendation.getOriginalPriceRespectVat()));
        priceText.setText(UiUtils.formatPrice(recommendation.getPriceRespectVat()));

        // layout 8: mode 2 hides the original price and the buttons
        if (AppConfig.getWishlistPageLayout() == WishlistPageLayout.WISHLISTPAGE_8) {
            // This must run after the general price rule. Mode 2 forces the original price hidden,
            // and any other mode keeps the visibility chosen above. The buttons become INVISIBLE
            // in mode 2, keeping their space, and visible otherwise. Other layouts leave the
            // buttons container as it is.
            originalPriceText.setVisibility(adapter.mode != 2 ? originalPriceText.getVisibility() : View.GONE);
            buttonsContainer.setVisibility(adapter.mode != 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
