/*
 * Shows one product's detail page: it reads the product's id, codes and a quick preview (name,
 * brand, prices, image, badge) from the fragment arguments or saved state, then binds a full
 * Product once one is at hand. The lifecycle order matters: onCreate fills the inherited fields,
 * onCreateView inflates the layout, builds the header, option list and skeleton loaders and binds
 * either the preview or an already loaded product, and onResume either rebinds that product or
 * starts a load. Option picks in ProductOptionAdapter come back through the callback methods into
 * bindVariant, which sets prices, images, stock text and the cart and express checkout buttons.
 * onPause cancels pending requests and snackbars, and onSaveInstanceState writes the same bundle
 * keys that onCreate reads back.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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

import com.google.android.material.snackbar.Snackbar;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.callbacks.ProductPageCallbacks;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;
import app.loader.Loader;
import app.snackbar.SnackbarFactory;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.navigation.ActionDispatcher;
import resources.ResourceUtils;
import app.analytics.Analytics;
import app.ui.ActionRequest;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.SkeletonView;

public class ProductFragmentThird extends ProductPageFragment4 implements ProductPageCallbacks {

    public static final int INITIAL_STATE = 0;

    public FrameLayout likeIconContainer;
    public ImageButton likeIcon;

    public WebView descriptionWebView;
    public TextView itemsInStockInfo;

    public TextView readMoreTitle;
    /**
     * Whether the description shows in full; trackProductView resets it to false on every bind,
     * and it is carried across recreation under "isDescriptionExpanded".
     */
    public boolean descriptionExpanded = false;

    public LinearLayout progressBarDimmedBackground;

    /**
     * Built in onCreateView, so findSelectedVariant and the variant callbacks need the view to
     * exist before they run.
     */
    public ProductOptionAdapter optionsAdapter;
    public LinearLayout titleContainer;

    public TextView brandView;

    public RecyclerView optionsRecyclerView;

    public ConstraintLayout addToCartContainer;
    /**
     * The skeleton loaders below are assigned in onCreateView only when
     * StoreSettings.isProductLoaderAnimated() is true, and stay null otherwise; titleLoader and
     * optionsLoader expose isShimmering() as a method while the SkeletonView ones expose a field.
     */
    public Loader titleLoader;
    public SkeletonView titleContainerLoader;
    public SkeletonView brandLoader;
    public Loader optionsLoader;
    public SkeletonView addToCartLoader;
    public SkeletonView deliveryLoader;
    public SkeletonView itemsInStockLoader;
    public SkeletonView imageLoader;
    public SkeletonView descriptionSkeletonLoader;
    public SkeletonView readMoreLoader;
    public SkeletonView likeIconLoader;
    public SkeletonView bottomLoader;

    /**
     * Fixed answers for this layout: it is its own host fragment, always reports stock data and
     * specifications, and always orders a quantity of 1.
     */
    @Override
    public final Fragment getHostFragment() {
        return this;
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
    public final int getQuantity() {
        return 1;
    }

    /**
     * Resolves the variant that matches the given option value ids by asking the options adapter,
     * so the answer follows whatever options the last setOptions call loaded.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList optionIds) {
        return optionsAdapter.findVariantFor(optionIds);
    }

    /**
     * Swaps the spinner for the content, but only while the spinner is not already GONE, so
     * repeated calls do nothing after the first.
     */
    @Override
    public final void showProductPage() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {

            loadingProgress.setVisibility(View.GONE);

            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops each skeleton that is still shimmering and shows the real view under it, then makes
     * the content layout visible; the isShimmering checks keep showContent from running on a
     * loader that is already showing content.
     */
    @Override
    public final void showOfflineState() {
        if (titleLoader.isShimmering()) {
            titleLoader.showContent();
        }
        if (titleContainerLoader.isShimmering) {
            titleContainerLoader.showContent();
        }

        if (brandLoader.isShimmering) {
            brandLoader.showContent();
        }

        if (optionsLoader.isShimmering()) {
            optionsLoader.showContent();
        }

        if (addToCartLoader.isShimmering) {
            addToCartLoader.showContent();
        }

        if (deliveryLoader.isShimmering) {
            deliveryLoader.showContent();
        }

        if (itemsInStockLoader.isShimmering) {
            itemsInStockLoader.showContent();
        }

        if (imageLoader.isShimmering) {
            imageLoader.showContent();
        }

        if (descriptionSkeletonLoader.isShimmering) {
            descriptionSkeletonLoader.showContent();
        }

        if (readMoreLoader.isShimmering) {
            readMoreLoader.showContent();
        }
        if (likeIconLoader.isShimmering) {
            likeIconLoader.showContent();
        }
        if (bottomLoader.isShimmering) {
            bottomLoader.showContent();
        }
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a full product onto the page after the superclass's tracking step: header, sale badge,
     * brand, title, prices, delivery, images, cart buttons, stock, rating, recommendations,
     * specifications, options, description and like state. The brand line is hidden when the brand
     * is null or only whitespace, so " " counts as no brand.
     */
    @Override
    public final void trackProductView(Context context, Product product,
                                       boolean fromBarcode) {
        super.trackProductView(context, product, fromBarcode);

        updateTopBar(product.getName(), product.getFullTitle(),
                product.getBrand());
        updateSaleLabel(product, 15.0);

        if (product.getBrand() != null && !product.getBrand().trim().isEmpty()) {
            brandView.setText(product.getBrand());
            brandView.setVisibility(View.VISIBLE);
        } else {
            brandView.setVisibility(View.GONE);
        }
        setProductTitle(product.getName());
        showPrices(product.getOriginalPriceRespectVat(),
                product.getPriceRespectVat());

        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());

        // Express checkout shows only when setupAddToCartButton returns false and the store
        // setting allows it; either condition alone keeps it hidden.
        setExpressCheckoutVisible(
                !Analytics.setupAddToCartButton(addToCartButton, product, true)
                        && StoreSettings.isProductShowExpressCheckout());
        // Clears the low-stock line first; the option branch below may set it again from the first
        // variant.
        updateStockLabel(null);
        updateStockStatus(product.getVariants());

        loadProductImage(product.getExtraData());

        showRating(product.getAverageRating(), product.getNumberOfReviews());

        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());

        // With no options or no variants the adapter is emptied and the list hidden; both must be
        // present for any preselection to run.
        if (product.getOptions() == null || product.getOptions().isEmpty() || product.getVariants() == null
                || product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        } else {
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());
            // Options are preselected from the scanned EAN or, when allowed, from single-value options
            boolean optionsPreselected = false;

            // cachedTitle holds the value read under "productEAN", so this looks up the scanned
            // code among the variants; when no match comes back the next branches decide instead.
            if (fromBarcode) {

                ArrayList<ProductVariant> variants = product.getVariants();
                ArrayList<Long> preselectedOptionIds =
                        StoreSettings.findOptionIdsByEan(cachedTitle, variants);
                if (preselectedOptionIds != null) {
                    optionsPreselected = true;
                    // The list is hidden only when every option has a single value and the mode is
                    // HIDE; with a mix of single and multi value options it stays visible even in
                    // HIDE mode.
                    optionsRecyclerView.setVisibility(
                            (StoreSettings.hasOnlySingleValueOptions(product.getOptions(),
                                    product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE) ? View.GONE
                                    : View.VISIBLE);
                    optionsAdapter.setSelectedIds(preselectedOptionIds);
                }
            }
            // Runs only if the barcode did not preselect. Example: one option with one value and
            // mode PREVIEW sets the list visible and selects that value; the same product with
            // mode HIDE selects it and hides the list.
            if (!optionsPreselected && StoreSettings.hasSingleValueOption(product.getOptions(),
                    product.getVariants())
                    && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE
                    || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
                optionsPreselected = true;
                optionsRecyclerView.setVisibility((StoreSettings.hasOnlySingleValueOptions(
                        product.getOptions(), product.getVariants())
                        && StoreSettings.getShowSingleVariant2() == HideMode.HIDE) ? View.GONE
                        : View.VISIBLE);
                optionsAdapter.setSelectedIds(
                        StoreSettings.collectSingleValueOptionIds(
                                product.getOptions(), product.getVariants()));
            }
            // Reached when neither branch preselected, for example mode neither HIDE nor PREVIEW.
            // The list is shown, and if all options have one value the stock line comes from the
            // first variant, which the earlier isEmpty check guarantees exists.
            if (!optionsPreselected) {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                if (StoreSettings.hasOnlySingleValueOptions(product.getOptions(),
                        product.getVariants())) {
                    updateStockLabel(product.getVariants().get(0));
                }
            }
        }
        descriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        // Example: a description length of 450 takes the long branch with a limit of 300 and shows
        // the read more title; exactly 300 takes the full branch and hides it; 0 hides both the
        // web view and the title.
        if (product.getDescriptionLength() != 0) {
            // Long descriptions are shown truncated with a "read more" toggle
            if (product.getDescriptionLength() > 300) {
                // A null base URL and null history URL load the HTML as plain data with UTF-8
                // encoding.
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context,
                                300), "text/html",
                        "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.VISIBLE);
            } else {
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0),
                        "text/html", "UTF-8", null);

                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.GONE);
            }
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
        }

        // Reads the like state from the local CartManager for this product id and sets both the
        // page icon and the header to match.
        if (productDatabase.isLiked(product.getId())) {
            likeIcon.setImageResource(IconResources.getLikedIcon());
            topBar.setLiked(true);
        } else {
            likeIcon.setImageResource(IconResources.getUnlikedIcon());
            topBar.setLiked(false);
        }
    }

    /**
     * Shows the error text and an action snackbar after a failed load. Messages are joined with a
     * comma and a newline, so {"A", "B"} shows as "A,\nB"; with null messages the generic error
     * string is used. The content is set INVISIBLE rather than GONE, so it keeps its layout space.
     */
    @Override
    public final void showProductNotFound(Context context, Long lastUpdateTime,
                                          String cachedBarcode, String cachedTitle, String[] messages) {
        errorMessage.setText(messages == null ? ResourceUtils.getString(R.string.error_loading_data_text)
                : TextUtils.join(",\n", messages));
        contentView.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Snackbar retrySnackbar = SnackbarFactory.make(rootView,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
                -2);

        // The retry listener carries the same ids and cached codes the failed call used, so a
        // retry can request the same product again.
        retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                new ProductPageResultListener(this, context, lastUpdateTime, cachedBarcode,
                        cachedTitle, 21));
        // Stored so onPause can dismiss it when the page goes away.
        errorSnackbar = retrySnackbar;

        retrySnackbar.show();
    }

    /**
     * Restores the product identity, preview data and page flags, either from saved state after
     * recreation or from the arguments on first creation. Each saved key must match the one
     * onSaveInstanceState writes. The brand is read from "productBrandStr" here but from
     * "productBrand" in the arguments, and several fields use keys whose names differ from the
     * field names, for example lastUpdateTime under "productId".
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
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
            fromCacheFlag = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");

            // The two transition flags, the adapter position, the description flag and the view
            // flag are only restored from saved state; the arguments branch does not read them.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));

            enterTransitionDone =
                    new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));

            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            Bundle arguments = this.getArguments();
            // A fresh page cannot run without arguments, since every identifying field comes from
            // them, so it fails at once with IllegalArgumentException.
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }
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
            selectedOption = arguments.getString("badgeProductLabelName");
            selectedPosition = arguments.getInt("badgeProductLabelColor");
            isRefreshing = arguments.getBoolean("badgeIsSale");
            discountPercent = arguments.getDouble("badgeDiscountPercentage");
            fromCacheFlag = arguments.getBoolean("supportSharedTransitionAnim");
        }
    }

    /**
     * Builds the view tree and binds what is known so far; it needs the fields onCreate set.
     * Skeletons are created before any data is bound, so the later setLoadingState call can
     * shimmer them over views that already hold preview values.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) productPageHost).restoreNavigationState();
        View rootView = inflater.inflate(R.layout.fragment_productpage_d1, container, false);
        // Starts false each time the view is created; onSaveInstanceState later reads it.
        enterTransitionDone = new AtomicBoolean();
        // One CartManager per view, created with the inflater's context and used here for the
        // header counts and later for the like state in trackProductView.
        productDatabase = new CartManager(inflater.getContext());

        HeaderConfig config = new HeaderConfig();
        config.container = (ViewGroup) rootView.findViewById(R.id.toolbar_container);

        config.navigationStyle = StoreSettings.getNavigationTopBarProductPage();

        config.type = 6;

        config.wishlistCount = productDatabase.getWishlistCount();
        config.cartCount = productDatabase.getCartCount();

        config.listener = this;
        config.shareCallback = new ProductRefreshCallback(this, inflater, 13);
        config.favoriteRequest = new ActionRequest(this, 22);

        topBar = new PageHeader(config);
        // A second page header is set up only when the store has a product header style; without
        // one the page_header_container is left unused.
        if (StoreSettings.getProductHeaderStyle() != null) {
            DataHolder headerHolder = new DataHolder(18);
            headerHolder.container = (ViewGroup) rootView.findViewById(R.id.page_header_container);
            headerHolder.styleMapping = StoreSettings.getProductHeaderStyle();
            headerHolder.pageType = PageType.PRODUCT;
            headerHolder.auth = new ActionDispatcher(this, 27);
            headerHolder.templateId = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            headerHolder.startSession();
        }

        bindViews(rootView);

        titleContainer = rootView.findViewById(R.id.product_title_container);
        brandView = rootView.findViewById(R.id.product_brand);
        optionsRecyclerView = rootView.findViewById(R.id.product_options_recyclerview);
        addToCartContainer = rootView.findViewById(R.id.add_to_cart_container);
        likeIconContainer = rootView.findViewById(R.id.like_icon_container);
        likeIcon = rootView.findViewById(R.id.like_icon);
        itemsInStockInfo = rootView.findViewById(R.id.items_in_stock_info);
        descriptionWebView = rootView.findViewById(R.id.description_web_view);
        readMoreTitle = rootView.findViewById(R.id.read_more_title);
        progressBarDimmedBackground =
                rootView.findViewById(R.id.progress_bar_dimmed_background);

        applyTheme(inflater.getContext());
        likeIcon.setImageResource(IconResources.getUnlikedIcon());

        Context context = inflater.getContext();
        setupViews(context);

        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        brandView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        productTitle.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));
        itemsInStockInfo.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // Starts with empty option and variant lists, and stable ids are turned on so the list can
        // keep row identity when setOptions replaces its data; the item animator is removed so
        // those updates do not animate.
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(),
                new ArrayList<>(), this);
        optionsAdapter.setHasStableIds(true);
        optionsRecyclerView.setAdapter(optionsAdapter);
        optionsRecyclerView.setItemAnimator(null);

        UiUtils.setupLayoutManager(1, optionsRecyclerView);
        optionsRecyclerView.addItemDecoration(new DividerDecoration(context,
                DividerStyle.DIVIDER_3.color, DividerStyle.DIVIDER_3.width,
                DividerStyle.DIVIDER_3.width));

        // Skeletons are tied to the views they cover: titleLoader to the image area, brandLoader
        // to the price area, imageLoader to the stock info container, likeIconLoader to
        // specifications and bottomLoader to express checkout.
        if (StoreSettings.isProductLoaderAnimated()) {
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {

                // LOADER_5 fills the adapter with placeholder lists before the options skeleton is
                // made, so the list has rows to shimmer over; trackProductView later replaces them
                // with real options.
                optionsAdapter.setOptions(new PlaceholderList(0), new PlaceholderList(1));
            }
            titleLoader = ProductImageAdapter.createSkeleton(imagesContainer);

            titleContainerLoader = SkeletonFactory.create(titleContainer);

            brandLoader = SkeletonFactory.create(priceContainer);

            optionsLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);

            addToCartLoader = SkeletonFactory.create(addToCartContainer);

            deliveryLoader = SkeletonFactory.create(deliveryInfoContainer);

            itemsInStockLoader = SkeletonFactory.create(itemsInStockInfo);

            imageLoader = SkeletonFactory.create(stockInfoContainer);

            descriptionSkeletonLoader = SkeletonFactory.createWithLayout(descriptionWebView,
                    R.layout.item_product_description_skeleton);

            readMoreLoader = SkeletonFactory.create(readMoreTitle);

            likeIconLoader = SkeletonFactory.create(specificationsContainer);

            bottomLoader = SkeletonFactory.create(expressCheckoutContainer);
        }

        // Fast path: no product is loaded yet but the opener passed preview data. The name comes
        // from productUrl (key "productName"), the full title from productSku, and showPrices gets
        // maxPrice ("productOriginalPrice") first and minPrice ("productPrice") second, the same
        // original-then-current order trackProductView uses.
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() &&
                fromCacheFlag && currentProduct == null) {
            updateTopBar(productUrl, productSku, productBrand);
            showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);

            if (productBrand != null && !productBrand.trim().isEmpty()) {
                brandView.setText(productBrand);
                brandView.setVisibility(View.VISIBLE);
            } else {
                brandView.setVisibility(View.GONE);
            }
            setProductTitle(productUrl);
            showPrices(maxPrice, minPrice);
            if (productName != null && !productName.isEmpty()) {
                // The preview has one image URL, stored in productName under "productImageUrl", so
                // it is used as both the full image and the thumbnail.
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
            }
            updateStockStatusFromStock(productStock);

            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }
        } else {
            // A product restored from state is bound in full; it counts as a barcode open when a
            // code was stored under "productEAN".
            if (currentProduct != null) {
                trackProductView(getContext(), currentProduct,
                        cachedTitle != null);
            }
        }
        // Skeletons run only while no product is bound; after the fast path they shimmer over the
        // parts the preview did not fill.
        if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
            setLoadingState();
        }

        brandView.setOnClickListener(new WishlistClickListener3(this, 0));

        // The add to cart button, express checkout button and read more title share
        // ProductPanelListener and differ only by the integer passed in.
        addToCartButton.setOnClickListener(new ProductPanelListener(this, context, 0));

        expressCheckoutButton.setOnClickListener(new ProductPanelListener(this, context, 1));

        likeIconContainer.setOnClickListener(new WishlistClickListener3(this, 1));

        descriptionWebView.setWebViewClient(DescriptionWebView.createClient(context,
                new NavigationCallbacks(this, 26)));

        readMoreTitle.setOnClickListener(new ProductPanelListener(this, context, 2));

        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(),
                productDatabase.getCartCount());
        return rootView;
    }

    /**
     * Puts the page back into a loading look: the content is set INVISIBLE, the error text GONE
     * and the spinner shown, and nothing changes if the spinner is already VISIBLE.
     */
    @Override
    public final void showErrorState() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the skeletons for a load. With fast loading and a preview from the opener, the
     * content layout stays visible so the preview values show, and the loader style picks which
     * parts shimmer; otherwise the content is hidden and every skeleton starts. Recommendations
     * are hidden in both cases, and the isShimmering checks keep a running shimmer from being
     * restarted.
     */
    @Override
    public final void showLoadingPlaceholder() {
        if (!StoreSettings.isProductEnableFastLoading() || !fromCacheFlag) {
            contentLayout.setVisibility(View.GONE);
        }
        recommendationsContainer.setVisibility(View.GONE);

        if (StoreSettings.isProductEnableFastLoading() && fromCacheFlag) {
            // LOADER_3 leaves the image, title and price areas alone, since the preview filled
            // them, and shimmers the rest; deliveryLoader starts only when express checkout is
            // enabled.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!optionsLoader.isShimmering()) {
                    optionsLoader.startShimmer();
                }
                if (!addToCartLoader.isShimmering) {
                    addToCartLoader.startShimmer();
                }
                if (!deliveryLoader.isShimmering) {
                    if (StoreSettings.isProductShowExpressCheckout()) {
                        deliveryLoader.startShimmer();
                    }
                }
                if (!itemsInStockLoader.isShimmering) {
                    itemsInStockLoader.startShimmer();
                }
                if (!imageLoader.isShimmering) {
                    imageLoader.startShimmer();
                }
                if (!descriptionSkeletonLoader.isShimmering) {
                    descriptionSkeletonLoader.startShimmer();
                }

                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.startShimmer();
                }
                if (!likeIconLoader.isShimmering) {
                    likeIconLoader.startShimmer();
                }
                if (!bottomLoader.isShimmering) {
                    bottomLoader.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {

                optionsRecyclerView.setVisibility(View.GONE);

                if (!itemsInStockLoader.isShimmering) {
                    itemsInStockLoader.startShimmer();
                }
                if (!imageLoader.isShimmering) {
                    imageLoader.startShimmer();
                }
                if (!descriptionSkeletonLoader.isShimmering) {
                    descriptionSkeletonLoader.startShimmer();
                }

                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.startShimmer();
                }
                if (!likeIconLoader.isShimmering) {
                    likeIconLoader.startShimmer();
                }
                if (!bottomLoader.isShimmering) {
                    bottomLoader.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!itemsInStockLoader.isShimmering) {
                    itemsInStockLoader.startShimmer();
                }
                if (!imageLoader.isShimmering) {
                    imageLoader.startShimmer();
                }
                if (!descriptionSkeletonLoader.isShimmering) {
                    descriptionSkeletonLoader.startShimmer();
                }

                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.startShimmer();
                }
                if (!likeIconLoader.isShimmering) {
                    likeIconLoader.startShimmer();
                }
                if (!bottomLoader.isShimmering) {
                    bottomLoader.startShimmer();
                }
            }
        } else {
            if (!titleLoader.isShimmering()) {
                titleLoader.startShimmer();
            }

            if (!titleContainerLoader.isShimmering) {
                titleContainerLoader.startShimmer();
            }

            if (!brandLoader.isShimmering) {
                brandLoader.startShimmer();
            }

            if (!optionsLoader.isShimmering()) {
                optionsLoader.startShimmer();
            }

            if (!addToCartLoader.isShimmering) {
                addToCartLoader.startShimmer();
            }
            // As in LOADER_3, the delivery skeleton runs only when express checkout is enabled.
            if (!deliveryLoader.isShimmering) {
                if (StoreSettings.isProductShowExpressCheckout()) {
                    deliveryLoader.startShimmer();
                }
            }
            if (!itemsInStockLoader.isShimmering) {
                itemsInStockLoader.startShimmer();
            }

            if (!imageLoader.isShimmering) {
                imageLoader.startShimmer();
            }

            if (!descriptionSkeletonLoader.isShimmering) {
                descriptionSkeletonLoader.startShimmer();
            }

            if (!readMoreLoader.isShimmering) {
                readMoreLoader.startShimmer();
            }
            if (!likeIconLoader.isShimmering) {
                likeIconLoader.startShimmer();
            }
            if (!bottomLoader.isShimmering) {
                bottomLoader.startShimmer();
            }
        }
    }

    /**
     * Cancels the product, customer and order requests still pending and dismisses all three
     * snackbars, so none of them keep running after the page is paused; onResume then rebinds the
     * product or loads it again.
     */
    @Override
    public final void onPause() {

        super.onPause();
        clearPendingWork();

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
     * Runs on every return to the page: a loaded product is rebound in full, otherwise the product
     * is fetched with the id, the code under "productUrl" and the code under "productEAN".
     */
    @Override
    public final void onResume() {

        super.onResume();

        if (currentProduct != null) {
            trackProductView(getContext(), currentProduct, cachedTitle != null);
        } else {
            loadProduct(getContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
        }
    }

    /**
     * Writes every key onCreate restores, including the transition flags and the description and
     * view flags that the arguments never carry.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {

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
        outState.putBoolean("supportSharedTransitionAnim", fromCacheFlag);
        outState.putInt("openedItemAdapterPosition", pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    /**
     * Handles an option change that is neither automatic nor a complete valid selection: the
     * passed variant is ignored and looked up again from valueIds. The image switches to the
     * variant's own image only when the variant has an image and both the image and thumbnail URIs
     * resolve; in every other case the product's image list comes back. currentProduct must be
     * set, and the stock label is hidden in both cases.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, String optionCode, String valueCode,
                                        ArrayList optionIds, ArrayList valueIds,
                                        ArrayList variantIds, boolean auto) {

        if (!auto && !optionsAdapter.hasValidSelection()) {

            variant = optionsAdapter.findVariantFor(valueIds);
            if (variant != null) {

                if (variant.getImage() != null) {

                    Uri variantImageUrl = Analytics.getImageUri(variant);
                    if (variantImageUrl != null) {
                        Uri thumbnailUrl = UiUtils.getThumbnailUri(variant);
                        if (thumbnailUrl != null) {

                            setImages(new ArrayList<>(Collections.singletonList(
                                    new ProductImage(variantImageUrl.toString(),
                                            thumbnailUrl.toString()))));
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
     * Chooses whether to hold the enter transition. Postponing follows the fragment library: the
     * transition waits until startPostponedEnterTransition is called.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // First case: a preview page with the second animation style that was not opened from a
        // recommendation sets up shared element transitions, and postpones only on first creation,
        // not after a state restore.
        if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 &&
                StoreSettings.isProductEnableFastLoading() && fromCacheFlag &&
                !transitionPending.get()) {
            setupSharedElementTransitions();

            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 &&
                StoreSettings.isProductEnableFastLoading() && transitionPending.get()) {
            // Second case, opened from a recommendation: the transition is held only when
            // recommendations are enabled and the loaded product has at least one.
            if (StoreSettings.getProductRecommendations() != RecommendationMode.NONE) {
                if (currentProduct != null && currentProduct.getRecommendations() != null &&
                        !currentProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
        } else if (StoreSettings.isProductLoaderAnimated() &&
                StoreSettings.isProductEnableFastLoading() && fromCacheFlag &&
                savedInstanceState == null) {
            // Third case: any other animation style with fast loading and a preview postpones on
            // first creation only.
            postponeEnterTransition();
        }
    }

    /**
     * Applies a chosen variant, or clears the page when it is null; set true keeps the current
     * images. A null variant shows prices of 0.0, hides the stock texts and express checkout, and
     * disables the cart button. currentProduct must be loaded in both cases.
     */
    @Override
    public final void bindVariant(ProductVariant variant, boolean set) {
        if (variant == null) {
            showPrices(0.0, 0.0);
            updateStockLabel(null);
            showStockMessage(null, false);
            if (!set) {
                setImages(currentProduct.getImages());
            }
            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
        } else {
            showPrices(variant.getOriginalPriceRespectVat(),
                    variant.getPriceRespectVat());

            // The low-stock line only follows the variant when every option has a single value;
            // otherwise it is cleared.
            if (StoreSettings.hasOnlySingleValueOptions(
                    currentProduct.getOptions(), currentProduct.getVariants())) {
                updateStockLabel(variant);
            } else {
                updateStockLabel(null);
            }
            showStockMessage(currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);

            if (!set) {

                if (variant.getImage() != null) {

                    Uri variantImageUrl = Analytics.getImageUri(variant);
                    if (variantImageUrl != null) {
                        Uri thumbnailUrl = UiUtils.getThumbnailUri(variant);
                        if (thumbnailUrl != null) {

                            setImages(new ArrayList<>(Collections.singletonList(
                                    new ProductImage(variantImageUrl.toString(),
                                            thumbnailUrl.toString()))));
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

            // Order decides the stock state. Example: in stock 0 without backorder reaches the
            // first branch, where the notify button and the not in stock text depend on the
            // back-in-stock setting; in stock 5 takes the second branch even if backorder is
            // allowed; in stock 0 with backorder reaches the third.
            if (variant.getInStock() <= 0 && !variant.isBackorder()) {
                updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);
                if (StoreSettings.isBackInStockNotifications2()) {
                    String text = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(getContext()), text, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (variant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                // Shows the count in the stock color, passing along whether the store shows stock
                // numbers.
                showStockCount(variant.getInStock(), StoreSettings.getStockColor(getContext()),
                        StoreSettings.isProductShowStock());
            } else if (variant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                String text = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), text,
                        StoreSettings.isProductShowStock());
            }
        }
    }

    /**
     * Loads a product by URL. Offline, it shows a retry snackbar that keeps the URL for the next
     * attempt, stored in snackbar so onPause dismisses it. Online, it shows the spinner over a
     * dimmed background unless the spinner is already visible, and keeps the call in
     * pendingProductRequest so onPause can cancel it.
     */
    public final void fetchProduct(String productUrl) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {

            Snackbar retrySnackbar = SnackbarFactory.make(rootView,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -2);

            retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                    new ActionClickListener(this, productUrl, 13));
            snackbar = retrySnackbar;

            retrySnackbar.show();
        } else {
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarDimmedBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            pendingProductRequest = ApiClient.getApi(0, false).getProductByUrl(productUrl);
            pendingProductRequest.enqueue(new ApiCallback(2, this, productUrl));
        }
    }

    /**
     * Shows the low-stock line only for stock layouts 2, 3 and 5. Example: a variant with 1 in
     * stock shows the single item text; 2 or 3 fill the count into the formatted text; 0, 4 or
     * more, or a null variant hide it. Any other layout always hides it.
     */
    public final void updateStockLabel(ProductVariant variant) {
        switch (StoreSettings.getProductStockLayout()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5:
                if (variant != null && variant.getInStock() == 1) {
                    itemsInStockInfo.setText(ResourceUtils.getString(R.string.only_1_item_in_stock));
                    itemsInStockInfo.setVisibility(View.VISIBLE);
                } else if (variant != null && variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                    itemsInStockInfo.setText(String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                            variant.getInStock()));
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

    /**
     * Rebinds the product-level prices, delivery, images, cart button and stock from
     * currentProduct, which must be loaded; the code and id lists passed in are not read.
     */
    @Override
    public final void restoreFromCache(String cachedBarcode, String cachedTitle,
                                       ArrayList<Long> optionIds, ArrayList<Long> valueIds,
                                       ArrayList<Long> variantIds) {
        showPrices(currentProduct.getOriginalPriceRespectVat(),
                currentProduct.getPriceRespectVat());
        updateStockLabel(null);
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());
        setImages(currentProduct.getImages());

        updateAddToCartButton(addToCartButton, currentProduct);

        // Express checkout stays hidden when allVariantsOutOfStock reports the variants out of
        // stock, or when the store turns it off.
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(
                currentProduct.getVariants(), true) &&
                StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(currentProduct.getVariants());
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // userSelected is passed as bindVariant's set flag, so a pick made by the user leaves the
        // images unchanged.
        bindVariant(variant, userSelected);
    }

    /**
     * Arguments go on by position: oldSelectedIds and selectedIds land in optionIds and valueIds,
     * selectableOptions in variantIds and userSelected in auto. The image and stock work in the
     * seven-argument onVariantSelected therefore runs only when userSelected is false, and it
     * looks the variant up from selectedIds.
     */
    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
