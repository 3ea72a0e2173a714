/*
 * Shows one product page: it builds the views, fills them from a loaded product or, during a
 * shared-element transition, from summary values passed in, and keeps price, stock, images and
 * quantity in step with the chosen variant. onCreateView wires views, skeleton loaders, the option
 * adapter and the click listeners. onResume either keeps loadedProduct or starts loadProduct, and
 * trackProductView fills every section once data exists. The option adapter calls back into
 * onStockUpdated and onVariantSelected as selections change, and those methods share
 * selectedQuantity with the quantity controls. restoreState reads back the keys
 * onSaveInstanceState writes.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import app.codec.SkeletonFactory;
import app.codec.IconResources;
import app.codec.StoreSettings;
import app.codec.ApiClient;

import com.google.android.material.snackbar.Snackbar;
import app.util.DataHolder;
import app.navigation.ActionDispatcher;
import app.ui.navigation.NavigationCallbacks;
import app.ui.ResultCallback;
import app.ui.ActionRequest;
import productoptions.ProductOptionAdapter;
import productoptions.OptionsSkeletonFactory;
import ui.shimmer.ShimmerSkeleton;
import app.loader.Loader;
import app.callbacks.ProductPageCallbacks;
import app.model.ProductVariant;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.analytics.CartManager;
import resources.ResourceUtils;
import app.analytics.Analytics;
import app.util.UiUtils;
import app.snackbar.SnackbarFactory;
import fonts.FontWeight;
import fonts.FontLoader;
import compat.ColorResolver;
import config.AppConfig;
import app.decoration.DividerStyle;
import app.decoration.DividerDecoration;

/**
 * Concrete page on top of ProductPageFragment4, whose fields (loadedProduct, contentView,
 * loadingProgress, topBar and others) it reads and assigns. It is also the ProductPageCallbacks
 * target that its option adapter reports selections to.
 */
public class ProductPageFragment16 extends ProductPageFragment4 implements ProductPageCallbacks {
    public static final int DEFAULT_STATE = 0;
    public static final int duration = 0;
    /** The "added to cart" snackbar of the last add (ProductClickListener2). */
    public Snackbar addedToCartBar;

    public static final int defaultIndex = 0;

    /**
     * Views looked up by id in onCreateView after super.bindViews, so any method touching them
     * needs onCreateView to have run first.
     */
    public FrameLayout controlsContainer;
    public LinearLayout productTitleContainer;
    public ImageButton shareButton;
    public ImageButton likeButton;
    public TextView brandView;
    public TextView priceFromView;
    public RecyclerView optionsRecyclerView;
    public ProductOptionAdapter optionsAdapter;
    public TextView quantityErrorView;
    public TextView minusView;
    public TextView quantityView;
    public TextView plusView;
    public WebView descriptionWebView;
    public LinearLayout readMoreContainer;
    public TextView readMoreTitle;
    public ImageButton readMoreArrow;
    public LinearLayout addToCartContainer;
    public View addToCartShadow;

    /**
     * Skeleton placeholders wrapping the matching containers. They are assigned only in
     * onCreateView's skeleton-loading branch, and showOfflineState and showLoadingPlaceholder call
     * them without null checks, so those paths rely on that setting being on.
     */
    public ShimmerSkeleton controlsLoader;
    public Loader optionsLoader;
    public ShimmerSkeleton titleLoader;
    public ShimmerSkeleton priceLoader;
    public ShimmerSkeleton brandLoader;
    public ShimmerSkeleton imageLoader;
    public ShimmerSkeleton descriptionLoader;
    public ShimmerSkeleton readMoreLoader;
    public ShimmerSkeleton buttonLoader;

    /**
     * Dimmed backdrop that requestProduct shows together with loadingProgress.
     */
    public LinearLayout progressBarBackground;

    /**
     * Value shown in quantityView and returned by getQuantity. It is set back to 1 for a new
     * product or a cleared variant, and to the variant's minimum order amount when a variant is
     * chosen.
     */
    public int selectedQuantity = 1;

    /**
     * Saved and restored across recreation. trackProductView sets it back to false whenever a
     * product is shown.
     */
    public boolean descriptionExpanded = false;

    /**
     * The adapter maps selected option ids to one variant. onVariantSelected checks the result for
     * null, so no match is an expected outcome.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedOptions) {
        return optionsAdapter.findVariantFor(selectedOptions);
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final int getQuantity() {
        return selectedQuantity;
    }

    /**
     * Fixed answers for this layout: stock data is always reported as present, and specifications
     * never are.
     */
    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final boolean hasSpecifications() {
        return false;
    }

