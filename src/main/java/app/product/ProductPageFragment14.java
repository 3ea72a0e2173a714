/*
 * Drives a product detail page: it restores or reads the product's identifiers and preview values
 * in onCreate, builds the views and skeleton placeholders in onCreateView, and either shows those
 * preview values or binds a product that is already loaded. trackProductView is the main binding
 * step; it fills the title, images, prices, option list, quantity controls, description, video and
 * wishlist icon from one Product. The option adapter then reports choices back through
 * onVariantSelected, onVariantImagesChanged and onProductRefreshed, which update the price,
 * images, stock state and quantity limits. selectedQuantity, priceTextVisible and currentProduct
 * are shared by these paths and are saved in onSaveInstanceState. onResume fetches the product
 * when none is in memory, and onPause cancels the pending requests.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.DispatchAdapter;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.callbacks.ProductPageCallbacks;
import app.codec.ApiClient;
import config.AppConfig;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.HeaderClickListener;
import app.analytics.Analytics;
import app.loader.Loader;
import app.util.UiUtils;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.ui.ActionRequest;
import app.util.DataHolder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.SkeletonHolder;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

public class ProductPageFragment14 extends ProductPageFragment4 implements ProductPageCallbacks {

    public static final int
            DEFAULT_POSITION = 0;

    public ConstraintLayout
            controlsContainer;
    public ImageButton
            shareButton;
    public ImageButton
            likeButton;
    public LinearLayout
            productTitleContainer;
    public TextView
            brandText;
    public RecyclerView
            optionsList;
    /**
     * Holds the option rows and the current selection; findVariantFor maps a list of selected
     * option ids to a variant, and hasValidSelection gates every lookup of the chosen variant in
     * this class.
     */
    public ProductOptionAdapter
            optionsAdapter;
    public TextView
            inclVatText;
    public TextView
            quantityErrorText;
    public TextView
            minusButton,
            quantityText,
            plusButton;
    public LinearLayout
            addToCartContainer;
    public View
            addToCartShadow;
    public YouTubePlayerView
            youTubePlayer;
    public WebView
            descriptionWebView;
    public LinearLayout
            readMoreContainer;
    public TextView
            readMoreText;
    public ImageButton
            readMoreArrow;
    public LinearLayout
            progressOverlay;
    /**
     * Every SkeletonHolder and the Loader below are created in onCreateView only when skeleton
     * loading is enabled, so each show and hide call on them depends on that setting.
     */
    public SkeletonHolder controlsSkeleton;
    /**
     * A Loader built by ProductImageAdapter.createSkeleton over imagePager; it reports its state
     * through isShowing instead of a shown field.
     */
    public Loader priceAnimator;
    public SkeletonHolder titleSkeleton;
    /**
     * Wraps deliveryInfoContainer rather than brandText, and is only hidden in showOfflineState,
     * never shown here.
     */
    public SkeletonHolder brandSkeleton;
    public SkeletonHolder descriptionSkeleton;
    public SkeletonHolder readMoreSkeleton;
    /**
     * infoSkeleton wraps specificationsContainer and addToCartSkeleton wraps reviewsContainer, as
     * set in onCreateView.
     */
    public SkeletonHolder infoSkeleton, addToCartSkeleton;
    /**
     * When true the option list is hidden and priceContainer shows the product or variant price;
     * when false the options are shown and the variant callbacks leave the price alone.
     */
    public boolean
            priceTextVisible;
    /**
     * Starts at 1, is reset to 1 or to the variant's minimum order amount on each new product or
     * variant, and is written by both quantity-control methods.
     */
    public int
            selectedQuantity = 1;
    /**
     * Reset to false each time trackProductView binds a product, and saved and restored with the
     * instance state.
     */
    public boolean
            descriptionExpanded = false;

    @Override
    public final ProductVariant findSelectedVariant(ArrayList currentSelectedOptions) {
        // Delegates to the option adapter, so the result is null whenever the given ids match no
        // variant.
        return optionsAdapter.findVariantFor(currentSelectedOptions);
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final int getQuantity() {
        return selectedQuantity;
    }

    @Override
    public final boolean hasStockData() {
        // Always false for this layout, telling the shared callbacks there is no separate stock
        // block to fill.
        return false;
    }

    @Override
    public final boolean hasSpecifications() {
        // Always false, like hasStockData, so the callbacks treat this layout as having no
        // specification section.
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) productPageHost).restoreNavigationState();
        // Inflate layout
        View rootView = inflater.inflate(R.layout.fragment_productpage_9, container, false);

        // A fresh flag is created on every view creation, which replaces the value onCreate
        // restored from the saved state with false.
        enterTransitionDone = new AtomicBoolean();

        // Set variables
        cartManager = new CartManager(inflater.getContext());

        // The header config gathers the toolbar container, the current cart and wishlist counts
        // and the click listeners; the PageHeader built from it becomes topBar, which updateTopBar
        // and setLiked change later.
        final HeaderConfig headerConfig = new HeaderConfig();

        headerConfig.container = rootView.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = AppConfig.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.cartCount = cartManager.getCartCount();
        headerConfig.wishlistCount = cartManager.getWishlistCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 12);
        headerConfig.favoriteRequest = new ActionRequest(this, 21);

        topBar = new PageHeader(headerConfig);

        // The extra page header above the content is built only when the configuration provides
        // one; otherwise its container is left untouched.
        if (AppConfig.getProductPageHeader() != null) {
            DataHolder dataHolder = new DataHolder(18);
            dataHolder.container = rootView.findViewById(R.id.page_header_container);
            dataHolder.header = AppConfig.getProductPageHeader();
            dataHolder.pageType = PageType.PRODUCT;
            dataHolder.clickListener = new HeaderClickListener(this, 21);
            dataHolder.style = StartupConfig.getInstance().getHeaderStyleProductPageHeader();
            dataHolder.apply();
        }

        // Initialize views
        super.bindViews(rootView);
        // These lookups come after super.bindViews, which fills the inherited views such as
        // priceText, imagePager and addToCartButton that are used below.
        controlsContainer = rootView.findViewById(R.id.controls_container);
        productTitleContainer = rootView.findViewById(R.id.product_title_container);
        descriptionWebView = rootView.findViewById(R.id.description_web_view);
        readMoreContainer = rootView.findViewById(R.id.read_more_title_container);
        readMoreText = rootView.findViewById(R.id.read_more_title);
        readMoreArrow = rootView.findViewById(R.id.read_more_arrow);
        quantityErrorText = rootView.findViewById(R.id.quantity_error_title);
        minusButton = rootView.findViewById(R.id.minus_icon);
        quantityText = rootView.findViewById(R.id.quantity_value);
        plusButton = rootView.findViewById(R.id.plus_icon);
        likeButton = rootView.findViewById(R.id.like_icon);
        shareButton = rootView.findViewById(R.id.share_icon);
        brandText = rootView.findViewById(R.id.product_brand);
        inclVatText = rootView.findViewById(R.id.incl_vat_title);
        optionsList = rootView.findViewById(R.id.product_options_recyclerview);
        addToCartContainer = rootView.findViewById(R.id.add_to_cart_container);
        addToCartShadow = rootView.findViewById(R.id.add_to_cart_shadow);
        youTubePlayer = rootView.findViewById(R.id.youtube_player_view);
        progressOverlay = rootView.findViewById(R.id.progress_bar_dimmed_background);

        // Apply theme
        Context context = inflater.getContext();
        // The theme is applied before the add-to-cart background and icons are set, so these
        // explicit values are the ones left on the views.
        applyTheme(context);
        addToCartContainer.setBackgroundColor(AppConfig.getAddToCartBackgroundColor(context));
        readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
        likeButton.setImageResource(IconResources.getLikeIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        // Setup views
        setupViews(context);
        // The player is initialised even when no video exists; trackProductView later decides
        // whether it is visible.
        YouTubePlayerInitializer.init(youTubePlayer);
        readMoreText.setText(ResourceUtils.getString(R.string.read_more));
        inclVatText.setText(ResourceUtils.getString(R.string.price_incl_vat));
        quantityErrorText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        brandText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        inclVatText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        priceText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        quantityText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // The adapter starts with empty option and variant lists and uses this fragment as its
        // callback target, so every selection change comes back into the callback methods below.
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
        optionsAdapter.setHasStableIds(true);
        optionsList.setAdapter(optionsAdapter);
        // Removing the item animator stops RecyclerView from animating rows each time the
        // selection changes their content.
        optionsList.setItemAnimator(null);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsList.addItemDecoration(new DividerDecoration(context, DividerStyle.DIVIDER_3.color, DividerStyle.DIVIDER_3.size, DividerStyle.DIVIDER_3.size));

        // Setup skeletons
        if (AppConfig.isSkeletonLoadingEnabled()) {

            // With LOADER_5 the option list is filled with SkeletonVariantList placeholders, which
            // trackProductView replaces by calling setOptions with the real options.
            if (AppConfig.getLoaderType() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new SkeletonVariantList(0), new SkeletonVariantList(1));
            }

            // Each placeholder wraps one section of the page; showLoadingPlaceholder and
            // showOfflineState then show and hide them as a group.
            controlsSkeleton = SkeletonFactory.forView(controlsContainer);
            priceAnimator = ProductImageAdapter.createSkeleton(imagePager);
            titleSkeleton = SkeletonFactory.forView(productTitleContainer);
            brandSkeleton = SkeletonFactory.forView(deliveryInfoContainer);
            descriptionSkeleton = SkeletonFactory.forViewWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreSkeleton = SkeletonFactory.forView(readMoreContainer);
            infoSkeleton = SkeletonFactory.forView(specificationsContainer);
            addToCartSkeleton = SkeletonFactory.forView(reviewsContainer);
        }


        // Show the preview data passed in the arguments until the product is loaded
        if (AppConfig.isSkeletonLoadingEnabled() && AppConfig.isSharedTransitionEnabled() && isLoadingPrices && currentProduct == null) {

            updateTopBar(productUrl, productSku, productBrand);
            showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);

            // A brand made only of spaces counts as missing and hides the brand line, the same
            // rule trackProductView uses.
            if (productBrand != null && !productBrand.trim().isEmpty()) {
                brandText.setText(productBrand);
                brandText.setVisibility(View.VISIBLE);
            } else {
                brandText.setVisibility(View.GONE);
            }

            setProductTitle(productUrl);
            showPrices(maxPrice, minPrice);

            // The preview image is shown only for a non-empty productName, used as both the full
            // image and the thumbnail of a one-item gallery.
            if (productName != null && !productName.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(productName, productName))));
            }

            updateStockStatusFromStock(productStock);

            // relatedProducts comes from the "productVariants" key and can be null when no
            // variants were passed, so the stock update is skipped then.
            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }

        } else if (currentProduct != null) {
            // Captured before trackProductView, because that method ends by setting
            // selectedQuantity back to 1.
            int restoredQuantity = selectedQuantity;
            trackProductView(getContext(), currentProduct, cachedTitle != null);
            // The restored quantity stays where the page's choice allows it; the quantity controls
            // below show it.
            if (savedInstanceState != null && getQuantityErrorMessage(optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, restoredQuantity) == null) {
                selectedQuantity = restoredQuantity;
            }
        }

        // Only the no-product case starts the loading state; a bound product keeps its content
        // visible.
        if (AppConfig.isSkeletonLoadingEnabled() && currentProduct == null) {
            setLoadingState();
        }

        // A product without options or variants uses the simple controls whose only limit is a
        // minimum of 1; otherwise the limits come from the selected variant, and with no valid
        // selection both buttons are drawn as inactive.
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityDefault(selectedQuantity);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }
        // Minus, plus and like share one listener class and the two buttons, share and read-more
        // share another; the integer picks which action each instance performs.
        minusButton.setOnClickListener(
                new ProductQuantityClickListener(this, 0));
        plusButton.setOnClickListener(
                new ProductQuantityClickListener(this, 1));
        addToCartButton.setOnClickListener(
                new ProductDetailClickListener3(this, context, 0));
        expressCheckoutButton.setOnClickListener(
                new ProductDetailClickListener3(this, context, 1));
        shareButton.setOnClickListener(
                new ProductDetailClickListener3(this, context, 2));
        likeButton.setOnClickListener(
                new ProductQuantityClickListener(this, 2));
        // Link handling inside the description goes through a DispatchAdapter bound to this
        // fragment, so taps in the HTML come back to the page.
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new DispatchAdapter(this, 24)));
        readMoreContainer.setOnClickListener(
                new ProductDetailClickListener3(this, context, 3));

        ((MainActivity) productPageHost).updateTabBadges(cartManager.getWishlistCount(), cartManager.getCartCount());

        return rootView;
    }

    @Override
    public final void onVariantImagesChanged(ProductVariant variant, String optionName, String optionValue, ArrayList options, ArrayList selectedOptionIds, ArrayList values, boolean fromCache) {
        // Only acts while the adapter has no complete valid selection and the event is not from
        // the cache; a full selection is handled by onVariantSelected instead.
        if (!fromCache && !optionsAdapter.hasValidSelection()) {
            // Looks the variant up from the ids passed in, not from the adapter's own selectedIds,
            // so a partial choice can still match a variant.
            ProductVariant selectedVariant = optionsAdapter.findVariantFor(selectedOptionIds);

            ArrayList<ProductImage> images = new ArrayList<>();

            // When no variant matches, the images stay as they were, but the stock label below is
            // hidden in every case.
            if (selectedVariant != null) {
                if (selectedVariant.getImage() != null) {
                    Uri image = Analytics.getImageUri(selectedVariant);

                    // The variant's own picture is used only when both the full image URI and the
                    // thumbnail URI resolve; any missing piece falls back to the product's
                    // gallery.
                    if (image != null) {
                        final Uri imageUrl = UiUtils.getThumbnailUri(selectedVariant);

                        if (imageUrl != null) {
                            images.add(new ProductImage(image.toString(), imageUrl.toString()));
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

            setStockLabelVisible(false);
        }
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean hasEan) {
        // The superclass step runs first; the binding below then reads the same Product for every
        // section.
        super.trackProductView(context, product, hasEan);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        showProductBadges(product, 0.0);

        if (product.getBrand() != null && !product.getBrand().trim().isEmpty()) {
            brandText.setText(product.getBrand());
            brandText.setVisibility(View.VISIBLE);
        } else {
            brandText.setVisibility(View.GONE);
        }

        setProductTitle(product.getName());
        showDeliveryTimeFrame(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // applyStockState returns true when the product cannot be bought, so express checkout
        // shows only for a purchasable product with express checkout enabled.
        setExpressCheckoutVisible(!Analytics.applyStockState(addToCartButton, product, true) && AppConfig.isExpressCheckoutEnabled());
        updateStockStatus(product.getVariants());
        showExtraData(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        showSpecifications(product.getSpecifications());

        // Setup product options
        ArrayList<ProductOption> options = product.getOptions();
        // Options are used only when both options and variants are non-empty; a product with
        // options but no variants takes the no-options path below.
        if (options != null && !product.getOptions().isEmpty() && product.getVariants() != null && !product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            // When options are selectable and unavailable options are hidden or previewed, the
            // price area is shown only if every option is preselected and the mode is HIDE; in
            // PREVIEW mode the list stays visible even when all are preselected.
            if (AppConfig.hasSelectableOptions(product.getOptions(), product.getVariants())
                    && (AppConfig.getUnavailableOptionsMode() == HideMode.HIDE || AppConfig.getUnavailableOptionsMode() == HideMode.PREVIEW)) {
                priceTextVisible = AppConfig.areAllOptionsPreselected(product.getOptions(), product.getVariants())
                        && AppConfig.getUnavailableOptionsMode() == HideMode.HIDE;
                optionsList.setVisibility(priceTextVisible ? View.GONE : View.VISIBLE);
                priceContainer.setVisibility(priceTextVisible ? View.VISIBLE : View.GONE);

                // A product opened by EAN selects the options of the variant matching cachedTitle;
                // if none match, the configured default option ids are used.
                ArrayList optionIds = hasEan ? AppConfig.findOptionIdsByEan(cachedTitle, product.getVariants()) : null;
                if (optionIds != null) {
                    optionsAdapter.selectOptions(optionIds);
                } else {
                    optionsAdapter.selectOptions(AppConfig.getDefaultOptionIds(product.getOptions(), product.getVariants()));
                }
            } else {
                priceTextVisible = false;
                optionsList.setVisibility(View.VISIBLE);
                priceContainer.setVisibility(priceTextVisible ? View.VISIBLE : View.GONE);

                ArrayList optionIds = hasEan ? AppConfig.findOptionIdsByEan(cachedTitle, product.getVariants()) : null;
                if (optionIds != null) {
                    optionsAdapter.selectOptions(optionIds);
                } else {
                    // Prefer the available default variant, otherwise the first available one
                    ProductVariant defaultVariant = null;
                    // Takes the first default variant that is in stock or on backorder and stops
                    // there; until one is found, the first available variant is remembered.
                    // Example: A in stock, B default with 0 stock and no backorder, C default with
                    // 1 in stock gives C; without C it gives A.
                    for (ProductVariant variant : product.getVariants()) {
                        if (variant.isDefault() && (variant.getInStock() > 0 || variant.isBackorder())) {
                            defaultVariant = variant;
                            break;
                        }
                        if (defaultVariant == null && (variant.getInStock() > 0 || variant.isBackorder())) {
                            defaultVariant = variant;
                        }
                    }
                    // If no variant is in stock or on backorder, nothing is selected and the
                    // adapter keeps no valid selection.
                    if (defaultVariant != null) {
                        optionsAdapter.selectOptions(defaultVariant.getOptionIds());
                    }
                }
            }
        } else {
            // A product without options shows its own original and current price directly, and the
            // adapter is cleared so no stale rows remain.
            priceTextVisible = true;
            optionsAdapter.setOptions(null, null);
            optionsList.setVisibility(priceTextVisible ? View.GONE : View.VISIBLE);
            priceContainer.setVisibility(priceTextVisible ? View.VISIBLE : View.GONE);
            showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        }

        // Each newly bound product starts at quantity 1, using the same choice between simple and
        // variant limits as onCreateView.
        selectedQuantity = 1;
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityDefault(selectedQuantity);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }

        // Description
        descriptionExpanded = false;
        // The label is reset to its collapsed text together with descriptionExpanded, so a reused
        // view does not show the expanded state.
        readMoreText.setText(ResourceUtils.getString(R.string.read_more));
        if (product.getDescriptionLength() != 0) {
            // Descriptions longer than 300 are loaded with a limit of 300 and get the read-more
            // toggle with the down arrow; shorter ones are loaded with a limit of 0 and no toggle.
            // Example: length 300 takes the short path, 301 the long one.
            if (product.getDescriptionLength() > 300) {
                // Long descriptions are shortened and get a "read more" toggle
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreText.setVisibility(View.VISIBLE);
                readMoreArrow.setVisibility(View.VISIBLE);
                readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
            } else {
                // A zero length hides the WebView and toggle entirely, so no empty HTML is loaded.
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreText.setVisibility(View.GONE);
                readMoreArrow.setVisibility(View.GONE);
            }
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreText.setVisibility(View.GONE);
            readMoreArrow.setVisibility(View.GONE);
        }

        // Video
        if (product.getExtraData() != null && product.getExtraData().getData2() != null
                && !product.getExtraData().getData2().trim().isEmpty()) {
            youTubePlayer.setVisibility(View.VISIBLE);
            youTubePlayer.getYouTubePlayerWhenReady(new ProductVideoCallback(product, 1));
        } else {
            youTubePlayer.setVisibility(View.GONE);
        }

        // Wishlist state
        if (cartManager.isInWishlist(product.getId())) {
            likeButton.setImageResource(IconResources.getLikedIcon());
            topBar.setLiked(true);
        } else {
            likeButton.setImageResource(IconResources.getLikeIcon());
            topBar.setLiked(false);
        }
    }

    @Override
    public final void showProductNotFound(final Context context, final Long productId, final String variant, final String variantCode, String[] errorMessages) {

        // Show error screen
        errorMessage.setText(errorMessages == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errorMessages));
        // The content is made INVISIBLE rather than GONE, so the layout keeps its size behind the
        // error text.
        contentContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);

        // Snackbar with indefinite duration
        Snackbar retrySnackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // The retry listener keeps the product id, variant and variant code so it can repeat the
        // same request.
        retrySnackbar.setAction(
                ResourceUtils.getString(R.string.snackbar_retry),
                new ProductPageResultListener(
                        this,
                        context,
                        productId,
                        variant,
                        variantCode,
                        20));
        // Stored in errorSnackbar so onPause can dismiss it.
        errorSnackbar = retrySnackbar;
        retrySnackbar.show();

    }

    @Override
    public final void showProductPage() {
        // Acts only while the progress view is still VISIBLE or INVISIBLE, so a second call after
        // the page is shown changes nothing.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            addToCartContainer.setVisibility(View.VISIBLE);
            addToCartShadow.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showLoadingPlaceholder() {
        // The image area stays visible during a shared-transition preview so the shared image has
        // a target; in every other case it is hidden while loading.
        if (!AppConfig.isSharedTransitionEnabled() || !isLoadingPrices) {
            imageContainer.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the details area's space, so the skeletons over it do not shift the
        // layout.
        detailsContainer.setVisibility(View.INVISIBLE);
        youTubePlayer.setVisibility(View.GONE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        // In the preview case only the description, read-more and add-to-cart skeletons appear,
        // because the preview already fills the title, price and image; other loader types show no
        // skeletons here.
        if (AppConfig.isSharedTransitionEnabled() && isLoadingPrices) {
            if (AppConfig.getLoaderType() == LoaderType.LOADER_3) {

                // Each show is guarded by the holder's shown flag, so repeated calls do not show a
                // placeholder twice.
                if (!descriptionSkeleton.shown) {
                    descriptionSkeleton.show();
                }

                if (!readMoreSkeleton.shown) {
                    readMoreSkeleton.show();
                }

                if (!addToCartSkeleton.shown) {
                    addToCartSkeleton.show();
                }
            } else if (AppConfig.getLoaderType() == LoaderType.LOADER_4) {

                // Only LOADER_4 hides the option list; LOADER_5 instead keeps the placeholder rows
                // set in onCreateView.
                optionsList.setVisibility(View.GONE);

                if (!descriptionSkeleton.shown) {
                    descriptionSkeleton.show();
                }

                if (!readMoreSkeleton.shown) {
                    readMoreSkeleton.show();
                }

                if (!addToCartSkeleton.shown) {
                    addToCartSkeleton.show();
                }
            } else if (AppConfig.getLoaderType() == LoaderType.LOADER_5) {

                if (!descriptionSkeleton.shown) {
                    descriptionSkeleton.show();
                }

                if (!readMoreSkeleton.shown) {
                    readMoreSkeleton.show();
                }

                if (!addToCartSkeleton.shown) {
                    addToCartSkeleton.show();
                }
            }
        } else {
            // Without a preview, every section that has no data yet gets its placeholder,
            // including the image skeleton.
            if (!controlsSkeleton.shown) {
                controlsSkeleton.show();
            }

            if (!priceAnimator.isShowing()) {
                priceAnimator.show();
            }

            if (!titleSkeleton.shown) {
                titleSkeleton.show();
            }

            if (!descriptionSkeleton.shown) {
                descriptionSkeleton.show();
            }

            if (!readMoreSkeleton.shown) {
                readMoreSkeleton.show();
            }

            if (!addToCartSkeleton.shown) {
                addToCartSkeleton.show();
            }
        }
    }

    @Override
    public final void showErrorState() {
        // Despite the name, this hides the content, the add-to-cart bar and the error message and
        // shows the loading progress; it acts only when the progress view is not already VISIBLE.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentContainer.setVisibility(View.INVISIBLE);
            addToCartContainer.setVisibility(View.GONE);
            addToCartShadow.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showOfflineState() {
        // Every placeholder, including the brand and info ones that showLoadingPlaceholder never
        // shows, is hidden if it is showing, and the image area and add-to-cart bar come back.
        if (controlsSkeleton.shown) {
            controlsSkeleton.hide();
        }

        if (priceAnimator.isShowing()) {
            priceAnimator.hide();
        }

        if (titleSkeleton.shown) {
            titleSkeleton.hide();
        }

        if (brandSkeleton.shown) {
            brandSkeleton.hide();
        }

        if (descriptionSkeleton.shown) {
            descriptionSkeleton.hide();
        }

        if (readMoreSkeleton.shown) {
            readMoreSkeleton.hide();
        }

        if (infoSkeleton.shown) {
            infoSkeleton.hide();
        }

        if (addToCartSkeleton.shown) {
            addToCartSkeleton.hide();
        }

        imageContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A product already in memory keeps its binding, so the chosen options and quantity stay;
        // only the express checkout button, whose request onPause may have cancelled, is made
        // usable again. Otherwise it is fetched with lastUpdateTime, cachedVariantCode and
        // cachedTitle.
        if (currentProduct != null) {
            // onPause cancels pendingOrderRequest among others, so the express checkout progress
            // may be stuck from before the pause.
            hideExpressCheckoutProgress();
        } else {
            loadProduct(
                    getContext(),
                    lastUpdateTime,
                    cachedVariantCode,
                    cachedTitle);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Runs before onCreateView, which depends on these fields for the preview and for an
        // already-loaded product.
        super.onCreate(savedInstanceState);

        // Restore saved state or read the arguments
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments and also restores values the
            // arguments never carry: the page position, the transition flags, the quantity, the
            // description state and the analytics flag.
            priceTextVisible = savedInstanceState.getBoolean("isPriceTextVisible");
            lastUpdateTime = savedInstanceState.getLong("productId");
            cachedVariantCode = savedInstanceState.getString("productUrl");
            cachedTitle = savedInstanceState.getString("productEAN");
            currentProduct = savedInstanceState.getParcelable("loadedProduct");

            productName = savedInstanceState.getString("productImageUrl");
            // The brand is read under "productBrandStr" here but under "productBrand" from the
            // arguments; each key must stay equal to the one its writer uses.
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

            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            selectedQuantity = savedInstanceState.getInt("selectedQuantity");
            descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");

        } else {

            // A fresh creation needs the arguments; without them the fragment fails here instead
            // of binding empty fields.
            if (this.mArguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }

            lastUpdateTime = this.mArguments.getLong("productId");
            cachedVariantCode = this.mArguments.getString("productUrl");
            cachedTitle = this.mArguments.getString("productEAN");
            currentProduct = this.mArguments.getParcelable("loadedProduct");

            productName = this.mArguments.getString("productImageUrl");
            productBrand = this.mArguments.getString("productBrand");
            productUrl = this.mArguments.getString("productName");
            productSku = this.mArguments.getString("productFullTitle");
            minPrice = this.mArguments.getDouble("productPrice");
            maxPrice = this.mArguments.getDouble("productOriginalPrice");
            isSaleActive = this.mArguments.getBoolean("productIsManyPrices");
            productStock = this.mArguments.getParcelable("productAllVariants");
            relatedProducts = this.mArguments.getParcelableArrayList("productVariants");

            selectedOption = this.mArguments.getString("badgeProductLabelName");
            selectedPosition = this.mArguments.getInt("badgeProductLabelColor");
            isRefreshing = this.mArguments.getBoolean("badgeIsSale");
            discountPercent = this.mArguments.getDouble("badgeDiscountPercentage");
            isLoadingPrices = this.mArguments.getBoolean("supportSharedTransitionAnim");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back under the same name in onCreate's saved-state
        // branch, so renaming one side alone loses that value on restore.
        outState.putBoolean("isPriceTextVisible", priceTextVisible);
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

        // Both transition flags are stored as plain booleans and rebuilt as new AtomicBoolean
        // objects in onCreate.
        outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());

        outState.putInt("selectedQuantity", selectedQuantity);
        outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    @Override
    public final void onPause() {
        // Each request and snackbar field may be null when nothing was
        // started.
        super.onPause();

        // Dismiss dialogs
        dismissShortLinkDialog();

        // Cancel network calls
        if (pendingProductRequest != null) {
            // Cancelling these calls keeps their callbacks from updating the page after it has
            // left the screen; onResume fetches again when no product was loaded.
            pendingProductRequest.cancel();
        }

        if (pendingCustomerRequest != null) {
            pendingCustomerRequest.cancel();
        }

        if (pendingOrderRequest != null) {
            pendingOrderRequest.cancel();
        }

        // Dismiss snackbars
        if (snackbar != null) {
            // All three snackbars are indefinite or kept in fields, so they are dismissed here
            // rather than left over the next screen.
            snackbar.dismiss();
        }

        if (pendingSnackbar != null) {
            pendingSnackbar.dismiss();
        }

        if (errorSnackbar != null) {
            errorSnackbar.dismiss();
        }
    }

    public final void showQuantityError(String text) {
        quantityErrorText.setText(text);
        // A null text both clears the message and hides the view, which is how callers remove a
        // previous quantity error.
        quantityErrorText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public final void updateQuantityControls(int qty, ProductVariant variant, boolean isValid) {
        // Sets the field as well as the label, so later reads of getQuantity see the value shown.
        selectedQuantity = qty;
        quantityText.setText(String.valueOf(qty));
        if (variant == null) {
            setPriceTextColor(minusButton, false);
            setPriceTextColor(plusButton, false);
        } else {
            // Minus is active above the minimum order amount; plus is active below the maximum for
            // backorder variants, or below the smaller of stock and maximum otherwise. Example:
            // stock 3, maximum 5, no backorder, quantity 3 gives min(3,5)=3, not above 3, so plus
            // is inactive.
            setPriceTextColor(minusButton, qty > variant.getMinOrderAmount());
            setPriceTextColor(plusButton, (variant.getMaxOrderAmount() > qty && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > qty && !variant.isBackorder()));
        }
        // Any shown error is hidden; onVariantSelected calls showQuantityError after this step to
        // show a new one.
        quantityErrorText.setVisibility(View.GONE);
    }

    public final void updateQuantityDefault(int qty) {
        selectedQuantity = qty;
        quantityText.setText(String.valueOf(qty));
        // Without variant limits the only bound is a minimum of 1, and plus stays active.
        setPriceTextColor(minusButton, qty > 1);
        setPriceTextColor(plusButton, true);
        quantityErrorText.setVisibility(View.GONE);
    }

    public final void loadProductByCode(final String variantCode) {
        // When offline no request is made; an indefinite snackbar offers a retry that comes back
        // here through loadProduct with the same code.
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar retrySnackbar = SnackbarFactory.make(
                    coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            retrySnackbar.setAction(
                    ResourceUtils.getString(R.string.snackbar_retry),
                    new ActionClickListener(this, variantCode, 12));
            // Kept in snackbar so onPause dismisses it.
            snackbar = retrySnackbar;
            retrySnackbar.show();
        } else {
            // The dimmed overlay and progress are shown together, only if the progress is not
            // already VISIBLE.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressOverlay.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // Create network call
            pendingProductRequest = ApiClient.getService(0, false).getProduct(variantCode);

            // Enqueue
            pendingProductRequest.enqueue(new ApiCallback(1, this, variantCode));
        }
    }

    public final void setPriceTextColor(TextView minusQty, boolean isEnabled) {
        // Used for the quantity buttons: the configured active icon colour when enabled, the
        // inactive tint otherwise.
        minusQty.setTextColor(isEnabled ? AppConfig.getActiveIconColor(getContext()) : ContextCompat.getColor(getContext(), R.color.iconTintNotActive));
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With skeleton loading, ANIMATION_2 and a shared-transition preview not already pending,
        // the shared element transitions are set up; the enter transition is postponed only on
        // fresh creation, since a restored page has nothing to animate from.
        if (AppConfig.isSkeletonLoadingEnabled() && AppConfig.getTransitionAnimation() == AnimationType.ANIMATION_2 && AppConfig.isSharedTransitionEnabled() && isLoadingPrices && !transitionPending.get()) {

            setupSharedElementTransitions();

            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        } else if (AppConfig.isSkeletonLoadingEnabled() && AppConfig.getTransitionAnimation() == AnimationType.ANIMATION_2 && AppConfig.isSharedTransitionEnabled() && transitionPending.get()) {
            if (AppConfig.getRecommendationMode() != RecommendationMode.NONE) {
                if (currentProduct != null && currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
        } else if (AppConfig.isSkeletonLoadingEnabled() && AppConfig.isSharedTransitionEnabled() && isLoadingPrices && savedInstanceState == null) {
            postponeEnterTransition();
        }
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean isVariantImagesChanged) {
        if (variant == null) {

            // With no matching variant the price is shown as zero only while the price area is
            // used, the add-to-cart button is disabled and express checkout is hidden.
            if (priceTextVisible) {
                showPrices(0, 0);
            }

            // The gallery is reset to the product images unless the images were already changed
            // for this selection.
            if (!isVariantImagesChanged) {
                setImages(currentProduct.getImages());
            }
            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
            selectedQuantity = 1;
            if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
                updateQuantityDefault(selectedQuantity);
            } else {
                updateQuantityControls(selectedQuantity, variant, true);
            }
        } else {

            if (priceTextVisible) {
                // The variant's price replaces the displayed one only when the price area is
                // visible; otherwise the option rows are the only place a price is shown.
                showPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat());
            }

            // Show new variant images
            if (!isVariantImagesChanged) {
                if (variant.getImage() != null) {
                    Uri image = Analytics.getImageUri(variant);

                    if (image != null) {
                        final Uri imageUrl = UiUtils.getThumbnailUri(variant);

                        ArrayList<ProductImage> images = new ArrayList<>();
                        if (imageUrl != null) {
                            images.add(new ProductImage(image.toString(), imageUrl.toString()));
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
            // Show stock status for new variant
            if (variant.getInStock() <= 0 && !variant.isBackorder()) {
                updateStockButton(addToCartButton, AppConfig.isOutOfStockLabelEnabled());
                setExpressCheckoutVisible(false);
                if (AppConfig.isOutOfStockLabelEnabled()) {
                    String stockText = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(AppConfig.getOutOfStockColor(getContext()), stockText, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else {

                // Stock above zero takes precedence over backorder: such a variant shows its
                // count, and only an out-of-stock backorder variant shows the backorder label.
                if (variant.getInStock() > 0) {
                    enableAddToCartButton(addToCartButton);
                    setExpressCheckoutVisible(AppConfig.isExpressCheckoutEnabled());
                    showStockCount(variant.getInStock(), AppConfig.getInStockColor(getContext()), AppConfig.isStockIndicatorVisible());
                } else if (variant.isBackorder()) {
                    enableAddToCartButton(addToCartButton);
                    setExpressCheckoutVisible(AppConfig.isExpressCheckoutEnabled());
                    String backorderText = ResourceUtils.getString(R.string.backorder);
                    showStockStatus(AppConfig.getBackorderColor(getContext()), backorderText, AppConfig.isStockIndicatorVisible());
                }
            }
            // A new variant starts at its minimum order amount rather than 1.
            selectedQuantity = variant.getMinOrderAmount();
            if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
                updateQuantityDefault(selectedQuantity);
            } else {
                updateQuantityControls(selectedQuantity, variant, true);
            }
            // Checks the starting quantity against the variant's limits right away. Example:
            // minimum 2, stock 1, maximum 10, no backorder gives min(1,10)=1 below 2, and a
            // maximum of 10 is not below 2, so the one-item-in-stock message is shown.
            showQuantityError(getQuantityErrorMessage(variant, selectedQuantity));
        }
    }

    // Returns a message when the quantity is outside the variant's order limits, otherwise null
    public final String getQuantityErrorMessage(ProductVariant variant, int qty) {
        // A null variant has no limits, so any quantity passes.
        if (variant == null) {
            return null;
        }
        // Over the limit means above the maximum for a backorder variant, or above the smaller of
        // stock and maximum otherwise; the maximum message comes first, then stock messages for a
        // stock of exactly 1 or more than 1.
        if ((variant.getMaxOrderAmount() < qty && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) < qty && !variant.isBackorder())) {
            if (variant.getMaxOrderAmount() < qty) {
                return String.format(ResourceUtils.getString(R.string.max_order_amount), variant.getMaxOrderAmount());
            }
            // With stock of 0 or less no stock message is produced, and the check falls through to
            // the minimum order amount.
            if (variant.getInStock() == 1) {
                return ResourceUtils.getString(R.string.only_1_item_in_stock);
            }
            if (variant.getInStock() > 1) {
                return String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock());
            }
        }
        // A quantity below the minimum order amount gives the minimum message, but only if no
        // limit message was returned above.
        if (variant.getMinOrderAmount() > qty && variant.getMinOrderAmount() > qty) {
            return String.format(ResourceUtils.getString(R.string.min_order_amount), variant.getMinOrderAmount());
        }
        return null;
    }

    @Override
    public final void onProductRefreshed(String variant, String code, ArrayList options, ArrayList selectedIds, ArrayList values) {
        if (priceTextVisible) {
            // A refresh resets the page to the product's overall price, images, button and stock
            // state, and starts the quantity at 1 again.
            showPrices(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat());
        }
        setImages(currentProduct.getImages());
        updateAddToCartButton(addToCartButton, currentProduct);
        // Express checkout stays visible unless every variant is out of stock or the feature is
        // disabled.
        setExpressCheckoutVisible(!AppConfig.areAllVariantsOutOfStock(currentProduct.getVariants(), true) && AppConfig.isExpressCheckoutEnabled());
        updateStockStatus(currentProduct.getVariants());
        selectedQuantity = 1;
        if (currentProduct != null && (currentProduct.getOptions() == null || currentProduct.getOptions().isEmpty() || currentProduct.getVariants() == null || currentProduct.getVariants().isEmpty())) {
            updateQuantityDefault(selectedQuantity);
        } else {
            updateQuantityControls(selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // The adapter's selection event is handled as an image change; its last flag arrives as
        // fromCache, so a true value there skips the image update.
        onVariantImagesChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /** The retry of a load by url (ActionClickListener kind 12). */
    public final void loadProduct(String variantCode) {
        // Kept as a separate entry point so the retry listener can repeat the load with the same
        // variant code.
        loadProductByCode(variantCode);
    }
}
