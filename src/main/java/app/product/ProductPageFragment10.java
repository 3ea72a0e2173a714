/*
 * Shows a product detail page, filled either from a fully loaded Product or from lightweight
 * values passed in the fragment arguments, while shimmer skeletons cover the sections that are
 * still loading. onCreate restores state from the saved bundle, or from the arguments when there
 * is none. onCreateView inflates the layout, builds the top bar, binds views and creates the
 * skeletons, then either fast-fills the page from the argument values or renders the cached
 * product through trackProductView. onResume either renders currentProduct again or starts
 * loadProduct. The options adapter calls back into updateVariant and onVariantSelected, which
 * refresh prices, stock, images and cart buttons for the chosen variant.
 */
package app.product;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import androidx.constraintlayout.widget.ConstraintLayout;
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

import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import app.navigation.ActionDispatcher;
import app.ui.ActionRequest;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.SkeletonView;

import app.callbacks.ProductPageCallbacks;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.analytics.Analytics;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;

/**
 * Fields used here but not declared here, such as loadingProgress, contentView, currentProduct,
 * topBar and the cached argument values, are inherited from ProductPageFragment4 or its ancestors.
 * This class wires them to the fragment_productpage_8 layout and to the ProductPageCallbacks
 * hooks.
 */
public class ProductPageFragment10 extends ProductPageFragment4 implements ProductPageCallbacks {

    /* ---------------------------------------------------------------------
     * Constants
     * --------------------------------------------------------------------- */
    public static final int INITIAL_STATE = 0;

    /* ---------------------------------------------------------------------
     * Fields
     * --------------------------------------------------------------------- */

    public ProductOptionAdapter optionsAdapter;
    /**
     * Wrapped by addToCartSkeleton in onCreateView, so the whole cart area shimmers as one block
     * while loading.
     */
    public ConstraintLayout addToCartContainer;
    public FrameLayout likeIconContainer;
    public ImageButton likeIcon;
    public WebView descriptionWebView;
    public LinearLayout titleContainer;

    /**
     * Reset to false each time trackProductView renders a product. It is saved and restored under
     * "isDescriptionExpanded" so the state survives recreation.
     */
    public boolean descriptionExpanded = false;

    // UI components
    public RecyclerView optionsRecycler;
    /**
     * Starts out showing the read_more string. trackProductView shows it only when the description
     * is longer than 300 characters.
     */
    public TextView readMoreTitle;

    // Loading overlay views
    public LinearLayout progressBarDimmedBackground;

    // Shimmer skeletons
    public Loader headerShimmer;
    /**
     * These skeletons are created only in onCreateView's animated-loader branch. showOfflineState
     * and showLoadingPlaceholder read them without null checks, so those methods rely on that
     * branch having run.
     */
    public SkeletonView titleSkeleton;
    public Loader optionsShimmer;
    public SkeletonView addToCartSkeleton;
    public SkeletonView priceSkeleton;
    public SkeletonView stockSkeleton;
    public SkeletonView descriptionSkeleton;
    public SkeletonView readMoreSkeleton;
    public SkeletonView brandSkeleton;
    public SkeletonView imageSkeleton;

    /* ---------------------------------------------------------------------
     * Public methods
     * --------------------------------------------------------------------- */

    // Override methods from base class
    @Override
    public final ProductVariant findSelectedVariant(ArrayList ids) {
        // Delegates to the options adapter, which maps a list of selected option ids to the
        // matching variant, or to null when none matches.
        return optionsAdapter.findVariantFor(ids);
    }

    /**
     * getHostFragment returns this same value.
     */
    @Override
    public final Fragment getFragment() {
        return this;
    }

    /**
     * View type 1 is the same value passed to the ProductOptionAdapter constructor and to
     * UiUtils.configureRecycler in onCreateView. getQuantity also returns it.
     */
    @Override
    public final int getOptionsViewType() {
        return 1;
    }

