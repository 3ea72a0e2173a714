/*
 * Runs a product detail page. onCreate restores product fields from saved state, or else from the
 * fragment arguments. onCreateView inflates the layout, builds the top bar and an optional page
 * header, wires the buttons and the options list, and creates skeleton placeholders. If only the
 * opening list's data is at hand, it shows that data first; once a Product is held,
 * trackProductView fills the whole page. Option picks come back through onVariantSelected and
 * onSelectionChanged into applyVariant and onVariantChanged, which redraw prices, images, stock
 * and the cart buttons. onPause cancels pending requests, onResume renders or reloads, and
 * onSaveInstanceState writes the keys that onCreate reads back.
 */
package app.product;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;

import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.callbacks.ProductPageCallbacks;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.analytics.Analytics;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.model.VariantList;
import resources.ResourceUtils;
import skeleton.ViewSkeleton;
import app.snackbar.SnackbarFactory;
import app.ui.ActionRequest;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.util.UiUtils;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;

/**
 * Product page for one layout variant; it also serves as the callback target for the options
 * adapter and for the page header and top bar built in onCreateView.
 */
public class ProductFragment3 extends ProductPageFragment4 implements ProductPageCallbacks {
    public static final int DEFAULT_POSITION = 0;
    public AppBarLayout appBarLayout;
    public FloatingActionButton infoFab;
    public FloatingActionButton likeFab;
    public FloatingActionButton shareFab;
    public LinearLayout stockTitleContainer;
    public ProductOptionAdapter optionsAdapter;
    public RecyclerView optionsRecyclerView;
    public FrameLayout addToCartContainer;
    /**
     * The nine skeleton and loader fields below are assigned only in onCreateView, and only when
     * skeleton loading is enabled; otherwise they stay null.
     */
    public Loader optionsShimmer;
    public Loader headerShimmer;
    public ViewSkeleton priceShimmer;
    public ViewSkeleton stockShimmer;
    public ViewSkeleton cartShimmer;
    public ViewSkeleton descriptionShimmer;
    public ViewSkeleton reviewsShimmer;
    public ViewSkeleton footerShimmer;
    public ViewSkeleton recommendationsShimmer;
    public YouTubePlayerView youTubePlayerView;

