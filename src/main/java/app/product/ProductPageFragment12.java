/*
 * Runs one layout of the product page on top of ProductPageFragment4. onCreate restores the page
 * state from the saved Bundle or, on first creation, from the required arguments, and onCreateView
 * builds the header, skeleton placeholders and button listeners. Once a Product is at hand,
 * trackProductView fills the sections and rebuilds the shared options, variants and
 * selectedVariants lists; in the shared-transition preview, values passed in the arguments are
 * shown while loading. Option choices go through showVariantPicker and its listener into
 * updateSelectedVariants, which refreshes prices and stock via updateVariantState, and addToCart
 * writes the chosen variant to CartManager. onPause cancels pending work, and onSaveInstanceState
 * writes the keys onCreate reads back.
 */
package app.product;

import ui.shimmer.ShimmerFrameLayout;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.snackbar.SnackbarFactory;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import app.navigation.ActionDispatcher;
import app.ui.ActionRequest;
import app.ui.SpinnerItemsFragment;
import app.util.DataHolder;
import config.AppConfig;
import util.FragmentTransactionUtils;
import app.util.UiUtils;
import product.OptionValue;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import app.loader.Loader;
import app.payment.ui.ProductImageAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import resources.ResourceUtils;
import app.analytics.Analytics;

/**
 * Inherited fields such as currentProduct, cachedTitle and the pending requests are filled in
 * onCreate and read throughout; the fields declared here are views bound in onCreateView or the
 * option lists rebuilt per product.
 */
public class ProductPageFragment12 extends ProductPageFragment4 {
	/** The chosen values (selectedVariants), as the value list's listener (OptionFilterListener) reads them. */
	public ArrayList savedSelection;

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Bound in onCreateView after bindViews; trackProductView switches likeFab's icon between
	 * liked and unliked and hides infoFab when the product has no description.
	 */
	public FloatingActionButton shareFab;
	public FloatingActionButton infoFab;
	public FloatingActionButton likeFab;
	public LinearLayout productTitleContainer;

	/**
	 * Created only when StoreSettings.isSkeletonEnabled() is true in onCreateView, each wrapping
	 * one container: brandSection the title container, priceSection the express checkout
	 * container, descriptionSection the delivery info container, reviewSection the specifications
	 * container and recommendationSection the reviews container; showLoadingPlaceholder starts
	 * them and showOfflineState stops them.
	 */
	public Loader headerAnimator;
	public ShimmerFrameLayout brandSection;
	public ShimmerFrameLayout priceSection;
	public ShimmerFrameLayout descriptionSection;
	public ShimmerFrameLayout reviewSection;
	public ShimmerFrameLayout recommendationSection;

	/**
	 * trackProductView clears and refills options and variants from the product; selectedVariants
	 * holds the chosen option value ids, is kept sorted by updateSelectedVariants and is only
	 * changed in place, so savedSelection, the same list object, stays current.
	 */
	public ArrayList<ProductOption> options;
	public ArrayList<ProductVariant> variants;
	public ArrayList<String> selectedVariants;

	/**
	 * Fixed answers for this layout: quantity is always 1, and the page always reports having
	 * specifications and stock data.
	 */
	@Override
	public final int getQuantity() {
		return 1;
	}// getQuantity.

	@Override
	public final Fragment getHostFragment() {
		return this;
	}// getHostFragment.

	@Override
	public final boolean hasSpecifications() { return true;}

	@Override
	public final boolean hasStockData() {
		return true;
	}// hasStockData.

	/**
	 * Starts the skeleton placeholders for loading; each start is guarded by isShimmering, so
	 * calling this again while loading leaves running shimmers alone.
	 */
	@Override
	public final void showLoadingPlaceholder() {
		// In the shared-transition preview, with the transition enabled and isLoadingPrices set,
		// loadingContainer keeps its visibility; in every other case it is hidden.
		if (!StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices)
			loadingContainer.setVisibility(View.GONE);

		recommendationsContainer.setVisibility(View.GONE);

		// Preview mode leaves the header loader and brand section alone; this matches the case
		// where onCreateView has already put the passed-in title, prices and image on screen. Only
		// the lower sections shimmer.
		if (StoreSettings.isSharedTransitionEnabled() && isLoadingPrices) {
			// LOADER_3 differs from LOADER_4 and LOADER_5 only by also shimmering the price
			// section when express checkout is enabled; any other loader type starts nothing in
			// preview mode.
			if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
				if (!priceSection.isShimmering && StoreSettings.isExpressCheckoutEnabled())
					priceSection.startShimmer();

				if (!descriptionSection.isShimmering)
					descriptionSection.startShimmer();

				if (!reviewSection.isShimmering)
					reviewSection.startShimmer();

				if (!recommendationSection.isShimmering)
					recommendationSection.startShimmer();
			} else if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
				if (!descriptionSection.isShimmering)
					descriptionSection.startShimmer();

				if (!reviewSection.isShimmering)
					reviewSection.startShimmer();

				if (!recommendationSection.isShimmering)
					recommendationSection.startShimmer();
			} else if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
				if (!descriptionSection.isShimmering)
					descriptionSection.startShimmer();

