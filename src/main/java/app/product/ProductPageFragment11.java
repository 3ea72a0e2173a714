/*
 * Shows the detail page for one product and keeps it in step with loading, option selection and
 * the lifecycle. onCreate reads the product and preview values from saved state or from the
 * fragment arguments. onCreateView builds the layout, then either fills it from those preview
 * values or binds a product that is already held. onResume binds the held product through
 * trackProductView, or calls loadProduct when none is held yet. Selections in ProductOptionAdapter
 * come back through onVariantSelected and onSelectionChanged, which refresh prices, stock text,
 * images and the buy buttons. onSaveInstanceState writes the same keys onCreate reads back.
 */
package app.product;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.material.snackbar.Snackbar;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import app.navigation.ActionDispatcher;
import app.ui.ActionRequestHandler;
import app.ui.ResultCallback;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.callbacks.ProductPageCallbacks;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.util.UiUtils;
import fonts.FontLoader;
import fonts.FontWeight;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.model.VariantList;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import ui.shimmer.ShimmerSkeleton;
import app.analytics.Analytics;
import app.snackbar.SnackbarFactory;

/**
 * Builds on ProductPageFragment4, which supplies the shared views and helpers used here without a
 * local definition (bindViews, applyTheme, setupViews, showPrices, setImages, the pending requests
 * and snackbars). Implementing ProductPageCallbacks lets the option adapter and the header call
 * back into this page.
 */
public class ProductPageFragment11 extends ProductPageFragment4 implements ProductPageCallbacks {
	public static final int DEFAULT_FLAGS = 0;

	// region Views
	public LinearLayout productTitleContainer;
	public TextView brandTextView;
	public TextView priceFromTextView;
	/**
	 * Holds optionsAdapter. It is hidden when the product has no options or variants, and also
	 * when every option has one value and the single-variant mode is HIDE.
	 */
	public RecyclerView optionsRecyclerView;
	/**
	 * Shows a low-stock hint, set only by updateStockLabel, for stock counts of one to three in
	 * some stock layouts.
	 */
	public TextView itemsInStockTextView;
	public FrameLayout addToCartContainer;
	public LinearLayout buttonsContainer;
	public RelativeLayout descriptionContainer;
	public TextView descriptionTitleTextView;
	public ImageButton descriptionNextIcon;
	/**
	 * Is set to GONE again on each product bind and is filled with the product's formatted HTML
	 * description.
	 */
	public WebView descriptionWebView;
	public ImageButton shareIcon;
	public ImageButton likeIcon;
	public View descriptionDivider;
	public View specificationsDivider;
	public View reviewsDivider;

	/**
	 * Dimmed backdrop that showNoConnectionSnackbar shows together with loadingProgress while it
	 * fetches a product by URL.
	 */
	public LinearLayout progressBarBackground;
	// endregion

	// region Loaders
	public Loader loaderOne;
	/**
	 * The loaders and skeletons are created only when StoreSettings.isProductLoaderAnimated() is
	 * true during onCreateView, and stay null otherwise. Loader fields use isRunning, start and
	 * stop. ShimmerSkeleton fields expose a shimmering flag with startShimmer and showContent.
	 */
	public Loader optionsLoader;
	public ShimmerSkeleton loaderTwo;
	public ShimmerSkeleton loaderThree;
	public ShimmerSkeleton addToCartLoader;
	public ShimmerSkeleton expressCheckoutLoader;
	public ShimmerSkeleton itemsInStockLoader;
	public ShimmerSkeleton deliveryInfoLoader;
	public ShimmerSkeleton buttonsLoader;
	public ShimmerSkeleton descriptionLoader;
	public ShimmerSkeleton specificationsLoader;
	public ShimmerSkeleton reviewsLoader;
	// endregion