    @Override
    public final void showProductPage() {
        // Acts only while the progress indicator is still shown, so a repeated call leaves the
        // views alone. It swaps the spinner for the content and the add-to-cart bar.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            addToCartContainer.setVisibility(View.VISIBLE);
            addToCartShadow.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showOfflineState() {
        // Takes down each skeleton that is up, then reveals the product container and the
        // add-to-cart bar, so content already filled in stays on screen.
        if (controlsLoader.isShowing)
            controlsLoader.hide();
        if (optionsLoader.isShowing())
            optionsLoader.hide();
        if (titleLoader.isShowing)
            titleLoader.hide();
        if (priceLoader.isShowing)
            priceLoader.hide();
        if (imageLoader.isShowing)
            imageLoader.hide();
        if (descriptionLoader.isShowing)
            descriptionLoader.hide();
        if (readMoreLoader.isShowing)
            readMoreLoader.hide();
        if (brandLoader.isShowing)
            brandLoader.hide();
        if (buttonLoader.isShowing)
            buttonLoader.hide();

        productContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean qrProduct) {
        // Base-class work runs first. The rest rebuilds each section from the product.
        // onCreateView also calls this when loadedProduct already exists.
        super.trackProductView(context, product, qrProduct);

        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);

        // A null, empty or whitespace-only brand hides the brand line instead of leaving an empty
        // row.
        if (product.getBrand() != null && !product.getBrand().trim().isEmpty()) {
            brandView.setText(product.getBrand());
            brandView.setVisibility(View.VISIBLE);
        } else {
            brandView.setVisibility(View.GONE);
        }

        setProductTitle(product.getFullTitle());
        // Product-level prices use the VAT-respecting values, and the "from" label follows
        // isManyPrices.
        setPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // Express checkout shows only when the product is not reported unavailable and the store
        // has it enabled.
        setExpressCheckoutVisible(!Analytics.isProductUnavailable(addToCartButton, product, true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(product.getVariants());
        applyExtraData(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        setRecommendations(product.getBrand(), product.getRecommendations());
        setSpecificationsVisible(product.getSpecifications());

        ArrayList<ProductOption> options = product.getOptions();
        // Without options or without variants, the adapter is cleared and the list hidden. No
        // selection can then be made, and quantity falls to resetQuantity below.
        if (options == null || options.isEmpty() || product.getVariants() == null || product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        } else {
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());
            if (qrProduct) {
                // A scanned EAN preselects the options of the matching variant
                ArrayList<ProductVariant> variants = product.getVariants();
                // findOptionIdsForEan gives null when no variant matches the scanned code. The
                // page then falls back to the same default-preselect rules as a normal open.
                ArrayList<Long> selectedIds = StoreSettings.findOptionIdsForEan(productEan, variants);
                if (selectedIds != null) {
                    // The list is hidden only when the store allows hiding these options and the
                    // hide mode is HIDE. Otherwise it stays visible with the scanned variant's
                    // options selected.
                    optionsRecyclerView.setVisibility(StoreSettings.canHideOptions(product.getOptions(), product.getVariants()) && StoreSettings.getOptionsHideMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(selectedIds);
                } else if (StoreSettings.shouldPreselectOptions(product.getOptions(), product.getVariants())) {
                    // In HIDE or PREVIEW mode the default option ids are selected automatically.
                    // For example, PREVIEW keeps the list visible with defaults chosen, while HIDE
                    // with hideable options removes it. Any other mode shows the list with nothing
                    // preselected.
                    if (StoreSettings.getOptionsHideMode() == HideMode.HIDE || StoreSettings.getOptionsHideMode() == HideMode.PREVIEW) {
                        optionsRecyclerView.setVisibility(
                                StoreSettings.canHideOptions(product.getOptions(), product.getVariants()) && StoreSettings.getOptionsHideMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                        optionsAdapter.setSelectedIds(StoreSettings.getDefaultOptionIds(product.getOptions(), product.getVariants()));
                    } else {
                        optionsRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            } else if (StoreSettings.shouldPreselectOptions(product.getOptions(), product.getVariants())) {
                if (StoreSettings.getOptionsHideMode() == HideMode.HIDE || StoreSettings.getOptionsHideMode() == HideMode.PREVIEW) {
                    optionsRecyclerView.setVisibility(
                            StoreSettings.canHideOptions(product.getOptions(), product.getVariants()) && StoreSettings.getOptionsHideMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(StoreSettings.getDefaultOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                optionsRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        // A newly shown product always starts at quantity 1.
        selectedQuantity = 1;

        // A loaded product without options or variants uses resetQuantity, whose tints ignore
        // stock. Otherwise updateQuantity tints against the variant the adapter resolves, or
        // against null when the selection is incomplete, which greys both buttons. A null
        // loadedProduct also takes the second branch.
        if (loadedProduct != null && (loadedProduct.getOptions() == null || loadedProduct.getOptions().isEmpty() || loadedProduct.getVariants() == null || loadedProduct.getVariants().isEmpty())) {
            resetQuantity(selectedQuantity);
        } else {
            updateQuantity(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }

        // Collapses the description, so a newly shown product never inherits an expanded state
        // from the previous one.
        descriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        if (product.getDescriptionLength() != 0) {
            // When getDescriptionLength is over 300, the description loads cut to 300 with the
            // read-more row and a down arrow. For example, 450 gives the short version with
            // read-more, while 120 loads with argument 0 and no read-more row. A length of 0 hides
            // all three views.
            if (product.getDescriptionLength() > 300) {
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
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
            readMoreArrow.setVisibility(View.GONE);
        }

        // The like icon and the top bar's favorite flag both follow the wishlist state held by
        // cartManager.
        if (cartManager.isInWishlist(product.getId())) {
            likeButton.setImageResource(IconResources.getLikedIcon());
            topBar.setFavorite(true);
        } else {
            likeButton.setImageResource(IconResources.getLikeIcon());
            topBar.setFavorite(false);
        }
    }

    @Override
    public final void showLoadError(Context context, Long id, String url, String ean, String[] errors) {
        // Null errors show the generic loading-error text. Otherwise the messages are joined with
        // a comma and line break, so {"A","B"} becomes "A,\nB".
        errorMessage.setText(errors == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errors));
        // INVISIBLE rather than GONE keeps the content's space in the layout while the error text
        // shows.
        contentView.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        // The retry snackbar is kept in errorSnackbar so onDestroy can dismiss it.
        // ProductRetryListener gets the same id, url and ean that failed.
        Snackbar retrySnackbar = SnackbarFactory.make(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductRetryListener(this, context, id, url, ean, 10));
        errorSnackbar = retrySnackbar;
        retrySnackbar.show();
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Recreation path: each field comes from the bundle onSaveInstanceState filled, so these
        // keys must match those writes exactly. A missing primitive key reads as 0 or false.
        if (savedInstanceState != null) {
            productId = savedInstanceState.getLong("productId");
            productUrl = savedInstanceState.getString("productUrl");
            productEan = savedInstanceState.getString("productEAN");
            loadedProduct = savedInstanceState.getParcelable("loadedProduct");

            productImageUrl = savedInstanceState.getString("productImageUrl");
            productBrandName = savedInstanceState.getString("productBrandStr");
            productName = savedInstanceState.getString("productName");
            productFullTitle = savedInstanceState.getString("productFullTitle");
            productPrice = savedInstanceState.getDouble("productPrice");
            productOriginalPrice = savedInstanceState.getDouble("productOriginalPrice");
            productIsManyPrices = savedInstanceState.getBoolean("productIsManyPrices");
            productAllVariants = savedInstanceState.getParcelable("productAllVariants");
            productVariants = savedInstanceState.getParcelableArrayList("productVariants");
            badgeLabelName = savedInstanceState.getString("badgeProductLabelName");
            badgeLabelColor = savedInstanceState.getInt("badgeProductLabelColor");
            badgeIsSale = savedInstanceState.getBoolean("badgeIsSale");
            badgeDiscountPercentage = savedInstanceState.getDouble("badgeDiscountPercentage");

            // Only this branch restores transition progress, quantity, the expanded description
            // and the view-item flag. A first open keeps their field defaults.
            supportSharedTransitionAnim = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            openedItemAdapterPosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // New AtomicBoolean objects are built from the saved booleans.
            recommendationOpened = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            postponedEnterTransitionStarted = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            selectedQuantity = savedInstanceState.getInt("selectedQuantity");
            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewItemSent = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");

        } else {
            // First open: every value comes from the fragment arguments, and their absence throws
            // IllegalArgumentException.
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            } else {
                productId = arguments.getLong("productId");
                productUrl = arguments.getString("productUrl");
                productEan = arguments.getString("productEAN");
                loadedProduct = arguments.getParcelable("loadedProduct");

                productImageUrl = arguments.getString("productImageUrl");
                // Arguments carry the brand under "productBrand", while saved state uses
                // "productBrandStr".
                productBrandName = arguments.getString("productBrand");
                productName = arguments.getString("productName");
                productFullTitle = arguments.getString("productFullTitle");
                productPrice = arguments.getDouble("productPrice");
                productOriginalPrice = arguments.getDouble("productOriginalPrice");
                productIsManyPrices = arguments.getBoolean("productIsManyPrices");
                productAllVariants = arguments.getParcelable("productAllVariants");
                productVariants = arguments.getParcelableArrayList("productVariants");
                badgeLabelName = arguments.getString("badgeProductLabelName");
                badgeLabelColor = arguments.getInt("badgeProductLabelColor");
                badgeIsSale = arguments.getBoolean("badgeIsSale");
                badgeDiscountPercentage = arguments.getDouble("badgeDiscountPercentage");

                supportSharedTransitionAnim = arguments.getBoolean("supportSharedTransitionAnim");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) productPageHost).restoreNavigationState();

        View view = inflater.inflate(R.layout.fragment_productpage_19, container, false);

        // A fresh flag for each built view. onSaveInstanceState calls get() on it, so it must be
        // non-null from here on.
        postponedEnterTransitionStarted = new AtomicBoolean();

        cartManager = new CartManager(inflater.getContext());

        // The top bar is set up before the base views are bound. Its listener, share callback and
        // favorite request all point back at this fragment, and cartManager's counts seed its
        // badges.
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getTopBarStyle();
        headerConfig.type = 6;
        headerConfig.cartCount = cartManager.getCartCount();
        headerConfig.wishlistCount = cartManager.getWishlistCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 2);
        headerConfig.favoriteRequest = new ActionRequest(this, 11);

        topBar = new PageHeader(headerConfig);

        // The extra page header is attached only when the store supplies header settings.
        if (StoreSettings.getPageHeaderSettings() != null) {
            DataHolder holder = new DataHolder(18);
            holder.values = view.findViewById(R.id.page_header_container);
            holder.mapping = StoreSettings.getPageHeaderSettings();
            holder.owner = PageType.PRODUCT;
            holder.auth = new ActionDispatcher(this, 22);
            holder.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            holder.attach();
        }

        // The base class binds its own views first. Below, favoriteIcon and
        // productOptionsContainer are pointed at this layout's views, and applyTheme and
        // setupViews run only after those assignments.
        super.bindViews(view);

        controlsContainer = view.findViewById(R.id.controls_container);

        productTitleContainer = view.findViewById(R.id.product_title_container);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreContainer = view.findViewById(R.id.read_more_title_container);
        readMoreTitle = view.findViewById(R.id.read_more_title);
        readMoreArrow = view.findViewById(R.id.read_more_arrow);
        quantityErrorView = view.findViewById(R.id.quantity_error_title);
        minusView = view.findViewById(R.id.minus_icon);
        quantityView = view.findViewById(R.id.quantity_value);
        plusView = view.findViewById(R.id.plus_icon);
        shareButton = view.findViewById(R.id.share_icon);
        likeButton = view.findViewById(R.id.like_icon);
        favoriteIcon = likeButton;
        brandView = view.findViewById(R.id.product_brand);
        priceFromView = view.findViewById(R.id.price_from_title);
        optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        productOptionsContainer = optionsRecyclerView;
        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        addToCartShadow = view.findViewById(R.id.add_to_cart_shadow);
        progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        Context context = inflater.getContext();

        super.applyTheme(context);

        addToCartContainer.setBackgroundColor(StoreSettings.getAddToCartBackgroundColor(context));
        readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
        likeButton.setImageResource(IconResources.getLikeIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        super.setupViews(context);

        priceFromView.setText(ResourceUtils.getString(R.string.price_from));
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        // Fonts come from FontLoader by weight. Semi-bold marks the quantity error and the "from"
        // label.
        quantityErrorView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        brandView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        priceFromView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        quantityView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // The adapter starts with empty option and variant lists and reports selections back to
        // this fragment.
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
        optionsAdapter.setHasStableIds(true);

        optionsRecyclerView.setAdapter(optionsAdapter);
        optionsRecyclerView.setItemAnimator(null);
        // Vertical list with DIVIDER_3's color and size used for both divider dimensions.
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        optionsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerStyle.color, dividerStyle.size, dividerStyle.size));

        // The skeletons exist only inside this branch. With LOADER_5 the adapter is first given
        // PlaceholderList values, which stay until trackProductView sets the real options.
        if (StoreSettings.isSkeletonLoadingEnabled()) {
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new PlaceholderList(0), new PlaceholderList(1));
            }

            controlsLoader = SkeletonFactory.wrap(controlsContainer);
            optionsLoader = OptionsSkeletonFactory.create(productOptionsContainer);
            titleLoader = SkeletonFactory.wrap(productTitleContainer);
            priceLoader = SkeletonFactory.wrap(productPriceContainer);
            imageLoader = SkeletonFactory.wrap(crossSellContainer);
            descriptionLoader = SkeletonFactory.wrapWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreLoader = SkeletonFactory.wrap(readMoreContainer);
            brandLoader = SkeletonFactory.wrap(brandContainer);
            buttonLoader = SkeletonFactory.wrap(ean);
        }

        // The condition needs skeleton loading, shared transitions, a source that supports the
        // animation, and no full product yet. With a product already present, the page skips the
        // summary and goes straight to trackProductView.
        if ((StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled()) && supportSharedTransitionAnim && loadedProduct == null) {
            // Show the data passed from the list while the full product is loading
            updateTopBar(productName, productFullTitle, productBrandName);
            showDiscountLabel(badgeLabelName, badgeLabelColor, badgeIsSale, badgeDiscountPercentage);

            if (productBrandName != null && !productBrandName.trim().isEmpty()) {
                brandView.setText(productBrandName);
                brandView.setVisibility(View.VISIBLE);
            } else {
                brandView.setVisibility(View.GONE);
            }

            setProductTitle(productFullTitle);
            setPrices(productOriginalPrice, productPrice, productIsManyPrices);

            if (productImageUrl != null && !productImageUrl.isEmpty()) {
                // The one summary image serves as both the small and the large URL.
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productImageUrl, productImageUrl))));
            }

            updateStockStatusFromStock(productAllVariants);
            if (productVariants != null) {
                updateStockStatus(productVariants);
            }
        } else if (loadedProduct != null) {
            // A non-null productEan marks the page as opened by scan, which turns on code-based
            // option preselection in trackProductView.
            trackProductView(getContext(), loadedProduct, productEan != null);
        }

        // Skeletons go up only while there is no full product.
        if (StoreSettings.isSkeletonLoadingEnabled() && loadedProduct == null) {
            showLoadingState();
        }

        // Same quantity choice as in trackProductView, needed here because the summary path does
        // not run trackProductView.
        if (loadedProduct != null && (loadedProduct.getOptions() == null || loadedProduct.getOptions().isEmpty() || loadedProduct.getVariants() == null || loadedProduct.getVariants().isEmpty())) {
            resetQuantity(selectedQuantity);
        } else {
            updateQuantity(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }

        // Minus, plus, brand and like share QuantityClickListener3, and the add, express, share
        // and read-more controls share ProductClickListener2. Each is told apart only by its last
        // argument.
        minusView.setOnClickListener(new QuantityClickListener3(this, 0));
        plusView.setOnClickListener(new QuantityClickListener3(this, 1));
        brandView.setOnClickListener(new QuantityClickListener3(this, 2));

        addToCartButton.setOnClickListener(new ProductClickListener2(this, context, 0));
        expressCheckoutButton.setOnClickListener(new ProductClickListener2(this, context, 1));
        shareButton.setOnClickListener(new ProductClickListener2(this, context, 2));
        likeButton.setOnClickListener(new QuantityClickListener3(this, 3));
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new NavigationCallbacks(this, 21)));
        readMoreContainer.setOnClickListener(new ProductClickListener2(this, context, 3));

        // Tab badges are refreshed from the same cartManager counts the top bar received.
        MainActivity mb = (MainActivity) productPageHost;
        mb.updateTabBadges(cartManager.getWishlistCount(), cartManager.getCartCount());

        return view;
    }

    @Override
    public final void showErrorState() {
        // Acts only when the spinner is not already visible. It then turns the content INVISIBLE,
        // removes the bottom bar and the error text, and shows the spinner.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
            addToCartContainer.setVisibility(View.GONE);
            addToCartShadow.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showLoadingPlaceholder() {
        // Without a transition the whole product container is hidden. With one it stays, so the
        // sections filled from summary data remain on screen.
        if (!StoreSettings.isSharedTransitionEnabled() || !supportSharedTransitionAnim)
            productContainer.setVisibility(View.GONE);

        priceContainer.setVisibility(View.INVISIBLE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);

        // With a transition, LOADER_3, LOADER_4 and LOADER_5 show only the image, description,
        // read-more and button skeletons, and LOADER_4 also hides the options list. Any other
        // loader type shows none here. Without a transition, every skeleton except the brand one
        // is shown.
        if (StoreSettings.isSharedTransitionEnabled() && supportSharedTransitionAnim) {
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
                if (!imageLoader.isShowing)
                    imageLoader.show();
                if (!descriptionLoader.isShowing)
                    descriptionLoader.show();
                if (!readMoreLoader.isShowing)
                    readMoreLoader.show();
                if (!buttonLoader.isShowing)
                    buttonLoader.show();
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
                optionsRecyclerView.setVisibility(View.GONE);
                if (!imageLoader.isShowing)
                    imageLoader.show();
                if (!descriptionLoader.isShowing)
                    descriptionLoader.show();
                if (!readMoreLoader.isShowing)
                    readMoreLoader.show();
                if (!buttonLoader.isShowing)
                    buttonLoader.show();
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                if (!imageLoader.isShowing)
                    imageLoader.show();
                if (!descriptionLoader.isShowing)
                    descriptionLoader.show();
                if (!readMoreLoader.isShowing)
                    readMoreLoader.show();
                if (!buttonLoader.isShowing)
                    buttonLoader.show();
            }
        } else {
            if (!controlsLoader.isShowing)
                controlsLoader.show();
            if (!optionsLoader.isShowing())
                optionsLoader.show();
            if (!titleLoader.isShowing)
                titleLoader.show();
            if (!priceLoader.isShowing)
                priceLoader.show();
            if (!imageLoader.isShowing)
                imageLoader.show();
            if (!descriptionLoader.isShowing)
                descriptionLoader.show();
            if (!readMoreLoader.isShowing)
                readMoreLoader.show();
            if (!buttonLoader.isShowing)
                buttonLoader.show();
        }
    }

    @Override
    public final void onDestroy() {
        // Super runs first, then releaseResources. Each pending network call is cancelled so no
        // response is handled after destruction, and each snackbar still up is dismissed.
        super.onDestroy();
        releaseResources();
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

        // A product already present, loaded or restored, is not fetched again; only the
        // express-checkout progress is cleared. Without one, the load starts with whichever of id,
        // url and code were supplied.
        if (loadedProduct != null) {
            hideExpressCheckoutProgress();
        } else {
            loadProduct(getContext(), productId, productUrl, productEan);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys are the ones restoreState reads, so renaming one side alone loses that value
        // on recreation. The AtomicBoolean fields are stored as their current values.
        outState.putLong("productId", productId);
        outState.putString("productUrl", productUrl);
        outState.putString("productEAN", productEan);
        outState.putParcelable("loadedProduct", loadedProduct);

        outState.putString("productImageUrl", productImageUrl);
        outState.putString("productBrandStr", productBrandName);
        outState.putString("productName", productName);
        outState.putString("productFullTitle", productFullTitle);
        outState.putDouble("productPrice", productPrice);
        outState.putDouble("productOriginalPrice", productOriginalPrice);
        outState.putBoolean("productIsManyPrices", productIsManyPrices);
        outState.putParcelable("productAllVariants", productAllVariants);
        outState.putParcelableArrayList("productVariants", productVariants);
        outState.putString("badgeProductLabelName", badgeLabelName);
        outState.putInt("badgeProductLabelColor", badgeLabelColor);
        outState.putBoolean("badgeIsSale", badgeIsSale);
        outState.putDouble("badgeDiscountPercentage", badgeDiscountPercentage);
        outState.putBoolean("supportSharedTransitionAnim", supportSharedTransitionAnim);
        outState.putInt("openedItemAdapterPosition", openedItemAdapterPosition);
        outState.putBoolean("isRecommendationProductWasOpened", recommendationOpened.get());
        outState.putBoolean("postponedEnterTransitionStarted", postponedEnterTransitionStarted.get());
        outState.putInt("selectedQuantity", selectedQuantity);
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewItemSent);
    }

    @Override
    public final void onVariantSelected(ProductVariant selectedVariant, String ean, String sku, ArrayList selectedIds,
                                        ArrayList selectedOptions, ArrayList availableOptions, boolean selectedOptionsChanged) {
        // Runs only when the selected options did not change and the adapter's selection is
        // incomplete. The partial selection is matched to a variant just to preview its image, and
        // the stock label is hidden.
        if (!selectedOptionsChanged && !optionsAdapter.hasValidSelection()) {
            ProductVariant variant = optionsAdapter.findVariantFor(selectedOptions);
            if (variant != null) {
                // Both the variant's small and large URIs must resolve for the variant image to
                // show alone. Any null along the way falls back to the product's full gallery, and
                // onStockUpdated applies the same rule.
                if (variant.getImage() != null) {
                    Uri variantImageUri = Analytics.getVariantImageUri(variant);
                    if (variantImageUri != null) {
                        Uri variantLargeImageUri = UiUtils.getVariantLargeImageUri(variant);
                        if (variantLargeImageUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(variantImageUri.toString(), variantLargeImageUri.toString()))));
                        } else {
                            setImages(loadedProduct.getImages());
                        }
                    } else {
                        setImages(loadedProduct.getImages());
                    }
                } else {
                    setImages(loadedProduct.getImages());
                }
            }
            setStockLabelVisible(false);
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Three cases. With ANIMATION_2 on a normal entry, shared elements are set up and the
        // transition runs only on first creation. With ANIMATION_2 after returning from a
        // recommendation, it reruns only if recommendations are enabled and the loaded product
        // still has some. Otherwise a supported transition runs on first creation only, which is
        // when savedInstanceState is null.
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getSharedTransitionAnimation() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled() && supportSharedTransitionAnim && !recommendationOpened.get()) {
            setupSharedElementTransitions();

            if (savedInstanceState == null) {
                runTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getSharedTransitionAnimation() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled() && recommendationOpened.get()) {
            if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE && loadedProduct != null && loadedProduct.getRecommendations() != null && !loadedProduct.getRecommendations().isEmpty()) {
                runTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && supportSharedTransitionAnim && savedInstanceState == null) {
            runTransition();
        }
    }

