/*
 * Runs a product detail page: onCreateView inflates the layout, builds the top bar and an optional
 * page header, wires the option list and click handlers, and, when skeleton loading is enabled,
 * lays a shimmer loader over each section. restoreState fills fields from saved state or from
 * arguments, and onSaveInstanceState writes them back under mostly the same keys, so pre-load data
 * can be drawn before the product arrives. onResume either redraws a loaded product through
 * trackProductView or asks loadProduct for it. trackProductView fills the sections from a Product
 * and picks option visibility and pre-selection, while option callbacks flow into
 * updateVariantState to refresh price, stock, image and buttons for the chosen variant.
 */
package app.product;

import app.callbacks.ProductPageCallbacks;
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

import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import com.google.android.material.snackbar.Snackbar;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import config.AppConfig;
import app.ui.navigation.NavigationCallbacks;
import app.navigation.ActionDispatcher;
import app.util.DataHolder;
import resources.ResourceUtils;
import app.util.UiUtils;
import app.ui.ResultCallback;
import app.ui.ActionRequest;
import app.snackbar.SnackbarFactory;
import app.analytics.Analytics;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import fonts.FontLoader;
import fonts.FontWeight;
import ui.shimmer.ShimmerFrameLayout;
import app.loader.Loader;
import productoptions.ProductOptionAdapter;
import app.payment.ui.ProductImageAdapter;
import app.decoration.DividerStyle;
import app.decoration.DividerDecoration;

/**
 * Builds on ProductPageFragment4: onCreateView calls its bindViews, applyTheme and setupViews
 * before using views it binds, such as productTitle, stockLabel and addToCartButton. It also
 * passes itself to the option adapter and the top bar header as their listener.
 */
