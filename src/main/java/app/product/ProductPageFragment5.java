/*
 * Builds and drives a product detail page. onCreate fills the product fields from the saved state
 * or from the required fragment arguments. onCreateView inflates the layout, wires the views, the
 * optional shimmer placeholders and the click handlers, and can pre-fill the page from the passed
 * summary fields before a full product exists. onResume keeps a bound product or starts the
 * four-argument loadProduct, and trackProductView binds a loaded Product to the page, including
 * the option list and its first selection. Option callbacks then reach onVariantChanged, which
 * reprices, restocks and re-limits the quantity controls; quantity, description state and the
 * product are saved to the state bundle.
 */
package app.product;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.TextChangeWatcher;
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

import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;

import com.google.android.material.snackbar.Snackbar;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.navigation.ActionDispatcher;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.ShimmerSkeleton;
import compat.ColorResolver;
import fonts.FontWeight;
import progress.LoadingIndicator;
import app.snackbar.SnackbarFactory;
import resources.ResourceUtils;
import app.analytics.Analytics;
import app.loader.Loader;
import fonts.FontLoader;
import app.navigation.ActivityHost;
import app.callbacks.ProductPageCallbacks;
import config.AppConfig;
import app.util.UiUtils;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import product.QuantityDiscount;
import app.model.Recommendation;

public class ProductPageFragment5 extends ProductPageFragment4 implements ProductPageCallbacks {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Shimmer placeholders, one per section. They are created in onCreateView only when the
     * product loader is animated, so the methods that start or stop them need that setting to be
     * on.
     */
    public ShimmerSkeleton productLoader, titleLoader, priceLoader, discountsLoader, brandLoader, descriptionLoader, reviewsLoader, specificationsLoader;
    /**
     * Placeholder over loaderContainer, built by ProductImageAdapter. It is driven through
     * isLoading, start and stop rather than through a shimmer flag.
     */
    public Loader optionsLoader;

    public FrameLayout controlsContainer;
    public LinearLayout productTitleContainer, progressBarBackground;
    public ImageButton shareButton, likeButton, descriptionNextIcon;
    /**
     * Minus and plus are TextViews, so their active or inactive look is shown by text colour
     * through setIconTint.
     */
    public TextView quantityErrorView, minusButton, plusButton, priceFromView, brandView, discountsInfoView;
    public EditText quantityEditText;
    public LinearLayout addToCartContainer, discountsInfoContainer;

    public WebView descriptionWebView;
    public RelativeLayout descriptionContainer;
    public TextView descriptionTitleView;
    public View addToCartShadow, customerReviewsDivider, specificationsDivider;

    public ProductOptionAdapter optionsAdapter;
    public RecyclerView optionsRecyclerView;
    public View productDescriptionDivider;

    /**
     * Current quantity. It is reset to 1 whenever a product is bound or the variant becomes null,
     * and it is saved under "selectedQuantity".
     */
    public int selectedQuantity = 1;
    /**
     * Both description flags are reset to false on every product bind; only isDescriptionExpanded
     * is written to and read from the state bundle.
     */
    public boolean descriptionShown = false;
    public boolean isDescriptionExpanded = false;