	public ProductOptionAdapter optionsAdapter;
	/**
	 * Not kept in the bundle, so it restarts as false after recreation and after every
	 * trackProductView.
	 */
	public boolean isDescriptionLoaded = false;
	/**
	 * Saved and restored with the instance state, but trackProductView resets it to false, so each
	 * newly bound product starts collapsed.
	 */
	public boolean isDescriptionExpanded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Bundle keys differ from the field names. lastUpdateTime holds the productId value,
			// cachedVariantCode the productUrl value, cachedTitle the productEAN value,
			// productName the productImageUrl value, and so on. onSaveInstanceState uses the same
			// pairing, so a rename must change both methods.
			lastUpdateTime = savedInstanceState.getLong("productId");
			cachedVariantCode = savedInstanceState.getString("productUrl");
			cachedTitle = savedInstanceState.getString("productEAN");
			currentProduct = savedInstanceState.getParcelable("loadedProduct");
			productName = savedInstanceState.getString("productImageUrl");
			productBrand = savedInstanceState.getString("productBrandStr");
			productUrl = savedInstanceState.getString("productName");
			productSku = savedInstanceState.getString("productFullTitle");
			minPrice = savedInstanceState.getDouble("productPrice");
			maxPrice = savedInstanceState.getDouble("productOriginalPrice");
			isSaleActive = savedInstanceState.getBoolean("productIsManyPrices");
			productStock = savedInstanceState.getParcelable("productAllVariants");
			relatedProducts = savedInstanceState.getParcelableArrayList("productVariants");
			selectedOption = savedInstanceState.getString("badgeProductLabelName");
			selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
			isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
			discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
			isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");
			pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
			// Both transition flags are rebuilt as new AtomicBoolean objects from the saved
			// booleans. onCreateView later replaces enterTransitionDone with a fresh false one.
			transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
			enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
			// The WebView content is not stored in the bundle, so the description counts as not
			// loaded after recreation.
			isDescriptionLoaded = false;
			isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
			viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
		} else {
			if (getArguments() != null) {
				// The first-creation path reads only the product and preview values. Position,
				// transition, description and view-recorded flags are not taken from the
				// arguments. The brand is read here under productBrand, while the saved-state path
				// uses productBrandStr.
				lastUpdateTime = getArguments().getLong("productId");
				cachedVariantCode = getArguments().getString("productUrl");
				cachedTitle = getArguments().getString("productEAN");
				currentProduct = getArguments().getParcelable("loadedProduct");
				productName = getArguments().getString("productImageUrl");
				productBrand = getArguments().getString("productBrand");
				productUrl = getArguments().getString("productName");
				productSku = getArguments().getString("productFullTitle");
				minPrice = getArguments().getDouble("productPrice");
				maxPrice = getArguments().getDouble("productOriginalPrice");
				isSaleActive = getArguments().getBoolean("productIsManyPrices");
				productStock = (VariantList) getArguments().getParcelable("productAllVariants");
				relatedProducts = getArguments().getParcelableArrayList("productVariants");
				selectedOption = getArguments().getString("badgeProductLabelName");
				selectedPosition = getArguments().getInt("badgeProductLabelColor");
				isRefreshing = getArguments().getBoolean("badgeIsSale");
				discountPercent = getArguments().getDouble("badgeDiscountPercentage");
				isLoadingPrices = getArguments().getBoolean("supportSharedTransitionAnim");
			} else {
				throw new IllegalArgumentException("getArguments() == null");
			}
		}
	}

	/**
	 * productPageHost is cast to MainActivity at the start and at the end, so the host must be a
	 * MainActivity. The order matters: the header is built, then bindViews runs, then the local
	 * views are looked up, then the theme, options list and skeletons are set up. After that comes
	 * either a quick fill or a full bind, and last the click listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) productPageHost).restoreNavigationState();
		final View root = inflater.inflate(R.layout.fragment_productpage_17, container, false);

		// Transition support
		enterTransitionDone = new AtomicBoolean();

		// Initialize product database
		productDatabase = new CartManager(inflater.getContext());
		// CartManager is created just before this so the header can show the current cart and
		// wishlist counts. The same productDatabase is later used for the favourite check and the
		// tab badges.
		final HeaderConfig headerConfig = new HeaderConfig();
		headerConfig.container = root.findViewById(R.id.toolbar_container);
		headerConfig.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
		headerConfig.type = 6;
		headerConfig.cartCount = productDatabase.getCartCount();
		headerConfig.wishlistCount = productDatabase.getWishlistCount();
		headerConfig.listener = this;
		headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 0);
		headerConfig.favoriteRequest = new ActionRequestHandler(this, 9);
		topBar = new PageHeader(headerConfig);

		// A second page header is built only when a product header style is configured. It is
		// filled with the container, style, page type, dispatcher and config values before
		// startSession runs.
		if (StoreSettings.getProductHeaderStyle() != null) {
			final DataHolder pageHeaderData = new DataHolder(18);
			pageHeaderData.values = root.findViewById(R.id.page_header_container);
			pageHeaderData.mapping = StoreSettings.getProductHeaderStyle();
			pageHeaderData.owner = PageType.PRODUCT;
			pageHeaderData.auth = new ActionDispatcher(this, 21);
			pageHeaderData.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
			pageHeaderData.startSession();
		}

		// Must run before the code below, because inherited views such as customerReviewsTitle,
		// specificationsTitle, addToCartButton and the loader targets are used after this point.
		super.bindViews(root);

		productTitleContainer = root.findViewById(R.id.product_title_container);
		brandTextView = root.findViewById(R.id.product_brand);
		priceFromTextView = root.findViewById(R.id.price_from_title);
		optionsRecyclerView = root.findViewById(R.id.product_options_recyclerview);
		addToCartContainer = root.findViewById(R.id.add_to_cart_container);
		itemsInStockTextView = root.findViewById(R.id.items_in_stock_info);
		buttonsContainer = root.findViewById(R.id.buttons_container);
		shareIcon = root.findViewById(R.id.share_icon);
		likeIcon = root.findViewById(R.id.like_icon);
		root.findViewById(R.id.divider_buttons_container);
		descriptionContainer = root.findViewById(R.id.product_description_container);
		descriptionTitleTextView = root.findViewById(R.id.product_description_title);
		descriptionNextIcon = root.findViewById(R.id.product_description_next_icon);
		descriptionWebView = root.findViewById(R.id.description_web_view);
		descriptionDivider = root.findViewById(R.id.divider_product_description);
		specificationsDivider = root.findViewById(R.id.divider_specifications);
		reviewsDivider = root.findViewById(R.id.divider_customer_reviews);

		progressBarBackground = root.findViewById(R.id.progress_bar_dimmed_background);

		// Handle theme
		super.applyTheme(inflater.getContext());

		// The reviews divider follows the product-page config flag for showing reviews.
		reviewsDivider.setVisibility(AppConfig.getConfig().getProductPage().isShowReviews() ? View.VISIBLE : View.GONE);

		descriptionNextIcon.setImageResource(R.drawable.icon_triangular_right);

		likeIcon.setImageResource(IconResources.getLikeIcon());
		shareIcon.setImageResource(IconResources.getShareIcon());

		// Setup product page
		final Context context = inflater.getContext();
		super.setupViews(context);
		priceFromTextView.setText(ResourceUtils.getString(R.string.price_from));
		descriptionTitleTextView.setText(ResourceUtils.getString(R.string.productdescription_title));
		brandTextView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		priceFromTextView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
		itemsInStockTextView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		descriptionTitleTextView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

		// Keeps the left and right margins and sets top and bottom to activity_vertical_margin for
		// the reviews title, and then the specifications title. getDimension returns a float that
		// the cast truncates to whole pixels.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customerReviewsTitle.getLayoutParams();
		layoutParams.setMargins(layoutParams.leftMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin), layoutParams.rightMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
		customerReviewsTitle.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) specificationsTitle.getLayoutParams();
		layoutParams.setMargins(layoutParams.leftMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin), layoutParams.rightMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
		specificationsTitle.setLayoutParams(layoutParams);

		// The adapter starts with two empty lists and this fragment as its callback. setOptions
		// fills it later with real options or placeholders.
		optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(),
				new ArrayList(),
				new ArrayList(),
				this);
		// Stable ids let the RecyclerView match rows across setOptions calls instead of treating
		// them as new items.
		optionsAdapter.setHasStableIds(true);
		optionsRecyclerView.setAdapter(optionsAdapter);
		optionsRecyclerView.setItemAnimator(null); // Remove changeAnimations
		UiUtils.applyScrollMode(1, optionsRecyclerView);
		optionsRecyclerView.addItemDecoration(new DividerDecoration(context,
				DividerStyle.DIVIDER_3.color,
				DividerStyle.DIVIDER_3.size,
				DividerStyle.DIVIDER_3.size));

		// Skeletons exist only under the animated-loader setting. For LOADER_5 the options list is
		// first filled with two ProductItemList placeholders, so it has rows before the real
		// options arrive.
		if (StoreSettings.isProductLoaderAnimated()) {
			// Placeholder Items
			if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
				optionsAdapter.setOptions(new ProductItemList(0),
										  new ProductItemList(1));
			}

			// Shimmering Place Holder Effect
			loaderOne = ProductImageAdapter.createSkeleton(productImagesRecycler);
			loaderTwo = SkeletonFactory.create(productTitleContainer);
			loaderThree = SkeletonFactory.create(stockLabel);
			optionsLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);
			addToCartLoader = SkeletonFactory.create(addToCartContainer);
			expressCheckoutLoader = SkeletonFactory.create(expressCheckoutContainer);
			itemsInStockLoader = SkeletonFactory.create(itemsInStockTextView);
			deliveryInfoLoader = SkeletonFactory.create(deliveryInfoContainer);
			buttonsLoader = SkeletonFactory.create(buttonsContainer);
			descriptionLoader = SkeletonFactory.create(descriptionContainer);
			specificationsLoader = SkeletonFactory.create(specificationsContainer);
			reviewsLoader = SkeletonFactory.create(reviewsContainer);
		}

		// Restore state
		if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && currentProduct == null) {
			// Quick Set
			updateTopBar(this.productUrl, this.productSku, this.productBrand);
			showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);

			// The brand is shown only when it is non-blank after trimming, so a value of only
			// spaces hides the label.
			if ((this.productBrand != null) && (!this.productBrand.trim().isEmpty())) {
				brandTextView.setText(this.productBrand);
				brandTextView.setVisibility(View.VISIBLE);
			} else {
				brandTextView.setVisibility(View.GONE);
			}

			setProductTitle(productSku);
			bindPrices(maxPrice, minPrice, isSaleActive);

			// The single preview image URL (productName) is used as both the full image and the
			// thumbnail of a one-image slider.
			if ((this.productName != null) && (!this.productName.isEmpty())) {
				final ArrayList<ProductImage> mockImages = new ArrayList<>(
						Collections.singletonList(new ProductImage(productName, productName)));
				this.setImages(mockImages);
			}

			bindAllVariants(productStock);

			// The preview variant list is passed to updateStockStatus only when the arguments
			// contained one.
			if (relatedProducts != null) {
				updateStockStatus(relatedProducts);
			}
		} else if (currentProduct != null) {
			// After recreation with a product already held, the whole page is bound at once. The
			// last argument is true when an EAN value was given.
			trackProductView(getContext(), currentProduct, cachedTitle != null);
		}

		// Loading
		if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
			// With the animated loader and no product yet, the page enters its loading state until
			// the product arrives.
			setLoadingState();
		}

		// Handle click listeners
		brandTextView.setOnClickListener(new BrandWishlistClickListener2(this, 0));
		// The listeners share two classes, and the integer passed with each one tells them apart.
		// Each view gets its own value, so new actions need a new value in the listener class.
		addToCartButton.setOnClickListener(new ProductDescriptionClickListener(this, context, 0));
		expressCheckoutButton.setOnClickListener(new ProductDescriptionClickListener(this, context, 1));
		shareIcon.setOnClickListener(new ProductDescriptionClickListener(this, context, 2));
		likeIcon.setOnClickListener(new BrandWishlistClickListener2(this, 1));

		// Gives the description WebView a client built from the context and a callback back to
		// this fragment.
		descriptionWebView.setWebViewClient(DescriptionWebView.create(context, new NavigationCallbacks(this, 20)));

		descriptionContainer.setOnClickListener(new ProductDescriptionClickListener(this, context, 3));

		// Update TabBar badges
		((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());

		return root;
	}

	/**
	 * Chooses whether to start the postponed enter transition. In the first case (ANIMATION_2,
	 * fast loading, isLoadingPrices, no recommendation opened), shared elements are set up and the
	 * transition starts only on first creation. In the second case (ANIMATION_2 with a
	 * recommendation opened), it starts only if recommendations are enabled and the held product
	 * has some. In the third case (any style, fast loading and isLoadingPrices), it starts only on
	 * first creation. For example, a fresh page with ANIMATION_1, fast loading and isLoadingPrices
	 * reaches the third case.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && !transitionPending.get()) {
			setupSharedElementTransitions();

			if (savedInstanceState == null) {
				startEnterTransition();
			}
		} else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && transitionPending.get()) {
			if (StoreSettings.getProductRecommendations() != RecommendationMode.NONE && currentProduct != null && currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
				startEnterTransition();
			}
		} else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && savedInstanceState == null) {
			startEnterTransition();
		}
	}

	/**
	 * Writes each field under the key onCreate reads it from. The two AtomicBoolean flags are
	 * stored as plain booleans through get().
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("productId", lastUpdateTime);
		outState.putString("productUrl", cachedVariantCode);
		outState.putString("productEAN", cachedTitle);
		outState.putParcelable("loadedProduct", currentProduct);
		outState.putString("productImageUrl", productName);
		outState.putString("productBrandStr", productBrand);
		outState.putString("productName", productUrl);
		outState.putString("productFullTitle", productSku);
		outState.putDouble("productPrice", minPrice);
		outState.putDouble("productOriginalPrice", maxPrice);
		outState.putBoolean("productIsManyPrices", isSaleActive);
		outState.putParcelable("productAllVariants", productStock);
		outState.putParcelableArrayList("productVariants", relatedProducts);
		outState.putString("badgeProductLabelName", selectedOption);
		outState.putInt("badgeProductLabelColor", selectedPosition);
		outState.putBoolean("badgeIsSale", isRefreshing);
		outState.putDouble("badgeDiscountPercentage", discountPercent);
		outState.putBoolean("supportSharedTransitionAnim", isLoadingPrices);
		outState.putInt("openedItemAdapterPosition", pagePosition);
		outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
		outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());
		outState.putBoolean("isDescriptionExpanded", isDescriptionExpanded);
		outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
	}

	@Override
	public void onPause() {
		// Marks the lifecycle callback as handled
		super.onPause();

		// Closes the short-link dialog, cancels any pending product, customer and order request,
		// and dismisses each snackbar this page stored. Each step runs only when its reference is
		// not null.
		dismissShortLinkDialog();

		if (pendingProductRequest != null) {
			pendingProductRequest.cancel();
		}

		if (pendingCustomerRequest != null) {
			pendingCustomerRequest.cancel();
		}

		if (pendingOrderRequest != null) {
			pendingOrderRequest.cancel();
		}

		if (snackbar != null) {
			snackbar.dismiss();
		}

		if (pendingSnackbar != null) {
			pendingSnackbar.dismiss();
		}

		if (errorSnackbar != null) {
			errorSnackbar.dismiss();
		}
	}

	/**
	 * Each resume either rebinds the held product or starts a load with the stored id, URL and EAN
	 * values. That makes this the point where a freshly created page fetches its product.
	 */
	@Override
	public void onResume() {
		// Marks the lifecycle callback as handled
		super.onResume();

		if (currentProduct != null) {
			trackProductView(getContext(), currentProduct, cachedTitle != null);
		} else {
			loadProduct(getContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
		}
	}

	/**
	 * A null variant means the current options match no variant. A valid variant drives the
	 * prices, stock hint, delivery message, image and buy buttons. hasValidImage tells the method
	 * to leave the current images alone.
	 */
	@Override
	public void onVariantSelected(ProductVariant variant, boolean hasValidImage) {
		// With no matching variant, prices are bound as 0.0 and 0.0 with no "from" label. The
		// stock hint and message are cleared, the add-to-cart button is set inactive, and express
		// checkout and the stock label are hidden.
		if (variant == null) {  // Invalid
			bindPrices(0.0, 0.0, false);
			updateStockLabel(null);
			showStockMessage(null, false);

			if (!hasValidImage) {
				setImages(currentProduct.getImages());
			}

			updateStockButton(addToCartButton, false);
			setExpressCheckoutVisible(false);
			setStockLabelVisible(false);
		} else {                // Valid
			// Variant prices are bound with the VAT setting applied, and the "from" label is
			// always hidden for a single variant.
			bindPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat(), false);

			// The per-variant low-stock hint is shown only when every option has one value;
			// otherwise it is cleared.
			if (StoreSettings.hasOnlySingleValueOptions(currentProduct.getOptions(), currentProduct.getVariants())) {
				updateStockLabel(variant);
			} else {
				updateStockLabel(null);
			}

			showStockMessage(currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);

			// The variant image is shown as a one-image slider only when the variant has an image
			// and both its image URI and thumbnail URI resolve. A missing piece at any step falls
			// back to the full product gallery.
			if (!hasValidImage) {
				if (variant.getImage() != null) {
					final Uri imageUrl = Analytics.getVariantImageUri(variant);
					if (imageUrl != null) {
						final Uri thumbnailUrl = UiUtils.getThumbnailUri(variant);

						if (thumbnailUrl != null) {
							final ArrayList<ProductImage> mockImages = new ArrayList<>(Collections.singletonList(
																							   new ProductImage(imageUrl.toString(), thumbnailUrl.toString())));
							setImages(mockImages);
						} else {
							setImages(currentProduct.getImages());
						}
					} else {
						setImages(currentProduct.getImages());
					}
				} else {
					setImages(currentProduct.getImages());
				}
			}

			// Stock is checked in a fixed order: out of stock without backorder first, then
			// positive stock, then backorder. For example, stock 0 with backorder true fails the
			// first test (backorder) and the second (0 > 0 is false), so it lands in the backorder
			// branch with an enabled button and the backorder message.
			if ((variant.getInStock() <= 0) && (!variant.isBackorder())) { // Not in stock
				// With back-in-stock notifications on, the button is set for that mode and a "not
				// in stock" status is shown. With them off, the stock label is simply hidden.
				updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
				setExpressCheckoutVisible(false);

				if (StoreSettings.isBackInStockNotifications2()) {
					final String stockMessage = ResourceUtils.getString(R.string.not_in_stock);
					showStockStatus(StoreSettings.getNotInStockColor(getContext()), stockMessage, true);
				} else {
					setStockLabelVisible(false);
				}
			} else if (variant.getInStock() > 0) { // Default message
				enableAddToCartButton(addToCartButton);
				setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
				showStockCount(variant.getInStock(), StoreSettings.getStockColor(getContext()), StoreSettings.isProductShowStock());
			} else if (variant.isBackorder()) { // Backorder
				enableAddToCartButton(addToCartButton);
				setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
				final String stockMessage = ResourceUtils.getString(R.string.backorder);
				showStockStatus(StoreSettings.getBackorderColor(getContext()), stockMessage, StoreSettings.isProductShowStock());
			}
		}
	}

	@Override
	public void showProductPage() {
		// Switches from the spinner to the content only while the spinner is not already GONE, so
		// repeated calls leave the views unchanged.
		if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
			loadingProgress.setVisibility(View.GONE);
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showProductNotFound(Context context, Long productId, String productUrl, String ean, String[] errors) {
		// A null error array shows the generic loading error. Otherwise the messages are joined,
		// so {"A", "B"} becomes "A,\nB".
		errorMessage.setText(errors == null
								 ? ResourceUtils.getString(R.string.error_loading_data_text)
								 : TextUtils.join(",\n", errors));

		// INVISIBLE keeps the content's layout space while the error text is shown.
		contentContainer.setVisibility(View.INVISIBLE);
		errorMessage.setVisibility(View.VISIBLE);

		// The retry action carries the id, URL and EAN given to this method. The bar is kept in
		// errorSnackbar so onPause can dismiss it.
		final Snackbar retryBar = SnackbarFactory.create(snackbarAnchor,
				ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
				-2);
		retryBar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
				new ProductPageResultListener(this, context, productId, productUrl, ean, 8));
		errorSnackbar = retryBar;
		retryBar.show();
	}

	@Override
	public void showErrorState() {
		// Shows the spinner and hides the content and error text, only while the spinner is not
		// already VISIBLE.
		if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
			contentContainer.setVisibility(View.INVISIBLE);
			errorMessage.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends every skeleton and loader that is still running and then shows skeletonContainer. It
	 * relies on the loaders created under the animated-loader setting in onCreateView.
	 */
	@Override
	public void showOfflineState() {
		if (loaderOne.isRunning()) {
			loaderOne.stop();
		}

		if (loaderTwo.shimmering) {
			loaderTwo.showContent();
		}

		if (loaderThree.shimmering) {
			loaderThree.showContent();
		}

		if (optionsLoader.isRunning()) {
			optionsLoader.stop();
		}

		if (addToCartLoader.shimmering) {
			addToCartLoader.showContent();
		}

		if (expressCheckoutLoader.shimmering) {
			expressCheckoutLoader.showContent();
		}

		if (itemsInStockLoader.shimmering) {
			itemsInStockLoader.showContent();
		}

		if (deliveryInfoLoader.shimmering) {
			deliveryInfoLoader.showContent();
		}

		if (buttonsLoader.shimmering) {
			buttonsLoader.showContent();
		}

		if (descriptionLoader.shimmering) {
			descriptionLoader.showContent();
		}

		if (specificationsLoader.shimmering) {
			specificationsLoader.showContent();
		}

		if (reviewsLoader.shimmering) {
			reviewsLoader.showContent();
		}

		skeletonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * skeletonContainer stays visible only in fast-loading mode with isLoadingPrices set, where
	 * the preview content is already shown. Recommendations are always hidden while loading.
	 */
	@Override
	public void showLoadingPlaceholder() {
		if (!StoreSettings.isProductEnableFastLoading() || !isLoadingPrices) {
			skeletonContainer.setVisibility(View.GONE);
		}

		recommendationsContainer.setVisibility(View.GONE);

		if (StoreSettings.isProductEnableFastLoading() && isLoadingPrices) {
			// The fast path leaves the preview images, title and stock label unshimmered. LOADER_3
			// shimmers every section below them, LOADER_4 hides the options list and skips the
			// add-to-cart and express checkout skeletons, and LOADER_5 keeps its placeholder
			// options list visible. Any other style starts nothing.
			if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
				if (!optionsLoader.isRunning()) {
					optionsLoader.start();
				}

				if (!addToCartLoader.shimmering) {
					addToCartLoader.startShimmer();
				}

				// The express checkout skeleton runs only when express checkout is enabled, so a
				// hidden section does not shimmer.
				if (!expressCheckoutLoader.shimmering && StoreSettings.isProductShowExpressCheckout()) {
					expressCheckoutLoader.startShimmer();
				}

				if (!itemsInStockLoader.shimmering) {
					itemsInStockLoader.startShimmer();
				}

				if (!deliveryInfoLoader.shimmering) {
					deliveryInfoLoader.startShimmer();
				}

				if (!buttonsLoader.shimmering) {
					buttonsLoader.startShimmer();
				}

				// Description
				if (!descriptionLoader.shimmering) {
					descriptionLoader.startShimmer();
				}

				// Specifications
				if (!specificationsLoader.shimmering) {
					specificationsLoader.startShimmer();
				}

				// Customer Reviews
				if (!reviewsLoader.shimmering) {
					reviewsLoader.startShimmer();
				}
			} else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
				optionsRecyclerView.setVisibility(View.GONE);

				if (!itemsInStockLoader.shimmering) {
					itemsInStockLoader.startShimmer();
				}
				
				if (!deliveryInfoLoader.shimmering) {
					deliveryInfoLoader.startShimmer();
				}

				if (!buttonsLoader.shimmering) {
					buttonsLoader.startShimmer();
				}

				// Description
				if (!descriptionLoader.shimmering) {
					descriptionLoader.startShimmer();
				}

				// Specifications
				if (!specificationsLoader.shimmering) {
					specificationsLoader.startShimmer();
				}

				// Customer Reviews
				if (!reviewsLoader.shimmering) {
					reviewsLoader.startShimmer();
				}
			} else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
				if (!itemsInStockLoader.shimmering) {
					itemsInStockLoader.startShimmer();
				}
				
				if (!deliveryInfoLoader.shimmering) {
					deliveryInfoLoader.startShimmer();
				}

				if (!buttonsLoader.shimmering) {
					buttonsLoader.startShimmer();
				}

				// Description
				if (!descriptionLoader.shimmering) {
					descriptionLoader.startShimmer();
				}

				// Specifications
				if (!specificationsLoader.shimmering) {
					specificationsLoader.startShimmer();
				}

				// Customer Reviews
				if (!reviewsLoader.shimmering) {
					reviewsLoader.startShimmer();
				}
			}
		} else {
			// Without preview content, every loader and skeleton is started, including the image
			// slider, title and stock label. Each is checked first so a running one is not
			// restarted.
			if (!loaderOne.isRunning()) {
				loaderOne.start();
			}

			if (!loaderTwo.shimmering) {
				loaderTwo.startShimmer();
			}

			if (!loaderThree.shimmering) {
				loaderThree.startShimmer();
			}

			if (!optionsLoader.isRunning()) {
				optionsLoader.start();
			}

			if (!addToCartLoader.shimmering) {
				addToCartLoader.startShimmer();
			}

			if (!expressCheckoutLoader.shimmering && StoreSettings.isProductShowExpressCheckout()) {
				expressCheckoutLoader.startShimmer();
			}

			if (!itemsInStockLoader.shimmering) {
				itemsInStockLoader.startShimmer();
			}
			
			if (!deliveryInfoLoader.shimmering) {
				deliveryInfoLoader.startShimmer();
			}

			if (!buttonsLoader.shimmering) {
				buttonsLoader.startShimmer();
			}

			// Description
			if (!descriptionLoader.shimmering) {
				descriptionLoader.startShimmer();
			}

			// Specifications
			if (!specificationsLoader.shimmering) {
				specificationsLoader.startShimmer();
			}

			// Customer Reviews
			if (!reviewsLoader.shimmering) {
				reviewsLoader.startShimmer();
			}
		}
	}

	@Override
	public ProductVariant findSelectedVariant(ArrayList items) {
		// Returns the variant the adapter matches to the given option item ids.
		return optionsAdapter.findVariantFor(items);
	}

	@Override
	public void trackProductView(Context context, Product loadedProduct, boolean isEanRequest) {
		// The superclass part runs first, before this layout binds its own sections from
		// loadedProduct.
		super.trackProductView(context, loadedProduct, isEanRequest);

		updateTopBar(loadedProduct.getName(), loadedProduct.getFullTitle(), loadedProduct.getBrand());

		// Discount Label
		updateSaleLabel(loadedProduct, 15.0);

		// Brand Button
		final String brand = loadedProduct.getBrand();

		// The brand is shown only when non-blank after trimming.
		if ((brand != null) && (!loadedProduct.getBrand().trim().isEmpty())) {
			brandTextView.setText(loadedProduct.getBrand());
			brandTextView.setVisibility(View.VISIBLE);
		} else {
			brandTextView.setVisibility(View.GONE);
		}

		// Information box
		setProductTitle(loadedProduct.getFullTitle());
		// The "from" label appears when the product has several prices.
		bindPrices(loadedProduct.getOriginalPriceRespectVat(), loadedProduct.getPriceRespectVat(), loadedProduct.isManyPrices());
		updateDeliveryInfo(loadedProduct.getDeliveryTimeFrame(), loadedProduct.getVariants());

		// Image slider
		setImages(loadedProduct.getImages());

		// Express checkout is shown only when the setting is on and Analytics.isHiddenForProduct
		// reports false for this product and button.
		setExpressCheckoutVisible(!Analytics.isHiddenForProduct(addToCartButton, loadedProduct, true) && StoreSettings.isProductShowExpressCheckout());

		// Stock label
		updateStockLabel(null);

		updateStockStatus(loadedProduct.getVariants());

		// fetch product extra data
		loadProductImage(loadedProduct.getExtraData());

		// Customer Reviews
		showRating(loadedProduct.getAverageRating(), loadedProduct.getNumberOfReviews());

		// Fill in the recommendations
		final ArrayList<Recommendation> recommendations = loadedProduct.getRecommendations();
		setRecommendations(loadedProduct.getBrand(), recommendations);

		// Specifications
		setSpecificationsVisible(loadedProduct.getSpecifications());

		// Configurable Options or selectable options
		if (loadedProduct.getOptions() != null && !loadedProduct.getOptions().isEmpty() && loadedProduct.getVariants() != null && !loadedProduct.getVariants().isEmpty()) {
			// The options list is used only when both options and variants are non-empty. In any
			// other case it is cleared and hidden further down.
			optionsAdapter.setOptions(loadedProduct.getOptions(), loadedProduct.getVariants());

			boolean optionsSelected = false;
			// For an EAN request, the option ids of the variant matching cachedTitle are
			// preselected. The list is hidden only when every option has one value and the
			// single-variant mode is HIDE.
			if (isEanRequest) {
				final ArrayList<ProductVariant> variants = loadedProduct.getVariants();
				final ArrayList optionIds = StoreSettings.findOptionIdsByEan(cachedTitle, variants);

				if (optionIds != null) {
					optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(loadedProduct.getOptions(), loadedProduct.getVariants())
															  && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE
																													 : View.VISIBLE);
					optionsAdapter.setSelectedIds(optionIds);

					optionsSelected = true;
				}
			}

			// Without an EAN match, single-value options are preselected when any exist and the
			// mode is HIDE or PREVIEW. For example, two options with one single-valued and mode
			// PREVIEW keep the list visible with that value chosen. Otherwise the list is shown,
			// and when every option has one value the first variant's stock hint is used.
			if (!optionsSelected) {
				if (StoreSettings.hasSingleValueOption(loadedProduct.getOptions(), loadedProduct.getVariants())
						    && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
					optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(loadedProduct.getOptions(), loadedProduct.getVariants())
															  && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE
																														: View.VISIBLE);
					optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(loadedProduct.getOptions(), loadedProduct.getVariants()));
				} else {
					optionsRecyclerView.setVisibility(View.VISIBLE);

					if (StoreSettings.hasOnlySingleValueOptions(loadedProduct.getOptions(), loadedProduct.getVariants())) {
						updateStockLabel(loadedProduct.getVariants().get(0));
					}
				}
			}
		} else {
			// Clearing the adapter keeps options from a previous product from staying in the list.
			optionsAdapter.setOptions(null, null);
			optionsRecyclerView.setVisibility(View.GONE);
		}

		// Description
		descriptionNextIcon.setRotation(0.0f);
		isDescriptionLoaded = false;
		isDescriptionExpanded = false;
		descriptionWebView.setVisibility(View.GONE);

		// A zero description length hides the section and its divider. Otherwise the HTML is
		// loaded with no base URL as UTF-8 text/html. It is read from currentProduct, so
		// currentProduct must already hold this product.
		if (loadedProduct.getDescriptionLength() != 0) {
			descriptionContainer.setVisibility(View.VISIBLE);
			descriptionDivider.setVisibility(View.VISIBLE);
			descriptionWebView.loadDataWithBaseURL(null, currentProduct.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
		} else {
			descriptionContainer.setVisibility(View.GONE);
			descriptionDivider.setVisibility(View.GONE);
		}

		// Update wishlist
		if (productDatabase.isFavorite(loadedProduct.getId())) {
			likeIcon.setImageResource(IconResources.getLikeActiveIcon());
			topBar.setLiked(true);
		} else {
			likeIcon.setImageResource(IconResources.getLikeIcon());
			topBar.setLiked(false);
		}

		// The specifications divider is hidden when the list is null or empty.
		specificationsDivider.setVisibility(loadedProduct.getSpecifications() == null || loadedProduct.getSpecifications().isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Ignores its arguments and rebinds from currentProduct, which must be non-null. Express
	 * checkout is shown only when the setting is on and not every variant is out of stock.
	 */
	@Override
	public void bindPreviewProduct(String name, String orgName, ArrayList images, ArrayList options, ArrayList variants) {
		bindPrices(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat(), currentProduct.isManyPrices());
		updateStockLabel(null);
		updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());
		setImages(currentProduct.getImages());
		updateAddToCartButton(addToCartButton, currentProduct);
		setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());
		updateStockStatus(currentProduct.getVariants());
	}

	@Override
	public Fragment getHostFragment() {
		return this;
	}

	@Override
	public int getQuantity() {
		return 1;
	}

	@Override
	public boolean hasStockData() {
		return true;
	}

	/**
	 * Reached through onSelectionChanged, so productId carries the new variant id, optionItemIds
	 * the selected ids and shouldReloadImage the user-selected flag. It acts only when the change
	 * was not made by the user and the adapter has no valid selection. In that case it shows the
	 * image of the variant matching the selected ids, with the same gallery fallback, and hides
	 * the stock label. The label is hidden even if no variant matches.
	 */
	@Override
	public void onRecommendationsLoaded(ProductVariant selectedVariant, String ean,
										   final String productId, ArrayList activeVariants,
										   ArrayList optionItemIds, ArrayList prices,
										   boolean shouldReloadImage) {

		if (!shouldReloadImage && !optionsAdapter.hasValidSelection()) {
			final ProductVariant variant = optionsAdapter.findVariantFor(optionItemIds);
			if (variant != null) {
				if (variant.getImage() != null) {
					final Uri imageUrl = Analytics.getVariantImageUri(variant);
					if (imageUrl != null) {
						final Uri thumbnailUrl = UiUtils.getThumbnailUri(variant);

						if (thumbnailUrl != null) {
							final ArrayList<ProductImage> mockImages = new ArrayList<>(Collections.singletonList(
																							   new ProductImage(imageUrl.toString(), thumbnailUrl.toString())));
							setImages(mockImages);
						} else {
							setImages(currentProduct.getImages());
						}
					} else {
						setImages(currentProduct.getImages());
					}
				} else {
					setImages(currentProduct.getImages());
				}
			}

			setStockLabelVisible(false);
		}
	}

	@Override
	public boolean hasSpecifications() {
		return true;
	}

	/**
	 * Offline, it shows a retry bar whose action carries the URL and keeps it in snackbar. Online,
	 * it shows the spinner and backdrop unless the spinner is already visible, then requests the
	 * product by URL. pendingProductRequest keeps the call so onPause can cancel it.
	 */
	public void showNoConnectionSnackbar(String productUrl) {
		if (!ApptonizeApplication.networkState.isConnected()) {
			final Snackbar retryBar = SnackbarFactory.create(snackbarAnchor,
					ResourceUtils.getString(R.string.snackbar_no_connection),
					-2);
			retryBar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
					new ActionClickListener(this, productUrl, 2));
			snackbar = retryBar;
			retryBar.show();
		} else {
			if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
				progressBarBackground.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
			}

			pendingProductRequest = ApiClient.getService(0, false).getProduct(productUrl);
			pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 21));
		}
	}

	/**
	 * Passes the original price before the sale price to showPrices. fromPrice only toggles the
	 * "from" label.
	 */
	public void bindPrices(double originalPrice, double salePrice, boolean fromPrice) {
		showPrices(originalPrice, salePrice);

		priceFromTextView.setVisibility(fromPrice ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only stock layouts 2, 3 and 5 can show the hint. A stock of 1 gets the single-item text, 2
	 * or 3 get the formatted count, and anything else, including a null variant or a stock of 4,
	 * hides it.
	 */
	public void updateStockLabel(ProductVariant variant) {
		switch (StoreSettings.getProductStockLayout()) {
			case PRODUCT_STOCK_2:
			case PRODUCT_STOCK_3:
			case PRODUCT_STOCK_5:
				if ((variant != null) && (variant.getInStock() == 1)) {
					itemsInStockTextView.setText(ResourceUtils.getString(R.string.only_1_item_in_stock));
					itemsInStockTextView.setVisibility(View.VISIBLE);
				} else if ((variant != null) && (variant.getInStock() >= 2) && (variant.getInStock() <= 3)) {
					itemsInStockTextView.setText(String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock()));
					itemsInStockTextView.setVisibility(View.VISIBLE);
				} else {
					itemsInStockTextView.setVisibility(View.GONE);
				}

				break;

			default:
				itemsInStockTextView.setVisibility(View.GONE);

				break;
		}
	}

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Passes the arguments on in order: oldVariantId becomes ean, newVariantId becomes
        // productId, selectedIds becomes optionItemIds and userSelected becomes shouldReloadImage.
        onRecommendationsLoaded(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