    /**
     * Builds the view in a fixed order: top bar, page header, base-class binding, this layout's
     * own views, theming, the options list, skeletons, early data, and finally click listeners and
     * tab badges.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.productPageHost).restoreNavigationState();
        View view = inflater.inflate(R.layout.fragment_productpage_4, container, false);
        // Each new view starts with a false flag, replacing any value that onCreate restored from
        // saved state.
        this.enterTransitionDone = new AtomicBoolean();
        // Supplies the wishlist and cart counts for the top bar and the tab badges, and the
        // favourite lookup used in trackProductView.
        this.productDatabase = new CartManager(inflater.getContext());
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = (ViewGroup) view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getToolbarStyle();
        headerConfig.type = 6;
        headerConfig.wishlistCount = this.productDatabase.getWishlistCount();
        headerConfig.cartCount = this.productDatabase.getCartCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 7);
        headerConfig.favoriteRequest = new ActionRequest(this, 16);
        this.topBar = new PageHeader(headerConfig);
        // The page header is built only when the store settings provide one; apply() is called
        // after every field is filled in.
        if (StoreSettings.getProductPageHeader() != null) {
            DataHolder headerSettings = new DataHolder(18);
            headerSettings.container = (ViewGroup) view.findViewById(R.id.page_header_container);
            headerSettings.settings = StoreSettings.getProductPageHeader();
            headerSettings.pageType = PageType.PRODUCT;
            headerSettings.callback = new NavigationCallbacks(this, 23);
            headerSettings.style = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            headerSettings.apply();
        }
        super.bindViews(view);
        this.appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        this.shareFab = (FloatingActionButton) view.findViewById(R.id.share_fab);
        this.infoFab = (FloatingActionButton) view.findViewById(R.id.info_fab);
        this.likeFab = (FloatingActionButton) view.findViewById(R.id.like_fab);
        this.stockTitleContainer = (LinearLayout) view.findViewById(R.id.stock_title_container);
        this.optionsRecyclerView = (RecyclerView) view.findViewById(R.id.product_options_recyclerview);
        this.addToCartContainer = (FrameLayout) view.findViewById(R.id.add_to_cart_container);
        this.youTubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
        super.applyTheme(inflater.getContext());
        this.likeFab.setImageResource(IconResources.getLikeIcon());
        this.infoFab.setImageResource(R.drawable.icon_info);
        this.shareFab.setImageResource(IconResources.getShareIcon());
        final Context context = inflater.getContext();
        super.setupViews(context);
        YouTubePlayerSetup.apply(this.youTubePlayerView);
        // The cast needs the app bar to sit directly in a CoordinatorLayout. A default Behavior is
        // installed when none is set, so the drag callback below always has a target.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams();
        if (params.getBehavior() == null) {
            params.setBehavior(new AppBarLayout.Behavior());
        }
        ((AppBarLayout.Behavior) params.getBehavior()).setDragCallback(new NoOpAppBarListenerAlt());
        // Only direct RecyclerView children of the image container are touched; turning off their
        // nested scrolling stops their scrolls from reaching the enclosing CoordinatorLayout.
        for (int i = 0; i < this.imageContainer.getChildCount(); i++) {
            View child = this.imageContainer.getChildAt(i);
            if (child instanceof RecyclerView) {
                child.setNestedScrollingEnabled(false);
            }
        }
        // The adapter starts with empty option and variant lists; trackProductView fills them once
        // a product is present.
        this.optionsAdapter = new ProductOptionAdapter(this.hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        this.optionsAdapter.setHasStableIds(true);
        this.optionsRecyclerView.setAdapter(this.optionsAdapter);
        // Removing the item animator, together with stable ids, lets rows rebind in place without
        // change animations when a selection updates.
        this.optionsRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(1, this.optionsRecyclerView);
        DividerStyle style = DividerStyle.DIVIDER_3;
        this.optionsRecyclerView.addItemDecoration(new DividerDecoration(context, style.color, style.width, style.width));
        if (StoreSettings.isSkeletonLoadingEnabled()) {
            // With LOADER_5 the options list is filled with prefilled rows, so it shows
            // placeholder content before any product arrives.
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                this.optionsAdapter.setOptions(new PrefilledList(0), new PrefilledList(1));
            }
            // Each skeleton wraps the view passed to it, whatever its field is called. For
            // example, descriptionShimmer covers the express checkout container,
            // recommendationsShimmer the delivery info, reviewsShimmer the specifications and
            // footerShimmer the reviews.
            this.headerShimmer = ProductImageAdapter.createLoader(this.imageContainer);
            this.priceShimmer = SkeletonFactory.create(this.productTitle);
            this.stockShimmer = SkeletonFactory.create(this.stockTitleContainer);
            this.optionsShimmer = ProductOptionAdapter.createLoader(this.optionsRecyclerView);
            this.cartShimmer = SkeletonFactory.create(this.addToCartContainer);
            this.descriptionShimmer = SkeletonFactory.create(this.expressCheckoutContainer);
            this.recommendationsShimmer = SkeletonFactory.create(this.deliveryInfoContainer);
            this.reviewsShimmer = SkeletonFactory.create(this.specificationsContainer);
            this.footerShimmer = SkeletonFactory.create(this.reviewsContainer);
        }
        // Show the data passed in by the opening list while the full product is still loading
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && this.currentProduct == null) {
            // These values come from onCreate. The price call passes maxPrice (the original price)
            // first and minPrice second, matching the order trackProductView uses.
            updateTopBar(this.productName, this.productSku, this.productBrand);
            showDiscountLabel(this.selectedOption, this.selectedPosition, this.isRefreshing, this.discountPercent);
            setProductTitle(this.productSku);
            showPrices(this.maxPrice, this.minPrice);
            // A single image built from the passed URL, used as both thumbnail and full image,
            // stands in until the product's own images load.
            if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(this.imageUrl, this.imageUrl))));
            }
            // Stock is first drawn from the passed variant list, then redrawn from the variants
            // list when one was passed.
            updateStockStatusFromStock(this.productStock);
            if (this.relatedProducts != null) {
                updateStockStatus(this.relatedProducts);
            }
        } else if (this.currentProduct != null) {
            trackProductView(getContext(), this.currentProduct, this.cachedTitle != null);
        }
        // This runs in the shared-transition case too, after the early data above, whenever no
        // full product is held yet.
        if (StoreSettings.isSkeletonLoadingEnabled() && this.currentProduct == null) {
            setLoadingState();
        }
        this.shareFab.setOnClickListener(new CartClickListener(this, context, 0));
        this.infoFab.setOnClickListener(new CartClickListener(this, context, 1));
        this.likeFab.setOnClickListener(new SecondaryFavouriteListener(this, 0));
        this.addToCartButton.setOnClickListener(new CartClickListener(this, context, 2));
        this.expressCheckoutButton.setOnClickListener(new CartClickListener(this, context, 3));
        ((MainActivity) this.productPageHost).updateTabBadges(this.productDatabase.getWishlistCount(), this.productDatabase.getCartCount());
        return view;
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public final int getPageMode() {
        return 1;
    }

    /**
     * Does nothing when there is no progress view or it is already gone, so repeated calls are
     * harmless.
     */
    @Override
    public final void showProductPage() {
        if (this.loadingProgress == null || this.loadingProgress.getVisibility() == View.GONE) {
            return;
        }
        this.loadingProgress.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showErrorState() {
        // Returns early when the progress view is missing or already visible. Otherwise it hides
        // the content and the error text and shows the progress view again.
        if (this.loadingProgress == null || this.loadingProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides each skeleton that is currently showing, then reveals the details container. It
     * assumes the skeletons exist, which holds only when skeleton loading was enabled in
     * onCreateView.
     */
    @Override
    public final void showOfflineState() {
        if (this.headerShimmer.isShowing()) {
            this.headerShimmer.hide();
        }
        if (this.priceShimmer.showing) {
            this.priceShimmer.hide();
        }
        if (this.stockShimmer.showing) {
            this.stockShimmer.hide();
        }
        if (this.optionsShimmer.isShowing()) {
            this.optionsShimmer.hide();
        }
        if (this.cartShimmer.showing) {
            this.cartShimmer.hide();
        }
        if (this.descriptionShimmer.showing) {
            this.descriptionShimmer.hide();
        }
        if (this.recommendationsShimmer.showing) {
            this.recommendationsShimmer.hide();
        }
        if (this.reviewsShimmer.showing) {
            this.reviewsShimmer.hide();
        }
        if (this.footerShimmer.showing) {
            this.footerShimmer.hide();
        }
        this.detailsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showLoadingPlaceholder() {
        // Without a shared transition carrying early data, the details are hidden behind full
        // skeletons. With one, the early data stays on screen.
        if (!StoreSettings.isSharedTransitionEnabled() || !this.isLoadingPrices) {
            this.detailsContainer.setVisibility(View.GONE);
        }
        // The video and recommendations are hidden in every case; trackProductView decides later
        // whether the video returns.
        this.youTubePlayerView.setVisibility(View.GONE);
        this.recommendationsContainer.setVisibility(View.GONE);
        // Full placeholder path: every skeleton is shown except the express checkout one, which
        // appears only when express checkout is enabled. Each show is guarded so a skeleton
        // already showing is not shown twice.
        if (!StoreSettings.isSharedTransitionEnabled() || !this.isLoadingPrices) {
            if (!this.headerShimmer.isShowing()) {
                this.headerShimmer.show();
            }
            if (!this.priceShimmer.showing) {
                this.priceShimmer.show();
            }
            if (!this.stockShimmer.showing) {
                this.stockShimmer.show();
            }
            if (!this.optionsShimmer.isShowing()) {
                this.optionsShimmer.show();
            }
            if (!this.cartShimmer.showing) {
                this.cartShimmer.show();
            }
            if (!this.descriptionShimmer.showing && StoreSettings.isExpressCheckoutEnabled()) {
                this.descriptionShimmer.show();
            }
            if (!this.recommendationsShimmer.showing) {
                this.recommendationsShimmer.show();
            }
            if (!this.reviewsShimmer.showing) {
                this.reviewsShimmer.show();
            }
            if (!this.footerShimmer.showing) {
                this.footerShimmer.show();
                return;
            }
            return;
        }
        // The branches below run only while early data is displayed. LOADER_3 keeps the real
        // header, price and stock, and covers everything from the options list down.
        if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
            if (!this.optionsShimmer.isShowing()) {
                this.optionsShimmer.show();
            }
            if (!this.cartShimmer.showing) {
                this.cartShimmer.show();
            }
            if (!this.descriptionShimmer.showing && StoreSettings.isExpressCheckoutEnabled()) {
                this.descriptionShimmer.show();
            }
            if (!this.recommendationsShimmer.showing) {
                this.recommendationsShimmer.show();
            }
            if (!this.reviewsShimmer.showing) {
                this.reviewsShimmer.show();
            }
            if (!this.footerShimmer.showing) {
                this.footerShimmer.show();
                return;
            }
            return;
        }
        // LOADER_4 removes the options list entirely rather than covering it, and covers only the
        // three lowest sections.
        if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
            this.optionsRecyclerView.setVisibility(View.GONE);
            if (!this.recommendationsShimmer.showing) {
                this.recommendationsShimmer.show();
            }
            if (!this.reviewsShimmer.showing) {
                this.reviewsShimmer.show();
            }
            if (!this.footerShimmer.showing) {
                this.footerShimmer.show();
                return;
            }
            return;
        }
        // LOADER_5 already has prefilled option rows from onCreateView, so only the three lowest
        // sections get skeletons. Any other loader type shows no skeletons on this path.
        if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
            if (!this.recommendationsShimmer.showing) {
                this.recommendationsShimmer.show();
            }
            if (!this.reviewsShimmer.showing) {
                this.reviewsShimmer.show();
            }
            if (!this.footerShimmer.showing) {
                this.footerShimmer.show();
            }
        }
    }

    /**
     * Cancels each pending product, customer and order request, and dismisses every snackbar,
     * including the retry snackbar from showProductNotFound. onResume then either re-renders or
     * reloads.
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

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume. A held product is re-rendered in full; otherwise a load starts
        // from the saved id, URL and EAN values.
        if (this.currentProduct != null) {
            trackProductView(getContext(), this.currentProduct, this.cachedTitle != null);
        } else {
            loadProduct(getContext(), this.lastUpdateTime, this.productUrl, this.cachedTitle);
        }
    }

    /**
     * The keys must match those read in onCreate. The brand goes under "productBrandStr", while
     * the arguments use "productBrand". minPrice goes under "productPrice" and maxPrice under
     * "productOriginalPrice".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("productId", this.lastUpdateTime);
        outState.putString("productUrl", this.productUrl);
        outState.putString("productEAN", this.cachedTitle);
        outState.putParcelable("loadedProduct", this.currentProduct);
        outState.putString("productImageUrl", this.imageUrl);
        outState.putString("productBrandStr", this.productBrand);
        outState.putString("productName", this.productName);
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
        // The last four values are saved only here; the argument path in onCreate does not read
        // them.
        outState.putInt("openedItemAdapterPosition", this.pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, and the early return stops the arguments
        // from overwriting restored values.
        if (savedInstanceState != null) {
            this.lastUpdateTime = savedInstanceState.getLong("productId");
            this.productUrl = savedInstanceState.getString("productUrl");
            this.cachedTitle = savedInstanceState.getString("productEAN");
            this.currentProduct = (Product) savedInstanceState.getParcelable("loadedProduct");
            this.imageUrl = savedInstanceState.getString("productImageUrl");
            this.productBrand = savedInstanceState.getString("productBrandStr");
            this.productName = savedInstanceState.getString("productName");
            this.productSku = savedInstanceState.getString("productFullTitle");
            this.minPrice = savedInstanceState.getDouble("productPrice");
            this.maxPrice = savedInstanceState.getDouble("productOriginalPrice");
            this.isSaleActive = savedInstanceState.getBoolean("productIsManyPrices");
            this.productStock = (VariantList) savedInstanceState.getParcelable("productAllVariants");
            this.relatedProducts = savedInstanceState.getParcelableArrayList("productVariants");
            this.selectedOption = savedInstanceState.getString("badgeProductLabelName");
            this.selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
            this.isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
            this.discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            this.pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // The transition flags are rebuilt as fresh AtomicBoolean objects from the saved
            // booleans. enterTransitionDone is replaced again with false in onCreateView.
            this.transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            this.enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            this.viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
            return;
        }
        // A fresh page must be created with arguments; without them creation fails at once.
        if (getArguments() == null) {
            throw new IllegalArgumentException("getArguments() == null");
        }
        // Absent keys fall back to the Bundle defaults: 0 for numbers, false for booleans and null
        // for strings and parcelables. For example, a missing "productPrice" gives a price of 0.0.
        this.lastUpdateTime = getArguments().getLong("productId");
        this.productUrl = getArguments().getString("productUrl");
        this.cachedTitle = getArguments().getString("productEAN");
        this.currentProduct = (Product) getArguments().getParcelable("loadedProduct");
        this.imageUrl = getArguments().getString("productImageUrl");
        this.productBrand = getArguments().getString("productBrand");
        this.productName = getArguments().getString("productName");
        this.productSku = getArguments().getString("productFullTitle");
        this.minPrice = getArguments().getDouble("productPrice");
        this.maxPrice = getArguments().getDouble("productOriginalPrice");
        this.isSaleActive = getArguments().getBoolean("productIsManyPrices");
        this.productStock = (VariantList) getArguments().getParcelable("productAllVariants");
        this.relatedProducts = getArguments().getParcelableArrayList("productVariants");
        this.selectedOption = getArguments().getString("badgeProductLabelName");
        this.selectedPosition = getArguments().getInt("badgeProductLabelColor");
        this.isRefreshing = getArguments().getBoolean("badgeIsSale");
        this.discountPercent = getArguments().getDouble("badgeDiscountPercentage");
        this.isLoadingPrices = getArguments().getBoolean("supportSharedTransitionAnim");
    }

    /**
     * Renders a full product after the base class has handled the call: header, title, prices,
     * delivery, images, express checkout, stock, ratings, recommendations, specifications,
     * options, info button, favourite state and video.
     */
    @Override
    public final void trackProductView(Context context, Product product, boolean urlOpened) {
        super.trackProductView(context, product, urlOpened);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0d);
        setProductTitle(product.getFullTitle());
        // The original price is passed first and the current price second, both as the product
        // reports them with VAT applied.
        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // Express checkout shows only when the store enables it and Analytics.isUnavailable
        // reports false for this product and the add-to-cart button.
        setExpressCheckoutVisible(!Analytics.isUnavailable(this.addToCartButton, product, true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(product.getVariants());
        loadProductImage(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());
        // The labelled block lets an EAN preselection jump past the default selection rules below.
        options:
        {
            // Options appear only when both the option list and the variant list are non-null and
            // non-empty; otherwise the adapter is cleared and the list hidden.
            if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants() != null && !product.getVariants().isEmpty()) {
                this.optionsAdapter.setOptions(product.getOptions(), product.getVariants());
                if (urlOpened) {
                    // Preselect the options of the variant matching the EAN the page was opened with
                    ArrayList<ProductVariant> variants = product.getVariants();
                    // When the page was opened by EAN, the option ids of the matching variant are
                    // selected. If no ids are found (null), the default rules below apply instead.
                    ArrayList selectedOptions = StoreSettings.findOptionIdsByEan(this.cachedTitle, variants);
                    if (selectedOptions != null) {
                        // 8 and 0 are View.GONE and View.VISIBLE. The list is removed only when
                        // every option has a single value and the hide mode is HIDE.
                        this.optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getHideMode() == HideMode.HIDE ? 8 : 0);
                        this.optionsAdapter.setSelectedIds(selectedOptions);
                        break options;
                    }
                }
                // Single-value options are preselected in both HIDE and PREVIEW modes. For
                // example, in HIDE mode with only single-value options, the list is gone and the
                // values are selected. In PREVIEW mode the list stays visible with them selected.
                if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants())) {
                    if (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW) {
                        this.optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getHideMode() == HideMode.HIDE ? 8 : 0);
                        this.optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                    } else {
                        this.optionsRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                this.optionsAdapter.setOptions(null, null);
                this.optionsRecyclerView.setVisibility(View.GONE);
            }
        }
        // The info button appears only when the formatted HTML description has text.
        if (!product.getHTMLDescriptionFormatted(context, 0).isEmpty()) {
            this.infoFab.setVisibility(View.VISIBLE);
        } else {
            this.infoFab.setVisibility(View.GONE);
        }
        // The same favourite lookup drives both the floating like button's icon and the top bar's
        // favourite state, so they always agree.
        if (this.productDatabase.isFavorite(product.getId())) {
            this.likeFab.setImageResource(IconResources.getLikedIcon());
            this.topBar.setFavorite(true);
        } else {
            this.likeFab.setImageResource(IconResources.getLikeIcon());
            this.topBar.setFavorite(false);
        }
        // The video player shows only when the extra data's second string is non-blank. The
        // callback gets the product once the player is ready.
        if (product.getExtraData() != null && product.getExtraData().getData2() != null && !product.getExtraData().getData2().trim().isEmpty()) {
            this.youTubePlayerView.setVisibility(View.VISIBLE);
            this.youTubePlayerView.getYouTubePlayerWhenReady(new ProductImageCallback(product, 0));
        } else {
            this.youTubePlayerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedValIds) {
        return this.optionsAdapter.findVariantFor(selectedValIds);
    }

