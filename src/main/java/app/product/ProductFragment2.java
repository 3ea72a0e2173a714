/*
 * Drives a product detail page: it builds and themes the views, shows skeleton placeholders while
 * the product is missing, draws the product once present, and keeps the quantity stepper in line
 * with the chosen variant's stock and order limits. restoreState fills the shared product fields
 * either from a saved Bundle or from the fragment arguments, and onSaveInstanceState writes the
 * same keys back. onCreateView then draws either the preview values from the arguments or, when a
 * product is already loaded, the full binding through trackProductView. onResume fetches the
 * product while currentProduct is still null, and onPause cancels the open requests. After that,
 * callbacks from the option adapter reach onVariantChanged and onStockUpdated, which refresh
 * prices, images, stock labels and quantity.
 */
package app.product;

import app.data.ProductDataItem;
import app.data.StockMessages;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import app.adapter.DispatchAdapter;
import com.google.android.material.snackbar.Snackbar;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import compat.ColorResolver;
import app.util.UiUtils;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.HeaderClickListener;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.callbacks.ProductPageCallbacks;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.analytics.Analytics;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.util.DataHolder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.SkeletonOverlay;

/**
 * Product page layout that owns the quantity stepper, the option list, the expandable description
 * and the skeleton overlays, on top of the shared page logic of ProductPageFragment4.
 */
public class ProductFragment2 extends ProductPageFragment4 implements ProductPageCallbacks {

    public static final int INITIAL_INDEX = 0;

    /**
     * Quantity in the stepper; it starts at 1, is reset to 1 on each new binding, and is set to
     * the variant's minimum order amount whenever a variant is chosen.
     */
    public int selectedQuantity = 1;

    public ImageButton shareButton;
    public FrameLayout controlsContainer;
    public TextView quantityErrorView;
    public TextView minusView;
    public TextView quantityView;
    public TextView plusView;
    public ImageButton likeButton;
    public TextView brandView;
    public TextView priceFromView;

    public ProductOptionAdapter optionsAdapter;
    public RecyclerView optionsRecycler;

    /**
     * Saved and restored with the page state, and cleared back to false each time a product is
     * bound in trackProductView.
     */
    public boolean descriptionExpanded = false;
    public LinearLayout productTitleContainer;

    public LinearLayout readMoreContainer;
    public WebView descriptionWebView;
    public TextView readMoreTitle;

    public ImageButton readMoreArrow;

    public LinearLayout addToCartContainer;
    public View addToCartShadow;

    public LinearLayout progressBarBackground;

    // skeleton shimmers
    public SkeletonOverlay controlsLoader;
    /**
     * Unlike the other placeholders, this one is a Loader started and stopped over the image
     * container instead of a SkeletonOverlay shown and hidden.
     */
    public Loader optionsLoader;
    public SkeletonOverlay titleLoader;
    public SkeletonOverlay brandLoader;
    public SkeletonOverlay priceLoader;
    public SkeletonOverlay descriptionLoader;
    public SkeletonOverlay readMoreLoader;
    public SkeletonOverlay optionsTitleLoader;
    public SkeletonOverlay buttonLoader;

    /**
     * Resolves the variant that matches a set of selected option ids by asking the option adapter,
     * so the answer always follows the adapter's current options and variants.
     */
    @Override
    public final ProductVariant findSelectedVariant(final ArrayList optionIds) {
        return optionsAdapter.findVariantFor(optionIds);
    }

    /**
     * Reports the stepper value; getQuantity at the end of the class forwards here, so both
     * interface paths see the same number.
     */
    @Override
    public final int getSelectedQuantity() {
        return selectedQuantity;
    }