    /**
     * Inflates and sets up the page in order: top bar and optional header, the parent's bindViews,
     * this layout's own views, theming, the option list and its placeholders. It then either
     * pre-fills from the summary fields or binds an already present product, sets the quantity
     * controls, attaches the listeners and refreshes the tab badges.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) productPageHost).restoreNavigationState();

        // Inflated without attaching to container, because the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_productpage_20, container, false);

        // A new flag, false by default, each time the view is created; it replaces any value
        // onCreate restored from the bundle.
        enterTransitionDone = new AtomicBoolean();
        // The cart manager supplies the wishlist and cart counts for the top bar and the tab
        // badges, and the favourite check in trackProductView.
        productDatabase = new CartManager(inflater.getContext());

        // builder.listener is this fragment, so top bar events come back here; the counts are read
        // once, when the header is built.
        HeaderConfig builder = new HeaderConfig();
        builder.container = view.findViewById(R.id.toolbar_container);
        builder.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        builder.type = 6;
        builder.wishlistCount = productDatabase.getWishlistCount();
        builder.cartCount = productDatabase.getCartCount();
        builder.listener = this;
        builder.shareCallback = new ProductRefreshCallback(this, inflater, 4);
        builder.favoriteRequest = new ActionRequest(this, 13);
        topBar = new PageHeader(builder);

        // The page header block is set up only when a product header style is configured, and
        // startSession runs only after all of its fields are filled.
        if (StoreSettings.getProductHeaderStyle() != null) {

            DataHolder headerStyleBuilder = new DataHolder(18);
            headerStyleBuilder.values = view.findViewById(R.id.page_header_container);
            headerStyleBuilder.mapping = StoreSettings.getProductHeaderStyle();
            headerStyleBuilder.owner = PageType.PRODUCT;
            headerStyleBuilder.auth = new ActionDispatcher(this, 23);
            headerStyleBuilder.store = AppConfig.getConfig().getHeaderStyleProductPageHeader();
            headerStyleBuilder.startSession();

        }

        // The parent binds its own views from the same root before this class looks up the ones it
        // owns.
        super.bindViews(view);

        controlsContainer = view.findViewById(R.id.controls_container);
        productTitleContainer = view.findViewById(R.id.product_title_container);
        quantityErrorView = view.findViewById(R.id.quantity_error_title);
        minusButton = view.findViewById(R.id.minus_icon);
        quantityEditText = view.findViewById(R.id.quantity_value);
        plusButton = view.findViewById(R.id.plus_icon);
        shareButton = view.findViewById(R.id.share_icon);
        likeButton = view.findViewById(R.id.like_icon);
        brandView = view.findViewById(R.id.product_brand);
        priceFromView = view.findViewById(R.id.price_from_title);
        discountsInfoContainer = view.findViewById(R.id.quantity_discounts_info_container);
        discountsInfoView = view.findViewById(R.id.quantity_discounts_info_title);
        optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        addToCartShadow = view.findViewById(R.id.add_to_cart_shadow);
        view.findViewById(R.id.divider_buttons_container);
        descriptionContainer = view.findViewById(R.id.product_description_container);
        descriptionTitleView = view.findViewById(R.id.product_description_title);
        descriptionNextIcon = view.findViewById(R.id.product_description_next_icon);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        productDescriptionDivider = view.findViewById(R.id.divider_product_description);
        specificationsDivider = view.findViewById(R.id.divider_specifications);
        customerReviewsDivider = view.findViewById(R.id.divider_customer_reviews);
        progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        // context1 and context below both come from the same inflater, so they are the same
        // Context.
        Context context1 = inflater.getContext();

        super.applyTheme(context1);

        addToCartContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context1));
        // The reviews divider follows the layout config's show-reviews flag, not whether this
        // product has any reviews.
        customerReviewsDivider.setVisibility(AppConfig.getLayoutConfig().getProductPage().isShowReviews() ? View.VISIBLE : View.GONE);

        descriptionNextIcon.setImageResource(R.drawable.icon_triangular_right);
        likeButton.setImageResource(IconResources.getNotFavoriteIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        Context context = inflater.getContext();

        super.setupViews(context);

        priceFromView.setText(ResourceUtils.getString(R.string.price_from));
        descriptionTitleView.setText(ResourceUtils.getString(R.string.productdescription_title));

        quantityErrorView.setTypeface(FontLoader.loadTypeface(FontWeight.SEMI_BOLD));
        brandView.setTypeface(FontLoader.loadTypeface(FontWeight.REGULAR));
        priceFromView.setTypeface(FontLoader.loadTypeface(FontWeight.SEMI_BOLD));
        quantityEditText.setTypeface(FontLoader.loadTypeface(FontWeight.REGULAR));
        descriptionTitleView.setTypeface(FontLoader.loadTypeface(FontWeight.SEMI_BOLD));
        discountsInfoView.setTypeface(FontLoader.loadTypeface(FontWeight.REGULAR));

        // The reviews and specifications titles get the activity vertical margin above and below
        // and keep their left and right margins.
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) customerReviewsTitle.getLayoutParams();
        bottom.setMargins(bottom.leftMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin), bottom.rightMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        customerReviewsTitle.setLayoutParams(bottom);

        RelativeLayout.LayoutParams bottom1 = (RelativeLayout.LayoutParams) specificationsTitle.getLayoutParams();
        bottom1.setMargins(bottom1.leftMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin), bottom1.rightMargin, (int) getResources().getDimension(R.dimen.activity_vertical_margin));
        specificationsTitle.setLayoutParams(bottom1);

        // The adapter starts with two empty lists; the real options and variants arrive through
        // setOptions in trackProductView, and this fragment receives the adapter's selection
        // callbacks.
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        optionsAdapter.setHasStableIds(true);
        optionsRecyclerView.setAdapter(optionsAdapter);
        // A null item animator turns off RecyclerView's add, remove and change animations for the
        // option rows.
        optionsRecyclerView.setItemAnimator(null);

        UiUtils.setNestedScrolling(1, optionsRecyclerView);

        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        // Option rows are separated in the DIVIDER_3 style's colour, with its margin used on both
        // sides.
        optionsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerStyle.color, dividerStyle.margin, dividerStyle.margin));

        // Placeholders exist only with an animated loader. LOADER_5 also fills the adapter with
        // ProductOptionList(0) and ProductOptionList(1) before any product is known.
        if (StoreSettings.isProductLoaderAnimated()) {

            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new ProductOptionList(0), new ProductOptionList(1));
            }

            // Each shimmer is created over its own container view.
            productLoader = SkeletonFactory.createShimmer(controlsContainer);
            optionsLoader = ProductImageAdapter.createLoader(loaderContainer);
            titleLoader = SkeletonFactory.createShimmer(productTitleContainer);
            priceLoader = SkeletonFactory.createShimmer(priceContainer);
            discountsLoader = SkeletonFactory.createShimmer(discountsInfoContainer);
            brandLoader = SkeletonFactory.createShimmer(brandContainer);
            descriptionLoader = SkeletonFactory.createShimmer(descriptionContainer);
            specificationsLoader = SkeletonFactory.createShimmer(specificationsContainer);
            reviewsLoader = SkeletonFactory.createShimmer(reviewsContainer);
        }

        // Pre-fill path: with an animated loader, fast loading on, isLoadingPrices set and no full
        // product yet, the page shows the summary fields restored in onCreate before onResume
        // starts loading the product.
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices
                && currentProduct == null) {

            // productUrl was read from the "productName" key and productSku from
            // "productFullTitle". The order therefore matches updateTopBar(name, full title,
            // brand) in trackProductView.
            updateTopBar(productUrl, productSku, productBrand);

            showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);

            if (productBrand != null && !productBrand.trim().isEmpty()) {

                brandView.setText(productBrand);
                brandView.setVisibility(View.VISIBLE);

            } else {
                brandView.setVisibility(View.GONE);
            }

            setProductTitle(productSku);
            setPrice(maxPrice, minPrice, isSaleActive);

            if (productName != null && !productName.isEmpty()) {
                // productName holds the value read from the "productImageUrl" key; it is used as
                // both URLs of a single-image list.
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
            }

            updateStockStatusFromStock(productStock);

            if (relatedProducts != null) {
                // relatedProducts is the list read from the "productVariants" key.
                updateStockStatus(relatedProducts);
            }

        } else if (currentProduct != null) {
            // With a product already present from the arguments or the saved state, it is bound at
            // once. restoreSelection is true only when an EAN was supplied, so the variant with
            // that EAN can be preselected.
            trackProductView(requireContext(), currentProduct, cachedTitle != null);
        }

        if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
            // The placeholders are started whenever there is no product yet and they were created
            // above.
            showLoadingState();
        }

        // A product without options or variants gets quantity controls with no limits (a null
        // variant). Otherwise the adapter's variant is used if its selection is valid. With
        // currentProduct null the else branch runs.
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty()
                || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(selectedQuantity, null, true);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }

        minusButton.setOnClickListener(new QuantityClickListener(this, 0));
        plusButton.setOnClickListener(new QuantityClickListener(this, 1));
        quantityEditText.addTextChangedListener(new TextChangeWatcher(this, 6));
        brandView.setOnClickListener(new QuantityClickListener(this, 2));
        addToCartButton.setOnClickListener(new CartButtonClickListener(this, context1, 0));
        expressCheckoutButton.setOnClickListener(new CartButtonClickListener(this, context1, 1));
        shareButton.setOnClickListener(new CartButtonClickListener(this, context1, 2));
        likeButton.setOnClickListener(new QuantityClickListener(this, 3));
        // The description web view gets a WebViewClient from DescriptionWebView, which is given a
        // NavigationCallbacks pointing back to this fragment.
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context1, new NavigationCallbacks(this, 22)));
        descriptionContainer.setOnClickListener(new CartButtonClickListener(this, context1, 3));


        // The tab badges use the same counts as the top bar. productPageHost must be a
        // MainActivity, as the cast at the top of this method already requires.
        ActivityHost activityHost = productPageHost;
        MainActivity mainActivity = (MainActivity) activityHost;
        int itemCount = productDatabase.getWishlistCount();
        int cartTotal = productDatabase.getCartCount();
        mainActivity.updateTabBadges(itemCount, cartTotal);

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Releases work tied to the destroyed view: cancelPendingWork runs first, then each
        // non-null pending request is cancelled and each non-null snackbar is dismissed.
        super.onDestroyView();

        cancelPendingWork();

        if (pendingProductRequest != null) pendingProductRequest.cancel();
        if (pendingCustomerRequest != null) pendingCustomerRequest.cancel();
        if (pendingOrderRequest != null) pendingOrderRequest.cancel();
        if (snackbar != null) snackbar.dismiss();
        if (pendingSnackbar != null) pendingSnackbar.dismiss();
        if (errorSnackbar != null) errorSnackbar.dismiss();
    }

    /**
     * Hides the content, recommendations and purchase bar and starts the placeholders. Each loader
     * starts only if it is not already running, so a repeated call does not restart it. The
     * shimmer fields must exist, which holds only with an animated loader.
     */
    @Override
    public final void showLoadingPlaceholder() {

        // The header stays visible only when fast loading applies to this page; on every other
        // path it is hidden.
        if (!StoreSettings.isProductEnableFastLoading() || !isLoadingPrices) {
            headerContainer.setVisibility(View.GONE);
        }

        contentLayout.setVisibility(View.INVISIBLE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);

        // On the fast path the title and price placeholders are not started, only the lower
        // sections. With fast loading and a loader style other than LOADER_3, LOADER_4 or
        // LOADER_5, no shimmer starts at all.
        if (StoreSettings.isProductEnableFastLoading() && isLoadingPrices) {

            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {

                if (!discountsLoader.isShimmering) discountsLoader.startShimmer();
                if (!brandLoader.isShimmering) brandLoader.startShimmer();
                if (!descriptionLoader.isShimmering) descriptionLoader.startShimmer();
                if (!specificationsLoader.isShimmering) specificationsLoader.startShimmer();
                if (!reviewsLoader.isShimmering) reviewsLoader.startShimmer();

            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {

                // LOADER_4 also hides the option list while loading; the other styles leave it as
                // it is.
                optionsRecyclerView.setVisibility(View.GONE);

                if (!discountsLoader.isShimmering) discountsLoader.startShimmer();
                if (!brandLoader.isShimmering) brandLoader.startShimmer();
                if (!descriptionLoader.isShimmering) descriptionLoader.startShimmer();
                if (!specificationsLoader.isShimmering) specificationsLoader.startShimmer();
                if (!reviewsLoader.isShimmering) reviewsLoader.startShimmer();

            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {

                if (!discountsLoader.isShimmering) discountsLoader.startShimmer();
                if (!brandLoader.isShimmering) brandLoader.startShimmer();
                if (!descriptionLoader.isShimmering) descriptionLoader.startShimmer();
                if (!specificationsLoader.isShimmering) specificationsLoader.startShimmer();
                if (!reviewsLoader.isShimmering) reviewsLoader.startShimmer();
            }

        } else {

            // Full placeholder set: product controls, image loader, title, price and every lower
            // section.
            if (!productLoader.isShimmering) productLoader.startShimmer();
            if (!optionsLoader.isLoading()) optionsLoader.start();
            if (!titleLoader.isShimmering) titleLoader.startShimmer();
            if (!priceLoader.isShimmering) priceLoader.startShimmer();
            if (!discountsLoader.isShimmering) discountsLoader.startShimmer();
            if (!brandLoader.isShimmering) brandLoader.startShimmer();
            if (!descriptionLoader.isShimmering) descriptionLoader.startShimmer();
            if (!specificationsLoader.isShimmering) specificationsLoader.startShimmer();
            if (!reviewsLoader.isShimmering) reviewsLoader.startShimmer();
        }
    }

    /**
     * Switches to the full-screen progress view and hides the content, purchase bar and error
     * text. It does nothing when loadingProgress is null or already visible.
     */
    @Override
    public final void showErrorState() {

        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
            addToCartContainer.setVisibility(View.GONE);
            addToCartShadow.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showOfflineState() {

        // Ends every placeholder that is still running and then reveals the header and purchase
        // bar. Like showLoadingPlaceholder, it needs the shimmer fields to exist.
        if (productLoader.isShimmering) {
            productLoader.showContent();
        }

        if (optionsLoader.isLoading()) {
            optionsLoader.stop();
        }

        if (titleLoader.isShimmering) {
            titleLoader.showContent();
        }

        if (priceLoader.isShimmering) {
            priceLoader.showContent();
        }

        if (discountsLoader.isShimmering) {
            discountsLoader.showContent();
        }

        if (brandLoader.isShimmering) {
            brandLoader.showContent();
        }

        if (descriptionLoader.isShimmering) {
            descriptionLoader.showContent();
        }

        if (specificationsLoader.isShimmering) {
            specificationsLoader.showContent();
        }

        if (reviewsLoader.isShimmering) {
            reviewsLoader.showContent();
        }

        headerContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showErrorState: it hides the progress view and shows the content and purchase
     * bar, but only when loadingProgress exists and is not already gone.
     */
    @Override
    public final void showProductPage() {

        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {

            loadingProgress.setVisibility(View.GONE);
            addToCartContainer.setVisibility(View.VISIBLE);
            addToCartShadow.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean restoreSelection) {
        // The parent's handling runs first. The sections are then filled from the product,
        // followed by the option list and its first selection, quantity, description, favourite
        // state and specifications divider.
        super.trackProductView(context, product, restoreSelection);

        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        showProductBadge(product, 15.0);

        if (product.getBrand() != null && !product.getBrand().trim().isEmpty()) {

            brandView.setText(product.getBrand());
            brandView.setVisibility(View.VISIBLE);

        } else {
            brandView.setVisibility(View.GONE);
        }

        setProductTitle(product.getFullTitle());
        setPrice(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setDiscounts(StoreSettings.findDefaultVariant(product.getVariants()));
        setImages(product.getImages());
        // Express checkout shows only when Analytics.updateCartButtonState, given the add-to-cart
        // button and this product, returns false and the store setting allows it.
        setExpressCheckoutVisible(!Analytics.updateCartButtonState(addToCartButton, product, true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(product.getVariants());
        showExtraData(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());

        ArrayList<Recommendation> recommendations = product.getRecommendations();
        showRecommendations(product.getBrand(), recommendations);
        showSpecifications(product.getSpecifications());

        ArrayList<ProductOption> options = product.getOptions();

        // Options are shown only when the product has both options and variants; otherwise the
        // adapter is cleared and the list is hidden.
        if (options != null && !product.getOptions().isEmpty() && product.getVariants() != null
                && !product.getVariants().isEmpty()) {

            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            // A selection matching the product EAN takes precedence over the default selection
            boolean selectionRestored = false;

            if (restoreSelection) {

                // cachedTitle holds the EAN passed in or saved under "productEAN". A null result
                // means no variant matched it, and the default selection below is used instead.
                ArrayList selectedIds = StoreSettings.findOptionIdsByEan(cachedTitle, product.getVariants());

                if (selectedIds != null) {
                    // The list is hidden only when every option has a single value and the
                    // single-option mode is HIDE; in every other case it stays visible.
                    optionsRecyclerView.setVisibility(StoreSettings.allOptionsHaveSingleValue(product.getOptions(), product.getVariants())
                            && StoreSettings.getSingleOptionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(selectedIds);
                    selectionRestored = true;
                }
            }

            if (!selectionRestored) {

                // With single-value options, both HIDE and PREVIEW preselect the ids from
                // getPreselectedOptionIds. Any other mode leaves the list visible with nothing
                // preselected.
                if (StoreSettings.hasSingleValueOptions(product.getOptions(), product.getVariants())) {

                    HideMode singleOptionMode = StoreSettings.getSingleOptionMode();

                    if (singleOptionMode == HideMode.HIDE || StoreSettings.getSingleOptionMode() == HideMode.PREVIEW) {
                        optionsRecyclerView.setVisibility(StoreSettings.allOptionsHaveSingleValue(product.getOptions(), product.getVariants())
                                && StoreSettings.getSingleOptionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                        optionsAdapter.setSelectedIds(StoreSettings.getPreselectedOptionIds(product.getOptions(), product.getVariants()));
                    } else {
                        optionsRecyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        }

        // The quantity restarts at 1 for each bound product. The no-options check reads
        // currentProduct, not the product argument.
        selectedQuantity = 1;
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(selectedQuantity, null, true);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }

        // The description starts collapsed on every bind: the arrow is unrotated, the web view is
        // hidden and both description flags are false.
        descriptionNextIcon.setRotation(0.0F);
        descriptionShown = false;
        isDescriptionExpanded = false;
        descriptionWebView.setVisibility(View.GONE);

        // A non-zero description length loads the formatted HTML into the still-hidden web view; a
        // zero length hides the section and its divider.
        if (product.getDescriptionLength() != 0) {
            descriptionContainer.setVisibility(View.VISIBLE);
            productDescriptionDivider.setVisibility(View.VISIBLE);
            descriptionWebView.loadDataWithBaseURL(null, currentProduct.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
        } else {
            descriptionContainer.setVisibility(View.GONE);
            productDescriptionDivider.setVisibility(View.GONE);
        }

        // The favourite state in the cart manager sets both the like button icon and the top bar's
        // favourite flag, so the two stay in step.
        if (productDatabase.isFavorite(product.getId())) {
            likeButton.setImageResource(IconResources.getFavoriteIcon());
            topBar.setFavorite(true);
        } else {
            likeButton.setImageResource(IconResources.getNotFavoriteIcon());
            topBar.setFavorite(false);
        }

        // The specifications divider appears only for a non-null, non-empty list.
        specificationsDivider.setVisibility(product.getSpecifications() != null && !product.getSpecifications().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showProductNotFound(Context context, Long updateTime, String productUrl, String variantCode, String[] errors) {

        // Server errors are joined one per line with a trailing comma, so {"A","B"} becomes
        // "A,\nB". A null array shows the generic loading error instead.
        errorMessage.setText(errors == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errors));
        contentView.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        // -2 is Snackbar.LENGTH_INDEFINITE, so the retry offer stays until it is acted on or
        // dismissed; its action listener is given the original request values.
        Snackbar snackbar = SnackbarFactory.make(snackbarAnchor, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, context, updateTime, productUrl, variantCode, 12));
        // Kept in errorSnackbar so onDestroyView can dismiss it.
        errorSnackbar = snackbar;
        snackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved bundle takes priority over the arguments, and on first creation the arguments
        // are required. Several fields use keys with other names, for example productUrl from
        // "productName" and productName from "productImageUrl", and onSaveInstanceState writes the
        // same pairs.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            lastUpdateTime = savedInstanceState.getLong("productId");
            cachedVariantCode = savedInstanceState.getString("productUrl");
            cachedTitle = savedInstanceState.getString("productEAN");
            currentProduct = savedInstanceState.getParcelable("loadedProduct");

            productName = savedInstanceState.getString("productImageUrl");
            // The saved bundle stores the brand under "productBrandStr", while the arguments use
            // "productBrand".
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

            // isLoadingPrices comes from "supportSharedTransitionAnim"; it gates the pre-fill path
            // in onCreateView and the postponed transition in onViewStateRestored.
            isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");

            pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // Both transition flags are new AtomicBoolean objects holding the saved values;
            // onCreateView later replaces enterTransitionDone with a fresh false one.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));

            // Position, transition flags, quantity, description state and the view-sent flag are
            // restored only from a saved bundle; the arguments path leaves them as they are.
            selectedQuantity = savedInstanceState.getInt("selectedQuantity");
            isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");

        } else {

            Bundle arguments = getArguments();

            if (arguments != null) {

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

                isLoadingPrices = arguments.getBoolean("supportSharedTransitionAnim");

            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        // A loaded product keeps its binding, so the chosen quantity and options stay; only the
        // express checkout button, whose request onPause may have cancelled, is made usable again.
        // Otherwise the product is fetched.
        if (currentProduct != null)
            hideExpressCheckoutProgress();
        else loadProduct(requireContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {

        // Writes the same key and field pairs that onCreate reads back, so a key must be changed
        // on both sides together. transitionPending and enterTransitionDone are read with get(),
        // so both must be non-null here.
        bundle.putLong("productId", lastUpdateTime);
        bundle.putString("productUrl", cachedVariantCode);
        bundle.putString("productEAN", cachedTitle);
        bundle.putParcelable("loadedProduct", currentProduct);

        bundle.putString("productImageUrl", productName);
        bundle.putString("productBrandStr", productBrand);
        bundle.putString("productName", productUrl);
        bundle.putString("productFullTitle", productSku);
        bundle.putDouble("productPrice", minPrice);
        bundle.putDouble("productOriginalPrice", maxPrice);
        bundle.putBoolean("productIsManyPrices", isSaleActive);
        bundle.putParcelable("productAllVariants", productStock);
        bundle.putParcelableArrayList("productVariants", relatedProducts);

        bundle.putString("badgeProductLabelName", selectedOption);
        bundle.putInt("badgeProductLabelColor", selectedPosition);
        bundle.putBoolean("badgeIsSale", isRefreshing);
        bundle.putDouble("badgeDiscountPercentage", discountPercent);

        bundle.putBoolean("supportSharedTransitionAnim", isLoadingPrices);
        bundle.putInt("openedItemAdapterPosition", pagePosition);
        bundle.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        bundle.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());

        bundle.putInt("selectedQuantity", selectedQuantity);
        bundle.putBoolean("isDescriptionExpanded", isDescriptionExpanded);
        bundle.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        // Decides whether to start the postponed enter transition, in three cases tried in order.
        // ANIMATION_2 with isLoadingPrices and no recommendation opening sets up shared elements
        // and starts the transition on first creation. With transitionPending set, the transition
        // runs only if recommendations are enabled and the product has some. Any other animation
        // style on a fast-loading page with isLoadingPrices starts it on first creation.
        super.onViewStateRestored(savedInstanceState);

        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && !transitionPending.get()) {

            setupSharedElementTransitions();

            if (savedInstanceState == null) {
                runPostponedTransition();
            }

        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && transitionPending.get()) {

            // These early returns leave the transition unstarted when recommendations are switched
            // off or the current product has none.
            if (StoreSettings.getProductRecommendations() == RecommendationMode.NONE) {
                return;
            }

            if (currentProduct == null || currentProduct.getRecommendations() == null
                    || currentProduct.getRecommendations().isEmpty()) {
                return;
            }

            runPostponedTransition();

        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && savedInstanceState == null) {
            runPostponedTransition();
        }
    }

    @Override
    public final int getQuantity() {
        return selectedQuantity;
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Updates the gallery for a variant picked in the options list. It returns at once for a
     * silent update or when the adapter already has a valid selection. Otherwise it looks up the
     * variant for optionIds, shows that variant's image when both URIs resolve, and falls back to
     * the product's images.
     */
    @Override
    public final void onVariantSelected(ProductVariant selectedVariant, String productUrl, String productName, ArrayList productImages, ArrayList optionIds,
                                        ArrayList optionNames, boolean isSilentUpdate) {

        if (isSilentUpdate || optionsAdapter.hasValidSelection()) {
            return;
        }

        ProductVariant matchedVariant = optionsAdapter.findVariantFor(optionIds);

        if (matchedVariant != null) {

            // A single ProductImage is built from the large and the small URI. If the variant has
            // no image or either URI is null, the product's full image list is shown instead.
            if (matchedVariant.getImage() != null) {

                Uri largeImageUri = Analytics.getVariantUri(matchedVariant);

                if (largeImageUri != null) {

                    Uri smallImageUri = UiUtils.getVariantImageUri(matchedVariant);

                    if (smallImageUri != null) {
                        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(largeImageUri.toString(), smallImageUri.toString()))));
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

        // The stock label is hidden on every path that did not return early, including when no
        // variant matched.
        setStockLabelVisible(false);
    }

    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedIds) {
        // Delegates to the adapter's lookup over the options and variants it was last given.
        return optionsAdapter.findVariantFor(selectedIds);
    }

    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    @Override
    public final boolean supportsQuantitySelection() {
        return true;
    }

    @Override
    public final void onVariantChanged(ProductVariant variant, boolean isSilentUpdate) {

        // With no variant the page is neutral: zero prices, no delivery info and no discounts;
        // updateStockButton is called with false, express checkout and the stock label are hidden,
        // and the quantity goes back to 1.
        if (variant == null) {

            setPrice(0.0, 0.0, false);
            setDeliveryInfoVisible(null, false);
            setDiscounts(null);

            if (! isSilentUpdate) {
                setImages(currentProduct.getImages());
            }

            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);

            selectedQuantity = 1;

            if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
                updateQuantityControls(selectedQuantity, null, true);
            } else {
                updateQuantityControls(selectedQuantity, variant, true);
            }

        } else {

            // The third argument false hides the price-from label for a chosen variant.
            setPrice(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat(), false);
            // Delivery info is shown only while the variant's stock is above zero.
            setDeliveryInfoVisible(currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);
            setDiscounts(variant);

            // A silent update keeps the current images; otherwise the variant's own image replaces
            // the gallery when both URIs resolve.
            if (! isSilentUpdate) {

                if (variant.getImage() != null) {

                    Uri largeImageUri = Analytics.getVariantUri(variant);

                    if (largeImageUri != null) {

                        Uri smallImageUri = UiUtils.getVariantImageUri(variant);

                        if (smallImageUri != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(largeImageUri.toString(), smallImageUri.toString()))));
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

            String stockMessage;

            // Three stock cases are tried in order. Example: stock 0 without backorder and with
            // back-in-stock notifications on shows the not-in-stock message. Stock 3 enables the
            // cart and passes 3 to showStockCount. Stock 0 with backorder enables the cart and
            // shows the backorder message.
            if (variant.getInStock() <= 0 && ! variant.isBackorder()) {

                // updateStockButton receives the back-in-stock setting, and express checkout is
                // hidden for this variant.
                updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);

                if (StoreSettings.isBackInStockNotifications2()) {

                    stockMessage = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(requireContext()), stockMessage, true);

                } else {
                    setStockLabelVisible(false);
                }


            } else if (variant.getInStock() > 0) {

                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                showStockCount(variant.getInStock(), StoreSettings.getStockColor(requireContext()), StoreSettings.isProductShowStock());

            } else if (variant.isBackorder()) {

                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());

                stockMessage = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(requireContext()), stockMessage, StoreSettings.isProductShowStock());
            }

            // The quantity is kept, not reset, when the variant changes, and the new variant's
            // limits are applied to it.
            if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
                updateQuantityControls(selectedQuantity, null, true);
            } else {
                updateQuantityControls(selectedQuantity, variant, true);
            }

            // This must follow updateQuantityControls, which hides the error view. This call shows
            // the view again when the kept quantity breaks the new variant's limits.
            setErrorMessage(getQuantityErrorMessage(variant, selectedQuantity));
        }
    }

    /**
     * Fetches a product by URL path. Offline, it shows an indefinite no-connection snackbar whose
     * retry action is given the same path. Online, it shows the dimmed progress view and enqueues
     * the request, keeping the call in pendingProductRequest so onDestroyView can cancel it.
     */
    public final void loadProduct(String urlPath) {

        if (!ApptonizeApplication.connectivityChecker.isConnected()) {

            Snackbar snackbar = SnackbarFactory.make(snackbarAnchor, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, urlPath, 6));
            this.snackbar = snackbar;
            snackbar.show();

        } else {

            // The progress view and its dim background are turned on only when the progress view
            // exists and is not yet visible.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {

                progressBarBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            pendingProductRequest = ApiClient.getProductService(0, false)
                    .getProductByUrl(urlPath);
            pendingProductRequest.enqueue(new ResultCallback(this, urlPath, 25));
        }
    }

    public final void setIconTint(TextView field, boolean highlighted) {
        // An active quantity button gets the regular icon colour; an inactive one gets
        // iconTintNotActive.
        field.setTextColor(highlighted ? StoreSettings.getRegularIconsColor(requireContext()) : ColorResolver.resolve(requireContext(), R.color.iconTintNotActive));
    }

    @Override
    public final void onProductUpdated(String variantCode, String oldSelectedOption, ArrayList options,
                                       ArrayList metafields, ArrayList variants) {

        // Rebinds price, delivery, default-variant discounts, images, cart button, express
        // checkout and stock from currentProduct, which must therefore be non-null. The quantity
        // is then reset to 1.
        setPrice(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat(), currentProduct.isManyPrices());
        updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());
        setDiscounts(StoreSettings.findDefaultVariant(currentProduct.getVariants()));
        setImages(currentProduct.getImages());
        updateAddToCartButton(addToCartButton, currentProduct);
        // Express checkout needs at least one variant that allVariantsOutOfStock does not count as
        // out of stock, plus the store setting.
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(currentProduct.getVariants());

        selectedQuantity = 1;
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(selectedQuantity, null, true);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }
    }

    public final void setQuantityEditable(boolean checked) {

        // Turns typing in the quantity field on or off. When disabling, the key listener is
        // cleared before the input type is set to TYPE_NULL. When enabling, setting
        // TYPE_CLASS_NUMBER makes TextView choose a key listener for numeric input.
        quantityEditText.setFocusable(checked);
        quantityEditText.setFocusableInTouchMode(checked);
        quantityEditText.setCursorVisible(checked);
        quantityEditText.setClickable(checked);

        if (checked) {
            quantityEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {

            quantityEditText.setKeyListener(null);
            quantityEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    public final void setErrorMessage(String errorMessage) {
        // A null message hides the error line; any other string, even an empty one, shows it.
        quantityErrorView.setText(errorMessage);
        quantityErrorView.setVisibility(errorMessage == null ? View.GONE : View.VISIBLE);
    }

    public final void setPrice(double oldPrice, double price, boolean hasDiscount) {

        // Both prices go to showPrices unchanged, and hasDiscount only toggles the price-from
        // label.
        showPrices(oldPrice, price);
        priceFromView.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
    }

    public final void setDiscounts(ProductVariant variant) {

        // Joins the trimmed, non-blank descriptions of the variant's quantity discounts with
        // newlines and skips null entries. Example: " Buy 2 ", "" and "Buy 5" give "Buy 2\nBuy 5".
        // When nothing remains, including for a null variant, the container is hidden.
        StringBuilder builder = new StringBuilder();

        if (variant != null && variant.getQuantityDiscounts() != null && !variant.getQuantityDiscounts().isEmpty()) {

            for (QuantityDiscount discount : variant.getQuantityDiscounts()) {

                if (discount == null) {
                    continue;
                }

                if (discount.getDescription() != null && !discount.getDescription().trim().isEmpty()) {

                    if (builder.length() == 0) {
                        builder.append(discount.getDescription().trim());
                    } else {
                        builder.append("\n").append(discount.getDescription().trim());
                    }
                }
            }
        }

        if (builder.length() != 0) {

            discountsInfoView.setText(builder.toString());
            discountsInfoContainer.setVisibility(View.VISIBLE);

        } else {
            discountsInfoContainer.setVisibility(View.GONE);
        }
    }

    public final void updateQuantityControls(int quantity, ProductVariant variant, boolean updateField) {

        // Stores the quantity, optionally writes it into the field, and sets which buttons look
        // active and whether the field can be edited. Because setText notifies text watchers,
        // writing the field reaches the TextChangeWatcher once onCreateView has attached it; the
        // first call in onCreateView runs before that.
        selectedQuantity = quantity;

        if (updateField) {
            quantityEditText.setText(String.valueOf(quantity));
        }

        // Without a variant there are no limits: minus is active above 1, plus is always active,
        // and the field is editable.
        if (variant == null) {

            selectedQuantity = quantity;

            if (updateField) {
                quantityEditText.setText(String.valueOf(quantity));
            }

            setIconTint(minusButton, quantity > 1);
            setIconTint(plusButton, true);
            setQuantityEditable(true);
            quantityErrorView.setVisibility(View.GONE);

        } else {

            // With a variant, the cap is maxOrderAmount on backorder and otherwise the smaller of
            // stock and maxOrderAmount. Example: stock 5, max 10, min 1, no backorder and quantity
            // 5 give an active minus, an inactive plus and an editable field.
            setIconTint(minusButton, quantity > variant.getMinOrderAmount());
            setIconTint(plusButton, (variant.getMaxOrderAmount() > quantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > quantity && !variant.isBackorder()));
            setQuantityEditable(quantity > variant.getMinOrderAmount() || (variant.getMaxOrderAmount() > quantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > quantity && !variant.isBackorder()));
        }

        // The error line is hidden in both branches; onVariantChanged shows it again afterwards
        // when the quantity breaks a limit.
        quantityErrorView.setVisibility(View.GONE);
    }

    public final String getQuantityErrorMessage(ProductVariant selectedVariant, int quantity) {

        // Returns the message for a quantity outside the variant's limits, or null when it fits or
        // there is no variant.
        if (selectedVariant == null) {
            return null;
        }

        // Above the cap, the maximum-order message wins when the quantity exceeds maxOrderAmount;
        // otherwise the stock count is reported. Example: no backorder, stock 2, max 10 and
        // quantity 3 give the only-items-in-stock message with 2. With stock 0 or below, no stock
        // message is built and the minimum check below decides.
        if ((selectedVariant.getMaxOrderAmount() < quantity && selectedVariant.isBackorder()) || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) < quantity && !selectedVariant.isBackorder())) {

            if (selectedVariant.getMaxOrderAmount() < quantity) {
                return String.format(ResourceUtils.getString(R.string.max_order_amount), selectedVariant.getMaxOrderAmount());
            } else if (selectedVariant.getInStock() == 1) {
                return ResourceUtils.getString(R.string.only_1_item_in_stock);
            } else if (selectedVariant.getInStock() > 1) {
                return String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), selectedVariant.getInStock());
            }
        }

        // A quantity below minOrderAmount gives the minimum-order message with that amount.
        if (selectedVariant.getMinOrderAmount() > quantity && selectedVariant.getMinOrderAmount() > quantity) {
            return String.format(ResourceUtils.getString(R.string.min_order_amount), selectedVariant.getMinOrderAmount());
        }

        return null;
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final boolean hasStockData() {
        // Answers the same as supportsQuantitySelection, which always returns true.
        return supportsQuantitySelection();
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // userSelected is passed on as onVariantChanged's isSilentUpdate flag, so a true value
        // skips the image update there.
        onVariantChanged(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Forwards to the seven-argument onVariantSelected: selectedIds arrives as its optionIds
        // and userSelected as its isSilentUpdate.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