				if (!reviewSection.isShimmering)
					reviewSection.startShimmer();

				if (!recommendationSection.isShimmering)
					recommendationSection.startShimmer();
			}// else if.
		} else {
			// Outside preview mode the header loader and all five sections are started, the price
			// section again only when express checkout is enabled.
			if (!headerAnimator.isShowing())
				headerAnimator.show();

			if (!brandSection.isShimmering)
				brandSection.startShimmer();

			if (!priceSection.isShimmering && StoreSettings.isExpressCheckoutEnabled())
				priceSection.startShimmer();

			if (!descriptionSection.isShimmering)
				descriptionSection.startShimmer();

			if (!reviewSection.isShimmering)
				reviewSection.startShimmer();

			if (!recommendationSection.isShimmering)
				recommendationSection.startShimmer();
		}// else.
	}// showLoadingPlaceholder.

	/**
	 * Hides the content and the error text and shows loadingProgress. It returns early when that
	 * view is absent or already visible, so repeated calls change nothing.
	 */
	@Override
	public final void showErrorState() {
		if (loadingProgress == null || loadingProgress.getVisibility() == View.VISIBLE)
			return;

		contentView.setVisibility(View.INVISIBLE);
		errorMessage.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.VISIBLE);
	}// showErrorState.

	/**
	 * Reverses showErrorState: it acts only while loadingProgress is not GONE, then hides that
	 * view and shows the content again.
	 */
	@Override
	public final void showProductPage() {
		if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
			loadingProgress.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}// if.
	}// showProductPage.

	/**
	 * Stops whichever skeleton placeholders are still running, revealing their real content, and
	 * then makes loadingContainer visible.
	 */
	@Override
	public final void showOfflineState() {
		if (headerAnimator.isShowing())
			headerAnimator.hide();

		if (brandSection.isShimmering)
			brandSection.showContent();

		if (priceSection.isShimmering)
			priceSection.showContent();

		if (descriptionSection.isShimmering)
			descriptionSection.showContent();

		if (reviewSection.isShimmering)
			reviewSection.showContent();

		if (recommendationSection.isShimmering)
			recommendationSection.showContent();

		loadingContainer.setVisibility(View.VISIBLE);
	}// showOfflineState.

	/**
	 * After the superclass call, fills the page from a loaded product, then rebuilds the option
	 * state and the like button. onResume and onCreateView pass fromCache as cachedTitle != null,
	 * and only then is an EAN-based preselection tried.
	 */
	@Override
	public final void trackProductView(final Context context, Product p, boolean fromCache) {
		super.trackProductView(context, p, fromCache);

		updateTopBar(p.getName(), p.getFullTitle(), p.getBrand());
		updateSaleLabel(p, 15.0);
		setProductTitle(p.getFullTitle());
		showPrices(p.getOriginalPriceRespectVat(), p.getPriceRespectVat());
		updateDeliveryInfo(p.getDeliveryTimeFrame(), p.getVariants());
		setImages(p.getImages());
		// Express checkout shows only when Analytics does not report ordering as disabled for this
		// product and button, and the store enables express checkout.
		setExpressCheckoutVisible(!Analytics.isOrderDisabled(addToCartButton, p, true) && StoreSettings.isExpressCheckoutEnabled());
		updateStockStatus(p.getVariants());
		loadProductImage(p.getExtraData());
		showRating(p.getAverageRating(), p.getNumberOfReviews());
		ArrayList<Recommendation> recommendations = p.getRecommendations();
		setRecommendations(p.getBrand(), recommendations);
		setSpecificationsVisible(p.getSpecifications());

		// Cleared in place rather than replaced, which keeps selectedVariants the same object as
		// savedSelection; without clearing, each onResume call would append the product's options
		// and variants a second time.
		options.clear();
		variants.clear();
		selectedVariants.clear();

		// Get product options.
		if (p.getOptions() != null && !p.getOptions().isEmpty() &&
				p.getVariants() != null && !p.getVariants().isEmpty()) {
			// Keep list of variants.
			options.addAll(p.getOptions());
			// Options and variants are kept only when the product has both; a product lacking
			// either leaves all three lists empty, so no selection is made.
			variants.addAll(p.getVariants());

			boolean variantSelected = false;

			// Tries to preselect the options that StoreSettings.getOptionsForEan finds for the EAN
			// in cachedTitle; a null result leaves variantSelected false, so the default selection
			// below can still apply.
			if (fromCache) {
				// Select variant from EAN code if provided.
				ArrayList<ProductVariant> pv = p.getVariants();
				ArrayList<String> ov = StoreSettings.getOptionsForEan(cachedTitle, pv);
				if (ov != null) {
					updateSelectedVariants(ov);
					variantSelected = true;
				}// if.
			}// if.

			// Select first variant of each product option in case of global hide out of stock variants mode.
			if (!variantSelected && StoreSettings.hasSelectableVariants(p.getOptions(), p.getVariants()) &&
                    (StoreSettings.getOutOfStockMode() == HideMode.HIDE || StoreSettings.getOutOfStockMode() == HideMode.PREVIEW)) {
				// Reached only without an EAN match: default options are selected when the product
				// has selectable variants and the out-of-stock mode is HIDE or PREVIEW; in any
				// other mode the selection stays empty.
				ArrayList<String> ov = StoreSettings.getDefaultOptions(p.getOptions(), p.getVariants());
				updateSelectedVariants(ov);
			}// if.
		}// if.

		// check if fragment contains non empty html data
		if (!(p.getHTMLDescriptionFormatted(context, 0).isEmpty())) {
			// The info button is visible only when the formatted HTML description is non-empty.
			infoFab.setVisibility(View.VISIBLE);
		} else {
			infoFab.setVisibility(View.GONE);
		}

		// Set the correct favorite image
		if (cartManager.isLiked(p.getId())) {
			// This item is in the like list.
			likeFab.setImageResource(IconResources.getLikedIcon());
			// The top bar's like state is set together with likeFab's icon, so both follow
			// cartManager.isLiked for this product id.
			topBar.setLiked(true);
		} else {
			// This item is not in the like list.
			likeFab.setImageResource(IconResources.getLikeIcon());
			topBar.setLiked(false);
		}// else.
	}// trackProductView.

	/**
	 * Replaces the content with an error text: the generic string when errors is null, otherwise
	 * the messages joined by a comma and a line break, so errors Timeout and Bad id show Timeout,
	 * followed by Bad id on the next line.
	 */
	@Override
	public final void showProductNotFound(Context context, Long productId, String productUrl, String productEAN, String[] errors) {
		String errorText = errors == null
				? ResourceUtils.getString(R.string.error_loading_data_text)
				: TextUtils.join(",\n", errors);

		errorMessage.setText(errorText);
		// Enable error message.
		contentView.setVisibility(View.INVISIBLE);
		errorMessage.setVisibility(View.VISIBLE);
		// Show error snackbar.
		Snackbar snackbar = SnackbarFactory.make(rootView,
				ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
		// The retry action is built with the same id, URL and EAN this call received; keeping the
		// snackbar in errorSnackbar lets onPause dismiss it.
		snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
				new ProductPageResultListener(this, context, productId, productUrl, productEAN, 14));
		errorSnackbar = snackbar;
		snackbar.show();
	}// showProductNotFound.

	/**
	 * On leaving the page, cancels loading and any pending product, customer and order request,
	 * and dismisses all three snackbars; each is null-checked because any of them may not have
	 * been created yet.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		cancelLoading();

		// Cancel current requests.
		if (pendingProductRequest != null)
			pendingProductRequest.cancel();
		// Cancel current requests.
		if (pendingCustomerRequest != null)
			pendingCustomerRequest.cancel();
		// Cancel current requests.
		if (pendingOrderRequest != null)
			pendingOrderRequest.cancel();
		// Dismiss any pending snackbar.
		if (snackbar != null)
			snackbar.dismiss();
		// Dismiss any pending snackbar.
		if (pendingSnackbar != null)
			pendingSnackbar.dismiss();
		// Dismiss any pending snackbar.
		if (errorSnackbar != null)
			errorSnackbar.dismiss();
	}// a0.

	/**
	 * A product already in memory is shown again without loading; otherwise loadProduct runs with
	 * the product id (held in lastUpdateTime, read from the productId key), the URL and the EAN.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		// Depending on whether the product is still loaded, the method
		// we should call is different.
		if (currentProduct != null)
			trackProductView(getContext(), currentProduct, cachedTitle != null);
		else
			loadProduct(getContext(), lastUpdateTime, productUrl, cachedTitle);
	}// c0.

	/**
	 * Takes the page state from savedInstanceState when the fragment is recreated, otherwise from
	 * the arguments, which must exist or an IllegalArgumentException is thrown. Several fields sit
	 * under keys with other names, such as lastUpdateTime under productId and cachedTitle under
	 * productEAN; onSaveInstanceState writes these same keys, so both methods must change
	 * together.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Get our state.
			this.lastUpdateTime = savedInstanceState.getLong("productId");
			this.productUrl = savedInstanceState.getString("productUrl");
			this.cachedTitle = savedInstanceState.getString("productEAN");
			this.currentProduct = savedInstanceState.getParcelable("loadedProduct");
			this.productName = savedInstanceState.getString("productImageUrl");
			this.productBrand = savedInstanceState.getString("productBrandStr");
			this.productTitleText = savedInstanceState.getString("productName");
			this.productSku = savedInstanceState.getString("productFullTitle");
			this.minPrice = savedInstanceState.getDouble("productPrice");
			this.maxPrice = savedInstanceState.getDouble("productOriginalPrice");
			this.isSaleActive = savedInstanceState.getBoolean("productIsManyPrices");
			this.productStock = savedInstanceState.getParcelable("productAllVariants");
			this.variants = savedInstanceState.getParcelableArrayList("productVariants");
			this.selectedOption = savedInstanceState.getString("badgeProductLabelName");
			this.selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
			this.isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
			this.discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
			this.isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");
			// Only the recreated case restores the adapter position, the two transition flags, the
			// options and the analytics flag; on first creation these keep their existing values.
			this.pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
			this.transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
		    this.enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
			this.options = savedInstanceState.getParcelableArrayList("productOptions");
			this.variants = savedInstanceState.getParcelableArrayList("productVariants");
			this.viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
		} else {
			Bundle arguments = this.getArguments();

			if (arguments == null) {
				throw new IllegalArgumentException("getArguments() == null");
			}// if.

			// Read arguments.
			this.lastUpdateTime = arguments.getLong("productId");
			this.productUrl = arguments.getString("productUrl");
			this.cachedTitle = arguments.getString("productEAN");
			this.currentProduct = arguments.getParcelable("loadedProduct");
			this.productName = arguments.getString("productImageUrl");
			// The arguments carry the brand under productBrand, while saved state uses
			// productBrandStr.
			this.productBrand = arguments.getString("productBrand");
			this.productTitleText = arguments.getString("productName");
			this.productSku = arguments.getString("productFullTitle");
			this.minPrice = arguments.getDouble("productPrice");
			this.maxPrice = arguments.getDouble("productOriginalPrice");
			this.isSaleActive = arguments.getBoolean("productIsManyPrices");
			this.productStock = arguments.getParcelable("productAllVariants");
			this.variants = arguments.getParcelableArrayList("productVariants");
			this.selectedOption = arguments.getString("badgeProductLabelName");
			this.selectedPosition = arguments.getInt("badgeProductLabelColor");
			this.isRefreshing = arguments.getBoolean("badgeIsSale");
			this.discountPercent = arguments.getDouble("badgeDiscountPercentage");
			this.isLoadingPrices = arguments.getBoolean("supportSharedTransitionAnim");
		}// else.
	}// U.

	/**
	 * Builds the view in a fixed order: layout, cart manager, header, bound views and theme,
	 * option lists and skeletons, then either the preview or the full product, and finally
	 * listeners and badges. enterTransitionDone starts false here, replacing any instance restored
	 * in onCreate.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) hostActivity).restoreNavigationState();

		View rootView = inflater.inflate(R.layout.fragment_productpage_3, container, false);

		// Prepare the atomics
		enterTransitionDone = new AtomicBoolean();

		// Initialize CartManager.
		cartManager = new CartManager(inflater.getContext());

		// Initialize TopBar.
		HeaderConfig topBarConfig = new HeaderConfig();
		// The header reads the cart and wishlist counts when it is built, which is why cartManager
		// is created just before it.
		topBarConfig.container = rootView.findViewById(R.id.toolbar_container);
		topBarConfig.navigationStyle = StoreSettings.getHeaderStyle();
		topBarConfig.type = 6;
		topBarConfig.cartCount = cartManager.getCartCount();
		topBarConfig.wishlistCount = cartManager.getWishlistCount();
		topBarConfig.listener = this;
		topBarConfig.shareCallback = new ProductRefreshCallback(this, inflater, 6);
		topBarConfig.favoriteRequest = new ActionRequest(this, 15);
		topBar = new PageHeader(topBarConfig);

		// Initialize PageBuilder.
		if(StoreSettings.getProductPageHeader() != null) {
			// The page header is built only when the store defines one for the product page;
			// startSession runs after all of its fields are set.
			DataHolder pageBuilderConfig = new DataHolder(18);
			pageBuilderConfig.values = rootView.findViewById(R.id.page_header_container);
			pageBuilderConfig.mapping = StoreSettings.getProductPageHeader();
			pageBuilderConfig.owner = PageType.PRODUCT;
			pageBuilderConfig.auth = new ActionDispatcher(this, 24);
			pageBuilderConfig.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
			pageBuilderConfig.startSession();
		}// if.

		// Runs before the inherited views, such as addToCartButton and the containers, are used by
		// setupViews, the skeleton factories and the listeners below.
		super.bindViews(rootView);
		shareFab = rootView.findViewById(R.id.share_fab);
		infoFab = rootView.findViewById(R.id.info_fab);
		likeFab = rootView.findViewById(R.id.like_fab);
		productTitleContainer = rootView.findViewById(R.id.product_title_container);

		// apply theme colors here
		super.applyTheme(inflater.getContext());

		// likeFab starts with the unliked icon; trackProductView switches it once a product is
		// known.
		likeFab.setImageResource(IconResources.getLikeIcon());
		infoFab.setImageResource(R.drawable.icon_info);
		shareFab.setImageResource(IconResources.getShareIcon());

		Context c = inflater.getContext();
		setupViews(c);

		// Initialize product options and variants
		this.options = new ArrayList<>();
		// options starts empty and is filled by trackProductView, dropping any list restored in
		// onCreate; variants is copied into a new ArrayList, so clearing it later leaves the list
		// taken from the Bundle untouched.
		this.variants = this.variants != null ? new ArrayList<>(this.variants) : new ArrayList<>();
		this.selectedVariants = new ArrayList<>();
		// savedSelection refers to this same list object, so in-place changes to selectedVariants
		// are visible through it.
		this.savedSelection = this.selectedVariants;

		// Initialize skeleton loaders.
		if (StoreSettings.isSkeletonEnabled()) {
			// Without skeleton mode these loaders stay unassigned; the later steps here that use
			// them check the same setting.
			headerAnimator = ProductImageAdapter.createLoader(imagesContainer);
			brandSection = SkeletonFactory.create(productTitleContainer);
			priceSection = SkeletonFactory.create(expressCheckoutContainer);
			descriptionSection = SkeletonFactory.create(deliveryInfoContainer);
			reviewSection = SkeletonFactory.create(specificationsContainer);
			recommendationSection = SkeletonFactory.create(reviewsContainer);
		}

		// Preview mode: with the shared transition on, isLoadingPrices set and no product yet, the
		// page shows the values passed in. showPrices takes the original price first and then the
		// current one, as in trackProductView, so maxPrice (from productOriginalPrice) comes
		// before minPrice (from productPrice).
		if (StoreSettings.isSkeletonEnabled() && StoreSettings.isSharedTransitionEnabled() && isLoadingPrices && currentProduct == null) {
			updateTopBar(productTitleText, productSku, productBrand);
			showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);
			setProductTitle(productSku);
			showPrices(maxPrice, minPrice);

			// Only set the image if one was passed in.
			if (productName != null && !productName.isEmpty())
				setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));

			// Stock status is taken first from the passed stock object, then from the passed
			// variant list when one was given.
			updateStockStatusFromStock(productStock);

			// Update stock status
			if (variants != null) {
				updateStockStatus(variants);
			}
		} else if (currentProduct != null) {
			// A product given in the arguments or restored from state is rendered at once, with
			// fromCache set when an EAN is present.
			trackProductView(getContext(), currentProduct, cachedTitle != null);
		}// else if.

		// The loading state is entered only while no product is loaded and skeletons are enabled.
		if (StoreSettings.isSkeletonEnabled() && currentProduct == null) {
			setLoadingState();
		}// if.

		// Listener to add to cart when option is selected
		addToCartButton.setOnClickListener(new ProductWishlistClickListener2(
				this, c, 0));

		// Listener for express checkout
		expressCheckoutButton.setOnClickListener(new ProductWishlistClickListener2(
				this, c, 1));

		// Share product
		shareFab.setOnClickListener(new ProductWishlistClickListener2(
				this, c, 2));

		// Listener to show description html
		infoFab.setOnClickListener(new ProductWishlistClickListener2(
				this, c, 3));

		// Add or remove to/from favorites
		likeFab.setOnClickListener(new RelatedProductFavoriteClickListener(this, 0));

		// Keeps the activity's tab badges in step with the counts the header was given.
		CartManager cartManager = this.cartManager;
		((MainActivity) hostActivity).updateTabBadges(cartManager.getWishlistCount(), cartManager.getCartCount());

		return rootView;
	}// V.

	/**
	 * Writes every key onCreate reads back, under the same names; transitionPending and
	 * enterTransitionDone must be non-null here because their values are read with get().
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putLong("productId", this.lastUpdateTime);
		outState.putString("productUrl", this.productUrl);
		outState.putString("productEAN", this.cachedTitle);
		outState.putParcelable("loadedProduct", this.currentProduct);
		outState.putString("productImageUrl", this.productName);
		outState.putString("productBrandStr", this.productBrand);
		outState.putString("productName", this.productTitleText);
		outState.putString("productFullTitle", this.productSku);
		outState.putDouble("productPrice", this.minPrice);
		outState.putDouble("productOriginalPrice", this.maxPrice);
		outState.putBoolean("productIsManyPrices", this.isSaleActive);
		outState.putParcelable("productAllVariants", this.productStock);
		outState.putParcelableArrayList("productVariants", this.variants);
		outState.putString("badgeProductLabelName", this.selectedOption);
		outState.putInt("badgeProductLabelColor", this.selectedPosition);
		outState.putBoolean("badgeIsSale", this.isRefreshing);
		outState.putDouble("badgeDiscountPercentage", this.discountPercent);
		outState.putBoolean("supportSharedTransitionAnim", this.isLoadingPrices);
		outState.putInt("openedItemAdapterPosition", this.pagePosition);
		outState.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
		outState.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
		outState.putParcelableArrayList("productOptions", this.options);
		outState.putParcelableArrayList("productVariants", this.variants);
		outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
	}// d0.

	/**
	 * Decides whether the enter transition waits, in three cases. In a preview with ANIMATION_2
	 * and transitionPending false, shared elements are set up and the transition is postponed only
	 * on first creation. With ANIMATION_2 and transitionPending true, it is postponed only when
	 * recommendations are enabled and the loaded product has some. With any other animation type,
	 * it is postponed on first creation of a preview.
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (StoreSettings.isSkeletonEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 &&
				StoreSettings.isSharedTransitionEnabled() && isLoadingPrices && !transitionPending.get()) {
			setupSharedElementTransitions();

			if (savedInstanceState == null) {
				postponeEnterTransition();
			}// if.
		} else if (StoreSettings.isSkeletonEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 &&
				StoreSettings.isSharedTransitionEnabled() && transitionPending.get()) {
			if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE && currentProduct != null &&
					currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
				postponeEnterTransition();
			}// if.
		} else if (StoreSettings.isSkeletonEnabled() && StoreSettings.isSharedTransitionEnabled() && isLoadingPrices && savedInstanceState == null) {
			postponeEnterTransition();
		}// else if.
	}// g0.

	/**
	 * Returns the variant among this page's variants that matches the given option value ids,
	 * using the same lookup as addToCart and updateSelectedVariants.
	 */
	@Override
	public final ProductVariant findSelectedVariant(ArrayList selectedOptions) {
		return StoreSettings.findVariant(variants, selectedOptions);
	}// findSelectedVariant.

	/**
	 * Shows the price, stock and images for one variant. The isLoadingPrices parameter shadows the
	 * field; when it is true the images are left as they are, which updateSelectedVariants relies
	 * on by passing true.
	 */
	public final void updateVariantState(ProductVariant selectedVariant, boolean isLoadingPrices) {
		// With no matching variant, prices read 0.0, the stock message is cleared, and add to
		// cart, express checkout and the stock label are disabled or hidden.
		if (selectedVariant == null) {
			showPrices(0.0d, 0.0d);
			showStockMessage(null, false);

			// Don't replace images if are still loading new prices.
			if (!isLoadingPrices)
				setImages(currentProduct.getImages());

			// Disable add to cart button.
			updateStockButton(addToCartButton, false);
			setExpressCheckoutVisible(false);
			setStockLabelVisible(false);
		} else {
			showPrices(selectedVariant.getOriginalPriceRespectVat(), selectedVariant.getPriceRespectVat());
			// The second argument is true only for a positive stock count, so a backorder variant
			// with 0 in stock passes false.
			showStockMessage(currentProduct.getDeliveryTimeFrame(), selectedVariant.getInStock() > 0);

			// Don't replace images if are still loading new prices.
			if (!isLoadingPrices) {
				// A variant image replaces the gallery only when both the raw and the display URI
				// resolve; if either is missing, the product's full image list is used.
				if (selectedVariant.getImage() != null) {
					Uri rawImageUrl = Analytics.getRawImageUri(selectedVariant);
					if (rawImageUrl != null) {
						Uri imageUrl = UiUtils.getImageUri(selectedVariant);

						if (imageUrl != null)
							setImages(new ArrayList<>(Collections.singletonList(new ProductImage(rawImageUrl.toString(), imageUrl.toString()))));
						else
							setImages(currentProduct.getImages());
					} else {
						setImages(currentProduct.getImages());
					}
				} else {
					setImages(currentProduct.getImages());
				}// else.
			}// if.

			// Three stock cases are checked in order. Stock 0 without backorder lands here; stock
			// 3 goes to the second branch and shows a count of 3; stock 0 with backorder fails the
			// first two checks and shows the backorder label.
			if ((selectedVariant.getInStock() <= 0) && !selectedVariant.isBackorder()) {
				// When out-of-stock items are shown, the button state follows that setting and a
				// not-in-stock label appears; otherwise the label is hidden. Express checkout is
				// hidden either way.
				updateStockButton(addToCartButton, StoreSettings.showOutOfStockItems());
				setExpressCheckoutVisible(false);

				// Show the proper out of stock message.
				if (StoreSettings.showOutOfStockItems()) {
					// Out of stock
					String outOfStockMessage = ResourceUtils.getString(R.string.not_in_stock);
					int outOfStockColor = StoreSettings.getOutOfStockColor(getContext());
					showStockStatus(outOfStockColor, outOfStockMessage, /*showLabel*/ true);
				} else {
					setStockLabelVisible(false);
				}// else.
			} else if (selectedVariant.getInStock() > 0) {
				// Enable add to cart button.
				enableAddToCartButton(addToCartButton);
				setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
				int stock = selectedVariant.getInStock();

				// Show amount in stock label.
				int label1Color = StoreSettings.getInStockColor(getContext());
				showStockCount(stock, label1Color, StoreSettings.showStockLabel());
			} else if (selectedVariant.isBackorder()) {
				// Enable add to cart button.
				enableAddToCartButton(addToCartButton);
				setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());

				// Backorder
				String backorderMessage = ResourceUtils.getString(R.string.backorder);
				int backorderColor = StoreSettings.getBackorderColor(getContext());
				showStockStatus(backorderColor, backorderMessage, StoreSettings.showStockLabel());
			}// else if.
		}// if.
	}// updateVariantState.

	/**
	 * Adds one unit of the selected variant to the cart, using a blank id and a tax rate of 0 when
	 * no variant matches. A line with the same product, variant id and option ids has its quantity
	 * raised by one, so 2 becomes 3; otherwise a new line with quantity 1 and the options
	 * description is added.
	 */
	public final void addToCart(ArrayList<String> selectedVariants) {
		// Get currently selected variant based on the combination of chosen options
		ProductVariant pv = StoreSettings.findVariant(variants, selectedVariants);
		String variantId = pv == null ? "" : pv.getId();
		double variantTaxRate = pv == null ? 0d : pv.getTaxRate();

		// Check if product + variant is already in cart. if so, increase the quantity in cart by one.
		CartItem item = cartManager.findCartItem(currentProduct.getId(), variantId, selectedVariants);

		// Update the quantity.
		if (item != null) {
			int quantity = item.getQuantity();
			cartManager.updateCartItem(currentProduct.getId(), variantId, selectedVariants, quantity + 1, true);
		}// if.
		// Insert new product in cart.
		else {
			cartManager.addCartItem(currentProduct, variantId, selectedVariants,
					StoreSettings.getOptionsDescription(options, selectedVariants), variantTaxRate, 1);
		}// else.

		// Update button layout.
		topBar.updateCounts(cartManager.getWishlistCount(), cartManager.getCartCount());
		((MainActivity) hostActivity).updateTabBadges(cartManager.getWishlistCount(), cartManager.getCartCount());

		// Show snackbar with item added to the cart.
		Snackbar snackbar = SnackbarFactory.make(rootView,
				ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
		// The snackbar is kept in pendingSnackbar so that onPause can dismiss it.
		snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open),
				new RelatedProductFavoriteClickListener(this, 1));
		pendingSnackbar = snackbar;
		snackbar.show();
	}// addToCart.

	/**
	 * Both lists are sorted in place, the caller's included, so the comparison ignores order:
	 * picking Size then Color equals Color then Size and changes nothing. Only a real change
	 * refills selectedVariants in place and, once every option has a value, updates prices and
	 * stock while keeping the images.
	 */
	public final void updateSelectedVariants(ArrayList<String> selectedVariants) {
		// Save previous state of selected options.
		ArrayList<String> oldSelectedVariants = new ArrayList<>(this.selectedVariants);

		// Update product options.
		Collections.sort(selectedVariants);
		Collections.sort(this.selectedVariants);
		if (!selectedVariants.equals(this.selectedVariants)) {
			this.selectedVariants.clear();
			this.selectedVariants.addAll(selectedVariants);

			// Update current product state without changing the product chosen image.
			if (StoreSettings.isSelectionComplete(this.options, this.selectedVariants)) {
				// Set variant image and price.
				ProductVariant v = StoreSettings.findVariant(this.variants, this.selectedVariants);
				// Passing true keeps the current images while the new variant's prices and stock
				// are shown.
				updateVariantState(v == null ? null : v, true);
			}// if.

			ProductVariant oldVariant = StoreSettings.findVariant(variants, oldSelectedVariants);
			String oldVariantId = oldVariant == null ? null : oldVariant.getId();
			ProductVariant newVariant = StoreSettings.findVariant(variants, this.selectedVariants);
			String newVariantId = newVariant == null ? null : newVariant.getId();
			StoreSettings.getOptionsDescription(this.options, this.selectedVariants);
		}// if.
	}// updateSelectedVariants.

	/**
	 * Opens a value picker for the first option that StoreSettings does not skip. The break ends
	 * the loop after that option, so at most one option is handled per call, and none if its list
	 * of available values is empty.
	 */
	public final void showVariantPicker(final Context context, final ArrayList<String> selectedVariants,
			boolean isLoadingPrices) {
		for (final ProductOption po : options) {
			if (StoreSettings.shouldSkipOption(po, selectedVariants))
				continue;

			// The selected value of this option may be missing.
			OptionValue selectedValue = StoreSettings.getSelectedValue(po, selectedVariants);
			final String selectedValueId = selectedValue == null ? null : selectedValue.getId();
			ArrayList availableVariants = StoreSettings.getAvailableValues(po, selectedValueId, variants);
			if (!availableVariants.isEmpty()) {
				// Generate list of selected values not containing the current value.
				ArrayList<String> tempOptions = new ArrayList<>(selectedVariants);
				// The option's own value is removed from a copy, so availability is judged against
				// the other selections only; with no current value, the null id removes nothing
				// unless the list holds null.
				tempOptions.remove(selectedValueId);

				// Check the values against the remaining selection.
				StoreSettings.updateValueAvailability(tempOptions, availableVariants, variants,
						StoreSettings.filterVariants(variants, tempOptions), 1);

				// Prepare the dialog
				final SpinnerItemsFragment spinnerItemsFragment =
						SpinnerItemsFragment.newInstance(availableVariants, po.getName(), true);

				// The listener is handed the live selection list, the current value id, the option
				// and the dialog itself.
				spinnerItemsFragment.listener = new OptionFilterListener(this, selectedVariants,
						selectedValueId, isLoadingPrices, context, po, spinnerItemsFragment, 2);

				// Show the fragment
				final FragmentManager fm = getChildFragmentManager();
				FragmentTransaction t = FragmentTransactionUtils.beginTransaction(fm, fm);

				t.add(spinnerItemsFragment,
						SpinnerItemsFragment.class.getSimpleName());

				// commitAllowingStateLoss lets the dialog be added even after the fragment's state
				// has been saved, where commit would throw.
				t.commitAllowingStateLoss();
			}// if.

			break;
		}// for.
	}// showVariantPicker.

	// The value list's listener (OptionFilterListener) calls these names.

	public final void rebuildAllOptions(final Context context, final ArrayList selectedVariants, final boolean expressCheckout) {
		// The third argument reaches showVariantPicker as isLoadingPrices and is passed on to the
		// listener from there.
		showVariantPicker(context, selectedVariants, expressCheckout);
	}
}// ProductPageFragment12.
