/*
 * Base holder for one overview product tile: an image, up to two badges, an extra data image, a
 * like button and two prices. The constructor finds the views and sets the image aspect ratio from
 * the startup overview config. It styles the original price with the configured colour and a
 * strike-line stroke, then attaches the like and item click listeners. bind reads the
 * Recommendation at the position from the adapter's list and loads the image with Glide. It then
 * sets price visibility, like state and badges from config and view type, and loads the extra
 * image. Subclasses such as RatedProductViewHolder call bind first, then fill their own views.
 */
package app.payment.ui;

import nl.galnolix.galnolix.app.model.gson.startup.ImageResizing;
import androidx.constraintlayout.widget.ConstraintSet;
import recycler.BaseViewHolder;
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
import app.ui.ActionHost;
import androidx.recyclerview.widget.RecyclerView;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;

public abstract class ProductViewHolder2 extends BaseViewHolder {

	public static final int ZERO = 0;
	public final OverviewAdapter adapter;
	public final ImageView image;

	public final TextView firstBadge;
	public final TextView secondBadge;

	public final ImageView data01Image;

	public final ImageButton likeButton;
	public final LinearLayout priceContainer;
	public final TextView originalPriceText;
	public final TextView priceText;
	/** Other names of originalPriceText and priceText (ProductViewHolder). */
	public final TextView secondaryText;
	public final TextView emphasisText;