    /**
     * Always true for this layout.
     */
    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    /**
     * Always true for this layout.
     */
    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final void showProductPage() {
        // The swap happens only while the progress view is still shown. The null check covers the
        // case where loadingProgress was never bound, and a second call does nothing.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showOfflineState() {
        // Stops every loader and skeleton that is still running, so real content replaces the
        // placeholders, then reveals contentContainer even though no product data arrived.
        if (headerShimmer.isRunning()) headerShimmer.stop();
        if (titleSkeleton.shimmering) titleSkeleton.showContent();
        if (optionsShimmer.isRunning()) optionsShimmer.stop();
        if (addToCartSkeleton.shimmering) addToCartSkeleton.showContent();
        if (priceSkeleton.shimmering) priceSkeleton.showContent();
        if (stockSkeleton.shimmering) stockSkeleton.showContent();
        if (descriptionSkeleton.shimmering) descriptionSkeleton.showContent();
        if (readMoreSkeleton.shimmering) readMoreSkeleton.showContent();
        if (brandSkeleton.shimmering) brandSkeleton.showContent();
        if (imageSkeleton.shimmering) imageSkeleton.showContent();
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean specifiedVariant) {
        // Runs the base tracking first, then renders every section of the page from the product in
        // a fixed order: header, title, prices, delivery, images, express checkout, stock, extra
        // image, rating, recommendations, specifications, options, description and favourite
        // state.
        super.trackProductView(context, product, specifiedVariant);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);
        setProductTitle(product.getFullTitle());

        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());

        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());

        setImages(product.getImages());

        // Express checkout is offered only when the product is not out of stock and the store
        // setting enables it. If either check fails, the button is hidden.
        boolean triggerExpress = !Analytics.isOutOfStock(addToCartButton, product, true) && StoreSettings.isProductShowExpressCheckout();
        setExpressCheckoutVisible(triggerExpress);

        updateStockStatus(product.getVariants());

        loadProductImage(product.getExtraData());

        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());
        // Options
        if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants() != null && !product.getVariants().isEmpty()) {
            // The options list is filled only when the product has both non-empty options and
            // non-empty variants. Otherwise the else branch clears the adapter and hides the list.
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            // Records whether a variant was preselected from the EAN. When it was not, the
            // single-value fallback below runs instead.
            boolean matchedOptions = false;
            if (specifiedVariant) {
                ArrayList<ProductVariant> variants = product.getVariants();
                // cachedTitle holds the EAN read under the "productEAN" key. The lookup returns
                // the option ids of the matching variant, or null when no variant matches.
                ArrayList<Integer> selectedVariant = StoreSettings.findOptionIdsByEan(cachedTitle, variants);
                if (selectedVariant != null) {
                    // The list is hidden only when every option has a single value and the mode is
                    // HIDE. With one multi-value option, or with PREVIEW mode, it stays visible
                    // with the EAN variant selected.
                    boolean hidden = StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant() == HideMode.HIDE;
                    optionsRecycler.setVisibility(!hidden ? View.VISIBLE : View.GONE);
                    optionsAdapter.setSelectedIds(selectedVariant);
                    matchedOptions = true;
                }
            }

            if (!matchedOptions) {
                // When there is no EAN match, single-value options are preselected if the mode is
                // HIDE or PREVIEW. With HIDE and only single-value options, the list is gone but
                // the selection is still applied. With PREVIEW it stays visible. Any other mode
                // shows the list with nothing preselected.
                if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants()) && (StoreSettings.getShowSingleVariant() == HideMode.HIDE || StoreSettings.getShowSingleVariant() == HideMode.PREVIEW)) {
                    boolean hidden = StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant() == HideMode.HIDE;
                    optionsRecycler.setVisibility(!hidden ? View.VISIBLE : View.GONE);
                    optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    optionsRecycler.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Null options and variants empty the adapter, so rows left over from a previous
            // product or from the loader seed are removed.
            optionsAdapter.setOptions(null, null);
            optionsRecycler.setVisibility(View.GONE);
        }

        // Description
        descriptionExpanded = false;
        // Collapses the description and resets the toggle label on every render, even if a restore
        // had set descriptionExpanded to true.
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        if (product.getDescriptionLength() != 0) {
            // Long descriptions are cut to 300 characters and the read-more toggle is shown. For
            // example, a 450-character text shows 300 characters plus the toggle, while a
            // 120-character text is formatted with 0 instead and the toggle is hidden.
            if (product.getDescriptionLength() > 300) {
                // A null base URL and the text/html MIME type with UTF-8 encoding make the WebView
                // render the formatted HTML string directly.
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.VISIBLE);
            } else {
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.GONE);
            }
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
        }

        // Favorite
        if (productDatabase.isFavorite(product.getId())) {
            // The like icon and the top bar favourite state are always set together, so both
            // reflect the same database answer.
            likeIcon.setImageResource(IconResources.getLikedIcon());
            topBar.setFavorite(true);
        } else {
            likeIcon.setImageResource(IconResources.getLikeIcon());
            topBar.setFavorite(false);
        }
    }

    @Override
    public final void showProductNotFound(Context context, Long productId, String productUrl, String productEan, String[] messages) {
        // When messages is null, the generic error string is shown. Otherwise the messages are
        // joined with a comma and a newline, so {"A","B"} becomes "A,\nB".
        String message = messages == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", messages);
        errorMessage.setText(message);

        // INVISIBLE rather than GONE keeps the content's layout space while the error text is
        // shown.
        contentView.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.VISIBLE);

        // A duration of -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed,
        // for example by onPause through errorSnackbar.
        Snackbar newSnackbar = SnackbarFactory.createSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // The retry listener gets the product id, URL and EAN so it can request the same product
        // again. The snackbar is kept in errorSnackbar so onPause can dismiss it.
        newSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, context, productId, productUrl, productEan, 19));
        errorSnackbar = newSnackbar;
        newSnackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved bundle takes priority over the arguments. Only the saved path also restores
        // pagePosition, the two AtomicBoolean flags, descriptionExpanded and viewRecorded.
        super.onCreate(savedInstanceState);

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
            // The flags are wrapped in new AtomicBoolean instances built from the saved booleans.
            // onCreateView later replaces enterTransitionDone with a fresh false one.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            // The fragment must be created with an arguments bundle. Without one, creation fails
            // with IllegalArgumentException.
            if (this.getArguments() != null) {
                lastUpdateTime = this.getArguments().getLong("productId");
                cachedVariantCode = this.getArguments().getString("productUrl");
                cachedTitle = this.getArguments().getString("productEAN");
                currentProduct = this.getArguments().getParcelable("loadedProduct");
                productName = this.getArguments().getString("productImageUrl");
                productBrand = this.getArguments().getString("productBrand");
                productUrl = this.getArguments().getString("productName");
                productSku = this.getArguments().getString("productFullTitle");
                minPrice = this.getArguments().getDouble("productPrice");
                maxPrice = this.getArguments().getDouble("productOriginalPrice");
                isSaleActive = this.getArguments().getBoolean("productIsManyPrices");
                productStock = this.getArguments().getParcelable("productAllVariants");
                relatedProducts = this.getArguments().getParcelableArrayList("productVariants");
                selectedOption = this.getArguments().getString("badgeProductLabelName");
                selectedPosition = this.getArguments().getInt("badgeProductLabelColor");
                isRefreshing = this.getArguments().getBoolean("badgeIsSale");
                discountPercent = this.getArguments().getDouble("badgeDiscountPercentage");
                isLoadingPrices = this.getArguments().getBoolean("supportSharedTransitionAnim");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.activityHost).restoreNavigationState();
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_productpage_8, container, false);
        // Each new view starts with enterTransitionDone false, overriding any value restored in
        // onCreate.
        enterTransitionDone = new AtomicBoolean();

        // A new CartManager is created for each view. It supplies the favourite check and the cart
        // and wishlist counts used in the header and tab badges.
        productDatabase = new CartManager(inflater.getContext());

        // The header is built from this config: the container, navigation style, type 6, the
        // current counts, this fragment as listener, and share and favourite callbacks.
        HeaderConfig config = new HeaderConfig();
        config.container = view.findViewById(R.id.toolbar_container);
        config.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        config.type = 6;
        config.cartCount = productDatabase.getCartCount();
        config.wishlistCount = productDatabase.getWishlistCount();
        config.listener = this;
        config.shareCallback = new ProductRefreshCallback(this, inflater, 11);
        config.favoriteRequest = new ActionRequest(this, 20);
        topBar = new PageHeader(config);

        // The extra page header is built only when the store defines a product header style.
        if (StoreSettings.getProductHeaderStyle() != null) {
            DataHolder holder = new DataHolder(18);
            holder.values = view.findViewById(R.id.page_header_container);
            holder.mapping = StoreSettings.getProductHeaderStyle();
            holder.owner = PageType.PRODUCT;
            holder.auth = new ActionDispatcher(this, 26);
            holder.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            holder.startSession();
        }

        // bindViews must run before any base view such as price, productTitle, brand or image is
        // used below. applyTheme and then setupViews follow in that order.
        super.bindViews(view);

        titleContainer = view.findViewById(R.id.product_title_container);

        optionsRecycler = view.findViewById(R.id.product_options_recyclerview);

        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        likeIconContainer = view.findViewById(R.id.like_icon_container);
        likeIcon = view.findViewById(R.id.like_icon);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreTitle = view.findViewById(R.id.read_more_title);
        progressBarDimmedBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        Context context = inflater.getContext();

        super.applyTheme(context);

        // --- Styles ---
        titleContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        // The price background always gets a fixed grey tint, whatever the store colours are.
        price.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6C6C6C")));

        // --- Icons ---
        likeIcon.setImageResource(IconResources.getLikeIcon());

        // --- Text Styling ---
        super.setupViews(context);

        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        productTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        originalPrice.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        price.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // --- Option Selection (RecyclerView) ---
        optionsAdapter = new ProductOptionAdapter(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 1, this);

        // The adapter starts with three empty lists and view type 1, and this fragment receives
        // its selection callbacks.
        optionsAdapter.setSelectionEnabled(true);
        optionsRecycler.setAdapter(optionsAdapter);
        // Removing the item animator stops change animations when rows rebind after a selection.
        optionsRecycler.setItemAnimator(null);
        UiUtils.configureRecycler(1, optionsRecycler);

        // Configure Options Divider
        DividerStyle style = DividerStyle.DIVIDER_3;

        // The divider uses the DIVIDER_3 colour, with its size passed for both dimension
        // arguments.
        optionsRecycler.addItemDecoration(new DividerDecoration(context, style.color, style.size, style.size));

        // Skeletons exist only when the animated loader is enabled, and every later shimmer call
        // depends on this branch.
        if (StoreSettings.isProductLoaderAnimated()) {
            // For LOADER_5 the adapter is seeded with ProductVariantList instances before real
            // data arrives. showLoadingPlaceholder does not shimmer or hide the options list for
            // this style.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new ProductVariantList(0), new ProductVariantList(1));
            }

            headerShimmer = ProductImageAdapter.createLoader(headerView);
            titleSkeleton = SkeletonFactory.createShimmer(titleContainer);
            optionsShimmer = ProductOptionAdapter.createSkeleton(optionsRecycler);
            addToCartSkeleton = SkeletonFactory.createShimmer(addToCartContainer);
            priceSkeleton = SkeletonFactory.createShimmer(expressCheckoutContainer);
            stockSkeleton = SkeletonFactory.createShimmer(stock);
            descriptionSkeleton = SkeletonFactory.createShimmerWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreSkeleton = SkeletonFactory.createShimmer(readMoreTitle);
            brandSkeleton = SkeletonFactory.createShimmer(brand);
            imageSkeleton = SkeletonFactory.createShimmer(image);

            // Zero radius gives the header and title masks square corners.
            headerShimmer.setMaskCornerRadius(0.0F);
            titleSkeleton.setMaskCornerRadius(0.0F);
        }

        // The fast path needs the animated loader, the fast-loading setting, isLoadingPrices
        // (saved under "supportSharedTransitionAnim") and no product yet. It then fills the small
        // sections from the argument values while the full product loads.
        if ( StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading()
                 && isLoadingPrices && currentProduct == null ) {

            // Populate small sections directly from arguments
            updateTopBar(productUrl, productSku, productBrand);
            // The discount badge uses the label name, colour, sale flag and percentage passed in
            // the arguments.
            updateDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);
            // productSku holds the value read under "productFullTitle", so the title comes from
            // the passed full title.
            setProductTitle(productSku);

            // Populate prices
            showPrices(maxPrice, minPrice);

            // The single image is built from the value read under "productImageUrl", which is used
            // for both image URLs. A null or empty value leaves the gallery untouched.
            if (productName != null && !productName.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
            }

            // Stock/Variant info
            updateStockStatusFromStock(productStock);

            // The variants list is optional in the arguments, so the stock status is updated from
            // it only when it was passed.
            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }

        } else if (currentProduct != null) {
            // A product restored from state is rendered straight away. specifiedVariant is true
            // when an EAN is cached, which enables the EAN preselection.
            trackProductView(getContext(), currentProduct, cachedTitle != null);
        }

        // The loading state is shown only while no product is available, whichever fill path ran
        // above.
        if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
            setLoadingState();
        }

        // One listener class serves the cart button, the express checkout button and the read-more
        // toggle, each with its own code.
        addToCartButton.setOnClickListener(new ProductDetailClickListener2(this, context, 0));
        expressCheckoutButton.setOnClickListener(new ProductDetailClickListener2(this, context, 1));
        likeIconContainer.setOnClickListener(new WishlistToggleClickListener(this, 0));

        // WebView
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new NavigationCallbacks(this, 25)));
        readMoreTitle.setOnClickListener(new ProductDetailClickListener2(this, context, 2));

        ((MainActivity) activityHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());
        // Tab badges are refreshed from the same CartManager counts used in the header before the
        // view is returned.
        return view;
    }

    @Override
    public final void showErrorState() {
        // Hides the content and the error text and shows the progress indicator. This happens only
        // when the indicator is bound and not already visible, so repeated calls do nothing.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showLoadingPlaceholder() {
        // In the fast-loading path the content filled from the arguments stays visible. Otherwise
        // the whole container is hidden until the product arrives.
        if (!StoreSettings.isProductEnableFastLoading() || !isLoadingPrices) {
            contentContainer.setVisibility(View.GONE);
        }
        // Recommendations are always hidden while loading.
        recommendationsContainer.setVisibility(View.GONE);

        if (StoreSettings.isProductEnableFastLoading() && isLoadingPrices) {
            // The fast path never shimmers the header or title, since those were filled from the
            // arguments. LOADER_3 shimmers every other section. LOADER_4 hides the options list
            // and shimmers the lower sections. LOADER_5 shimmers the same lower sections but
            // leaves the options list alone. Each guard skips a skeleton that is already running.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!optionsShimmer.isRunning()) optionsShimmer.start();
                if (!addToCartSkeleton.shimmering) addToCartSkeleton.startShimmer();
                // The price skeleton wraps the express checkout container, so it shimmers only
                // when express checkout is enabled.
                if (!priceSkeleton.shimmering && StoreSettings.isProductShowExpressCheckout())
                    priceSkeleton.startShimmer();
                if (!stockSkeleton.shimmering) stockSkeleton.startShimmer();
                if (!descriptionSkeleton.shimmering) descriptionSkeleton.startShimmer();
                if (!readMoreSkeleton.shimmering) readMoreSkeleton.startShimmer();
                if (!brandSkeleton.shimmering) brandSkeleton.startShimmer();
                if (!imageSkeleton.shimmering) imageSkeleton.startShimmer();
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
                optionsRecycler.setVisibility(View.GONE);
                if (!stockSkeleton.shimmering) stockSkeleton.startShimmer();
                if (!descriptionSkeleton.shimmering) descriptionSkeleton.startShimmer();
                if (!readMoreSkeleton.shimmering) readMoreSkeleton.startShimmer();
                if (!brandSkeleton.shimmering) brandSkeleton.startShimmer();
                if (!imageSkeleton.shimmering) imageSkeleton.startShimmer();
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!stockSkeleton.shimmering) stockSkeleton.startShimmer();
                if (!descriptionSkeleton.shimmering) descriptionSkeleton.startShimmer();
                if (!readMoreSkeleton.shimmering) readMoreSkeleton.startShimmer();
                if (!brandSkeleton.shimmering) brandSkeleton.startShimmer();
                if (!imageSkeleton.shimmering) imageSkeleton.startShimmer();
            }
        } else {
            // Without the fast path every section shimmers, including the header and the title.
            if (!headerShimmer.isRunning()) headerShimmer.start();
            if (!titleSkeleton.shimmering) titleSkeleton.startShimmer();
            if (!optionsShimmer.isRunning()) optionsShimmer.start();
            if (!addToCartSkeleton.shimmering) addToCartSkeleton.startShimmer();
            if (!priceSkeleton.shimmering && StoreSettings.isProductShowExpressCheckout())
                priceSkeleton.startShimmer();
            if (!stockSkeleton.shimmering) stockSkeleton.startShimmer();
            if (!descriptionSkeleton.shimmering) descriptionSkeleton.startShimmer();
            if (!readMoreSkeleton.shimmering) readMoreSkeleton.startShimmer();
            if (!brandSkeleton.shimmering) brandSkeleton.startShimmer();
            if (!imageSkeleton.shimmering) imageSkeleton.startShimmer();
        }
    }

    @Override
    public final void onPause() {
        // Pending state is cleared, in-flight requests are cancelled and every snackbar is
        // dismissed so that nothing from this page acts after the pause. onResume then renders or
        // loads the product again.
        super.onPause();
        clearPendingState();
        if (pendingProductRequest != null) pendingProductRequest.cancel();
        if (pendingCustomerRequest != null) pendingCustomerRequest.cancel();
        if (pendingOrderRequest != null) pendingOrderRequest.cancel();
        if (snackbar != null) snackbar.dismiss();
        if (pendingSnackbar != null) pendingSnackbar.dismiss();
        if (errorSnackbar != null) errorSnackbar.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a product already in memory the page is rendered again. Otherwise the product is
        // fetched using the cached id, URL and EAN.
        if (currentProduct != null) {
            trackProductView(getContext(), currentProduct, cachedTitle != null);
        } else {
            loadProduct(getContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Every key here must match the one read in onCreate's saved-state branch, or that value
        // comes back as a default after recreation.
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
        // The AtomicBoolean flags are unwrapped to plain booleans. onCreate wraps them again when
        // restoring.
        outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, String productName, String productSku, ArrayList optionNames, ArrayList options, ArrayList ids, boolean hasStock) {
        // Returns early when hasStock is true or the adapter already holds a valid selection.
        // Otherwise it looks up a variant for the given options and shows that variant's image.
        if (hasStock || optionsAdapter.hasValidSelection()) {
            return;
        }

        // This looks up the variant using the options list, not the ids list.
        ProductVariant matchedVariant = optionsAdapter.findVariantFor(options);
        if (matchedVariant != null) {
            if (matchedVariant.getImage() != null) {
                // A variant image is shown only when the variant has an image and both URIs
                // resolve. If any step fails, the page falls back to the product's own gallery.
                Uri resolveImageUri = Analytics.getImageUri(matchedVariant);
                if (resolveImageUri != null) {
                    Uri encodedUri = UiUtils.getEncodedImageUri(matchedVariant);
                    if (encodedUri != null) {
                        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(resolveImageUri.toString(), encodedUri.toString()))));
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

        // Reached after the early-return checks, whether or not a variant matched, so the stock
        // label is hidden for this partial selection.
        setStockLabelVisible(false);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With ANIMATION_2 and fast loading, a fresh page opened with isLoadingPrices set prepares
        // shared-element transitions and, on first creation, postpones its enter transition. A
        // page opened from a recommendation postpones only when the product has recommendations
        // and they are enabled. The last branch postpones for other animation styles on first
        // creation.
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && !transitionPending.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && transitionPending.get()) {
            if (StoreSettings.getProductRecommendations() != RecommendationMode.NONE && currentProduct != null) {
                if (currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && savedInstanceState == null) {
            postponeEnterTransition();
        }
    }

    @Override
    public final void updateVariant(ProductVariant selectedVariant, boolean hasStock) {
        // With no variant selected, prices are shown as 0.0, the stock message is cleared, and
        // both the cart and express checkout actions are disabled.
        if (selectedVariant == null) {
            showPrices(0.0, 0.0);
            showStockMessage(null, false);
            // The gallery is reset to the product images only when hasStock is false.
            if (!hasStock) {
                setImages(currentProduct.getImages());
            }

            updateAddToCartButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
        } else {
            // A selected variant supplies its own prices. The delivery message depends on whether
            // its stock count is above zero.
            showPrices(selectedVariant.getOriginalPriceRespectVat(), selectedVariant.getPriceRespectVat());
            showStockMessage(currentProduct.getDeliveryTimeFrame(), selectedVariant.getInStock() > 0);
            if (!hasStock) {
                // This uses the same image chain as onVariantSelected: variant image, then
                // resolved URI, then encoded URI, falling back to the product gallery at any
                // missing step.
                if (selectedVariant.getImage() != null) {
                    Uri resolveImageUri = Analytics.getImageUri(selectedVariant);
                    if (resolveImageUri != null) {
                        Uri encodedUri = UiUtils.getEncodedImageUri(selectedVariant);
                        if (encodedUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(resolveImageUri.toString(), encodedUri.toString()))));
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

            // Three stock cases are checked in order. With stock 0 and no backorder, the item is
            // out of stock. With stock 5, the count is shown. With stock 0 and backorder allowed,
            // the backorder message is shown. Because the count check comes first, a variant with
            // 5 in stock that also allows backorder shows the count.
            if (selectedVariant.getInStock() <= 0 && !selectedVariant.isBackorder()) {
                // When back-in-stock notifications are on, the cart button is updated with that
                // flag and a red-state not-in-stock label is shown. Otherwise the label is hidden.
                updateAddToCartButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);
                if (StoreSettings.isBackInStockNotifications2()) {
                    String notInStock = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(getContext()), notInStock, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (selectedVariant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                showStockCount(selectedVariant.getInStock(), StoreSettings.getStockColor(getContext()), StoreSettings.isProductShowStock());
            } else if (selectedVariant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                String backOrderMessage = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), backOrderMessage, StoreSettings.isProductShowStock());
            }
        }
    }

    public final void fetchProduct(String variantCode) {
        // When offline, no request is made and only a retry snackbar is shown.
        if (!ApptonizeApplication.connectivityChecker.isOnline()) {
            // -2 keeps the snackbar up until it is dismissed. The retry listener receives the same
            // variantCode so it can call this method again.
            Snackbar newSnackbar = SnackbarFactory.createSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            newSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, variantCode, 11));
            snackbar = newSnackbar;
            newSnackbar.show();
        } else {
            // The dimmed background and the indicator are shown only if the indicator is not
            // already visible.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarDimmedBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // The call is kept in pendingProductRequest so onPause can cancel it. The callback
            // receives the variantCode that was requested.
            pendingProductRequest = ApiClient.getService(0, false).getProduct(variantCode);
            pendingProductRequest.enqueue(new ApiCallback(0, this, variantCode));
        }
    }

    @Override
    public final void refreshProduct(String cachedQuantity, String cachedReviewer, ArrayList cachedOptionNames, ArrayList cachedOptions, ArrayList cachedSelectedIds) {
        // The parameters are not used. Every value is re-read from currentProduct, so this must
        // run only after a product has loaded.
        showPrices(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat());
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());

        setImages(currentProduct.getImages());

        updateAddToCartButtonForProduct(addToCartButton, currentProduct);
        // Express checkout is hidden when every variant is out of stock, or when the store setting
        // is off.
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(currentProduct.getVariants());
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final Fragment getHostFragment() {
        // The page hooks forward to this layout's own methods, so both names return the same
        // result.
        return getFragment();
    }

    @Override
    public final int getQuantity() {
        // Returns the options view type, which is 1, not a quantity taken from the page.
        return getOptionsViewType();
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The userSelected flag is passed on as updateVariant's hasStock argument, which decides
        // whether the images are swapped.
        updateVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Forwards to the seven-argument onVariantSelected with the arguments in the same order.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
