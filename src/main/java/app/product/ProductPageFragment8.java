/*
 * Runs one product page: it takes the product id, url, EAN and optional preview data from the
 * arguments or saved state, shades sections with skeletons while loading, then binds the loaded
 * Product into header, prices, images, options, description and wishlist state. onCreate fills the
 * fields first, onCreateView binds views and builds the skeletons, and onResume either rebinds the
 * stored product or starts loadProduct. The options adapter calls back into bindVariant and
 * onVariantSelected when a choice changes. onSaveInstanceState writes the keys onCreate reads
 * back, and onDestroy cancels requests and snackbars.
 */
package app.product;

import app.network.ApiCall;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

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

import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.handler.HeaderActionHandler;
import app.header.PageHeaderBuilder;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.VariantList;
import app.callbacks.ProductPageCallbacks;
import resources.ResourceUtils;
import app.skeleton.SkeletonScreen;
import app.snackbar.SnackbarFactory;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.analytics.Analytics;
import app.util.UiUtils;
import app.web.DescriptionLinkHandler;

/**
 * Adds this layout's own views and skeletons on top of ProductPageFragment4 and answers the
 * ProductPageCallbacks used by the options adapter; the product state fields it reads, such as
 * currentProduct, are inherited.
 */
public class ProductPageFragment8 extends ProductPageFragment4 implements ProductPageCallbacks {
    public ImageButton shareButton;
    public FrameLayout addToCartContainer;
    public WebView descriptionWebView;
    public static final int DEFAULT_FLAG = 0;
    public TextView readMoreView;
    public LinearLayout progressBarBackground;
    public ImageButton likeButton;
    /**
     * Saved and restored with the instance state, but every trackProductView call sets it back to
     * false.
     */
    public boolean isDescriptionExpanded = false;
    public RecyclerView optionsRecyclerView;
    public ProductOptionAdapter optionsAdapter;
    /**
     * Each SkeletonScreen and Loader field from here on is assigned only in onCreateView when
     * StoreSettings.isProductLoaderAnimated() is true; showLoadingPlaceholder and showOfflineState
     * call them directly, so both need that setting on.
     */
    public SkeletonScreen stockFadeAnimator;
    public SkeletonScreen headerFadeAnimator;
    public SkeletonScreen priceFadeAnimator;
    public SkeletonScreen addToCartFadeAnimator;
    public LinearLayout controlsContainer;
    public SkeletonScreen controlsFadeAnimator;
    public SkeletonScreen titleFadeAnimator;
    public SkeletonScreen descriptionSkeletonAnimator;
    public SkeletonScreen readMoreFadeAnimator;
    public SkeletonScreen imageFadeAnimator;
    public SkeletonScreen thumbnailFadeAnimator;
    /**
     * optionsFadeLoader is the skeleton ProductOptionAdapter makes for the options list, while
     * optionsLoader comes from ProductImageAdapter.createLoader on optionsLoaderView, which
     * onCreateView points at the same RecyclerView.
     */
    public Loader optionsFadeLoader;
    public Loader optionsLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null savedInstanceState means first creation, so the opener's arguments must be
        // present; without them the IllegalArgumentException below is thrown.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                // Keys follow the opener's naming, not the fields': productName receives
                // "productImageUrl", productUrl receives "productName" and productSku receives
                // "productFullTitle", and later code uses the fields with those meanings.
                this.lastUpdateTime = args.getLong("productId");
                this.cachedVariantCode = args.getString("productUrl");
                this.cachedTitle = args.getString("productEAN");
                this.currentProduct = (Product) args.getParcelable("loadedProduct");
                this.productName = args.getString("productImageUrl");
                // The arguments carry the brand under "productBrand", whereas the recreation
                // branch and onSaveInstanceState use "productBrandStr".
                this.productBrand = args.getString("productBrand");
                this.productUrl = args.getString("productName");
                this.productSku = args.getString("productFullTitle");
                this.minPrice = args.getDouble("productPrice");
                this.maxPrice = args.getDouble("productOriginalPrice");
                this.isSaleActive = args.getBoolean("productIsManyPrices");
                this.productStock = (VariantList) args.getParcelable("productAllVariants");
                this.relatedProducts = args.getParcelableArrayList("productVariants");
                // The badge values (label name, colour int, sale flag, discount) land in
                // selectedOption, selectedPosition, isRefreshing and discountPercent and feed
                // showDiscountLabel in preview mode.
                this.selectedOption = args.getString("badgeProductLabelName");
                this.selectedPosition = args.getInt("badgeProductLabelColor");
                this.isRefreshing = args.getBoolean("badgeIsSale");
                this.discountPercent = args.getDouble("badgeDiscountPercentage");
                this.isLoadingPrices = args.getBoolean("supportSharedTransitionAnim");
                // Returning here leaves pagePosition, transitionPending, enterTransitionDone,
                // isDescriptionExpanded and viewRecorded at whatever they were initialised to;
                // only a recreation restores them.
                return;
            }
            throw new IllegalArgumentException("getArguments() == null");
        }
        // Recreation path: it reads exactly the keys onSaveInstanceState writes, so a key renamed
        // in one place must be renamed in the other.
        this.lastUpdateTime = savedInstanceState.getLong("productId");
        this.cachedVariantCode = savedInstanceState.getString("productUrl");
        this.cachedTitle = savedInstanceState.getString("productEAN");
        this.currentProduct = (Product) savedInstanceState.getParcelable("loadedProduct");
        this.productName = savedInstanceState.getString("productImageUrl");
        this.productBrand = savedInstanceState.getString("productBrandStr");
        this.productUrl = savedInstanceState.getString("productName");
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
        // Both flags are rebuilt as new AtomicBoolean objects holding the stored values.
        this.transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
        this.enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
        this.isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
        this.viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.productPageHost).restoreNavigationState();
        View rootView = inflater.inflate(R.layout.fragment_productpage_11, container, false);
        // Replaces enterTransitionDone with a fresh false flag, so a value restored in onCreate
        // does not carry into the new view.
        this.enterTransitionDone = new AtomicBoolean();
        // This CartManager supplies the cart and wishlist counts for the top bar and the tab
        // badges, and later the wishlist check in trackProductView.
        this.productDatabase = new CartManager(inflater.getContext());
        HeaderConfig config = new HeaderConfig();
        config.container = (ViewGroup) rootView.findViewById(R.id.toolbar_container);
        config.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        config.type = 6;
        config.cartCount = this.productDatabase.getCartCount();
        config.wishlistCount = this.productDatabase.getWishlistCount();
        config.listener = this;
        config.shareCallback = new ProductRefreshCallback(this, inflater, 24);
        config.favoriteRequest = new ActionRequest(this, 3);
        this.topBar = new PageHeader(config);
        // The extra page header is built only when the store defines a product header style;
        // otherwise nothing is bound into page_header_container.
        if (StoreSettings.getProductHeaderStyle() != null) {
            PageHeaderBuilder pageHeaderConfig = new PageHeaderBuilder(18);
            pageHeaderConfig.values = (ViewGroup) rootView.findViewById(R.id.page_header_container);
            pageHeaderConfig.mapping = StoreSettings.getProductHeaderStyle();
            pageHeaderConfig.owner = PageType.PRODUCT;
            pageHeaderConfig.auth = new HeaderActionHandler(this, 17);
            pageHeaderConfig.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            pageHeaderConfig.startSession();
        }
        // Inherited views are bound before this class's own ones; the inherited productTitle,
        // price, addToCartLabel and deliveryInfoTitle are styled a few lines further on.
        super.bindViews(rootView);
        this.controlsContainer = (LinearLayout) rootView.findViewById(R.id.controls_container);
        this.shareButton = (ImageButton) rootView.findViewById(R.id.share_icon);
        this.likeButton = (ImageButton) rootView.findViewById(R.id.like_icon);
        this.optionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.product_options_recyclerview);
        // The options loader is built on this view, which is the options list itself.
        this.optionsLoaderView = this.optionsRecyclerView;
        this.addToCartContainer = (FrameLayout) rootView.findViewById(R.id.add_to_cart_container);
        this.descriptionWebView = (WebView) rootView.findViewById(R.id.description_web_view);
        this.readMoreView = (TextView) rootView.findViewById(R.id.read_more_title);
        this.progressBarBackground = (LinearLayout) rootView.findViewById(R.id.progress_bar_dimmed_background);
        super.applyTheme(inflater.getContext());
        // Starts with the unliked icon; trackProductView switches it once the wishlist state of a
        // loaded product is known.
        this.likeButton.setImageResource(IconResources.getUnlikedIcon());
        this.shareButton.setImageResource(IconResources.getShareIcon());
        Context context = inflater.getContext();
        super.setupViews(context);
        this.readMoreView.setText(ResourceUtils.getString(R.string.read_more));
        this.productTitle.setTypeface(FontLoader.loadFont(FontWeight.MEDIUM));
        this.price.setTypeface(FontLoader.loadFont(FontWeight.REGULAR));
        this.addToCartLabel.setTypeface(FontLoader.loadFont(FontWeight.BOLD));
        this.deliveryInfoTitle.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD));
        this.readMoreView.setTypeface(FontLoader.loadFont(FontWeight.SEMI_BOLD));
        // The adapter starts with two empty lists and this fragment as its callbacks; product data
        // arrives later through setOptions in trackProductView.
        this.optionsAdapter = new ProductOptionAdapter(this.hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        this.optionsAdapter.setHasStableIds(true);
        this.optionsRecyclerView.setAdapter(this.optionsAdapter);
        // With no item animator, rows change in place when options rebind, and stable ids keep row
        // identity across setOptions calls.
        this.optionsRecyclerView.setItemAnimator(null);
        UiUtils.configureLayout(1, this.optionsRecyclerView);
        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        this.optionsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerStyle.resourceId, dividerStyle.size, dividerStyle.size));
        // Skeletons exist only under the animated-loader setting; each wraps one section so it can
        // shimmer until data arrives.
        if (StoreSettings.isProductLoaderAnimated()) {
            // For LOADER_5 the adapter is given two ProductStockList values before any product
            // loads; other loader styles start with it empty.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                this.optionsAdapter.setOptions(new ProductStockList(0), new ProductStockList(1));
            }
            this.optionsLoader = ProductImageAdapter.createLoader(this.optionsLoaderView);
            this.titleFadeAnimator = SkeletonFactory.createShimmer(this.productTitle);
            this.controlsFadeAnimator = SkeletonFactory.createShimmer(this.controlsContainer);
            this.priceFadeAnimator = SkeletonFactory.createShimmer(this.stockLabel);
            this.optionsFadeLoader = ProductOptionAdapter.createSkeleton(this.optionsRecyclerView);
            this.addToCartFadeAnimator = SkeletonFactory.createShimmer(this.addToCartContainer);
            this.stockFadeAnimator = SkeletonFactory.createShimmer(this.deliveryInfoContainer);
            this.headerFadeAnimator = SkeletonFactory.createShimmer(this.deliveryTimeView);
            this.descriptionSkeletonAnimator = SkeletonFactory.createShimmerWithLayout(this.descriptionWebView, R.layout.item_product_description_skeleton);
            this.readMoreFadeAnimator = SkeletonFactory.createShimmer(this.readMoreView);
            this.imageFadeAnimator = SkeletonFactory.createShimmer(this.specificationsContainer);
            this.thumbnailFadeAnimator = SkeletonFactory.createShimmer(this.reviewsContainer);
        }
        // With fast loading, show the data passed in by the opener until the full product arrives
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && this.isLoadingPrices && this.currentProduct == null) {
            // Preview binding from the opener's data: productUrl serves as the name, productSku as
            // the full title, and showPrices gets the original price first, then the current one,
            // the same order trackProductView uses.
            updateTopBar(this.productUrl, this.productSku, this.productBrand);
            showDiscountLabel(this.selectedOption, this.selectedPosition, this.isRefreshing, this.discountPercent);
            setProductTitle(this.productSku);
            showPrices(this.maxPrice, this.minPrice);
            // One ProductImage is built with the single image url as both of its arguments; a null
            // or empty url leaves the gallery untouched.
            String str = this.productName;
            if (str != null && !str.isEmpty()) {
                setImages(new ArrayList(Collections.singletonList(new ProductImage(this.productName, this.productName))));
            }
            // Stock status comes from the preview VariantList, then again from the variant list
            // when the opener passed one.
            updateStockStatusFromStock(this.productStock);
            ArrayList arrayList = this.relatedProducts;
            if (arrayList != null) {
                updateStockStatus(arrayList);
            }
        } else if (this.currentProduct != null) {
            // Without preview mode but with a product already present, after a recreation or when
            // one was passed as "loadedProduct", it is bound at once; the last argument is true
            // only when an EAN was given.
            trackProductView(getContext(), this.currentProduct, this.cachedTitle != null);
        }
        // setLoadingState runs only while the full product is still missing, whether or not
        // preview data was shown.
        if (StoreSettings.isProductLoaderAnimated() && this.currentProduct == null) {
            setLoadingState();
        }
        // The four ProductPageClickListener3 instances share one class and differ only in the last
        // argument, 0 to 3.
        this.shareButton.setOnClickListener(new ProductPageClickListener3(this, context, 0));
        this.likeButton.setOnClickListener(new ProductWishlistClickListener(this, 0));
        this.addToCartButton.setOnClickListener(new ProductPageClickListener3(this, context, 1));
        this.expressCheckoutButton.setOnClickListener(new ProductPageClickListener3(this, context, 2));
        // Link handling is set on the WebView's client before trackProductView loads any
        // description HTML into it.
        this.descriptionWebView.setWebViewClient(DescriptionWebView.create(context, new DescriptionLinkHandler(this, 13)));
        this.readMoreView.setOnClickListener(new ProductPageClickListener3(this, context, 3));
        ((MainActivity) this.productPageHost).updateTabBadges(this.productDatabase.getWishlistCount(), this.productDatabase.getCartCount());
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseResources();
        ApiCall apiCall = this.pendingProductRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
        ApiCall apiCall2 = this.pendingCustomerRequest;
        if (apiCall2 != null) {
            apiCall2.cancel();
        }
        ApiCall apiCall3 = this.pendingOrderRequest;
        if (apiCall3 != null) {
            apiCall3.cancel();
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
        Product product = this.currentProduct;
        if (product != null) {
            trackProductView(getContext(), product, this.cachedTitle != null);
        } else {
            loadProduct(getContext(), this.lastUpdateTime, this.cachedVariantCode, this.cachedTitle);
        }
    }

    @Override
    public final void showLoadingPlaceholder() {
        // Content stays visible only in fast-loading mode with opener data, where the preview
        // header is already bound; recommendations are hidden in every case.
        if (!StoreSettings.isProductEnableFastLoading() || !this.isLoadingPrices) {
            this.contentContainer.setVisibility(View.GONE);
        }
        this.recommendationsContainer.setVisibility(View.GONE);
        // With fast loading the header data is already visible, so only the remaining sections get skeletons
        if (StoreSettings.isProductEnableFastLoading() && this.isLoadingPrices) {
            // LOADER_3 also shades the options, add-to-cart and delivery-info sections; LOADER_4
            // hides the options list instead; LOADER_5 leaves the options list as it is. Any other
            // style starts nothing on this path.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!this.optionsFadeLoader.isShowing()) {
                    this.optionsFadeLoader.show();
                }
                if (!this.addToCartFadeAnimator.isShimmering) {
                    this.addToCartFadeAnimator.startShimmer();
                }
                // The skeleton on deliveryInfoContainer starts only when product pages show
                // express checkout.
                if (!this.stockFadeAnimator.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                    this.stockFadeAnimator.startShimmer();
                }
                if (!this.headerFadeAnimator.isShimmering) {
                    this.headerFadeAnimator.startShimmer();
                }
                if (!this.descriptionSkeletonAnimator.isShimmering) {
                    this.descriptionSkeletonAnimator.startShimmer();
                }
                if (!this.readMoreFadeAnimator.isShimmering) {
                    this.readMoreFadeAnimator.startShimmer();
                }
                if (!this.imageFadeAnimator.isShimmering) {
                    this.imageFadeAnimator.startShimmer();
                }
                if (!this.thumbnailFadeAnimator.isShimmering) {
                    this.thumbnailFadeAnimator.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
                // trackProductView sets the options list's visibility again once the product is
                // bound.
                this.optionsRecyclerView.setVisibility(View.GONE);
                if (!this.headerFadeAnimator.isShimmering) {
                    this.headerFadeAnimator.startShimmer();
                }
                if (!this.descriptionSkeletonAnimator.isShimmering) {
                    this.descriptionSkeletonAnimator.startShimmer();
                }
                if (!this.readMoreFadeAnimator.isShimmering) {
                    this.readMoreFadeAnimator.startShimmer();
                }
                if (!this.imageFadeAnimator.isShimmering) {
                    this.imageFadeAnimator.startShimmer();
                }
                if (!this.thumbnailFadeAnimator.isShimmering) {
                    this.thumbnailFadeAnimator.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!this.headerFadeAnimator.isShimmering) {
                    this.headerFadeAnimator.startShimmer();
                }
                if (!this.descriptionSkeletonAnimator.isShimmering) {
                    this.descriptionSkeletonAnimator.startShimmer();
                }
                if (!this.readMoreFadeAnimator.isShimmering) {
                    this.readMoreFadeAnimator.startShimmer();
                }
                if (!this.imageFadeAnimator.isShimmering) {
                    this.imageFadeAnimator.startShimmer();
                }
                if (!this.thumbnailFadeAnimator.isShimmering) {
                    this.thumbnailFadeAnimator.startShimmer();
                }
            }
        } else {
            // Without preview data every section shades, including title, controls and price, and
            // both option loaders show.
            if (!this.optionsLoader.isShowing()) {
                this.optionsLoader.show();
            }
            if (!this.titleFadeAnimator.isShimmering) {
                this.titleFadeAnimator.startShimmer();
            }
            if (!this.controlsFadeAnimator.isShimmering) {
                this.controlsFadeAnimator.startShimmer();
            }
            if (!this.priceFadeAnimator.isShimmering) {
                this.priceFadeAnimator.startShimmer();
            }
            if (!this.optionsFadeLoader.isShowing()) {
                this.optionsFadeLoader.show();
            }
            if (!this.addToCartFadeAnimator.isShimmering) {
                this.addToCartFadeAnimator.startShimmer();
            }
            if (!this.stockFadeAnimator.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                this.stockFadeAnimator.startShimmer();
            }
            if (!this.headerFadeAnimator.isShimmering) {
                this.headerFadeAnimator.startShimmer();
            }
            if (!this.descriptionSkeletonAnimator.isShimmering) {
                this.descriptionSkeletonAnimator.startShimmer();
            }
            if (!this.readMoreFadeAnimator.isShimmering) {
                this.readMoreFadeAnimator.startShimmer();
            }
            if (!this.imageFadeAnimator.isShimmering) {
                this.imageFadeAnimator.startShimmer();
            }
            if (!this.thumbnailFadeAnimator.isShimmering) {
                this.thumbnailFadeAnimator.startShimmer();
            }
        }
    }

    @Override
    public final void showProductPage() {
        View view = this.loadingProgress;
        if (view != null && view.getVisibility() != View.GONE) {
            this.loadingProgress.setVisibility(View.GONE);
            this.productLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showProductNotFound(final Context context, final Long productId, final String productUrl, final String ean, String[] errors) {
        String str;
        if (errors == null) {
            str = ResourceUtils.getString(R.string.error_loading_data_text);
        } else {
            str = TextUtils.join(",\n", errors);
        }
        this.errorMessage.setText(str);
        // INVISIBLE hides the layout but keeps its space in the parent.
        this.productLayout.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.VISIBLE);
        Snackbar make = SnackbarFactory.make(this.rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // The retry listener gets the context, id, url and EAN it needs to repeat the same load.
        View.OnClickListener action = new ProductPageResultListener(this, context, productId, productUrl, ean, 2);
        make.setAction(ResourceUtils.getString(R.string.snackbar_retry), action);
        // Kept in errorSnackbar so onDestroy can dismiss it.
        this.errorSnackbar = make;
        this.errorSnackbar.show();
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean z) {
        super.trackProductView(context, product, z);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0d);
        setProductTitle(product.getFullTitle());
        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // Express checkout shows only when Analytics.updateCartButtonState returns false for this
        // product and the store enables it; that call also receives the add-to-cart button.
        setExpressCheckoutVisible(!Analytics.updateCartButtonState(this.addToCartButton, product, true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(product.getVariants());
        loadProductImage(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());
        // Options are cleared and hidden when either the option list or the variant list is null
        // or empty, since a selection needs both.
        if (product.getOptions() == null || product.getOptions().isEmpty() || product.getVariants() == null || product.getVariants().isEmpty()) {
            this.optionsAdapter.setOptions(null, null);
            this.optionsRecyclerView.setVisibility(View.GONE);
        } else {
            this.optionsAdapter.setOptions(product.getOptions(), product.getVariants());
            // Preselect the variant matching the requested EAN, otherwise the single-value options
            if (z) {
                // A null result from findOptionIdsByEan falls through to the single-value rules in
                // the next branch.
                ArrayList<ProductVariant> variants = product.getVariants();
                ArrayList ids = StoreSettings.findOptionIdsByEan(this.cachedTitle, variants);
                if (ids != null) {
                    // The list is GONE only when hasOnlySingleValueOptions holds and the mode is
                    // HIDE. Traced: HIDE with true gives GONE, PREVIEW with true gives VISIBLE,
                    // HIDE with false gives VISIBLE.
                    this.optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    this.optionsAdapter.setSelectedIds(ids);
                } else if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants()) && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
                    this.optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    this.optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    this.optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            } else if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants())) {
                if (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW) {
                    this.optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    this.optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    this.optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                this.optionsRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Each bind collapses the description again, overriding a restored isDescriptionExpanded.
        this.isDescriptionExpanded = false;
        this.readMoreView.setText(ResourceUtils.getString(R.string.read_more));
        // Long descriptions are shortened and can be expanded with "read more"
        if (product.getDescriptionLength() == 0) {
            this.descriptionWebView.setVisibility(View.GONE);
            this.readMoreView.setVisibility(View.GONE);
        } else if (product.getDescriptionLength() > 300) {
            this.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
            this.descriptionWebView.setVisibility(View.VISIBLE);
            this.readMoreView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
            this.descriptionWebView.setVisibility(View.VISIBLE);
            this.readMoreView.setVisibility(View.GONE);
        }
        // Wishlist membership of the product id sets the like button and the top bar's favourite
        // state together, so the two always agree after a bind.
        if (this.productDatabase.isInWishlist(product.getId())) {
            this.likeButton.setImageResource(IconResources.getLikedIcon());
            this.topBar.setFavoriteState(true);
            return;
        }
        this.likeButton.setImageResource(IconResources.getUnlikedIcon());
        this.topBar.setFavoriteState(false);
    }

    @Override
    public final void refreshProductInfo(String productId, String sku, ArrayList variants, ArrayList selectedIds, ArrayList options) {
        showPrices(this.currentProduct.getOriginalPriceRespectVat(), this.currentProduct.getPriceRespectVat());
        updateDeliveryInfo(this.currentProduct.getDeliveryTimeFrame(), this.currentProduct.getVariants());
        setImages(this.currentProduct.getImages());
        ProductPageFragment4.updateAddToCartButton(this.addToCartButton, this.currentProduct);
        // Express checkout stays hidden when allVariantsOutOfStock reports true, or when the store
        // disables it.
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(this.currentProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(this.currentProduct.getVariants());
    }

    @Override
    public final void onVariantSelected(ProductVariant selectedVariant, String title, String sku, ArrayList extraOptions, ArrayList keys, ArrayList mapping, boolean isInitial) {
        Uri uri;
        if (!isInitial && !this.optionsAdapter.hasValidSelection()) {
            ProductVariant variant = this.optionsAdapter.findVariantFor(keys);
            if (variant != null) {
                // A variant image is used only when the variant has an image and both
                // Analytics.getProductImageUri and UiUtils.getVariantImageUri return a Uri; every
                // other case falls back to the product's own images, and a null variant leaves the
                // images as they were.
                if (variant.getImage() != null) {
                    Uri variantImageUri = Analytics.getProductImageUri(variant);
                    if (variantImageUri != null) {
                        uri = UiUtils.getVariantImageUri(variant);
                        if (uri != null) {
                            setImages(new ArrayList(Collections.singletonList(new ProductImage(variantImageUri.toString(), uri.toString()))));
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

    @Override
    public final ProductVariant findSelectedVariant(ArrayList keys) {
        return this.optionsAdapter.findVariantFor(keys);
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public final int getQuantity() {
        return 1;
    }

    @Override
    public final void showOfflineState() {
        if (this.optionsLoader.isShowing()) {
            this.optionsLoader.hide();
        }
        if (this.titleFadeAnimator.isShimmering) {
            this.titleFadeAnimator.showContent();
        }
        if (this.controlsFadeAnimator.isShimmering) {
            this.controlsFadeAnimator.showContent();
        }
        if (this.priceFadeAnimator.isShimmering) {
            this.priceFadeAnimator.showContent();
        }
        if (this.optionsFadeLoader.isShowing()) {
            this.optionsFadeLoader.hide();
        }
        if (this.addToCartFadeAnimator.isShimmering) {
            this.addToCartFadeAnimator.showContent();
        }
        if (this.stockFadeAnimator.isShimmering) {
            this.stockFadeAnimator.showContent();
        }
        if (this.headerFadeAnimator.isShimmering) {
            this.headerFadeAnimator.showContent();
        }
        if (this.descriptionSkeletonAnimator.isShimmering) {
            this.descriptionSkeletonAnimator.showContent();
        }
        if (this.readMoreFadeAnimator.isShimmering) {
            this.readMoreFadeAnimator.showContent();
        }
        if (this.imageFadeAnimator.isShimmering) {
            this.imageFadeAnimator.showContent();
        }
        if (this.thumbnailFadeAnimator.isShimmering) {
            this.thumbnailFadeAnimator.showContent();
        }
        this.contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showErrorState() {
        View view = this.loadingProgress;
        if (view != null && view.getVisibility() != View.VISIBLE) {
            this.productLayout.setVisibility(View.INVISIBLE);
            this.errorMessage.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void bindVariant(ProductVariant variant, boolean skipImages) {
        Uri baseUrl;
        if (variant == null) {
            // No variant: prices drop to 0, the stock message is cleared, and buying is switched
            // off with express checkout and the stock label hidden.
            showPrices(0.0d, 0.0d);
            showStockMessage((StockMessages) null, false);
            if (!skipImages) {
                setImages(this.currentProduct.getImages());
            }
            ProductPageFragment4.updateStockButton(this.addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
            return;
        }
        showPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat());
        // The stock message gets the product's delivery timeframe and whether this variant has
        // units in stock.
        showStockMessage(this.currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);
        if (!skipImages) {
            if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                    baseUrl = UiUtils.getVariantImageUri(variant);
                    if (baseUrl != null) {
                        setImages(new ArrayList(Collections.singletonList(new ProductImage(imageUri.toString(), baseUrl.toString()))));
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
        // Stock takes precedence over backorder: with 3 units and backorder on, the count is
        // shown; with 0 units and backorder on, the backorder label; with 0 units and backorder
        // off, the out-of-stock branch.
        if (variant.getInStock() > 0 || variant.isBackorder()) {
            if (variant.getInStock() > 0) {
                ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                showStockCount(variant.getInStock(), StoreSettings.getStockColor(getContext()), StoreSettings.isProductShowStock());
            } else if (variant.isBackorder()) {
                ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                String string = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), string, StoreSettings.isProductShowStock());
            }
        } else {
            // Out of stock: the button state follows the back-in-stock setting; with it on, the
            // not-in-stock label is shown with true regardless of the show-stock setting,
            // otherwise the label is hidden.
            ProductPageFragment4.updateStockButton(this.addToCartButton, StoreSettings.isBackInStockNotifications2());
            setExpressCheckoutVisible(false);
            if (StoreSettings.isBackInStockNotifications2()) {
                String notInStockText = ResourceUtils.getString(R.string.not_in_stock);
                showStockStatus(StoreSettings.getNotInStockColor(getContext()), notInStockText, true);
                return;
            }
            setStockLabelVisible(false);
        }
    }

    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putLong("productId", this.lastUpdateTime);
        bundle.putString("productUrl", this.cachedVariantCode);
        bundle.putString("productEAN", this.cachedTitle);
        bundle.putParcelable("loadedProduct", this.currentProduct);
        bundle.putString("productImageUrl", this.productName);
        bundle.putString("productBrandStr", this.productBrand);
        bundle.putString("productName", this.productUrl);
        bundle.putString("productFullTitle", this.productSku);
        bundle.putDouble("productPrice", this.minPrice);
        bundle.putDouble("productOriginalPrice", this.maxPrice);
        bundle.putBoolean("productIsManyPrices", this.isSaleActive);
        bundle.putParcelable("productAllVariants", this.productStock);
        bundle.putParcelableArrayList("productVariants", this.relatedProducts);
        bundle.putString("badgeProductLabelName", this.selectedOption);
        bundle.putInt("badgeProductLabelColor", this.selectedPosition);
        bundle.putBoolean("badgeIsSale", this.isRefreshing);
        bundle.putDouble("badgeDiscountPercentage", this.discountPercent);
        bundle.putBoolean("supportSharedTransitionAnim", this.isLoadingPrices);
        bundle.putInt("openedItemAdapterPosition", this.pagePosition);
        bundle.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
        bundle.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        bundle.putBoolean("isDescriptionExpanded", this.isDescriptionExpanded);
        bundle.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    public final void loadProductByUrl(String url) {
        // Loads a product by url after a connectivity check. When offline it shows a snackbar
        // whose retry calls this method again with the same url, so each retry repeats the check.
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            Snackbar make = SnackbarFactory.make(this.rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            View.OnClickListener action = v -> loadProductByUrl(url);
            make.setAction(ResourceUtils.getString(R.string.snackbar_retry), action);
            this.snackbar = make;
            this.snackbar.show();
            return;
        }
        View view = this.loadingProgress;
        // The dimmed background and progress appear only if the progress view exists and is not
        // already visible.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            this.progressBarBackground.setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.VISIBLE);
        }
        // The call is kept in pendingProductRequest so onDestroy can cancel it; its result arrives
        // in ResultCallback together with the url.
        this.pendingProductRequest = ApiClient.getService(0, false).getProductByUrl(url);
        this.pendingProductRequest.enqueue(new ResultCallback(this, url, 16));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && this.isLoadingPrices && !this.transitionPending.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                startEnterAnimation();
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && this.transitionPending.get()) {
            // RecommendationMode.NONE ends here without animating.
            if (StoreSettings.getProductRecommendations() == RecommendationMode.NONE) {
                return;
            }
            Product product = this.currentProduct;
            // A null product, null recommendations or an empty list also skip the animation.
            if (product != null && product.getRecommendations() != null && !this.currentProduct.getRecommendations().isEmpty()) {
                startEnterAnimation();
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && this.isLoadingPrices && savedInstanceState == null) {
            startEnterAnimation();
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final Fragment getHostFragment() {
        // Both routes return this fragment itself.
        return getFragment();
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The adapter's flag is passed on as skipImages, so a true value leaves the gallery as it
        // is.
        bindVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Forwards to the seven-argument onVariantSelected, which acts only when the change is not
        // initial and the adapter has no valid selection.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /** The retry of a load by url (ClickHandler kind 27). */
    public final void openCategoryList(String url) {
        loadProductByUrl(url);
    }
}