    @Override
    public final void onStockUpdated(ProductVariant selectedVariant, boolean selectedOptionsChanged) {
        // No variant: prices read zero, add to cart and express checkout turn off, and the gallery
        // resets unless the selected options just changed.
        if (selectedVariant == null) {
            setPrices(0.0, 0.0, false);

            showStockMessage(null, false);
            if (!selectedOptionsChanged)
                setImages(loadedProduct.getImages());
            updateAddToCartButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);

            selectedQuantity = 1;

            if (loadedProduct != null && (loadedProduct.getOptions() == null || loadedProduct.getOptions().isEmpty() || loadedProduct.getVariants() == null || loadedProduct.getVariants().isEmpty())) {
                resetQuantity(selectedQuantity);
            } else {
                updateQuantity(selectedQuantity, selectedVariant, true);
            }
        } else {
            // A single variant has one price, so the "from" label is hidden.
            setPrices(selectedVariant.getOriginalPriceRespectVat(), selectedVariant.getPriceRespectVat(), false);

            showStockMessage(loadedProduct.getDeliveryTimeFrame(), selectedVariant.getInStock() > 0);

            if (!selectedOptionsChanged) {
                if (selectedVariant.getImage() != null) {
                    Uri variantImageUri = Analytics.getVariantImageUri(selectedVariant);
                    if (variantImageUri != null) {
                        Uri variantLargeImageUri = UiUtils.getVariantLargeImageUri(selectedVariant);
                        if (variantLargeImageUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(variantImageUri.toString(), variantLargeImageUri.toString()))));
                        } else {
                            setImages(loadedProduct.getImages());
                        }
                    } else {
                        setImages(loadedProduct.getImages());
                    }
                } else {
                    setImages(loadedProduct.getImages());
                }
            }

            // Stock cases in order. Out of stock and not backorderable: the button follows the
            // not-in-stock setting and express checkout hides. In stock: everything is enabled and
            // the count is shown. Backorder is reached only at stock 0 or below; for example stock
            // 0 with backorder shows the backorder label.
            if (selectedVariant.getInStock() <= 0 && !selectedVariant.isBackorder()) {
                updateAddToCartButton(addToCartButton, StoreSettings.isNotInStockShown());
                setExpressCheckoutVisible(false);
                if (StoreSettings.isNotInStockShown()) {
                    String notInStockText = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(getContext()), notInStockText, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (selectedVariant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                showStockCount(selectedVariant.getInStock(), StoreSettings.getInStockColor(getContext()), StoreSettings.isStockCountShown());
            } else if (selectedVariant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                String backorderText = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), backorderText, StoreSettings.isStockCountShown());
            }

            // Quantity jumps to the variant's minimum order amount. For example, a minimum of 3
            // sets the field to 3 and greys minus, since updateQuantity needs quantity above the
            // minimum.
            selectedQuantity = selectedVariant.getMinOrderAmount();

            if (loadedProduct != null && (loadedProduct.getOptions() == null || loadedProduct.getOptions().isEmpty() || loadedProduct.getVariants() == null || loadedProduct.getVariants().isEmpty())) {
                resetQuantity(selectedQuantity);
            } else {
                updateQuantity(selectedQuantity, selectedVariant, true);
            }

            // The message is null when that minimum fits the stock, which hides the error line.
            // For example, minimum 3 with 2 in stock and no backorder shows the two-items-left
            // text.
            String quantityMessage = getQuantityMessage(selectedVariant, selectedQuantity);
            setQuantityError(quantityMessage);
        }
    }

    public final void requestProduct(String productKey) {
        // With no connection nothing is sent. A retry snackbar, kept in snackbar so onDestroy can
        // dismiss it, carries the same key to ActionClickListener.
        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            Snackbar noConnectionSnackbar = SnackbarFactory.make(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            noConnectionSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, productKey, 4));
            snackbar = noConnectionSnackbar;
            noConnectionSnackbar.show();
        } else {
            // The spinner and dimmed backdrop are shown only if the spinner is not already up.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // The call is kept in pendingProductRequest so onDestroy can cancel it, and
            // ResultCallback receives the key along with the response.
            pendingProductRequest = ApiClient.create(0, false).fetchProduct(productKey);
            pendingProductRequest.enqueue(new ResultCallback(this, productKey, 23));
        }
    }

    public final void setIconTint(TextView view, boolean active) {
        // Active controls take the store's active tint and inactive ones a fixed color resource.
        // Either way a resolved color int goes to setTextColor.
        int tintColorResId = active ? StoreSettings.getIconTintActive(getContext()) : ColorResolver.getColor(getContext(), R.color.iconTintNotActive);
        view.setTextColor(tintColorResId);
    }

    @Override
    public final void refreshProduct(String ean, String selectedSku, ArrayList<Long> selectedOptions, ArrayList<Long> currentValues, ArrayList<ProductOption> availableValues) {
        // Rebuilds prices, delivery, gallery, button and express checkout from loadedProduct as a
        // whole, then starts quantity over at 1. It needs loadedProduct to be set.
        setPrices(loadedProduct.getOriginalPriceRespectVat(), loadedProduct.getPriceRespectVat(), loadedProduct.isManyPrices());
        updateDeliveryInfo(loadedProduct.getDeliveryTimeFrame(), loadedProduct.getVariants());
        setImages(loadedProduct.getImages());
        updateAddToCartButtonFromProduct(addToCartButton, loadedProduct);
        setExpressCheckoutVisible(!StoreSettings.areAllOutOfStock(loadedProduct.getVariants(), true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(loadedProduct.getVariants());
        selectedQuantity = 1;

        if (loadedProduct != null && (loadedProduct.getOptions() == null || loadedProduct.getOptions().isEmpty() || loadedProduct.getVariants() == null || loadedProduct.getVariants().isEmpty())) {
            resetQuantity(selectedQuantity);
        } else {
            updateQuantity(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }
    }

    public final void setQuantityError(String value) {
        // Null hides the error line; any text shows it.
        quantityErrorView.setText(value);
        quantityErrorView.setVisibility(value == null ? View.GONE : View.VISIBLE);
    }

    public final void setPrices(double originalPrice, double price, boolean isManyPrices) {
        showPrices(originalPrice, price);
        // The "from" label appears only when isManyPrices is true.
        priceFromView.setVisibility(isManyPrices ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps selectedQuantity and its text in step and sets the tints. Plus stays active below the
     * limit: backorder variants only need quantity below max, others need quantity below
     * min(stock, max). For example, stock 5, max 10, no backorder: 4 keeps plus active and 5 greys
     * it. A null variant greys both buttons, and the error line is always hidden.
     */
    public final void updateQuantity(int quantity, ProductVariant selectedVariant, boolean updateTextView) {
        selectedQuantity = quantity;
        quantityView.setText(String.valueOf(quantity));
        if (selectedVariant == null) {
            setIconTint(minusView, false);
            setIconTint(plusView, false);
        } else {
            setIconTint(minusView, quantity > selectedVariant.getMinOrderAmount());
            setIconTint(plusView, (selectedVariant.getMaxOrderAmount() > quantity && selectedVariant.isBackorder()) || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) > quantity && !selectedVariant.isBackorder()));
        }
        quantityErrorView.setVisibility(View.GONE);
    }

    /**
     * Without variant limits, minus is active above 1 and plus always stays active.
     */
    public final void resetQuantity(int quantity) {
        selectedQuantity = quantity;
        quantityView.setText(String.valueOf(quantity));
        setIconTint(minusView, quantity > 1);
        setIconTint(plusView, true);
        quantityErrorView.setVisibility(View.GONE);
    }

    /**
     * Returns the first limit broken, or null; a null variant gives null. An over-limit quantity
     * checks max only for backorder variants and min(stock, max) for others. The max text wins
     * when max itself is exceeded, otherwise the stock text. For example, stock 2, max 10,
     * quantity 3 gives the two-items text. At stock 0 or below the stock texts are skipped, and
     * the minimum check decides: minimum 3 with quantity 2 gives the minimum text.
     */
    public final String getQuantityMessage(ProductVariant variant, int quantity) {
        if (variant == null) return null;

        if ((variant.getMaxOrderAmount() < quantity && variant.isBackorder()) ||
                (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) < quantity && !variant.isBackorder())) {
            if (variant.getMaxOrderAmount() < quantity) {
                return String.format(ResourceUtils.getString(R.string.max_order_amount), variant.getMaxOrderAmount());
            } else {
                if (variant.getInStock() == 1) {
                    return ResourceUtils.getString(R.string.only_1_item_in_stock);
                } else if (variant.getInStock() > 1) {
                    return String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock());
                }
            }
        }

        if (variant.getMinOrderAmount() > quantity && variant.getMinOrderAmount() > quantity) {
            return String.format(ResourceUtils.getString(R.string.min_order_amount), variant.getMinOrderAmount());
        }

        return null;
    }

    /** Loads the product at a shop url path (NavigationCallbacks kind 21, the page's links). */
    public final void loadProduct(String productUrl) {
        loadProduct(getContext(), null, productUrl, null);
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void showProductNotFound(Context context, Long productId, String productSlug, String productEan,
                                          String[] errors) {
        // A missing product is shown exactly like a load error, including the retry snackbar.
        showLoadError(context, productId, productSlug, productEan, errors);
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The adapter's variant goes to onStockUpdated, with userSelected taking the
        // selectedOptionsChanged slot.
        onStockUpdated(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Arguments go through in order. onVariantSelected reads only the new selection, which
        // arrives in its selectedOptions slot, and userSelected.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    // The names the page's listeners (ProductClickListener2, QuantityClickListener3) use.

    public final void checkoutWithSelection(Context context, ArrayList selectedIds) {
        // Add to cart with the current selection, handed on to the base addToCartWithCustomer.
        addToCartWithCustomer(context, selectedIds);
    }

    public final void openProductAction(Context context) {
        // Sharing is handed on to the base shareProductLink.
        shareProductLink(context);
    }
}