	public ProductViewHolder2(OverviewAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		ConstraintLayout layout = itemView.findViewById(R.id.image_container);
		image = itemView.findViewById(R.id.image);
		firstBadge = itemView.findViewById(R.id.first_badge);
		secondBadge = itemView.findViewById(R.id.second_badge);
		data01Image = itemView.findViewById(R.id.data01_image);

		likeButton = itemView.findViewById(R.id.like_icon);
		priceContainer = itemView.findViewById(R.id.price_container);
		originalPriceText = itemView.findViewById(R.id.original_price);
		priceText = itemView.findViewById(R.id.price);
		// secondaryText and emphasisText point to the same view objects as originalPriceText and
		// priceText, so a change through either name affects the same view.
		secondaryText = originalPriceText;
		emphasisText = priceText;

		// The ConstraintSet copies the image container's current constraints, changes only the
		// image's dimension ratio, and applies them back. The ratio string comes from the overview
		// page config.
		ConstraintSet set = new ConstraintSet();
		set.clone(layout);
		set.setDimensionRatio(R.id.image, StartupConfig.getInstance().getOverviewPage().getImageRatioFormatted());
		set.applyTo(layout);

		originalPriceText.setTextColor(AppConfig.getOriginalPriceTextColor(originalPriceText.getContext()));

		// mutate() gives this view its own drawable state, so the stroke does not spread to other
		// views sharing the same background. The background must be a GradientDrawable or the cast
		// throws.
		GradientDrawable bg = (GradientDrawable) originalPriceText.getBackground().mutate();
		// The strikethrough dimension is cut down to whole pixels by the int cast.
		bg.setStroke((int) originalPriceText.getResources().getDimension(R.dimen.price_strikethrough_size), AppConfig.getOriginalPriceTextColor(originalPriceText.getContext()));

		firstBadge.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));
		secondBadge.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));

		// listen to like click
		likeButton.setOnClickListener(new ItemClickListener(this, 3));

		// listen to item click
		itemView.setOnClickListener(new ClickHandler(2, this, itemView));
	}

	/**
	 * Called for each shown position, so position must be a valid index into adapter.items.
	 */
	public void bind(int position, int viewType) {
		Recommendation recommendation = adapter.items.get(position);
		// The transition name comes from the image URL, so the same image URL always gets the same
		// name.
		String transitionName = ImageUrlResolver.toTransitionName(recommendation.getImgUrl());
		image.setTransitionName(transitionName);
		// load the image
		RequestBuilder request = ((RequestBuilder) Glide.with(image.getContext())
			.load(OverviewAdapter.getImageUrl(adapter, position))
			.disallowHardwareConfig())
			.apply(OverviewAdapter.buildImageOptions(adapter, image.getContext(),
				StartupConfig.getInstance().getOverviewPage().isBlurImagesWhenNotInStock() && recommendation.getAllVariants() != null && recommendation.getAllVariants().getTotalStock() <= 0 && !recommendation.getAllVariants().isBackorder()
			))
			.listener(new ActionAfter(this, position, 1));
		// The options passed above ask for a blurred image only when: blurring out-of-stock images
		// is on, the product has variants, their total stock is 0 or less, and backorder is off.
		// For example, stock 0 without backorder blurs the image, but stock 0 with backorder does
		// not. The image is then scaled by the overview page's resize mode.
		request.into(new ScaleTypeImageTarget(image,
			ImageResizing.convertImageResizingToScaleType(StartupConfig.getInstance().getOverviewPage().getImageResizing())
		));

		// The original price is hidden when it is 0. It is also hidden when the VAT-registered
		// excl-VAT config flag is on and the user's excl-VAT preference is off. In every other
		// case it shows.
		int visibility = (recommendation.getOriginalPriceRespectVat() == 0 || (AppConfig.isVatRegisteredUsersExclVat() && !Preferences.isExclVatPreferred())) ? View.GONE : View.VISIBLE;
		originalPriceText.setVisibility(visibility);
		// The text is set even when the view is hidden, so a recycled holder never keeps an
		// earlier product's price.
		originalPriceText.setText(UiUtils.formatPrice(recommendation.getOriginalPriceRespectVat()));
		priceText.setText(UiUtils.formatPrice(recommendation.getPriceRespectVat()));

		// if a product is already liked or not
		likeButton.setVisibility(AppConfig.isOverviewAddToWishlist() ? View.VISIBLE : View.INVISIBLE);
		// The like button uses INVISIBLE rather than GONE, so it keeps its space. Its liked state
		// is looked up by product id in the wishlist of the adapter's listener, which must be an
		// ActionHost or the cast throws.
		long productId = recommendation.getId();
		if (((ActionHost) adapter.listener).wishlist.isInWishlist(productId)) {
			likeButton.setImageResource(IconResources.getLikedIcon());
		} else {
			likeButton.setImageResource(IconResources.getUnlikedIcon());
		}

		// top left label
		if (adapter.showLookbook) {
			// In lookbook mode both badges are hidden and none of the label logic below runs.
			firstBadge.setVisibility(View.GONE);
			secondBadge.setVisibility(View.GONE);
		} else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_2.viewType()) {
			// For OVERVIEW_IMAGELEFT_2 the first badge shows the discount, tested with threshold
			// 0.0. The second badge shows the product label, but only when the label name is
			// non-null and not blank.
			firstBadge.setVisibility(AppConfig.isOverviewShowSaleLabel() && recommendation.isSale(0.0) ? View.VISIBLE : View.GONE);
			firstBadge.setText(UiUtils.formatDiscount(recommendation.getDiscountPercentage()));
			secondBadge.setVisibility(recommendation.getProductLabelName() != null && !recommendation.getProductLabelName().trim().isEmpty() ? View.VISIBLE : View.GONE);
			secondBadge.setText(recommendation.getProductLabelName());
			secondBadge.setBackgroundColor(recommendation.getProductLabelColorInt(secondBadge.getContext()));
		} else {
			// In other layouts a non-blank product label takes the first badge. The discount then
			// goes in the second badge; with no label it moves to the first badge and the second
			// is hidden.
			firstBadge.setVisibility(recommendation.getProductLabelName() != null && !recommendation.getProductLabelName().trim().isEmpty() ? View.VISIBLE : View.GONE);
			firstBadge.setText(recommendation.getProductLabelName());
			firstBadge.setBackgroundColor(recommendation.getProductLabelColorInt(firstBadge.getContext()));
			// also display the sale label percentage
			if (recommendation.getProductLabelName() != null && !recommendation.getProductLabelName().trim().isEmpty()) {
				// The threshold passed to isSale is 0.0 for OVERVIEW_2_ROW_6 and 15.0 for every
				// other layout reaching this branch.
				double minSalePct = viewType == OverviewType.OVERVIEW_2_ROW_6.viewType() ? 0.0 : 15.0;
				secondBadge.setVisibility(AppConfig.isOverviewShowSaleLabel() && recommendation.isSale(minSalePct) ? View.VISIBLE : View.GONE);
				secondBadge.setText(UiUtils.formatDiscount(recommendation.getDiscountPercentage()));
				secondBadge.setBackgroundColor(AppConfig.getSaleLabelColor(secondBadge.getContext()));
			} else {
				// Same threshold rule as above. Here the discount overwrites the first badge's
				// visibility, text and colour set just before from the empty label.
				double minSalePct = viewType == OverviewType.OVERVIEW_2_ROW_6.viewType() ? 0.0 : 15.0;
				firstBadge.setVisibility(AppConfig.isOverviewShowSaleLabel() && recommendation.isSale(minSalePct) ? View.VISIBLE : View.GONE);
				firstBadge.setText(UiUtils.formatDiscount(recommendation.getDiscountPercentage()));
				firstBadge.setBackgroundColor(AppConfig.getSaleLabelColor(firstBadge.getContext()));
				secondBadge.setVisibility(View.GONE);
			}
		}

		// The extra image shows only outside lookbook mode and only when data1 is non-null and not
		// blank. The data1 string itself is used as the load source, with no transform, no
		// animation and full disk caching.
		if (!adapter.showLookbook && recommendation.getExtraData() != null && recommendation.getExtraData().getData1() != null && !recommendation.getExtraData().getData1().trim().isEmpty()) {
			data01Image.setVisibility(View.VISIBLE);
			Glide.with(data01Image.getContext())
				.load(recommendation.getExtraData().getData1())
				.apply(((RequestOptions) ((RequestOptions) new RequestOptions().dontTransform()).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL))
				.into(data01Image);
		} else {
			// In every other case the view is hidden, so a recycled holder does not keep showing
			// an earlier product's extra image.
			data01Image.setVisibility(View.GONE);
		}
	}
}
