/*
 * Drives a product detail page: it reads the product's identity and any preview data from the
 * saved state or the fragment arguments, shows placeholders or that preview until the full product
 * is bound, then fills the title, prices, stock, images, options, description and wishlist state.
 * onCreate fills the fields, onCreateView builds the views, header, option list, skeleton loaders
 * and click listeners, and onViewStateRestored decides when the postponed enter transition may
 * start. onResume either rebinds an already loaded product through trackProductView or asks the
 * parent class to load it. Picking options in the option adapter calls back into
 * onSelectionChanged and onVariantSelected, which end in bindVariant to switch prices, stock,
 * images and buttons to the chosen variant. onPause cancels pending requests and dismisses
 * snackbars.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import config.AppConfig;
import app.util.DataHolder;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.HeaderClickListener;
import app.images.ProductViewUtils;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.snackbar.SnackbarFactory;
import app.callbacks.ProductPageCallbacks;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import resources.ResourceUtils;
import app.util.UiUtils;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.ShimmerView;

/**
 * Product page for one layout, layered on the parent page class and handing itself to the option
 * adapter as its ProductPageCallbacks, so option changes come back here as variant callbacks.
 */
public class ProductFragment extends ProductPageFragment4 implements ProductPageCallbacks {
    /** The read more view (readMoreView) as CartClickListener2 names it. */
    public TextView readMoreButton;

    public static final int NONE = 0;

    /**
     * The "read more" label under the description; trackProductView resets its text to read_more
     * on every bind.
     */
    public TextView readMoreView;
    /**
     * Shows the HTML description, either cut to 300 characters or in full, as chosen in
     * trackProductView.
     */
    public WebView descriptionView;
    /**
     * The skeleton loaders below are assigned only in onCreateView, and only when the product
     * loader is animated; showLoadingPlaceholder starts them and hideLoadingPlaceholder stops
     * them.
     */
    public ShimmerView itemsLoader;
    public ShimmerView ratingLoader;
    /**
     * Created in onCreateView with empty lists; it resolves option combinations to variants for
     * findSelectedVariant and onVariantSelected.
     */
    public ProductOptionAdapter optionsAdapter;
    public RecyclerView optionsRecycler;
    /**
     * Placeholder for the option list, shown and hidden with show and hide rather than a shimmer.
     */
    public Loader optionsPlaceholder;
    public ShimmerView cartLoader;
    public ShimmerView deliveryLoader;
    /**
     * Shown together with loadingProgress when loadProductFromUrl starts a request.
     */
    public LinearLayout progressDimmedBackground;
    public FrameLayout addToCartContainer;
    public LinearLayout controlsContainer;
    public ShimmerView headerLoader;
    public ShimmerView controlsLoader;
    public ImageButton shareButton;
    public ShimmerView shareLoader;
    public ImageButton likeButton;
    public TextView stockInfoView;
    public ShimmerView stockLoader;
    public ShimmerView priceLoader;
    public ShimmerView readMoreLoader;
    /**
     * Whether the full description is open; saved and restored with the instance state, and set
     * back to false whenever a product is bound.
     */
    public boolean descriptionExpanded = false;
    public ShimmerView descriptionLoader;
    /**
     * Placeholder over the image area, created from imageContainer in onCreateView.
     */
    public Loader headerPlaceholder;

    /**
     * Tells the parent page that this layout shows stock data; the answer is fixed.
     */
    @Override
    public final boolean hasStockData() {
        return true;
    }

    /**
     * Rebinds prices, stock, delivery, images and buttons from currentProduct, not from the
     * arguments, so currentProduct must be set before this runs. Express checkout shows only when
     * at least one variant is in stock and the store enables it; with all variants out of stock it
     * stays hidden whatever the setting is.
     */
    @Override
    public final void bindCachedProduct(String targetEanForMapping,
            String eanDataString,
            ArrayList cachedVariants,
            ArrayList cachedOptions,
            ArrayList codeArrayNorm) {
        showPrices(currentProduct.getOriginalPriceRespectVat(),
                currentProduct.getPriceRespectVat());
        updateStockLabel(null);
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());
        setImages(currentProduct.getImages());

        updateAddToCartButton(addToCartButton, this.currentProduct);