public class ProductPageFragment2 extends ProductPageFragment4
        implements ProductPageCallbacks {
    /** The product label's name (saved as badgeProductLabelName); the badge view itself is the parent's. */
    public String firstBadge;
    public static final int DEFAULT_STATE = 0;

    /**
     * Loader over imageContainer, made by ProductImageAdapter.createLoader. Like every loader
     * field below, it is assigned only in onCreateView when skeleton loading is enabled and is
     * null otherwise, so showOfflineState and showLoadingPlaceholder need that setting on.
     */
    public Loader optionsLoader;
    /**
     * Shimmer overlays, each wrapping the view passed to SkeletonFactory in onCreateView. For
     * example, imageLoader wraps deliveryInfoContainer and breadcrumbLoader wraps
     * specificationsContainer. Callers check the showing flag first, so show or hide runs only
     * when the state actually changes.
     */
    public ShimmerFrameLayout titleLoader;
    public ShimmerFrameLayout subtitleLoader;
    /**
     * Skeleton over the options RecyclerView, made by ProductOptionAdapter.createSkeleton; queried
     * through isShowing like optionsLoader.
     */
    public Loader optionsRecyclerLoader;
    public ShimmerFrameLayout addToCartLoader;
    public ShimmerFrameLayout backorderLoader;
    public ShimmerFrameLayout stockInfoLoader;
    public ShimmerFrameLayout imageLoader;
    public ShimmerFrameLayout buttonsLoader;
    public ShimmerFrameLayout descriptionLoader;
    public ShimmerFrameLayout readMoreLoader;
    public ShimmerFrameLayout breadcrumbLoader;
    public ShimmerFrameLayout reviewsLoader;


    /**
     * Views of fragment_productpage_15, bound in onCreateView after super.bindViews.
     */
    public LinearLayout productTitleContainer;
    public TextView priceFromTitle;
    public RecyclerView optionsRecyclerView;
     public FrameLayout addToCartContainer;
     public TextView itemsInStockInfo;
     public LinearLayout buttonsContainer;
     public WebView descriptionWebView;

    public ImageButton shareIcon;


    /**
     * Created with empty lists in onCreateView and filled by setOptions in trackProductView.
     * findSelectedVariant and the seven-argument onVariantSelected look variants up through it.
     */
    public ProductOptionAdapter optionsAdapter;


    /**
     * Reset to false on every trackProductView, restored from and saved to isDescriptionExpanded.
     */
    public boolean descriptionExpanded = false;
    public ImageButton likeIcon;
    public TextView readMoreTitle;


    /**
     * Shown together with loadingProgress by loadProductFromUrl while a URL lookup runs.
     */
    public LinearLayout progressBarDimmedBackground;

    /**
     * Returns 1 on every call.
     */
    @Override
    public final int getQuantity() {
        return 1;
    }

    /**
     * Reports stock data as present on every call.
     */
    @Override
    public final boolean hasStockData() {
        return true;
    }

    /**
     * The fragment is its own host for the callbacks that ask for one.
     */
    @Override
    public final Fragment getHostFragment() {
        return this;
    }


    /**
     * Reports specifications as present on every call.
     */
    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    /**
     * Swaps progress for content only while the progress bar isn't already GONE, so repeat calls
     * leave contentContainer alone. Does nothing when loadingProgress is null.
     */
    @Override
    public final void showProductPage() {
        // Hide the loading progress bar when content loads
        if (loadingProgress != null) {
            if (loadingProgress.getVisibility() != View.GONE) {
                loadingProgress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides each of the thirteen loaders that is showing, then reveals the placeholder, so the
     * offline view appears without any shimmer over it.
     */
    @Override
    public final void showOfflineState() {
        if (optionsLoader.isShowing()) {
            optionsLoader.hide();
        }
        if (titleLoader.showing) {
            titleLoader.hide();
        }
        if (subtitleLoader.showing) {
            subtitleLoader.hide();
        }
        if (optionsRecyclerLoader.isShowing()) {
            optionsRecyclerLoader.hide();
        }
        if (addToCartLoader.showing) {
            addToCartLoader.hide();
        }
        if (backorderLoader.showing) {
            backorderLoader.hide();
        }
        if (stockInfoLoader.showing) {
            stockInfoLoader.hide();
        }
        if (imageLoader.showing) {
            imageLoader.hide();
        }
        if (buttonsLoader.showing) {
            buttonsLoader.hide();
        }
        if (descriptionLoader.showing) {
            descriptionLoader.hide();
        }
        if (readMoreLoader.showing) {
            readMoreLoader.hide();
        }
        if (breadcrumbLoader.showing) {
            breadcrumbLoader.hide();
        }
        if (reviewsLoader.showing) {
            reviewsLoader.hide();
        }
        // Show the placeholder container
        placeholderContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean isFirstView) {
        // The parent runs first; everything after it redraws the page from the product on each
        // call, including every onResume with a loaded product.
        super.trackProductView(context, product, isFirstView);

        // Initial display with default values
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);


        setProductTitle(product.getFullTitle());
        updatePriceLabels(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());

        setImages(product.getImages());

        // Express checkout appears only when the add-to-cart check doesn't disable the product and
        // the store enables express checkout; if either fails it stays hidden.
        setExpressCheckoutVisible(!Analytics.isAddToCartDisabled(addToCartButton, product, true) &&
                StoreSettings.isExpressCheckoutEnabled());


        // A null variant takes the hidden branch of updateStockLabel in every stock-info mode,
        // clearing any earlier "only N left" text before the stock status is redrawn.
        updateStockLabel(null);
        updateStockStatus(product.getVariants());

        loadProductImage(product.getExtraData());

        showRating(product.getAverageRating(), product.getNumberOfReviews());

        ArrayList<Recommendation> recommendations = product.getRecommendations();

        setRecommendations(product.getBrand(), recommendations);

        setSpecificationsVisible(product.getSpecifications());


        // Show options only if they exist
        if (product.getOptions() == null || product.getOptions().isEmpty() ||
                product.getVariants() == null || product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        } else {
            // Set options to adapter first
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            // The first case that applies decides the options' visibility and selection
            options:
            {
                // Handle variant selection from search
                if (isFirstView) {
                    ArrayList<ProductVariant> variants = product.getVariants();
                    ArrayList<Integer> preSelectedVariantIds = StoreSettings.findVariantIdsByEan(cachedTitle, variants);
                    if (preSelectedVariantIds != null) {

                        boolean hasVisibleOptions = StoreSettings.hasSingleVariant(product.getOptions(),
                                product.getVariants());
                        optionsRecyclerView.setVisibility(hasVisibleOptions &&
                                StoreSettings.getOptionsDisplayMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);


                        // Pre-select the found variant by setting selected IDs
                        optionsAdapter.setSelectedIds(preSelectedVariantIds);
                        break options;
                    }
                }

                // Check if should auto-select single variant
                if (StoreSettings.canAutoSelectVariant(product.getOptions(), product.getVariants()) &&
                        (StoreSettings.getOptionsDisplayMode() == HideMode.HIDE || StoreSettings.getOptionsDisplayMode() == HideMode.PREVIEW)) {

                    boolean hasVisibleOptions = StoreSettings.hasSingleVariant(product.getOptions(),
                            product.getVariants());
                    optionsRecyclerView.setVisibility(hasVisibleOptions &&
                            StoreSettings.getOptionsDisplayMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(StoreSettings.getAutoSelectedIds(product.getOptions(),
                            product.getVariants()));
                    break options;
                }

                // Normal display for multiple variants
                optionsRecyclerView.setVisibility(View.VISIBLE);

                if (StoreSettings.hasSingleVariant(product.getOptions(), product.getVariants())) {
                    // Use first variant to set initial stock label
                    ProductVariant firstVariant = product.getVariants().get(0);
                    updateStockLabel(firstVariant);
                }
            }
        }

        // The description is collapsed on each redraw, and its label returns to "read more".
        descriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        // Longer than 300 loads the text formatted with a limit of 300 and shows "read more". A
        // shorter description loads in full with 0 and hides the label, and an empty one hides
        // both. Example: length 450 gives the limited text plus the label; length 120 gives the
        // full text alone.
        if (product.getDescriptionLength() != 0) {
            if (product.getDescriptionLength() > 300) {
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.VISIBLE);
            }
            else {
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.GONE);
            }
        }
        else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
        }

        // The like icon and the top bar's liked state are both set from the local favorites store,
        // so the two stay in step.
        if (productDatabase.isInFavorites(product.getId())) {
            likeIcon.setImageResource(IconResources.getLikedIcon());
            topBar.setLiked(true);
        }
        else {
            likeIcon.setImageResource(IconResources.getLikeIcon());
            topBar.setLiked(false);
        }
    }

    @Override
    public final void showProductNotFound(Context context, Long productId, String variantCode, String title, String[] urls) {
        // With no URLs the generic loading-error text is shown; otherwise the URLs are joined one
        // per line, e.g. {"a","b"} becomes "a,\nb".
        errorMessage.setText(urls == null ? ResourceUtils.getString(R.string.error_loading_data_text) :
                TextUtils.join(",\n", urls));

        // INVISIBLE rather than GONE keeps the content's layout space while the error message
        // covers it.
        contentContainer.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.VISIBLE);

        // The retry action carries the same product ID, variant code and title to reload. Keeping
        // the snackbar in errorSnackbar lets onPause dismiss it.
        Snackbar snackbar = SnackbarFactory.make(snackbarAnchor, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new LoadProductAction(this, context, productId, variantCode, title, 6));
        errorSnackbar = snackbar;
        snackbar.show();
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // The parent restores first. Then one of two sources fills the same fields; a missing key
        // yields the Bundle default, 0, false or null.
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            // Get productId from saved state
            lastUpdateTime = savedInstanceState.getLong("productId");

            // Restore other state values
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
            firstBadge = savedInstanceState.getString("badgeProductLabelName");
            selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
            isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
            discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
            isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // Fresh AtomicBoolean objects replace the old ones, since only their plain values were
            // saved.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        }
        else {
            // Without saved state the fragment depends on its arguments and throws
            // IllegalArgumentException when there are none. pagePosition, the two atomic flags,
            // descriptionExpanded and viewRecorded are not read here and keep their current
            // values.
            Bundle arguments = this.arguments;
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }
            // Get productId from arguments
            lastUpdateTime = arguments.getLong("productId");
            cachedVariantCode = arguments.getString("productUrl");
            cachedTitle = arguments.getString("productEAN");
            currentProduct = arguments.getParcelable("loadedProduct");
            productName = arguments.getString("productImageUrl");
            productBrand = arguments.getString("productBrand");
            productUrl = arguments.getString("productName");
            productSku = arguments.getString("productFullTitle");
            minPrice = arguments.getDouble("productPrice");
            maxPrice = arguments.getDouble("productOriginalPrice");
            isSaleActive = arguments.getBoolean("productIsManyPrices");
            productStock = arguments.getParcelable("productAllVariants");
            relatedProducts = arguments.getParcelableArrayList("productVariants");
            firstBadge = arguments.getString("badgeProductLabelName");
            selectedPosition = arguments.getInt("badgeProductLabelColor");
            isRefreshing = arguments.getBoolean("badgeIsSale");
            discountPercent = arguments.getDouble("badgeDiscountPercentage");
            isLoadingPrices = arguments.getBoolean("supportSharedTransitionAnim");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        ((MainActivity)productPageHost).restoreNavigationState();
        View view = inflater.inflate(R.layout.fragment_productpage_15, container, false);
        // Starts each new view with the enter-transition flag cleared, whatever restoreState read.
        enterTransitionDone = new AtomicBoolean(false);

        // Initialize database
        productDatabase = new CartManager(inflater.getContext());

        // The top bar is configured with this fragment as listener, plus separate share and
        // favorite handlers, and is kept in topBar for later liked-state updates.
        HeaderConfig headerDataHolder = new HeaderConfig();
        headerDataHolder.container = view.findViewById(R.id.toolbar_container);
        headerDataHolder.navigationStyle = StoreSettings.getToolbarSettings();
        headerDataHolder.type = 6;
        headerDataHolder.wishlistCount = productDatabase.getWishlistCount();
        headerDataHolder.cartCount = productDatabase.getCartCount();
        headerDataHolder.listener = this;
        headerDataHolder.shareCallback = new ProductRefreshCallback(this, inflater, 28);
        headerDataHolder.favoriteRequest = new ActionRequest(this, 7);
        topBar = new PageHeader(headerDataHolder);

        // The extra page header is built and started only when the store defines one for product
        // pages.
        if(StoreSettings.getProductPageHeader() != null) {
            DataHolder headerDataHolder2 = new DataHolder(18);
            headerDataHolder2.container = view.findViewById(R.id.page_header_container);
            headerDataHolder2.header = StoreSettings.getProductPageHeader();
            headerDataHolder2.pageType = PageType.PRODUCT;
            headerDataHolder2.clickListener = new ActionDispatcher(this, 20);
            headerDataHolder2.headerStyle = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            headerDataHolder2.startSession();
        }
        // The parent binds its views first; later lines use fields such as productTitle,
        // stockLabel, imageContainer and addToCartButton that this class doesn't declare.
        super.bindViews(view);
        productTitleContainer = view.findViewById(R.id.product_title_container);
        priceFromTitle = view.findViewById(R.id.price_from_title);
        optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        itemsInStockInfo = view.findViewById(R.id.items_in_stock_info);
        buttonsContainer = view.findViewById(R.id.buttons_container);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreTitle = view.findViewById(R.id.read_more_title);
        shareIcon = view.findViewById(R.id.share_icon);
        likeIcon = view.findViewById(R.id.like_icon);
        progressBarDimmedBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        super.applyTheme(inflater.getContext());
        likeIcon.setImageResource(IconResources.getLikeIcon());
        shareIcon.setImageResource(IconResources.getShareIcon());

        Context context = inflater.getContext();

        // setupViews runs after theming and before the text and typefaces below are applied.
        super.setupViews(context);

        // Text
        priceFromTitle.setText(ResourceUtils.getString(R.string.price_from));
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        productTitle.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));
        priceFromTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        itemsInStockInfo.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));


        // Initialize RecyclerView for options
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
        optionsAdapter.setCentered(true);
        optionsRecyclerView.setAdapter(optionsAdapter);
        RecyclerView.ItemAnimator itemAnimator = null;
        // A null item animator turns off RecyclerView's change animations, so option rows update
        // in place.
        optionsRecyclerView.setItemAnimator(itemAnimator);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Add dividers
            DividerStyle dividerDecoration3 = DividerStyle.DIVIDER_3;
            // Divider style DIVIDER_3 supplies the color and passes its width for both size
            // arguments.
            optionsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerDecoration3.color, dividerDecoration3.width, dividerDecoration3.width));

            // All thirteen loaders exist only under this setting; otherwise they stay null.
            if (StoreSettings.isSkeletonLoadingEnabled()) {
                if (StoreSettings.getLoaderType() ==
                        LoaderType.LOADER_5) {
                    // For LOADER_5 the adapter gets DefaultVariantList contents before its
                    // skeleton is created over the list.
                    optionsAdapter.setOptions(new DefaultVariantList(0), new DefaultVariantList(1));
                }

                optionsLoader = ProductImageAdapter.createLoader(imageContainer);
                titleLoader = SkeletonFactory.forView(productTitleContainer);
                subtitleLoader = SkeletonFactory.forView(stockLabel);
                optionsRecyclerLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);
                addToCartLoader = SkeletonFactory.forView(addToCartContainer);
                backorderLoader = SkeletonFactory.forView(expressCheckoutContainer);
                stockInfoLoader = SkeletonFactory.forView(itemsInStockInfo);
                imageLoader = SkeletonFactory.forView(deliveryInfoContainer);
                buttonsLoader = SkeletonFactory.forView(buttonsContainer);
                descriptionLoader = SkeletonFactory.forViewWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
                readMoreLoader = SkeletonFactory.forView(readMoreTitle);
                breadcrumbLoader = SkeletonFactory.forView(specificationsContainer);
                reviewsLoader = SkeletonFactory.forView(reviewsContainer);
            }
        // Early display needs skeleton loading, shared transitions, the flag restored from
        // supportSharedTransitionAnim, and no loaded product. The fields passed in are then drawn
        // before loading finishes.
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && isLoadingPrices && currentProduct == null) {
            // Display the data passed in before the product is loaded
            // Set top bar
            updateTopBar(productUrl, productSku, productBrand);

            // Set sale badge
            showBadge(firstBadge, selectedPosition, isRefreshing, discountPercent);

            setProductTitle(productSku);

            // Set prices
            updatePriceLabels(maxPrice, minPrice, isSaleActive);

            // Set product image
            if (productName != null && !productName.isEmpty()) {
                ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(
                    new ProductImage(productName, productName)));
                setImages(images);
            }

            // Set stock status
            updateStockStatusFromStock(productStock);

            // Variant-level stock status is drawn only when a variant list was passed in.
            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }
        }
        else if (currentProduct != null) {
            // Product is already loaded, track product view
            trackProductView(requireContext(), currentProduct, cachedTitle != null);

        }

        // Shimmers and loading state apply only while no product is loaded.
        if (StoreSettings.isSkeletonLoadingEnabled() &&
                currentProduct == null)
            setLoadingState();

        // The ContentViewHolder handlers share one class and are told apart by the int given to
        // each.
        addToCartButton.setOnClickListener(new ContentViewHolder(this, context, 0));
        expressCheckoutButton.setOnClickListener(new ContentViewHolder(this, context, 1));
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context,
                new NavigationCallbacks(this, 19)));
        readMoreTitle.setOnClickListener(new ContentViewHolder(this, context, 2));
        shareIcon.setOnClickListener(new ContentViewHolder(this, context, 3));
        likeIcon.setOnClickListener(new FavoriteClickListener(this, 0));
        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());
        return view;
    }

    @Override
    public final void showErrorState() {
        // Shows the progress bar and hides both the content and the error message, but only when
        // the bar isn't already VISIBLE; a null bar means no change.
        if (loadingProgress != null) {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                // Show loading progress bar and hide content when loading starts
                contentContainer.setVisibility(View.INVISIBLE);
                errorMessage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void showLoadingPlaceholder() {
        // Hide the placeholder unless prepared content is displayed
        if (!StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices) {
            placeholderContainer.setVisibility(View.GONE);
        }
        // Recommendations are hidden on every path.
        recommendationsContainer.setVisibility(View.GONE);

        // Update loading states for element loaders
        if (!StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices) {


            if (!optionsLoader.isShowing()) {
                optionsLoader.show();
            }
            if (!titleLoader.showing) {
                titleLoader.show();
            }
            if (!subtitleLoader.showing) {
                subtitleLoader.show();
            }
            if (!optionsRecyclerLoader.isShowing()) {
                optionsRecyclerLoader.show();
            }
            if (!addToCartLoader.showing) {
                addToCartLoader.show();
            }
            if (!backorderLoader.showing && StoreSettings.isExpressCheckoutEnabled()) {
                backorderLoader.show();
            }
            if (!stockInfoLoader.showing) {
                stockInfoLoader.show();
            }
            if (!imageLoader.showing) {
                imageLoader.show();
            }
            if (!buttonsLoader.showing) {
                buttonsLoader.show();
            }
            if (!descriptionLoader.showing) {
                descriptionLoader.show();
            }
            if (!readMoreLoader.showing) {
                readMoreLoader.show();
            }
            if (!breadcrumbLoader.showing) {
                breadcrumbLoader.show();
            }
            if (!reviewsLoader.showing) {
                reviewsLoader.show();
            }
        }
        else {
            // Control shimmer based on LoaderType
            if (StoreSettings.getLoaderType() ==
                    LoaderType.LOADER_3) {
                if (!optionsRecyclerLoader.isShowing()) {
                    optionsRecyclerLoader.show();
                }
                if (!addToCartLoader.showing) {
                    addToCartLoader.show();
                }
                if (!backorderLoader.showing && StoreSettings.isExpressCheckoutEnabled()) {
                    backorderLoader.show();
                }
                if (!stockInfoLoader.showing) {
                    stockInfoLoader.show();
                }
                if (!imageLoader.showing) {
                    imageLoader.show();
                }
                if (!buttonsLoader.showing) {
                    buttonsLoader.show();
                }
                if (!descriptionLoader.showing) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.showing) {
                    readMoreLoader.show();
                }
                if (!breadcrumbLoader.showing) {
                    breadcrumbLoader.show();
                }
                if (!reviewsLoader.showing) {
                    reviewsLoader.show();
                }
            } else if (StoreSettings.getLoaderType() ==
                    LoaderType.LOADER_4) {
                // LOADER_4: Hide multi-option group (variant selector)
                optionsRecyclerView.setVisibility(View.GONE);

                // Show other shimmers except add to cart
                if (!stockInfoLoader.showing) {
                    stockInfoLoader.show();
                }
                if (!imageLoader.showing) {
                    imageLoader.show();
                }
                if (!buttonsLoader.showing) {
                    buttonsLoader.show();
                }
                if (!descriptionLoader.showing) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.showing) {
                    readMoreLoader.show();
                }
                if (!breadcrumbLoader.showing) {
                    breadcrumbLoader.show();
                }
                if (!reviewsLoader.showing) {
                    reviewsLoader.show();
                }
            } else if (StoreSettings.getLoaderType() ==
                    LoaderType.LOADER_5) {
                // Show other shimmers except add to cart
                if (!stockInfoLoader.showing) {
                    stockInfoLoader.show();
                }
                if (!imageLoader.showing) {
                    imageLoader.show();
                }
                if (!buttonsLoader.showing) {
                    buttonsLoader.show();
                }
                if (!descriptionLoader.showing) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.showing) {
                    readMoreLoader.show();
                }
                if (!breadcrumbLoader.showing) {
                    breadcrumbLoader.show();
                }
                if (!reviewsLoader.showing) {
                    reviewsLoader.show();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pending requests are cancelled and all three snackbars dismissed. onResume then redraws
        // or reloads, so nothing in flight carries across a pause.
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

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume either redraws the loaded product or loads by the ID, variant code and title
        // from restoreState.
        if (currentProduct != null) {
            trackProductView(requireContext(), currentProduct, cachedTitle != null);
        } else {
            loadProduct(requireContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys match restoreState's saved-state branch. The two atomic flags are stored as
        // their current plain values.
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
        outState.putString("badgeProductLabelName", firstBadge);
        outState.putInt("badgeProductLabelColor", selectedPosition);
        outState.putBoolean("badgeIsSale", isRefreshing);
        outState.putDouble("badgeDiscountPercentage", discountPercent);
        outState.putBoolean("supportSharedTransitionAnim", isLoadingPrices);
        outState.putInt("openedItemAdapterPosition", pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, String stock,
                                  String deliveryStatus, ArrayList optionIds,
                                  ArrayList valueIds,
                                  ArrayList activeCodes,
                                  boolean isSearchResults) {
            // Runs only for non-search selections that the adapter doesn't yet treat as a valid
            // selection. The variant is looked up from valueIds.
            if (!isSearchResults && !optionsAdapter.hasValidSelection()) {
                ProductVariant selectedVariant = optionsAdapter.findVariantFor(valueIds);
                if (selectedVariant != null) {
                    // One image is built from the variant when it has an image and both small and
                    // large URIs resolve. If any step is null, the product's full gallery comes
                    // back.
                    if (selectedVariant.getImage() != null) {
                        Uri smallImageUri = Analytics.getVariantImageUri(selectedVariant);
                        if (smallImageUri != null) {
                            Uri largeImageUri = UiUtils.getImageUri(selectedVariant);
                            if (largeImageUri != null) {
                            // If it's a different image (variant), replace it completely
                            ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(
                                new ProductImage(smallImageUri.toString(), largeImageUri.toString())));
                            setImages(images);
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

                // The stock label is hidden even when no variant matched and the images were left
                // unchanged.
                setStockLabelVisible(false);
            }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        // Let S be skeleton loading, A animation type ANIMATION_2, T shared transitions, L the
        // supportSharedTransitionAnim flag and P transitionPending. With S, A, T, L true and P
        // false, shared elements are set up and, on a fresh start, the enter transition plays.
        // With S, A, T and P true, it plays only if recommendations are enabled and the product
        // has some. Otherwise S, T, L true on a fresh start play it without shared-element setup.
        super.onViewStateRestored(savedInstanceState);
        // Check if we need to handle transition animations based on settings
        if (!StoreSettings.isSkeletonLoadingEnabled() || StoreSettings.getAnimationType() != AnimationType.ANIMATION_2 || (!StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices || transitionPending.get())) {
            if (!StoreSettings.isSkeletonLoadingEnabled() || StoreSettings.getAnimationType() != AnimationType.ANIMATION_2 || (!StoreSettings.isSharedTransitionEnabled() || !transitionPending.get())) {
                if (!StoreSettings.isSkeletonLoadingEnabled() || !StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices || savedInstanceState != null) {
                    return;
                }
                playEnterTransition();
                return;
            }
            if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE && this.currentProduct != null && this.currentProduct.getRecommendations() != null && !this.currentProduct.getRecommendations().isEmpty()) {
                playEnterTransition();
                return;
            }
            return;
        }
        setupSharedElementTransitions();
        if (savedInstanceState == null) {
            playEnterTransition();
        }
    }

    @Override
    public final void updateVariantState(ProductVariant selectedVariant, boolean isSearchResults) {
        // No matching variant clears the prices to zero without "price from", blanks the stock
        // label and message, and turns off the stock button and express checkout. The gallery
        // returns unless this is a search result.
        if (selectedVariant == null) {

            updatePriceLabels(0.0, 0.0, false);
            updateStockLabel(null);
            showStockMessage(null, false);
            if (!isSearchResults) {
                setImages(currentProduct.getImages());
            }
            ProductPageFragment4.updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
        } else {
            // A variant supplies its own prices, never "price from". The "only N left" label
            // applies only when hasSingleVariant holds. The stock message gets the delivery time
            // frame and whether stock is above zero.
            updatePriceLabels(selectedVariant.getOriginalPriceRespectVat(), selectedVariant.getPriceRespectVat(), false);
            if (StoreSettings.hasSingleVariant(currentProduct.getOptions(),
                    currentProduct.getVariants()))
                updateStockLabel(selectedVariant);
            else
                updateStockLabel(null);
            showStockMessage(currentProduct.getDeliveryTimeFrame(), selectedVariant.getInStock() > 0);
            if (!isSearchResults) {
                if (selectedVariant.getImage() != null) {
                    Uri smallImageUri = Analytics.getVariantImageUri(selectedVariant);
                    if (smallImageUri != null) {
                        Uri largeImageUri = UiUtils.getImageUri(selectedVariant);
                        if (largeImageUri != null) {
                            // If it's a different image (variant), replace it completely
                            ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(
                                    new ProductImage(smallImageUri.toString(), largeImageUri.toString())));
                            setImages(images);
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
            // Three stock cases, checked in order. No stock and no backorder gives the
            // out-of-stock state, whose label shows only if the store enables it. Positive stock
            // enables buying and shows the count. The rest, no stock with backorder, enables
            // buying with the backorder label. Example: stock 0 with backorder true reaches the
            // last case.
            if (selectedVariant.getInStock() <= 0 && !selectedVariant.isBackorder()) {
                ProductPageFragment4.updateStockButton(addToCartButton, StoreSettings.showOutOfStockLabel());
                setExpressCheckoutVisible(false);
                if (StoreSettings.showOutOfStockLabel()) {
                    String stockText = ResourceUtils.getString(R.string.not_in_stock);
                    int textColor = StoreSettings.getOutOfStockColor(requireContext());
                    showStockStatus(textColor, stockText, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (selectedVariant.getInStock() > 0) {
                ProductPageFragment4.enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                showStockCount(selectedVariant.getInStock(), StoreSettings.getInStockColor(requireContext()), StoreSettings.isStockIndicatorVisible());
            } else {
                if (selectedVariant.isBackorder()) {
                    ProductPageFragment4.enableAddToCartButton(addToCartButton);
                    setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                    String backorderText = ResourceUtils.getString(R.string.backorder);
                    int backorderColor = StoreSettings.getBackorderColor(requireContext());
                    showStockStatus(backorderColor, backorderText, StoreSettings.isStockIndicatorVisible());
                }
            }
        }
    }

    public final void loadProductFromUrl(final String url) {
        // Offline, a retry snackbar carrying the URL is shown and kept in snackbar, so onPause can
        // dismiss it, and nothing is requested.
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(snackbarAnchor, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, url, 0));
            this.snackbar = snackbar;
            snackbar.show();
            return;
        }

        // Show loading bar when content loading starts
        if (loadingProgress != null) {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarDimmedBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }

        (this.pendingProductRequest = ApiClient.create(0, false).getProductByUrl(url))
                .enqueue(new ResultCallback(this, url, 19));
    }

    public final void updateStockLabel(ProductVariant selectedVariant) {
        // Only stock modes 2, 3 and 5 can show the label. Exactly 1 uses the single-item text, and
        // 2 or 3 use the formatted text with the count. Everything else, including 0, 4 and above,
        // or a null variant, hides it. Example: stock 3 gives the formatted text with 3.
        switch (StoreSettings.getStockInfoMode()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5:
                if (selectedVariant != null && selectedVariant.getInStock() == 1) {
                    itemsInStockInfo.setText(ResourceUtils.getString(R.string.only_1_item_in_stock));
                    itemsInStockInfo.setVisibility(View.VISIBLE);
                } else if (selectedVariant != null && selectedVariant.getInStock() >= 2 && selectedVariant.getInStock() <= 3) {
                    itemsInStockInfo.setText(String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), selectedVariant.getInStock()));
                    itemsInStockInfo.setVisibility(View.VISIBLE);
                } else {
                    itemsInStockInfo.setVisibility(View.GONE);
                }
                break;
            default:
                itemsInStockInfo.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void bindCachedProduct(String imageUrl, String defaultLanguage, ArrayList productOptionsWrappers, ArrayList productOptionValuesWrappers, ArrayList productOptionValuesWrappers2) {
        // Redraws prices, stock, delivery, images and buttons from currentProduct, which must be
        // non-null; the parameters are not read.
        updatePriceLabels(currentProduct.getOriginalPriceRespectVat(),
                currentProduct.getPriceRespectVat(),
                currentProduct.isManyPrices());
        updateStockLabel(null);
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(),
                currentProduct.getVariants());
        setImages(currentProduct.getImages());
        ProductPageFragment4.updateAddToCartButton(addToCartButton, currentProduct);
        // Express checkout needs at least one variant not out of stock and the store setting on.
        setExpressCheckoutVisible(!StoreSettings.areAllOutOfStock(currentProduct.getVariants(), true) &&
                StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(currentProduct.getVariants());
    }

    @Override
    public final ProductVariant findSelectedVariant(ArrayList userSelectedIds) {
        // Delegates the lookup to the option adapter.
        return optionsAdapter.findVariantFor(userSelectedIds);
    }

    /**
     * The boolean shows the "price from" title: trackProductView and the early display pass the
     * product's many-prices flag, while variant updates pass false.
     */
    public final void updatePriceLabels(double originalPrice, double priceRespectingVat, boolean selectedOptionIds) {
        showPrices(originalPrice, priceRespectingVat);

        // Show or hide "Price from" title based on whether there are many prices
        priceFromTitle.setVisibility(selectedOptionIds ? View.VISIBLE : View.GONE);
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The flag arrives as userSelected, but updateVariantState reads it as isSearchResults, so
        // true keeps the current images.
        updateVariantState(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Forwards positionally to the seven-argument overload: selectedIds lands in valueIds for
        // the variant lookup, and userSelected becomes isSearchResults.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