    /**
     * Builds the page view in a fixed order: the header first, then the base bindings, then the
     * local views, theming, the option list and the loaders. After that it draws either the
     * preview data or the loaded product, and finally wires the click listeners. The loaders are
     * created only when the store's product loader is animated. showLoadingPlaceholder and
     * showOfflineState call them without null checks, so they rely on that setting.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        ((MainActivity) productPageHost).restoreNavigationState();
        View view = inflater.inflate(R.layout.fragment_productpage_16, container, false);

        // A new false flag is created each time the view is built, and onSaveInstanceState later
        // writes its value under "postponedEnterTransitionStarted".
        enterTransitionDone = new AtomicBoolean(false);

        // The cart manager provides the wishlist and cart counts for both the header badges and
        // the tab badges at the end of this method, and the favorite check in trackProductView.
        productDatabase = new CartManager(inflater.getContext());

        final HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.wishlistCount = productDatabase.getWishlistCount();
        headerConfig.cartCount = productDatabase.getCartCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 29);
        headerConfig.favoriteRequest = new ActionRequest(this, 8);

        topBar = new PageHeader(headerConfig);

        // The extra page header is set up only when the store defines a product header style;
        // without one, the page_header_container view is left as it is.
        if (StoreSettings.getProductHeaderStyle() != null) {
            final DataHolder productPageHeader = new DataHolder(18);
            productPageHeader.values = view.findViewById(R.id.page_header_container);
            productPageHeader.mapping = StoreSettings.getProductHeaderStyle();
            productPageHeader.owner = PageType.PRODUCT;
            productPageHeader.auth = new HeaderClickListener(this, 15);
            productPageHeader.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            productPageHeader.startSession();
        }

        // The base class must bind its views before the lines below, because the loaders and
        // listeners further down use its fields, such as imageContainer, stockLabel,
        // addToCartButton and expressCheckoutButton.
        super.bindViews(view);

        controlsContainer = view.findViewById(R.id.controls_container);
        productTitleContainer = view.findViewById(R.id.product_title_container);

        readMoreContainer = view.findViewById(R.id.read_more_title_container);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreTitle = view.findViewById(R.id.read_more_title);
        readMoreArrow = view.findViewById(R.id.read_more_arrow);

        quantityErrorView = view.findViewById(R.id.quantity_error_title);
        minusView = view.findViewById(R.id.minus_icon);
        quantityView = view.findViewById(R.id.quantity_value);
        plusView = view.findViewById(R.id.plus_icon);

        shareButton = view.findViewById(R.id.share_icon);
        likeButton = view.findViewById(R.id.like_icon);

        brandView = view.findViewById(R.id.product_brand);
        priceFromView = view.findViewById(R.id.price_from_title);
        optionsRecycler = view.findViewById(R.id.product_options_recyclerview);

        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        addToCartShadow = view.findViewById(R.id.add_to_cart_shadow);
        progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        final Context context = inflater.getContext();

        super.applyTheme(context);

        addToCartContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context));

        readMoreArrow.setImageResource(R.drawable.icon_triangular_down);

        likeButton.setImageResource(IconResources.getUnlikedIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        final Context themedContext = inflater.getContext();

        super.setupViews(themedContext);

        priceFromView.setText(ResourceUtils.getString(R.string.price_from));

        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        quantityErrorView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        brandView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        priceFromView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        quantityView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // The adapter starts with empty option and variant lists, so it has nothing to select
        // until trackProductView hands it the product's options.
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
        optionsAdapter.setHasStableIds(true);
        optionsRecycler.setAdapter(optionsAdapter);
        // With no item animator, the option rows are rebound without change animations when the
        // selection changes.
        optionsRecycler.setItemAnimator(null);
        optionsRecycler.setLayoutManager(new LinearLayoutManager(themedContext));
        optionsRecycler.addItemDecoration(new DividerDecoration(themedContext, DividerStyle.DIVIDER_3.colorRes, DividerStyle.DIVIDER_3.thickness, DividerStyle.DIVIDER_3.thickness));

        if (StoreSettings.isProductLoaderAnimated()) {
            // For the LOADER_5 style, the adapter is given placeholder option lists, so rows
            // appear while the product loads.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new ProductOptionListSecondary(0), new ProductOptionListSecondary(1));
            }

            // Each overlay covers the view it wraps, and the field names do not always match those
            // views: priceLoader covers stockLabel, brandLoader covers deliveryInfoContainer,
            // optionsTitleLoader covers specificationsContainer and buttonLoader covers
            // reviewsContainer.
            controlsLoader = SkeletonFactory.wrap(controlsContainer);
            optionsLoader = ProductImageAdapter.createLoader(imageContainer);
            titleLoader = SkeletonFactory.wrap(productTitleContainer);
            priceLoader = SkeletonFactory.wrap(stockLabel);
            brandLoader = SkeletonFactory.wrap(deliveryInfoContainer);
            descriptionLoader = SkeletonFactory.wrapWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreLoader = SkeletonFactory.wrap(readMoreContainer);
            optionsTitleLoader = SkeletonFactory.wrap(specificationsContainer);
            buttonLoader = SkeletonFactory.wrap(reviewsContainer);
        }

        // Fast path: when the animated loader and fast loading are both on, the arguments carry
        // preview data (isLoadingPrices) and no product is loaded yet, the page draws the preview
        // values at once. These are the header, badge, brand, title, prices, a single image and
        // stock, drawn before the full product arrives.
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && currentProduct == null) {
            updateTopBar(productUrl, productSku, productBrand);
            showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);

            // A null, empty or whitespace-only brand hides the brand line instead of showing blank
            // text.
            if (productBrand == null || productBrand.trim().isEmpty()) {
                brandView.setVisibility(View.GONE);
            } else {
                brandView.setText(productBrand);
                brandView.setVisibility(View.VISIBLE);
            }

            setProductTitle(productSku);

            setPrices(maxPrice, minPrice, isSaleActive);

            // The preview has at most one image, and the same string serves as both the full image
            // and the thumbnail.
            if (productName != null && !productName.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
            }

            updateStockStatusFromStock(productStock);
            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }

        } else {
            // When a product already exists, for example one restored from saved state, it is
            // bound in full. A non-null cachedTitle, which is stored under "productEAN", marks
            // that the page was opened by EAN.
            if (currentProduct != null) {
                trackProductView(getContext(), currentProduct, cachedTitle != null);
            }
        }

        // Skeleton placeholders are only used while no product exists and the loader is animated.
        if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
            setLoadingState();
        }

        // A product with no options or no variants uses the simple stepper, which has no stock
        // limits. Otherwise the variant-aware stepper is used, and it is passed a variant only
        // when the adapter holds a valid selection; with no variant, both buttons are drawn
        // inactive.
        if (currentProduct != null &&
                (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                        || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {

            showSimpleQuantity(selectedQuantity);

        } else {
            updateQuantityControls(
                    selectedQuantity,
                    optionsAdapter.hasValidSelection()
                            ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds)
                            : null,
                    true);
        }

        // One listener class serves several controls, chosen by the integer passed with it; the
        // same holds for ProductPageClickListener2 below.
        minusView.setOnClickListener(new QuantityClickListener2(this, 0));
        plusView.setOnClickListener(new QuantityClickListener2(this, 1));
        brandView.setOnClickListener(new QuantityClickListener2(this, 2));
        addToCartButton.setOnClickListener(new ProductPageClickListener2(this, themedContext, 0));
        expressCheckoutButton.setOnClickListener(new ProductPageClickListener2(this, themedContext, 1));
        shareButton.setOnClickListener(new ProductPageClickListener2(this, themedContext, 2));
        likeButton.setOnClickListener(new QuantityClickListener2(this, 3));
        descriptionWebView.setWebViewClient(DescriptionWebView.create(themedContext, new DispatchAdapter(this, 14)));
        readMoreContainer.setOnClickListener(new ProductPageClickListener2(this, themedContext, 3));

        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());

        return view;
    }

    /**
     * Reacts to an option change that does not yet form a complete selection: when it is not the
     * initial call, the gallery shows the image of the variant that matches the ids the user
     * picked. If there is no such variant, the gallery is left unchanged. If the variant has no
     * image, no image URI or no thumbnail URI, the product's full gallery is shown instead. In
     * this branch the stock label is hidden whether or not a variant was found.
     */
    @Override
    public void onVariantChanged(@Nullable final ProductVariant newSelectedVariant, @Nullable final String brand, @Nullable final String sku, @NonNull final ArrayList<String> newVariantIds, @Nullable final ArrayList<String> userSelectedVariantIds, @Nullable final ArrayList<String> allSelectedOptionIds, final boolean isInitial) {

        if (!isInitial && !optionsAdapter.hasValidSelection()) {
            ProductVariant selectedVariant = optionsAdapter.findVariantFor(userSelectedVariantIds);

            if (selectedVariant != null) {
                if (selectedVariant.getImage() != null) {
                    Uri selectedVariantImage = Analytics.getImageUri(selectedVariant);
                    if (selectedVariantImage != null) {
                        Uri selectedVariantThumb = UiUtils.getThumbnailUri(selectedVariant);
                        if (selectedVariantThumb != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(selectedVariantImage.toString(), selectedVariantThumb.toString()))));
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

    /**
     * Chooses the entry animation after the view state comes back. With animation style
     * ANIMATION_2, fast loading and preview data, and no pending transition, shared element
     * transitions are set up, and the animation plays only on a fresh start (no saved state). If a
     * transition is pending, the animation plays only when recommendations are enabled and the
     * loaded product has at least one. For other styles with fast loading and preview data, the
     * animation plays only on a fresh start.
     */
    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (StoreSettings.isProductLoaderAnimated()
                && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2
                && StoreSettings.isProductEnableFastLoading()
                && isLoadingPrices
                && !transitionPending.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                playEntryAnimation();
            }

        } else if (StoreSettings.isProductLoaderAnimated()
                && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2
                && StoreSettings.isProductEnableFastLoading()
                && transitionPending.get()
        ) {
            if (StoreSettings.getProductRecommendations() == RecommendationMode.NONE) {
                return;
            }
            if (currentProduct == null) {
                return;
            }
            if (currentProduct.getRecommendations() == null || currentProduct.getRecommendations().isEmpty()) {
                return;
            }

            playEntryAnimation();

        } else if (StoreSettings.isProductLoaderAnimated()
                && StoreSettings.isProductEnableFastLoading()
                && isLoadingPrices
                && savedInstanceState == null) {
            playEntryAnimation();

        }
    }

    /**
     * Shows a full-page error: the text is built by joining the given errors with ",\n", or, when
     * the errors are null, taken from the default load-error string. It hides the content and the
     * add-to-cart bar, then shows a snackbar with a retry action that keeps the product id, slug
     * and EAN for the next attempt.
     */
    @Override
    public void showErrorState(final Context context, final Long internalId, final String fallbackBrand, final String fallbackSku, final String[] errors) {
        final String message = (errors == null)
                ? ResourceUtils.getString(R.string.error_loading_data_text)
                : TextUtils.join(",\n", errors);

        errorMessage.setText(message);
        contentContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);

        // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
        // dismissed, for example in onPause, which dismisses errorSnackbar.
        final Snackbar errorSnackbar = SnackbarFactory.makeSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        errorSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, context, internalId, fallbackBrand, fallbackSku, 7));

        // The snackbar is kept in a field so onPause can dismiss it.
        this.errorSnackbar = errorSnackbar;
        errorSnackbar.show();
    }

    /**
     * Redraws the price, stock and quantity for a newly chosen variant, or for no variant. With
     * null, prices are zeroed, the cart button and express checkout are switched off, and the
     * quantity goes back to 1. When isInitial is false, the product's gallery is restored as well.
     * With a variant, the price comes from its VAT-aware prices, and the gallery switches to the
     * variant image when it is not an initial call.
     */
    @Override
    public void onStockUpdated(final ProductVariant newSelectedVariant, final boolean isInitial) {
        if (newSelectedVariant == null) {
            setPrices(0.0d, 0.0d, false);
            showStockMessage(null, false);

            if (!isInitial) {
                setImages(currentProduct.getImages());
            }

            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);

            selectedQuantity = 1;

            if (currentProduct != null &&
                    (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                            || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {

                showSimpleQuantity(selectedQuantity);

            } else {
                updateQuantityControls(selectedQuantity, newSelectedVariant, true);
            }

        } else {
            setPrices(newSelectedVariant.getOriginalPriceRespectVat(), newSelectedVariant.getPriceRespectVat(), false);
            showStockMessage(currentProduct.getDeliveryTimeFrame(), newSelectedVariant.getInStock() > 0);

            if (!isInitial) {
                if (newSelectedVariant.getImage() != null) {
                    Uri variantImage = Analytics.getImageUri(newSelectedVariant);
                    if (variantImage != null) {
                        Uri variantImageThumb = UiUtils.getThumbnailUri(newSelectedVariant);
                        if (variantImageThumb != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(variantImage.toString(), variantImageThumb.toString()))));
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

            // The stock states are checked in order. Example: inStock 0 and no backorder leads to
            // a disabled or "notify me" button with no express checkout. inStock 4 enables the
            // cart and shows a count of 4. inStock 0 with backorder enables the cart with a
            // backorder label.
            if (newSelectedVariant.getInStock() <= 0 && !newSelectedVariant.isBackorder()) {
                // The second argument decides whether an out-of-stock variant still gets a usable
                // button for back-in-stock notifications, and the same setting decides whether the
                // "not in stock" label is shown.
                updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);

                if (StoreSettings.isBackInStockNotifications2()) {
                    setStockStatus(StoreSettings.getNotInStockColor(getContext()), ResourceUtils.getString(R.string.not_in_stock), true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (newSelectedVariant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                setStockCount(newSelectedVariant.getInStock(), StoreSettings.getStockColor(getContext()), StoreSettings.isProductShowStock());
            } else if (newSelectedVariant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                setStockStatus(StoreSettings.getBackorderColor(getContext()), ResourceUtils.getString(R.string.backorder), StoreSettings.isProductShowStock());
            }

            // The stepper starts at the variant's minimum order amount, for example 3 for a
            // variant that must be ordered in threes. The error check below then flags a start
            // value above the stock or the maximum.
            selectedQuantity = newSelectedVariant.getMinOrderAmount();
            if (currentProduct != null &&
                    (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                            || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {

                showSimpleQuantity(selectedQuantity);

            } else {
                updateQuantityControls(selectedQuantity, newSelectedVariant, true);
            }

            setQuantityError(getQuantityErrorMessage(newSelectedVariant, selectedQuantity));
        }
    }

    /**
     * Every open request is cancelled and every snackbar dismissed when the page pauses. Since
     * onResume fetches again whenever currentProduct is still null, a load cut off here is retried
     * on return.
     */
    @Override
    public void onPause() {
        super.onPause();

        cancelRequests();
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

    @Override
    public void onResume() {
        super.onResume();

        // A loaded product keeps its current binding; only the express checkout button, whose
        // request onPause may have cancelled, is made usable again. Otherwise it is fetched using
        // the values stored under productId, productUrl and productEAN.
        if (currentProduct != null) {
            hideExpressCheckoutProgress();
        } else {
            loadProduct(getContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
        }
    }

    /**
     * Writes the page state under fixed keys that restoreState reads back. Several keys differ
     * from the field they hold, for example "productName" holds productUrl and "productId" holds
     * lastUpdateTime. A field added here must be read back in restoreState under the same key.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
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
        outState.putInt("selectedQuantity", selectedQuantity);
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    /**
     * Fills the page fields from saved state when there is any, or otherwise from the fragment
     * arguments, which must exist or an IllegalArgumentException is thrown. The saved brand key is
     * "productBrandStr" while the argument key is "productBrand". Only the saved path restores the
     * transition flags, the adapter position, the quantity, the description state and the
     * view-recorded flag, because the arguments carry only the product and preview values.
     */
    @Override
    public void restoreState(@Nullable final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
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
            // The transition flags are replaced with new AtomicBoolean objects, not set in place,
            // so any earlier reference to the old objects keeps its old value.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            selectedQuantity = savedInstanceState.getInt("selectedQuantity");
            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            final Bundle pendingArgs = getArguments();
            if (pendingArgs == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }

            lastUpdateTime = pendingArgs.getLong("productId");
            cachedVariantCode = pendingArgs.getString("productUrl");
            cachedTitle = pendingArgs.getString("productEAN");
            currentProduct = pendingArgs.getParcelable("loadedProduct");
            productName = pendingArgs.getString("productImageUrl");
            productBrand = pendingArgs.getString("productBrand");
            productUrl = pendingArgs.getString("productName");
            productSku = pendingArgs.getString("productFullTitle");
            minPrice = pendingArgs.getDouble("productPrice");
            maxPrice = pendingArgs.getDouble("productOriginalPrice");
            isSaleActive = pendingArgs.getBoolean("productIsManyPrices");
            productStock = pendingArgs.getParcelable("productAllVariants");
            relatedProducts = pendingArgs.getParcelableArrayList("productVariants");
            selectedOption = pendingArgs.getString("badgeProductLabelName");
            selectedPosition = pendingArgs.getInt("badgeProductLabelColor");
            isRefreshing = pendingArgs.getBoolean("badgeIsSale");
            discountPercent = pendingArgs.getDouble("badgeDiscountPercentage");
            isLoadingPrices = pendingArgs.getBoolean("supportSharedTransitionAnim");
        }
    }

    /**
     * Fixed answers for this layout: it reports no specifications and does have stock data.
     */
    @Override
    public final boolean hasSpecifications() {
        return false;
    }

    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Binds a fully loaded product: the header, sale label, brand, title, prices, delivery info,
     * gallery, cart button, stock, rating, recommendations and specifications. It then sets up the
     * options, resets the quantity and description, and sets the favorite state. Express checkout
     * is shown only when updateCartButtonState returns false and the store enables it.
     * isOpenedByEan decides whether the variant is preselected from the stored EAN.
     */
    @Override
    public void trackProductView(final Context context, final Product product, final boolean isOpenedByEan) {
        super.trackProductView(context, product, isOpenedByEan);

        final String productName = product.getName();
        final String productSku = product.getFullTitle();
        final String productBrand = product.getBrand();
        final double productPrice = product.getPriceRespectVat();
        final double productOriginalPrice = product.getOriginalPriceRespectVat();
        final boolean productIsManyPrices = product.isManyPrices();
        final StockMessages productDeliveryInfo = product.getDeliveryTimeFrame();
        final ArrayList<ProductVariant> relatedProducts = product.getVariants();

        final ArrayList<ProductImage> productImages = product.getImages();
        final ProductDataItem productExtraData = product.getExtraData();
        final double productRating = product.getAverageRating();
        final int productRatingCount = product.getNumberOfReviews();
        final ArrayList<Recommendation> recommendations = product.getRecommendations();
        final ArrayList specifications = product.getSpecifications();
        final ArrayList<ProductOption> productOptions = product.getOptions();

        updateTopBar(productName, productSku, productBrand);

        updateSaleLabel(product, 15.0d);

        if (productBrand == null || productBrand.trim().isEmpty()) {
            brandView.setVisibility(View.GONE);
        } else {
            brandView.setText(productBrand);
            brandView.setVisibility(View.VISIBLE);
        }

        setProductTitle(productSku);

        setPrices(productOriginalPrice, productPrice, productIsManyPrices);

        updateDeliveryInfo(productDeliveryInfo, relatedProducts);

        setImages(productImages);

        setExpressCheckoutVisible(!Analytics.updateCartButtonState(addToCartButton, product, true) && StoreSettings.isProductShowExpressCheckout());

        updateStockStatus(relatedProducts);

        loadProductImage(productExtraData);
        showRating(productRating, productRatingCount);
        setRecommendations(productBrand, recommendations);
        setSpecificationsVisible(specifications);

        // A product without options or without variants gets an empty adapter and a hidden option
        // list.
        if (productOptions == null || product.getOptions().isEmpty()
                || product.getVariants() == null || product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(null, null);
            optionsRecycler.setVisibility(View.GONE);

        } else {
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            boolean hasOptionBySelectedEAN = false;
            // When the page was opened by EAN, the option ids of the variant that matches
            // cachedTitle are preselected. If no variant matches, the code falls through to the
            // single-value handling below as if the page had not been opened by EAN.
            if (isOpenedByEan) {
                hasOptionBySelectedEAN = true;

                final ArrayList<ProductVariant> relatedVariants = product.getVariants();
                final ArrayList<String> selectedVariants = StoreSettings.findOptionIdsByEan(cachedTitle, relatedVariants);

                if (selectedVariants != null) {
                    final boolean onlySingleValueOptions = StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants());
                    // The list is hidden only when every option has a single value and the store
                    // setting is HIDE; otherwise the list stays visible.
                    optionsRecycler.setVisibility(onlySingleValueOptions && StoreSettings.getShowSingleVariant2() == HideMode.HIDE
                            ? View.GONE
                            : View.VISIBLE);

                    optionsAdapter.setSelectedIds(selectedVariants);

                } else {
                    hasOptionBySelectedEAN = false;
                }
            }

            if (!hasOptionBySelectedEAN) {
                // When some option has only one possible value and the setting is HIDE or PREVIEW,
                // those values are preselected. Example: a product whose only option is one size
                // gets that size picked, and with HIDE its list is hidden entirely.
                if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants())) {
                    if (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW) {
                        final boolean onlySingleValueOptions = StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants());
                        optionsRecycler.setVisibility(onlySingleValueOptions && StoreSettings.getShowSingleVariant2() == HideMode.HIDE
                                ? View.GONE
                                : View.VISIBLE);

                        optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));

                    } else {
                        optionsRecycler.setVisibility(View.VISIBLE);
                    }

                } else {
                    optionsRecycler.setVisibility(View.VISIBLE);
                }
            }
        }

        selectedQuantity = 1;
        if (currentProduct != null &&
                (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                        || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {

            showSimpleQuantity(selectedQuantity);

        } else {
            updateQuantityControls(
                    selectedQuantity,
                    optionsAdapter.hasValidSelection()
                            ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds)
                            : null,
                    true);
        }

        // Each new product starts with the description collapsed. A length of 0 hides the
        // description. Above 300 characters, the text formatted with a limit of 300 is shown along
        // with the read-more row; for example, a length of 450 gets the shortened text and the
        // arrow. Otherwise the full text is loaded with no read-more row.
        descriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        if (product.getDescriptionLength() == 0) {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
            readMoreArrow.setVisibility(View.GONE);
        } else if (product.getDescriptionLength() > 300) {
            descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
            descriptionWebView.setVisibility(View.VISIBLE);
            readMoreTitle.setVisibility(View.VISIBLE);
            readMoreArrow.setVisibility(View.VISIBLE);
            readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
        } else {
            descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
            descriptionWebView.setVisibility(View.VISIBLE);
            readMoreTitle.setVisibility(View.GONE);
            readMoreArrow.setVisibility(View.GONE);
        }

        // The heart icon on the page and the favorite flag in the top bar are both set from the
        // local favorites store by product id, so they always agree after binding.
        if (productDatabase.isFavorite(product.getId())) {
            likeButton.setImageResource(IconResources.getLikedIcon());
            topBar.setFavorited(true);
        } else {
            likeButton.setImageResource(IconResources.getUnlikedIcon());
            topBar.setFavorited(false);
        }
    }

    /**
     * Shows skeleton placeholders while the product loads. With fast loading and preview data, the
     * header parts are already drawn from the preview, so only the lower overlays are shown, for
     * the LOADER_3, LOADER_4 and LOADER_5 styles; LOADER_4 also hides the option list. Otherwise
     * every overlay is shown and the image loader is started. Each show or start is guarded by its
     * own state, so calling this twice does not show anything twice.
     */
    @Override
    public void showLoadingPlaceholder() {
        // The info container stays visible only in the fast-loading preview case, where it already
        // holds preview values.
        if (!StoreSettings.isProductEnableFastLoading() || !isLoadingPrices) {
            infoContainer.setVisibility(View.GONE);
        }
        mainContainer.setVisibility(View.INVISIBLE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);

        if (StoreSettings.isProductEnableFastLoading() && isLoadingPrices) {
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!brandLoader.shown) {
                    brandLoader.show();
                }
                if (!descriptionLoader.shown) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.shown) {
                    readMoreLoader.show();
                }
                optionsTitleLoader.getClass();
                if (!buttonLoader.shown) {
                    buttonLoader.show();
                }

            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
                optionsRecycler.setVisibility(View.GONE);
                if (!brandLoader.shown) {
                    brandLoader.show();
                }
                if (!descriptionLoader.shown) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.shown) {
                    readMoreLoader.show();
                }
                optionsTitleLoader.getClass();
                if (!buttonLoader.shown) {
                    buttonLoader.show();
                }

            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!brandLoader.shown) {
                    brandLoader.show();
                }
                if (!descriptionLoader.shown) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.shown) {
                    readMoreLoader.show();
                }
                optionsTitleLoader.getClass();
                if (!buttonLoader.shown) {
                    buttonLoader.show();
                }
            }

        } else {
            if (!controlsLoader.shown) {
                controlsLoader.show();
            }
            if (!optionsLoader.isActive()) {
                optionsLoader.start();
            }
            if (!titleLoader.shown) {
                titleLoader.show();
            }
            if (!priceLoader.shown) {
                priceLoader.show();
            }
            if (!brandLoader.shown) {
                brandLoader.show();
            }
            if (!descriptionLoader.shown) {
                descriptionLoader.show();
            }
            if (!readMoreLoader.shown) {
                readMoreLoader.show();
            }
            optionsTitleLoader.getClass();
            if (!buttonLoader.shown) {
                buttonLoader.show();
            }
        }
    }

    /**
     * Swaps the loading spinner for the content; it does nothing when the spinner is absent or
     * already gone, so repeated calls are harmless.
     */
    @Override
    public void showProductPage() {
        if (loadingProgress == null || loadingProgress.getVisibility() == View.GONE) {
            return;
        }
        loadingProgress.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showProductPage: it hides content, the cart bar and the error, then shows the
     * spinner, and does nothing if the spinner is absent or already visible.
     */
    @Override
    public void showLoadingProgress() {
        if (loadingProgress == null || loadingProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        contentContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every skeleton overlay that is still shown, stops the image loader, and makes the
     * info and cart areas visible again.
     */
    @Override
    public void showOfflineState() {
        if (controlsLoader.shown) {
            controlsLoader.hide();
        }
        if (optionsLoader.isActive()) {
            optionsLoader.stop();
        }
        if (titleLoader.shown) {
            titleLoader.hide();
        }
        if (priceLoader.shown) {
            priceLoader.hide();
        }
        if (brandLoader.shown) {
            brandLoader.hide();
        }
        if (descriptionLoader.shown) {
            descriptionLoader.hide();
        }
        if (readMoreLoader.shown) {
            readMoreLoader.hide();
        }
        if (optionsTitleLoader.shown) {
            optionsTitleLoader.hide();
        }
        if (buttonLoader.shown) {
            buttonLoader.hide();
        }
        infoContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Loads another product by URL. Without a connection, it shows an indefinite snackbar whose
     * retry action keeps the same URL, and sends no request. Otherwise it shows the spinner over a
     * dimmed background, unless the spinner is already visible. The call is stored in
     * pendingProductRequest so onPause can cancel it, and the result goes to a callback that also
     * holds the URL.
     */
    public final void loadProductByUrl(final String url) {
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            final Snackbar snackbar = SnackbarFactory.makeSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, url, 1));
            this.snackbar = snackbar;
            snackbar.show();
            return;
        }

        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            progressBarBackground.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
        }

        pendingProductRequest = ApiClient.getService(0, false).getProductByUrl(url);
        pendingProductRequest.enqueue(new ResultCallback(this, url, 20));
    }

    /**
     * A null message hides the error line; any other value, even an empty string, shows it.
     */
    public final void setQuantityError(@Nullable final String message) {
        quantityErrorView.setText(message);
        quantityErrorView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The quantity buttons are TextViews, so their active state is drawn as a text color, the
     * store's icon color or the inactive tint, and the click handling is left unchanged.
     */
    public final void setIconEnabled(final TextView target, final boolean active) {
        target.setTextColor(active ? StoreSettings.getRegularIconsColor(getContext()) : ColorResolver.resolve(getContext(), R.color.iconTintNotActive));
    }

    /**
     * The "price from" label appears only when the product has several prices, in front of the
     * lowest one.
     */
    public final void setPrices(final double originalPrice, final double actualPrice, final boolean isManyPrices) {
        showPrices(originalPrice, actualPrice);
        priceFromView.setVisibility(isManyPrices ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the stepper for a variant. Minus is active above the minimum order amount. Plus is
     * active below the maximum for backorder variants, or below the smaller of stock and maximum
     * for other variants. Example: min 1, max 10, stock 3, quantity 3 gives an active minus and an
     * inactive plus without backorder, and an active plus with backorder. Any shown quantity error
     * is hidden.
     */
    public final void updateQuantityControls(final int quantity, final ProductVariant selectedVariant, final boolean hasPrice) {
        selectedQuantity = quantity;

        quantityView.setText(String.valueOf(selectedQuantity));
        if (selectedVariant == null) {
            setIconEnabled(minusView, false);
            setIconEnabled(plusView, false);

        } else {
            setIconEnabled(minusView, selectedQuantity > selectedVariant.getMinOrderAmount());
            final boolean isPlusEnabled = (selectedVariant.getMaxOrderAmount() > selectedQuantity && selectedVariant.isBackorder())
                    || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) > selectedQuantity && !selectedVariant.isBackorder());
            setIconEnabled(plusView, isPlusEnabled);
        }

        quantityErrorView.setVisibility(View.GONE);
    }

    /**
     * Stepper for products without variants: minus is active only above 1, plus is always active,
     * since no stock or limits are known here.
     */
    public final void showSimpleQuantity(final int quantity) {
        selectedQuantity = quantity;

        quantityView.setText(String.valueOf(selectedQuantity));

        setIconEnabled(minusView, selectedQuantity > 1);
        setIconEnabled(plusView, true);

        quantityErrorView.setVisibility(View.GONE);
    }

    /**
     * Returns the message for a quantity that breaks the variant's limits, or null when it fits or
     * there is no variant. The maximum is checked first, then the stock, then the minimum.
     * Example: stock 3, max 10, no backorder, quantity 5 gives the "only 3 in stock" message. With
     * min 2 and quantity 1, the minimum message is returned. With stock 0 and no backorder, the
     * stock messages are skipped and only the minimum is checked.
     */
    public final String getQuantityErrorMessage(@Nullable final ProductVariant selectedVariant, final int quantity) {
        if (selectedVariant == null) {
            return null;
        } else if ((selectedVariant.getMaxOrderAmount() < quantity && selectedVariant.isBackorder())
                || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) < quantity && !selectedVariant.isBackorder())) {

            if (selectedVariant.getMaxOrderAmount() < quantity) {
                return String.format(ResourceUtils.getString(R.string.max_order_amount), selectedVariant.getMaxOrderAmount());
            } else if (selectedVariant.getInStock() == 1) {
                return ResourceUtils.getString(R.string.only_1_item_in_stock);
            } else if (selectedVariant.getInStock() > 1) {
                return String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), selectedVariant.getInStock());
            }
        }

        if (selectedVariant.getMinOrderAmount() > quantity
                && selectedVariant.getMinOrderAmount() > quantity) {
            return String.format(ResourceUtils.getString(R.string.min_order_amount), selectedVariant.getMinOrderAmount());
        }

        return null;
    }

    /**
     * Refreshes the prices, delivery, gallery, cart button, express checkout, stock and quantity
     * from currentProduct. It reads the product it holds, not the arguments passed in, so
     * currentProduct must already be set. Express checkout is hidden when every variant is out of
     * stock.
     */
    @Override
    public void onProductReloaded(@Nullable final String brand, @Nullable final String sku, @Nullable final ArrayList<ProductOption> options, @Nullable final ArrayList<ProductVariant> variants, @Nullable final ArrayList<ProductImage> images) {
        setPrices(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat(), currentProduct.isManyPrices());
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());

        setImages(currentProduct.getImages());

        updateAddToCartButton(addToCartButton, currentProduct);
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());

        updateStockStatus(currentProduct.getVariants());

        // The quantity goes back to 1 after a reload; a variant's minimum is applied only when
        // onStockUpdated runs for it.
        selectedQuantity = 1;
        if (currentProduct != null &&
                (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                        || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {

            showSimpleQuantity(selectedQuantity);

        } else {
            updateQuantityControls(
                    selectedQuantity,
                    optionsAdapter.hasValidSelection()
                            ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds)
                            : null,
                    true);
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final int getQuantity() {
        return getSelectedQuantity();
    }

    @Override
    public final void showProductNotFound(Context context, Long productId, String productSlug, String productEan,
                                          String[] errors) {
        showErrorState(context, productId, productSlug, productEan, errors);
    }

    /**
     * The version without arguments does not show an error; it only shows the loading spinner.
     */
    @Override
    public final void showErrorState() {
        showLoadingProgress();
    }

    /**
     * Forwards the adapter's flag as the isInitial argument of onStockUpdated.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        onStockUpdated(variant, userSelected);
    }

    /**
     * Forwards all seven arguments in the order received to onVariantChanged, whose parameters
     * have different names.
     */
    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        onVariantChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