        setExpressCheckoutVisible(
                !StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) &&
                        StoreSettings.isProductShowExpressCheckout());

        updateStockStatus(currentProduct.getVariants());
    }

    /**
     * Maps a normalized option combination to its variant through the option adapter; what comes
     * back for an incomplete combination is up to the adapter.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList normalizedCombination) {
        return optionsAdapter.findVariantFor(normalizedCombination);
    }

    /**
     * Reports that this layout has a specifications section; the answer is fixed.
     */
    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Every add to cart from this page uses a quantity of one.
     */
    @Override
    public final int getQuantity() {
        return 1;
    }

    /**
     * Swaps the progress indicator for the content only when loadingProgress exists and is not
     * already GONE, so calling it again does nothing.
     */
    @Override
    public final void showProductPage() {
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.GONE) {
            this.loadingProgress.setVisibility(View.GONE);
            this.contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of showLoadingPlaceholder: each loader is stopped or hidden only if it is
     * running, so the method can run with any mix of loaders active. Making productContainer
     * visible at the end undoes the GONE set there when no fast-load preview was shown.
     */
    @Override
    public final void hideLoadingPlaceholder() {
        if (this.headerPlaceholder.isShowing()) {
            this.headerPlaceholder.hide();
        }

        if (this.headerLoader.isShimmering) {
            this.headerLoader.stopShimmer();
        }

        if (this.controlsLoader.isShimmering) {
            this.controlsLoader.stopShimmer();
        }

        if (this.shareLoader.isShimmering) {
            this.shareLoader.stopShimmer();
        }

        if (this.optionsPlaceholder.isShowing()) {
            this.optionsPlaceholder.hide();
        }

        if (this.cartLoader.isShimmering) {
            this.cartLoader.stopShimmer();
        }

        if (this.deliveryLoader.isShimmering) {
            this.deliveryLoader.stopShimmer();
        }

        if (this.stockLoader.isShimmering) {
            this.stockLoader.stopShimmer();
        }

        if (this.priceLoader.isShimmering) {
            this.priceLoader.stopShimmer();
        }

        if (this.descriptionLoader.isShimmering) {
            this.descriptionLoader.stopShimmer();
        }

        if (this.readMoreLoader.isShimmering) {
            this.readMoreLoader.stopShimmer();
        }

        if (this.itemsLoader.isShimmering) {
            this.itemsLoader.stopShimmer();
        }

        if (this.ratingLoader.isShimmering) {
            this.ratingLoader.stopShimmer();
        }

        this.productContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a fully loaded product into every section after the parent class has handled it.
     * fromEan is true when the page was opened with an EAN code, which is kept in cachedTitle;
     * onResume and onCreateView pass cachedTitle != null. Badges get 15.0 as their second
     * argument.
     */
    @Override
    public final void trackProductView(Context context, Product product, boolean fromEan) {
        super.trackProductView(context, product, fromEan);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        showProductBadges(product, 15.0);
        setProductTitle(product.getFullTitle());
        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // applyCartButtonState sets the cart button for the product, and express checkout is shown
        // only when that call returns false and the store setting is on.
        setExpressCheckoutVisible(
                !ProductViewUtils.applyCartButtonState(addToCartButton, product, true) &&
                        StoreSettings.isProductShowExpressCheckout());
        updateStockLabel(null);
        updateStockStatus(product.getVariants());
        showExtraData(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        showRecommendations(product.getBrand(), recommendations);
        showSpecifications(product.getSpecifications());

        // The labeled block lets each option branch leave with break options once it has picked a
        // selection, skipping the fallback steps below.
        options:
        {
            // Options are used only when both the option list and the variant list are non-null
            // and non-empty; otherwise the adapter is cleared and the list hidden.
            if (product.getOptions() != null && !product.getOptions().isEmpty() &&
                    product.getVariants() != null && !product.getVariants().isEmpty()) {
                this.optionsAdapter.setOptions(product.getOptions(), product.getVariants());

                // Opened by EAN: preselect the variants matching that code
                if (fromEan) {
                    ArrayList<ProductVariant> variants = product.getVariants();
                    // Looks up the variants whose EAN matches cachedTitle; when none is found
                    // (null) the code falls through to the default preselection below.
                    ArrayList matchingVariants = StoreSettings.findVariantsByEan(this.cachedTitle, variants);
                    if (matchingVariants != null) {
                        // The option list is hidden only when every option has a single value and
                        // the hide mode is HIDE; in PREVIEW or any other mode it stays visible.
                        this.optionsRecycler.setVisibility(
                                StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) &&
                                        StoreSettings.getOptionsHideMode() == HideMode.HIDE
                                        ? View.GONE
                                        : View.VISIBLE);
                        this.optionsAdapter.selectVariants(matchingVariants);
                        break options;
                    }
                }

                // Default preselection applies only in HIDE or PREVIEW mode; in any other mode the
                // code falls through and shows the list with nothing preselected.
                if (StoreSettings.canPreselectOptions(product.getOptions(), product.getVariants())) {
                    if (StoreSettings.getOptionsHideMode() == HideMode.HIDE ||
                            StoreSettings.getOptionsHideMode() == HideMode.PREVIEW) {
                        this.optionsRecycler.setVisibility(
                                StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) &&
                                        StoreSettings.getOptionsHideMode() == HideMode.HIDE
                                        ? View.GONE
                                        : View.VISIBLE);
                        this.optionsAdapter.selectVariants(
                                StoreSettings.buildDefaultSelection(product.getOptions(), product.getVariants()));
                        break options;
                    }
                }

                // No preselection was made, so the user must choose; with single-value options the
                // stock label is based on the first variant.
                this.optionsRecycler.setVisibility(View.VISIBLE);
                if (StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                    updateStockLabel(product.getVariants().get(0));
                }
            } else {
                this.optionsAdapter.setOptions(null, null);
                this.optionsRecycler.setVisibility(View.GONE);
            }
        }

        // Reset on every bind, so a rebind from onResume shows the description collapsed again.
        this.descriptionExpanded = false;
        this.readMoreView.setText(ResourceUtils.getString(R.string.read_more));
        if (product.getDescriptionLength() != 0) {
            // Long descriptions are shown shortened with a "read more" toggle
            if (product.getDescriptionLength() > 300) {
                // A null base URL and inline HTML mean the text is rendered straight from the
                // string; links go through the WebViewClient set in onCreateView.
                this.descriptionView.loadDataWithBaseURL(null,
                        product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                this.descriptionView.setVisibility(View.VISIBLE);
                this.readMoreView.setVisibility(View.VISIBLE);
            } else {
                this.descriptionView.loadDataWithBaseURL(null,
                        product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                this.descriptionView.setVisibility(View.VISIBLE);
                this.readMoreView.setVisibility(View.GONE);
            }
        } else {
            this.descriptionView.setVisibility(View.GONE);
            this.readMoreView.setVisibility(View.GONE);
        }

        // The like icon and the top bar's liked state come from the local wishlist store, so both
        // match after each bind.
        if (this.productDatabase.isInWishlist(product.getId())) {
            this.likeButton.setImageResource(IconResources.getLikedIcon());
            this.topBar.setLiked(true);
        } else {
            this.likeButton.setImageResource(IconResources.getUnlikedIcon());
            this.topBar.setLiked(false);
        }
    }

    /**
     * Shows the error text and a snackbar whose retry action reloads the same product by id, URL
     * and EAN. A null errors array gives the generic loading error; otherwise the messages are
     * joined with a comma and a line break, so {"a", "b"} becomes "a,\nb".
     */
    @Override
    public final void showLoadError(Context context, Long productId, String productUrl, String ean,
            String[] errors) {
        this.errorMessage.setText(errors == null
                ? ResourceUtils.getString(R.string.error_loading_data_text)
                : TextUtils.join(",\n", errors));
        this.contentView.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.VISIBLE);
        Snackbar retrySnackbar = SnackbarFactory.create(this.rootView,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
                -2);
        retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                new RetryClickListener(this, context, productId, productUrl, ean, 16));
        // Kept in errorSnackbar so onPause can dismiss it.
        this.errorSnackbar = retrySnackbar;
        retrySnackbar.show();
    }

    /**
     * Returns the page to its progress indicator: content is made invisible and the error text
     * hidden. It does nothing when loadingProgress is null or already visible.
     */
    @Override
    public final void showErrorState() {
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.VISIBLE) {
            this.contentView.setVisibility(View.INVISIBLE);
            this.errorMessage.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each key written here is read back under the same key in onCreate, so a key and its field
     * must be changed in both places. The two AtomicBoolean flags are stored as plain booleans and
     * rewrapped when restored.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("productId", this.lastUpdateTime);
        outState.putString("productUrl", this.cachedVariantCode);
        outState.putString("productEAN", this.cachedTitle);
        outState.putParcelable("loadedProduct", this.currentProduct);
        outState.putString("productImageUrl", this.productName);
        outState.putString("productBrandStr", this.productBrand);
        outState.putString("productName", this.productUrl);
        outState.putString("productFullTitle", this.productSku);
        outState.putDouble("productPrice", this.minPrice);
        outState.putDouble("productOriginalPrice", this.maxPrice);
        outState.putBoolean("productIsManyPrices", this.isSaleActive);
        outState.putParcelable("productAllVariants", this.productStock);
        outState.putParcelableArrayList("productVariants", this.relatedProducts);
        outState.putString("badgeProductLabelName", this.selectedOption);
        outState.putInt("badgeProductLabelColor", this.selectedPosition);
        outState.putBoolean("badgeIsSale", this.isRefreshing);
        outState.putDouble("badgeDiscountPercentage", this.discountPercent);
        outState.putBoolean("supportSharedTransitionAnim", this.isLoadingPrices);
        outState.putInt("openedItemAdapterPosition", this.pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened",
                this.transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", this.descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    /**
     * Gives a preview while a combination is still incomplete: nothing happens when forceReload is
     * true or the adapter already holds a valid selection. Otherwise the variant for
     * comboAggregator, if one exists, may put its own image in the gallery, and the stock label is
     * hidden.
     */
    @Override
    public final void onVariantSelected(ProductVariant selectedVariant,
            String selectedImageUrl,
            String accumulatedComboString,
            ArrayList secondarySelectedIds,
            ArrayList comboAggregator,
            ArrayList selectedIdsList,
            boolean forceReload) {
        if (!forceReload && !this.optionsAdapter.hasValidSelection()) {
            ProductVariant currentVariant = this.optionsAdapter.findVariantFor(comboAggregator);

            if (currentVariant != null) {
                // The variant image replaces the gallery only when the variant has an image and
                // both its full and thumbnail URIs resolve; in every other case the product's own
                // images are shown again.
                if (currentVariant.getImage() != null) {
                    Uri imageUri = ProductViewUtils.getImageUri(currentVariant);
                    if (imageUri != null) {
                        Uri thumbnailUri = UiUtils.getVariantImageUri(currentVariant);
                        if (thumbnailUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(
                                    new ProductImage(imageUri.toString(),
                                            thumbnailUri.toString()))));
                        } else {
                            setImages(this.currentProduct.getImages());
                        }
                    } else {
                        setImages(this.currentProduct.getImages());
                    }
                } else {
                    setImages(this.currentProduct.getImages());
                }
            }

            setStockLabelVisible(false);
        }
    }

    /**
     * Builds the page view in a fixed order: header, then the parent and local view fields, theme
     * and fonts, the option list, skeleton loaders, the first bind or preview, and finally click
     * listeners. The option adapter is created before the loaders because LOADER_5 fills it with
     * placeholder rows.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.productPageHost).restoreNavigationState();
        View view = inflater.inflate(R.layout.fragment_productpage_5, container, false);
        // A new false flag is made on each view creation, replacing the value onCreate restored.
        this.enterTransitionDone = new AtomicBoolean();
        // The wishlist and cart store lives per view and feeds the header counts, the tab badges
        // and the like icon.
        this.productDatabase = new CartManager(inflater.getContext());

        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = (ViewGroup) view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.wishlistCount = this.productDatabase.getWishlistCount();
        headerConfig.cartCount = this.productDatabase.getCartCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 8);
        headerConfig.favoriteRequest = new ActionRequest(this, 17);
        this.topBar = new PageHeader(headerConfig);

        // The extra page header is built only when the store has a product header style.
        if (StoreSettings.getProductHeaderStyle() != null) {
            DataHolder holder = new DataHolder(18);
            holder.values = (ViewGroup) view.findViewById(R.id.page_header_container);
            holder.mapping = StoreSettings.getProductHeaderStyle();
            holder.owner = PageType.PRODUCT;
            holder.auth = new HeaderClickListener(this, 19);
            holder.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            holder.startSession();
        }

        super.bindViews(view);
        this.controlsContainer = (LinearLayout) view.findViewById(R.id.controls_container);
        this.shareButton = (ImageButton) view.findViewById(R.id.share_icon);
        this.likeButton = (ImageButton) view.findViewById(R.id.like_icon);
        this.optionsRecycler = (RecyclerView) view.findViewById(R.id.product_options_recyclerview);
        this.addToCartContainer = (FrameLayout) view.findViewById(R.id.add_to_cart_container);
        this.stockInfoView = (TextView) view.findViewById(R.id.items_in_stock_info);
        this.descriptionView = (WebView) view.findViewById(R.id.description_web_view);
        this.readMoreView = (TextView) view.findViewById(R.id.read_more_title);
        // Both fields refer to the same TextView.
        this.readMoreButton = this.readMoreView;
        this.progressDimmedBackground = (LinearLayout) view.findViewById(
                R.id.progress_bar_dimmed_background);

        // Applied before setupViews and the font calls below, which follow it.
        super.applyTheme(inflater.getContext());
        this.likeButton.setImageResource(IconResources.getUnlikedIcon());
        this.shareButton.setImageResource(IconResources.getShareIcon());

        Context context = inflater.getContext();
        super.setupViews(context);
        this.readMoreView.setText(ResourceUtils.getString(R.string.read_more));

        this.stockInfoView.setTypeface(FontLoader.load(FontWeight.REGULAR));
        this.readMoreView.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));

        FragmentManager fragmentManager = this.hostActivity.getSupportFragmentManager();
        ArrayList initialOptions = new ArrayList();
        // Starts with empty option and variant lists; the real ones arrive in trackProductView
        // through setOptions.
        this.optionsAdapter = new ProductOptionAdapter(fragmentManager,
                initialOptions,
                new ArrayList(),
                this);

        this.optionsAdapter.setCentered(true);
        this.optionsRecycler.setAdapter(this.optionsAdapter);
        // No item animator, so option rows change without animation.
        this.optionsRecycler.setItemAnimator(null);

        UiUtils.configureLayout(1, this.optionsRecycler);
        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        // The same thickness is passed for both size arguments of the divider.
        float thickness = dividerStyle.thickness;
        this.optionsRecycler.addItemDecoration(
                new DividerDecoration(context, dividerStyle.color, thickness, thickness));

        if (StoreSettings.isProductLoaderAnimated()) {
            // With LOADER_5 the option list shows two placeholder rows until real options are
            // bound.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                PlaceholderList viewHolder = new PlaceholderList(0);
                PlaceholderList viewHolder2 = new PlaceholderList(1);
                this.optionsAdapter.setOptions(viewHolder, viewHolder2);
            }

            this.headerPlaceholder = ProductImageAdapter.createLoader(this.imageContainer);
            this.headerLoader = SkeletonFactory.createShimmer(this.productTitle);
            this.controlsLoader = SkeletonFactory.createShimmer(this.controlsContainer);
            this.shareLoader = SkeletonFactory.createShimmer(this.detailsContainer);
            this.optionsPlaceholder = ProductOptionAdapter.createSkeleton(this.optionsRecycler);
            this.cartLoader = SkeletonFactory.createShimmer(this.addToCartContainer);
            this.deliveryLoader = SkeletonFactory.createShimmer(this.deliveryInfoContainer);
            this.stockLoader = SkeletonFactory.createShimmer(this.stockInfoView);
            this.priceLoader = SkeletonFactory.createShimmer(this.priceContainer);
            this.descriptionLoader = SkeletonFactory.createShimmerWithLayout(this.descriptionView,
                    R.layout.item_product_description_skeleton);
            this.readMoreLoader = SkeletonFactory.createShimmer(this.readMoreView);
            this.itemsLoader = SkeletonFactory.createShimmer(this.specificationsContainer);
            this.ratingLoader = SkeletonFactory.createShimmer(this.reviewsContainer);
        }

        // Fast loading: show the data handed over by the opening screen until the product arrives
        if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.isProductEnableFastLoading() &&
                this.isLoadingPrices &&
                this.currentProduct == null) {

            updateTopBar(this.productUrl, this.productSku, this.productBrand);
            showDiscountLabel(this.selectedOption,
                    this.selectedPosition,
                    this.isRefreshing,
                    this.discountPercent);
            setProductTitle(this.productSku);
            showPrices(this.maxPrice, this.minPrice);

            // productName holds the image URL read from "productImageUrl" and serves as both full
            // image and thumbnail; a null or empty URL leaves the gallery alone.
            String productName = this.productName;
            if (productName != null && !productName.isEmpty()) {
                ArrayList<ProductImage> images =
                        new ArrayList<>(Collections.singletonList(new ProductImage(this.productName,
                                this.productName)));

                setImages(images);
            }

            updateStockStatusFromStock(this.productStock);

            ArrayList relatedVariants = this.relatedProducts;
            if (relatedVariants != null) {
                updateStockStatus(relatedVariants);
            }

        } else if (this.currentProduct != null) {
            trackProductView(getContext(), this.currentProduct, this.cachedTitle != null);
        }

        // The loading state is entered only when the loader is animated and no product is present
        // yet.
        if (StoreSettings.isProductLoaderAnimated() && this.currentProduct == null) {
            setLoadingState();
        }

        // The same listener class is used for share, add to cart, express checkout and read more,
        // each created with a different trailing number.
        this.shareButton.setOnClickListener(new CartClickListener2(this, context, 0));

        this.likeButton.setOnClickListener(new WishlistClickListener4(this, 0));

        this.addToCartButton.setOnClickListener(new CartClickListener2(this, context, 1));

        this.expressCheckoutButton.setOnClickListener(new CartClickListener2(this, context, 2));

        this.descriptionView.setWebViewClient(DescriptionWebView.createWebViewClient(context,
                new DispatchAdapter(this, 19)));

        this.readMoreView.setOnClickListener(new CartClickListener2(this, context, 3));

        ((MainActivity) this.productPageHost).updateTabBadges(
                this.productDatabase.getWishlistCount(),
                this.productDatabase.getCartCount());
        return view;
    }

    /**
     * Cancels each pending request and dismisses each snackbar this page stored, checking each for
     * null first.
     */
    @Override
    public final void onPause() {
        super.onPause();
        dismissShortLinkDialog();
        if (this.pendingProductRequest != null) {
            this.pendingProductRequest.cancel();
        }

        if (this.pendingCustomerRequest != null) {
            this.pendingCustomerRequest.cancel();
        }

        if (this.pendingOrderRequest != null) {
            this.pendingOrderRequest.cancel();
        }

        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }

        if (this.pendingSnackbar != null) {
            this.pendingSnackbar.dismiss();
        }

        if (this.errorSnackbar != null) {
            this.errorSnackbar.dismiss();
        }
    }

    /**
     * Rebinds a loaded product on every resume; without one it asks the parent to load by id, URL
     * and EAN, which onCreate read under "productId", "productUrl" and "productEAN".
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.currentProduct != null) {
            trackProductView(getContext(),
                    this.currentProduct,
                    this.cachedTitle != null);
        } else {
            loadProduct(getContext(), this.lastUpdateTime, this.cachedVariantCode, this.cachedTitle);
        }
    }

    /**
     * Fills the page fields from saved state when recreated, otherwise from the arguments, which
     * must exist or an IllegalArgumentException is thrown. The arguments path leaves pagePosition,
     * the two transition flags, descriptionExpanded and viewRecorded at their prior values.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.lastUpdateTime = bundle.getLong("productId");
            this.cachedVariantCode = bundle.getString("productUrl");
            this.cachedTitle = bundle.getString("productEAN");
            this.currentProduct = bundle.getParcelable("loadedProduct");
            this.productName = bundle.getString("productImageUrl");
            this.productBrand = bundle.getString("productBrandStr");
            this.productUrl = bundle.getString("productName");
            this.productSku = bundle.getString("productFullTitle");
            this.minPrice = bundle.getDouble("productPrice");
            this.maxPrice = bundle.getDouble("productOriginalPrice");
            this.isSaleActive = bundle.getBoolean("productIsManyPrices");
            this.productStock = bundle.getParcelable("productAllVariants");
            this.relatedProducts = bundle.getParcelableArrayList("productVariants");
            this.selectedOption = bundle.getString("badgeProductLabelName");
            this.selectedPosition = bundle.getInt("badgeProductLabelColor");
            this.isRefreshing = bundle.getBoolean("badgeIsSale");
            this.discountPercent = bundle.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = bundle.getBoolean("supportSharedTransitionAnim");
            this.pagePosition = bundle.getInt("openedItemAdapterPosition");
            this.transitionPending =
                    new AtomicBoolean(bundle.getBoolean("isRecommendationProductWasOpened"));
            this.enterTransitionDone =
                    new AtomicBoolean(bundle.getBoolean("postponedEnterTransitionStarted"));
            this.descriptionExpanded = bundle.getBoolean("isDescriptionExpanded");
            this.viewRecorded = bundle.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            Bundle arguments = getArguments();
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }

            this.lastUpdateTime = arguments.getLong("productId");
            this.cachedVariantCode = arguments.getString("productUrl");
            this.cachedTitle = arguments.getString("productEAN");
            this.currentProduct = arguments.getParcelable("loadedProduct");
            this.productName = arguments.getString("productImageUrl");
            // The arguments use the key "productBrand", while saved state uses "productBrandStr";
            // both writers must keep their own spelling.
            this.productBrand = arguments.getString("productBrand");
            this.productUrl = arguments.getString("productName");
            this.productSku = arguments.getString("productFullTitle");
            this.minPrice = arguments.getDouble("productPrice");
            this.maxPrice = arguments.getDouble("productOriginalPrice");
            this.isSaleActive = arguments.getBoolean("productIsManyPrices");
            this.productStock = arguments.getParcelable("productAllVariants");
            this.relatedProducts = arguments.getParcelableArrayList("productVariants");
            this.selectedOption = arguments.getString("badgeProductLabelName");
            this.selectedPosition = arguments.getInt("badgeProductLabelColor");
            this.isRefreshing = arguments.getBoolean("badgeIsSale");
            this.discountPercent = arguments.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = arguments.getBoolean("supportSharedTransitionAnim");
        }
    }

    /**
     * Decides when the postponed enter transition may start. With ANIMATION_2 and a preview passed
     * in, shared-element transitions are set up and started only on first creation; when
     * transitionPending is set, it starts only if recommendations are enabled and the product has
     * some. With any other style, a preview and no saved state, it starts right away.
     */
    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 &&
                StoreSettings.isProductEnableFastLoading() &&
                this.isLoadingPrices &&
                !this.transitionPending.get()) {

            this.setupSharedElementTransitions();
            if (bundle == null) {
                startPostponedEnterTransition();
            }

        } else if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 &&
                StoreSettings.isProductEnableFastLoading() &&
                this.transitionPending.get()) {

            if ((StoreSettings.getProductRecommendations() != RecommendationMode.NONE) &&
                    (this.currentProduct != null) &&
                    (this.currentProduct.getRecommendations() != null) &&
                    !this.currentProduct.getRecommendations().isEmpty()) {
                startPostponedEnterTransition();
            }

        } else if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.isProductEnableFastLoading() &&
                this.isLoadingPrices &&
                bundle == null) {
            startPostponedEnterTransition();
        }
    }

    /**
     * Binds one chosen variant; a null variant means no complete selection and zeroes prices,
     * hides stock text and disables buying. suppressHeaderUpdate true keeps the current gallery.
     */
    @Override
    public final void bindVariant(ProductVariant variant,
            boolean suppressHeaderUpdate) {
        if (variant == null) {
            showPrices(0.0, 0.0);
            updateStockLabel(null);
            showStockMessage(null, false);
            if (!suppressHeaderUpdate) {
                setImages(this.currentProduct.getImages());
            }
            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);

        } else {
            showPrices(variant.getOriginalPriceRespectVat(),
                    variant.getPriceRespectVat());

            // Stock label counts are shown only when every option has a single value; with real
            // choices the label is cleared.
            if (StoreSettings.hasOnlySingleValueOptions(this.currentProduct.getOptions(),
                    this.currentProduct.getVariants())) {
                updateStockLabel(variant);
            } else {
                updateStockLabel(null);
            }

            showStockMessage(this.currentProduct.getDeliveryTimeFrame(),
                    variant.getInStock() > 0);

            if (!suppressHeaderUpdate) {
                if (variant.getImage() != null) {
                    Uri imageUri = ProductViewUtils.getImageUri(variant);
                    if (imageUri != null) {
                        Uri thumbnailUri = UiUtils.getVariantImageUri(variant);
                        if (thumbnailUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(
                                    new ProductImage(imageUri.toString(),
                                            thumbnailUri.toString()))));
                        } else {
                            setImages(this.currentProduct.getImages());
                        }
                    } else {
                        setImages(this.currentProduct.getImages());
                    }
                } else {
                    setImages(this.currentProduct.getImages());
                }
            }

            // Three stock cases. A variant with 0 in stock and no backorder is out of stock:
            // buying stops and the notice shows only with back-in-stock notifications on. A
            // positive stock enables buying and shows the count. Stock 0 with backorder allowed
            // enables buying and shows the backorder text.
            if (variant.getInStock() <= 0 && !variant.isBackorder()) {
                updateStockButton(addToCartButton,
                        StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);
                if (StoreSettings.isBackInStockNotifications2()) {
                    String message = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(getContext()),
                            message,
                            true);
                } else {
                    setStockLabelVisible(false);
                }

            } else if (variant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                showStockCount(variant.getInStock(),
                        StoreSettings.getStockColor(getContext()),
                        StoreSettings.isProductShowStock());

            } else if (variant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                String message = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()),
                        message,
                        StoreSettings.isProductShowStock());
            }
        }
    }

    /**
     * Loads a product by URL. Offline, it shows a retry snackbar with the same URL and returns
     * without a request. Online, it shows the dimmed progress if not already visible, then stores
     * the request in pendingProductRequest so onPause can cancel it before it is enqueued.
     */
    public final void loadProductFromUrl(String productUrl) {
        if (!ApptonizeApplication.instance.isNetworkAvailable()) {
            String message = ResourceUtils.getString(R.string.snackbar_no_connection);
            Snackbar retrySnackbar = SnackbarFactory.create(this.rootView,
                    message,
                    -2);
            retrySnackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new ActionClickListener(this, productUrl, 8));

            this.snackbar = retrySnackbar;
            retrySnackbar.show();
            return;
        }

        if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.VISIBLE) {
            this.progressDimmedBackground.setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.VISIBLE);
        }

        this.pendingProductRequest = ApiClient.create(0, false).fetchProduct(productUrl);
        this.pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 27));
    }

    /**
     * Shows skeletons while the product loads. productContainer is hidden unless fast loading is
     * on and a preview was passed in, since that preview must stay visible; recommendations are
     * always hidden. Each start is guarded so repeated calls leave running shimmers alone.
     */
    @Override
    public final void showLoadingPlaceholder() {
        if (!StoreSettings.isProductEnableFastLoading() || !this.isLoadingPrices) {
            this.productContainer.setVisibility(View.GONE);
        }
        this.recommendationsContainer.setVisibility(View.GONE);

        if (StoreSettings.isProductEnableFastLoading() && this.isLoadingPrices) {
            // LOADER_3 skips the header, controls and share skeletons because the preview already
            // fills them. LOADER_4 also hides the option list, and LOADER_5 keeps it for its
            // placeholder rows. Any other loader style shimmers nothing here.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!this.optionsPlaceholder.isShowing()) {
                    this.optionsPlaceholder.show();
                }

                if (!this.cartLoader.isShimmering) {
                    this.cartLoader.startShimmer();
                }

                // The delivery skeleton runs only when express checkout is shown.
                if (!this.deliveryLoader.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                    this.deliveryLoader.startShimmer();
                }

                if (!this.stockLoader.isShimmering) {
                    this.stockLoader.startShimmer();
                }

                if (!this.priceLoader.isShimmering) {
                    this.priceLoader.startShimmer();
                }

                if (!this.descriptionLoader.isShimmering) {
                    this.descriptionLoader.startShimmer();
                }

                if (!this.readMoreLoader.isShimmering) {
                    this.readMoreLoader.startShimmer();
                }

                if (!this.itemsLoader.isShimmering) {
                    this.itemsLoader.startShimmer();
                }

                if (!this.ratingLoader.isShimmering) {
                    this.ratingLoader.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
                this.optionsRecycler.setVisibility(View.GONE);

                if (!this.stockLoader.isShimmering) {
                    this.stockLoader.startShimmer();
                }

                if (!this.priceLoader.isShimmering) {
                    this.priceLoader.startShimmer();
                }

                if (!this.descriptionLoader.isShimmering) {
                    this.descriptionLoader.startShimmer();
                }

                if (!this.readMoreLoader.isShimmering) {
                    this.readMoreLoader.startShimmer();
                }

                if (!this.itemsLoader.isShimmering) {
                    this.itemsLoader.startShimmer();
                }

                if (!this.ratingLoader.isShimmering) {
                    this.ratingLoader.startShimmer();
                }

            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!this.stockLoader.isShimmering) {
                    this.stockLoader.startShimmer();
                }

                if (!this.priceLoader.isShimmering) {
                    this.priceLoader.startShimmer();
                }

                if (!this.descriptionLoader.isShimmering) {
                    this.descriptionLoader.startShimmer();
                }

                if (!this.readMoreLoader.isShimmering) {
                    this.readMoreLoader.startShimmer();
                }

                if (!this.itemsLoader.isShimmering) {
                    this.itemsLoader.startShimmer();
                }

                if (!this.ratingLoader.isShimmering) {
                    this.ratingLoader.startShimmer();
                }
            }
        } else {
            if (!this.headerPlaceholder.isShowing()) {
                this.headerPlaceholder.show();
            }

            if (!this.headerLoader.isShimmering) {
                this.headerLoader.startShimmer();
            }

            if (!this.controlsLoader.isShimmering) {
                this.controlsLoader.startShimmer();
            }

            if (!this.shareLoader.isShimmering) {
                this.shareLoader.startShimmer();
            }

            if (!this.optionsPlaceholder.isShowing()) {
                this.optionsPlaceholder.show();
            }

            if (!this.cartLoader.isShimmering) {
                this.cartLoader.startShimmer();
            }

            if (!this.deliveryLoader.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                this.deliveryLoader.startShimmer();
            }

            if (!this.stockLoader.isShimmering) {
                this.stockLoader.startShimmer();
            }

            if (!this.priceLoader.isShimmering) {
                this.priceLoader.startShimmer();
            }

            if (!this.descriptionLoader.isShimmering) {
                this.descriptionLoader.startShimmer();
            }

            if (!this.readMoreLoader.isShimmering) {
                this.readMoreLoader.startShimmer();
            }

            if (!this.itemsLoader.isShimmering) {
                this.itemsLoader.startShimmer();
            }

            if (!this.ratingLoader.isShimmering) {
                this.ratingLoader.startShimmer();
            }
        }
    }

    /**
     * Shows a low-stock line only for stock layouts 2, 3 and 5. A variant with 1 item gets the
     * singular text; 2 or 3 items get the formatted text, so 3 gives the string formatted with 3.
     * A null variant, 0 items or 4 or more hide the line, as do all other layouts.
     */
    public final void updateStockLabel(ProductVariant variant) {
        switch (StoreSettings.getProductStockLayout()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5:
                if ((variant != null) && (variant.getInStock() == 1)) {
                    String text = ResourceUtils.getString(R.string.only_1_item_in_stock);
                    this.stockInfoView.setText(text);
                    this.stockInfoView.setVisibility(View.VISIBLE);
                } else if ((variant != null) &&
                        (variant.getInStock() >= 2) &&
                        (variant.getInStock() <= 3)) {
                    String text = ResourceUtils.getString(R.string.only_items_in_stock_formatted);
                    String formatted = String.format(text, variant.getInStock());
                    this.stockInfoView.setText(formatted);
                    this.stockInfoView.setVisibility(View.VISIBLE);
                } else {
                    this.stockInfoView.setVisibility(View.GONE);
                }
                break;

            default:
                this.stockInfoView.setVisibility(View.GONE);
                break;
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void showProductNotFound(Context context, Long productId, String productSlug, String productEan,
                                          String[] errors) {
        showLoadError(context, productId, productSlug, productEan, errors);
    }

    /**
     * Going offline only ends the loading skeletons; the error text and snackbars are left as they
     * are.
     */
    @Override
    public final void showOfflineState() {
        hideLoadingPlaceholder();
    }

    /**
     * userSelected is passed as suppressHeaderUpdate, so a selection flagged true keeps the
     * current gallery.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        bindVariant(variant, userSelected);
    }

    /**
     * Arguments are passed on in order: selectedIds becomes comboAggregator, the combination
     * looked up for the image preview, and userSelected becomes forceReload, so a selection
     * flagged true skips that preview.
     */
    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