    @Override
    public final void onVariantChanged(ProductVariant productVariant, String productSku, String productGTIN, ArrayList selectedOptionValueNames, ArrayList selectedValIds, ArrayList selectedOptionValueIds, boolean fromRefresh) {
        if (!fromRefresh && !this.optionsAdapter.hasValidSelection()) {
            ProductVariant variant = this.optionsAdapter.findVariantFor(selectedValIds);
            if (variant != null) {
                if (variant.getImage() != null) {
                    Uri uri = Analytics.getImageUri(variant);
                    if (uri != null) {
                        Uri fullUri = UiUtils.getFullImageUri(variant);
                        if (fullUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(uri.toString(), fullUri.toString()))));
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
            // The stock label is hidden whenever this branch runs, even when no variant matched
            // and the images were left as they were.
            setStockLabelVisible(false);
        }
    }

    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final void bindLoadedProduct(String productId, String name, ArrayList optionIds, ArrayList options, ArrayList productVariants) {
        showPrices(this.currentProduct.getOriginalPriceRespectVat(), this.currentProduct.getPriceRespectVat());
        updateDeliveryInfo(this.currentProduct.getDeliveryTimeFrame(), this.currentProduct.getVariants());
        setImages(this.currentProduct.getImages());
        ProductPageFragment4.updateAddToCartButton(this.addToCartButton, this.currentProduct);
        // Here express checkout depends on the variants being out of stock, whereas
        // trackProductView uses Analytics.isUnavailable.
        setExpressCheckoutVisible(!StoreSettings.isOutOfStock(this.currentProduct.getVariants(), true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(this.currentProduct.getVariants());
    }

    /**
     * Chooses whether to delay the enter transition. Once postponed, the transition waits until
     * startPostponedEnterTransition is called on this fragment.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // ANIMATION_2 with early data, not opened from a recommendation: shared elements are set
        // up every time, but postponing happens only on first creation, not on restore.
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && !this.transitionPending.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled() && this.transitionPending.get()) {
            if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE && this.currentProduct != null && this.currentProduct.getRecommendations() != null && !this.currentProduct.getRecommendations().isEmpty()) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && savedInstanceState == null) {
            postponeEnterTransition();
        }
    }

    @Override
    public final void applyVariant(ProductVariant variant, boolean isRendered) {
        // No variant means no valid combination: prices show 0.0, the stock message is cleared,
        // and the cart button, express checkout and stock label are all turned off.
        if (variant == null) {
            showPrices(0.0d, 0.0d);
            showStockMessage(null, false);
            if (!isRendered) {
                setImages(this.currentProduct.getImages());
            }
            ProductPageFragment4.updateStockButton(this.addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
            return;
        }
        showPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat());
        // The delivery time frame is shown as in stock only when the stock count is above zero.
        showStockMessage(this.currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);
        if (!isRendered) {
            // As in onVariantChanged, the variant's image replaces the gallery only when both the
            // thumbnail and full URIs resolve.
            if (variant.getImage() != null) {
                Uri uriS = Analytics.getImageUri(variant);
                if (uriS != null) {
                    Uri uri = UiUtils.getFullImageUri(variant);
                    if (uri != null) {
                        ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(uriS.toString(), uri.toString())));
                        setImages(images);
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
        // Stock of zero or below with no backorder counts as out of stock. The button is updated
        // with the out-of-stock label flag, and the label text shows only when that flag is on.
        if (variant.getInStock() <= 0 && !variant.isBackorder()) {
            ProductPageFragment4.updateStockButton(this.addToCartButton, StoreSettings.isOutOfStockLabelEnabled());
            setExpressCheckoutVisible(false);
            if (StoreSettings.isOutOfStockLabelEnabled()) {
                String label = ResourceUtils.getString(R.string.not_in_stock);
                showStockStatus(StoreSettings.getOutOfStockStyle(getContext()), label, true);
            } else {
                setStockLabelVisible(false);
            }
        } else if (variant.getInStock() > 0) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
            showStockCount(variant.getInStock(), StoreSettings.getInStockStyle(getContext()), StoreSettings.isStockLabelEnabled());
        } else if (variant.isBackorder()) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
            String label = ResourceUtils.getString(R.string.backorder);
            showStockStatus(StoreSettings.getBackorderStyle(getContext()), label, StoreSettings.isStockLabelEnabled());
        }
    }

    @Override
    public final void showProductNotFound(Context context, Long productListPosition, String selectedVariantsIds, String errorsCodes, final String[] settings) {
        if (settings == null) {
            this.errorMessage.setText(ResourceUtils.getString(R.string.error_loading_data_text));
        } else {
            // Messages are joined with a comma and a line break; for example, the entries A and B
            // give "A,\nB". A null array falls back to the generic loading error text.
            String errorsMessage = TextUtils.join(",\n", settings);
            this.errorMessage.setText(errorsMessage);
        }
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.VISIBLE);
        // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is acted on or
        // dismissed. Keeping it in errorSnackbar lets onPause dismiss it.
        Snackbar retrySnackbar = SnackbarFactory.make(this.rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, context, productListPosition, selectedVariantsIds, errorsCodes, 15));
        this.errorSnackbar = retrySnackbar;
        retrySnackbar.show();
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final Fragment getHostFragment() {
        return getFragment();
    }

    @Override
    public final int getQuantity() {
        // Returns the page mode, which is always 1 here.
        return getPageMode();
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The user-selected flag becomes applyVariant's isRendered, so images change only for
        // selections the user did not make.
        applyVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Arguments pass through in order: the old and new variant ids become the SKU and GTIN
        // parameters of onVariantChanged, and userSelected becomes its fromRefresh flag.
        onVariantChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
