/*
 * Shows one product's detail page. Product identifiers and preview values come from the fragment
 * arguments, or from the saved bundle after recreation. onCreateView builds the toolbar, the
 * optional page header, the option list and the skeleton placeholders, then either draws what is
 * already known or waits for onResume to request the product. trackProductView fills every section
 * from a full Product. onVariantSelected, onSelectionChanged and onSelectionReset later overwrite
 * the price, stock and image parts as option choices change. onSaveInstanceState and onCreate
 * share one set of bundle keys, and onPause cancels pending requests and dismisses snackbars.
 */
package app.product;

import style.StyleConfig;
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

import app.adapter.DispatchAdapter;
import com.google.android.material.snackbar.Snackbar;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.codec.ApiClient;
import config.AppConfig;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.util.DataHolder;
import app.callbacks.ProductPageCallbacks;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.HeaderClickListener;
import app.util.UiUtils;
import app.loader.Loader;
import app.analytics.Analytics;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import skeleton.ViewSkeleton;
import app.snackbar.SnackbarFactory;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

public class ProductPageFragment15 extends ProductPageFragment4
        implements ProductPageCallbacks {

    /**
     * Assigned 0 in the static initializer below and not read anywhere in this class.
     */
    public static final int INITIAL_STATE;

    /**
     * These views are looked up in onCreateView and stay null until it has run, so no method that
     * touches them may be called earlier.
     */
    public ImageButton shareButton;
    public LinearLayout titleContainer;
    public RecyclerView optionsRecyclerView;
    /**
     * Created in onCreateView with empty option and variant lists. findSelectedVariant and
     * onSelectionChanged both delegate variant matching to it.
     */
    public ProductOptionAdapter optionsAdapter;
    public ConstraintLayout addToCartContainer;
    public FrameLayout likeIconContainer;
    public ImageButton likeIcon;
    public TextView itemsInStockInfo;
    public WebView descriptionWebView;
    public TextView readMoreTitle;
    public LinearLayout progressBarDimmedBackground;

    /**
     * Each skeleton wraps one section and is created in onCreateView only when
     * AppConfig.isSkeletonLoaderEnabled() is true. Otherwise all of them stay null, and
     * hideSkeletonLoaders and showLoadingPlaceholder, which use them without null checks, would
     * throw NullPointerException.
     */
    public Loader titleLoader;
    public ViewSkeleton priceLoader;
    public ViewSkeleton optionsLoader;
    public Loader optionsSelectionLoader;
    public ViewSkeleton addToCartLoader;
    public ViewSkeleton backorderLoader;
    public ViewSkeleton stockInfoLoader;
    public ViewSkeleton imageLoader;
    public ViewSkeleton descriptionLoader;
    public ViewSkeleton readMoreLoader;
    public ViewSkeleton brandLoader;
    public ViewSkeleton recommendationsLoader;

    /**
     * Set back to false each time trackProductView draws a product, and carried across recreation
     * through the saved bundle.
     */
    public boolean descriptionExpanded = false;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Uses the same adapter lookup that onSelectionChanged calls with the selected option value
     * ids, so the list passed here is matched the same way.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList variants2) {
        return optionsAdapter.findVariantFor(variants2);
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Fixed at one unit, whatever option or variant is selected.
     */
    @Override
    public final int getQuantity() {
        return 1;
    }

    /**
     * Both this and hasStockData answer true unconditionally, independent of the loaded product's
     * data.
     */
    @Override
    public final boolean hasSpecifications() {
        return true;
    }

    @Override
    public final boolean hasStockData() {
        return true;
    }

    /**
     * Acts only while the progress view exists and is not already GONE, so repeated calls after
     * the first are no-ops. The content container is shown in the same step the progress view is
     * hidden.
     */
    @Override
    public final void showProductPage() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each skeleton is hidden only if its own flag says it is currently showing, so calling this
     * twice, or before any were shown, calls hide on none of them.
     */
    @Override
    public final void hideSkeletonLoaders() {
        if (titleLoader.isShowing()) {
            titleLoader.hide();
        }
        if (priceLoader.isShimmering) {
            priceLoader.hide();
        }
        if (optionsLoader.isShimmering) {
            optionsLoader.hide();
        }
        if (optionsSelectionLoader.isShowing()) {
            optionsSelectionLoader.hide();
        }
        if (addToCartLoader.isShimmering) {
            addToCartLoader.hide();
        }
        if (backorderLoader.isShimmering) {
            backorderLoader.hide();
        }
        if (stockInfoLoader.isShimmering) {
            stockInfoLoader.hide();
        }
        if (imageLoader.isShimmering) {
            imageLoader.hide();
        }
        if (descriptionLoader.isShimmering) {
            descriptionLoader.hide();
        }
        if (readMoreLoader.isShimmering) {
            readMoreLoader.hide();
        }
        if (brandLoader.isShimmering) {
            brandLoader.hide();
        }
        if (recommendationsLoader.isShimmering) {
            recommendationsLoader.hide();
        }
        // Restores the placeholder container, which showLoadingPlaceholder hides when no shared
        // transition is running for this page.
        placeholderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A product that is already present, from the arguments or the saved bundle, is drawn again
     * without a network call. A missing product triggers a load by id, URL and EAN. The EAN flag
     * passed on is simply whether productEan is non-null.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // onCreateView may already have drawn this same product, so after a fresh view the page
        // can be filled twice. That is harmless because trackProductView overwrites every section
        // it sets.
        if (loadedProduct != null) {
            trackProductView(getContext(), loadedProduct, productEan != null);
        } else {
            // onPause cancels this load, so a page left before the product arrived reloads here on
            // return.
            loadProduct(getContext(), productId, productUrl,
                    productEan);
        }
    }

    /**
     * Laad de product gegevens en managed het bij onderbreking van proces
     *
     * @param productUrl is URL of the product.
     */
    public final void loadProductByUrl(String productUrl) {
        // With no connection nothing is requested. A snackbar offers a retry action that carries
        // this URL back through ActionClickListener.
        if (!ApptonizeApplication.networkState.isConnected()) {
            // display SNACKBAR no internet connection
            Snackbar noConnectionSnackbar = SnackbarFactory.make(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            // The duration -2 passed to SnackbarFactory.make above equals
            // Snackbar.LENGTH_INDEFINITE, so the retry stays on screen until dismissed.
            noConnectionSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, productUrl, 3));
            // Stored in the shared snackbar field so onPause can dismiss it.
            snackbar = noConnectionSnackbar;
            noConnectionSnackbar.show();
        } else {
            // The dimmed background and the progress view are shown together, and only if progress
            // is not already visible, so a second call while loading changes nothing.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarDimmedBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // Kept in pendingProductRequest so onPause can cancel it. The result goes to
            // ResultCallback together with this fragment and the requested URL.
            pendingProductRequest = ApiClient.getInstance(0, false).getProductByUrl(productUrl);
            pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 22));
        }
    }

    /**
     * Applies a chosen variant to prices, stock lines, images and express checkout. A null variant
     * clears all of these. For a non-null variant the images switch to that variant's own picture
     * unless the caller has already found one.
     */
    @Override
    public final void onVariantSelected(ProductVariant foundVariant, boolean isSelectedVariantImageFound) {
        // No matching variant: prices are shown as 0.0 and 0.0, the stock count line and stock
        // message are cleared, and express checkout and the stock label are hidden.
        if (foundVariant == null) {
            showPrices(0.0, 0.0);
            updateStockInfo(null);
            showStockMessage(null, false);
            // Resetting to the product gallery reads loadedProduct, so this path requires a loaded
            // product.
            if (!isSelectedVariantImageFound) {
                setImages(loadedProduct.getImages());
            }
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
        } else {
            showPrices(foundVariant.getOriginalPriceRespectVat(), foundVariant.getPriceRespectVat());
            // The per-variant stock count line is shown only when
            // AppConfig.hasOnlySingleValueOptions accepts the product's options and variants.
            // Otherwise it is hidden through updateStockInfo(null).
            if (AppConfig.hasOnlySingleValueOptions(super.loadedProduct.getOptions(), super.loadedProduct.getVariants())) {
                updateStockInfo(foundVariant);
            } else {
                updateStockInfo(null);
            }
            // The stock message gets the product's delivery time frame and whether this variant
            // has a positive stock count.
            showStockMessage(super.loadedProduct.getDeliveryTimeFrame(), foundVariant.getInStock() > 0);
            // Uses a single-image list only when the variant has an image and both its thumbnail
            // and preview URIs resolve. Any missing piece falls back to the whole product gallery.
            if (!isSelectedVariantImageFound) {
                if (foundVariant.getImage() != null) {
                    Uri thumbnailSrcFoundVariant = Analytics.getThumbnailUri(foundVariant);
                    if (thumbnailSrcFoundVariant != null) {
                        Uri previewSrcFoundVariant = UiUtils.getPreviewUri(foundVariant);
                        if (previewSrcFoundVariant != null) {
                            ArrayList<ProductImage> productImageList = new ArrayList<>(Collections.singletonList(new ProductImage(thumbnailSrcFoundVariant.toString(), previewSrcFoundVariant.toString())));
                            setImages(productImageList);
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
            // Three stock cases are checked in order. For inStock 0 with backorder false, the
            // first branch applies. For inStock 5, the second applies. For inStock 0 with
            // backorder true, the first two fail and the third applies. A variant matching none of
            // them leaves the express checkout and stock label as they were.
            if (foundVariant.getInStock() <= 0 && !foundVariant.isBackorder()) {
                setExpressCheckoutVisible(false);
                if (AppConfig.showOutOfStockStatus()) {
                    String stockStatusMessage = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(AppConfig.getOutOfStockColor(getContext()), stockStatusMessage, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (foundVariant.getInStock() > 0) {
                // In stock: express checkout follows the global setting and the count is shown in
                // the in-stock colour, emphasized per config.
                setExpressCheckoutVisible(AppConfig.isExpressCheckoutEnabled());
                showStockCount(foundVariant.getInStock(), AppConfig.getInStockColor(getContext()), AppConfig.isStockStatusEmphasized());
            } else if (foundVariant.isBackorder()) {
                // On backorder the express checkout follows the global setting, as when in stock,
                // but a backorder label is shown instead of a count.
                setExpressCheckoutVisible(AppConfig.isExpressCheckoutEnabled());
                String stockStatusMessage = ResourceUtils.getString(R.string.backorder);
                showStockStatus(AppConfig.getBackorderColor(getContext()), stockStatusMessage, AppConfig.isStockStatusEmphasized());
            }
        }
    }

    /**
     * Decides whether the enter transition waits. The first two branches both need skeleton
     * loading, AnimationType.ANIMATION_2 and shared transitions enabled, and they differ on
     * whether a recommendation was opened. The last branch covers the remaining animation types.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The fragment supports the shared transition and no recommendation was opened: shared
        // elements are set up on every restore, but the enter transition is postponed only on
        // first creation, when there is no saved bundle.
        if (AppConfig.isSkeletonLoaderEnabled() && AppConfig.getAnimationType() == AnimationType.ANIMATION_2 && AppConfig.isSharedTransitionEnabled() && this.supportSharedTransitionAnim && !this.recommendationWasOpened.get()) {
            // Shared Element Animation
            setupSharedElementTransitions();
            // Fragment.postponeEnterTransition holds the enter transition until
            // startPostponedEnterTransition is called.
            if (savedInstanceState == null) {
                postponeEnterTransition();
            }

        } else if (AppConfig.isSkeletonLoaderEnabled() && AppConfig.getAnimationType() == AnimationType.ANIMATION_2 && AppConfig.isSharedTransitionEnabled() && this.recommendationWasOpened.get()) {
            // A recommendation was opened: postpone only when recommendations are enabled and the
            // loaded product actually has some. This branch postpones even when a saved bundle
            // exists.
            if (AppConfig.getRecommendationMode() != RecommendationMode.NONE) {
                if (loadedProduct != null && loadedProduct.getRecommendations() != null && !loadedProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
        } else if (AppConfig.isSkeletonLoaderEnabled() && AppConfig.isSharedTransitionEnabled() && this.supportSharedTransitionAnim && savedInstanceState == null) {
            // The remaining case needs skeleton loading, shared transitions and support from this
            // fragment, and postpones only on first creation.
            postponeEnterTransition();
        }
    }

    /**
     * Builds this layout's view. The host is cast to MainActivity, so a different host activity
     * throws ClassCastException.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) (this.productPageHost)).restoreNavigationState();
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_productpage_18, container, false);

        // A new flag is made for every view creation, so the value restored in onCreate is
        // replaced once the view is built.
        postponedEnterTransitionStarted = new AtomicBoolean();
        // Its cart and wishlist counts feed both the toolbar here and the MainActivity tab badges
        // at the end of this method.
        productDatabase = new CartManager(inflater.getContext());

        // Toolbar setup: this fragment is both the click listener and the favourite action target,
        // and the cart and wishlist counts are read once, at creation.
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = AppConfig.getToolbarStyle();
        headerConfig.type = 6;
        headerConfig.cartCount = productDatabase.getCartCount();
        headerConfig.wishlistCount = productDatabase.getWishlistCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 1);
        headerConfig.favoriteRequest = new ActionRequest(this, 10);
        topBar = new PageHeader(headerConfig);
        // The extra page header is built only when AppConfig supplies a product page header
        // mapping. Its fields must all be set before startSession is called.
        if (AppConfig.getProductPageHeader() != null) {
            DataHolder dataHolder = new DataHolder(18);
            dataHolder.values = view.findViewById(R.id.page_header_container);
            dataHolder.mapping = AppConfig.getProductPageHeader();
            dataHolder.owner = PageType.PRODUCT;
            dataHolder.auth = new HeaderClickListener(this, 16);
            dataHolder.store = StyleConfig.getInstance().getHeaderStyleProductPageHeader();
            dataHolder.startSession();
        }

        // Inherited views used below, such as priceContainer, addToCartButton and imageContainer,
        // are not looked up in this class, so this call has to come before them.
        super.bindViews(view);

        shareButton = view.findViewById(R.id.share_icon);
        titleContainer = view.findViewById(R.id.product_title_container);
        optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        // The inherited productInfoContainer points at the same RecyclerView, so optionsLoader and
        // optionsSelectionLoader both wrap this one list.
        productInfoContainer = optionsRecyclerView;
        addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        likeIconContainer = view.findViewById(R.id.like_icon_container);
        likeIcon = view.findViewById(R.id.like_icon);
        itemsInStockInfo = view.findViewById(R.id.items_in_stock_info);
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreTitle = view.findViewById(R.id.read_more_title);
        progressBarDimmedBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        // Theme and icons are applied after every view reference above is bound, and setupViews
        // then works on the themed views.
        super.applyTheme(inflater.getContext());
        likeIcon.setImageResource(IconResources.getLikeIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        super.setupViews(inflater.getContext());

        // Hidden at creation; nothing in this class makes it visible again.
        priceContainer.setVisibility(View.GONE);
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        addToCartButton.setText(ResourceUtils.getString(R.string.watch_tv));

        itemsInStockInfo.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // The adapter starts with empty lists and reports back to this fragment. Stable ids and a
        // null item animator keep rows from flickering when a selection rebinds them.
        optionsAdapter = new ProductOptionAdapter(this.hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
        optionsAdapter.setHasStableIds(true);
        optionsRecyclerView.setAdapter(optionsAdapter);
        optionsRecyclerView.setItemAnimator(null);
        UiUtils.setupLinearLayout(1, optionsRecyclerView);
        // The style's single size value is used for both divider dimensions.
        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        float dividerSize = dividerStyle.size;
        optionsRecyclerView.addItemDecoration(new DividerDecoration(inflater.getContext(), dividerStyle.resource, dividerSize, dividerSize));

        if (AppConfig.isSkeletonLoaderEnabled()) {
            // For LOADER_5 the adapter gets PlatformType(0) and PlatformType(1) as its options and
            // variants before any product arrives. trackProductView later replaces them with the
            // real lists.
            if (AppConfig.getLoaderType() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new PlatformType(0), new PlatformType(1));
            }

            // Skeleton to view pairs: titleLoader wraps imageContainer, priceLoader wraps
            // titleContainer, backorderLoader wraps the express checkout container, imageLoader
            // wraps the delivery info container, brandLoader wraps specifications, and
            // recommendationsLoader wraps reviews. The other skeletons wrap the view named in
            // their field.
            titleLoader = ProductImageAdapter.createSkeleton(imageContainer);
            priceLoader = SkeletonFactory.forView(titleContainer);
            optionsLoader = SkeletonFactory.forView(productInfoContainer);
            optionsSelectionLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);
            addToCartLoader = SkeletonFactory.forView(addToCartContainer);
            backorderLoader = SkeletonFactory.forView(expressCheckoutContainer);
            stockInfoLoader = SkeletonFactory.forView(itemsInStockInfo);
            imageLoader = SkeletonFactory.forView(deliveryInfoContainer);
            descriptionLoader = SkeletonFactory.forLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreLoader = SkeletonFactory.forView(readMoreTitle);
            brandLoader = SkeletonFactory.forView(specificationsContainer);
            recommendationsLoader = SkeletonFactory.forView(this.reviewsContainer);
        }

        // With shared transitions and no full product yet, the page is drawn from the preview
        // values that came with the arguments. This gives title, badge, prices, one image and
        // stock, so the transition has content to animate to.
        if (AppConfig.isSkeletonLoaderEnabled() && AppConfig.isSharedTransitionEnabled() && this.supportSharedTransitionAnim && loadedProduct == null) {
            updateTopBar(this.productName, this.productFullTitle, this.productBrand);
            showDiscountLabel(this.badgeLabelName, this.badgeLabelColor, this.badgeIsSale, this.badgeDiscountPercentage);
            this.setProductTitle(this.productFullTitle);
            showPrices(this.productOriginalPrice, this.productPrice);

            // The preview URL is used both as thumbnail and preview. A null or empty URL leaves
            // the image section untouched.
            if (this.productImageUrl != null && !this.productImageUrl.isEmpty()) {
                ArrayList<ProductImage> productImageList = new ArrayList<>(Collections.singletonList(new ProductImage(productImageUrl, productImageUrl)));
                setImages(productImageList);
            }
            // Stock status is drawn from productAllVariants first, then from the variant list when
            // one was passed.
            updateStockStatusFromStock(this.productAllVariants);
            if (super.productVariants != null) {
                updateStockStatus(super.productVariants);
            }
        } else if (this.loadedProduct != null) {
            // A full product is drawn right away. onResume will draw it again.
            trackProductView(getContext(), this.loadedProduct, productEan != null);
        }
        // The loading skeleton state applies only while no product is loaded, whichever of the
        // branches above ran.
        if (AppConfig.isSkeletonLoaderEnabled() && loadedProduct == null) {
            setLoadingState();
        }

        // The add-to-cart button and the like container share one listener class, and the express
        // checkout, share and read-more views share another. Each instance gets this fragment and
        // its own numeric code.
        addToCartButton.setOnClickListener(new ProductPageClickListener4(this, 0));

        expressCheckoutButton.setOnClickListener(new ProductClickListener(this, inflater.getContext(), 0));

        shareButton.setOnClickListener(new ProductClickListener(this, inflater.getContext(), 1));

        likeIconContainer.setOnClickListener(new ProductPageClickListener4(this, 1));

        // Description links and page events go through the client that
        // DescriptionWebView.createClient builds around a DispatchAdapter for this fragment.
        descriptionWebView.setWebViewClient(DescriptionWebView.createClient(inflater.getContext(), new DispatchAdapter(this, 25)));

        readMoreTitle.setOnClickListener(new ProductClickListener(this, inflater.getContext(), 2));

        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());
        return view;
    }

    /**
     * Every key written here must match a key read in onCreate. The brand is stored under
     * "productBrandStr", while the arguments read in onCreate use "productBrand".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("productId", productId);
        outState.putString("productUrl", productUrl);
        outState.putString("productEAN", productEan);
        // The full product travels as a Parcelable, so a recreated fragment with a loaded product
        // skips the network load in onResume.
        outState.putParcelable("loadedProduct", loadedProduct);
        outState.putString("productImageUrl", this.productImageUrl);
        outState.putString("productBrandStr", this.productBrand);
        outState.putString("productName", this.productName);
        outState.putString("productFullTitle", this.productFullTitle);
        outState.putDouble("productPrice", this.productPrice);
        outState.putDouble("productOriginalPrice", this.productOriginalPrice);
        outState.putBoolean("productIsManyPrices", this.productIsManyPrices);
        outState.putParcelable("productAllVariants", this.productAllVariants);
        outState.putParcelableArrayList("productVariants", this.productVariants);
        outState.putString("badgeProductLabelName", this.badgeLabelName);
        outState.putInt("badgeProductLabelColor", this.badgeLabelColor);
        outState.putBoolean("badgeIsSale", this.badgeIsSale);
        outState.putDouble("badgeDiscountPercentage", this.badgeDiscountPercentage);
        outState.putBoolean("supportSharedTransitionAnim", this.supportSharedTransitionAnim);
        outState.putInt("openedItemAdapterPosition", this.openedItemAdapterPosition);
        outState.putBoolean("isRecommendationProductWasOpened", this.recommendationWasOpened.get());
        outState.putBoolean("postponedEnterTransitionStarted", this.postponedEnterTransitionStarted.get());
        outState.putBoolean("isDescriptionExpanded", this.descriptionExpanded);
        // The two AtomicBoolean fields are stored by their current value and rebuilt as new
        // objects in onCreate.
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.firebaseViewItemSent);
    }

    /**
     * The saved bundle, when present, takes priority over the arguments. On first creation the
     * arguments are required.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore used objects from state bundle.
        if (savedInstanceState != null) {
            // The restored values mirror onSaveInstanceState key for key.
            productId = savedInstanceState.getLong("productId");
            productUrl = savedInstanceState.getString("productUrl");
            productEan = savedInstanceState.getString("productEAN");
            loadedProduct = savedInstanceState.getParcelable("loadedProduct");
            this.productImageUrl = savedInstanceState.getString("productImageUrl");
            this.productBrand = savedInstanceState.getString("productBrandStr");
            this.productName = savedInstanceState.getString("productName");
            this.productFullTitle = savedInstanceState.getString("productFullTitle");
            this.productPrice = savedInstanceState.getDouble("productPrice");
            this.productOriginalPrice = savedInstanceState.getDouble("productOriginalPrice");
            this.productIsManyPrices = savedInstanceState.getBoolean("productIsManyPrices");
            this.productAllVariants = savedInstanceState.getParcelable("productAllVariants");
            this.productVariants = savedInstanceState.getParcelableArrayList("productVariants");

            this.badgeLabelName = savedInstanceState.getString("badgeProductLabelName");
            this.badgeLabelColor = savedInstanceState.getInt("badgeProductLabelColor");
            this.badgeIsSale = savedInstanceState.getBoolean("badgeIsSale");
            this.badgeDiscountPercentage = savedInstanceState.getDouble("badgeDiscountPercentage");
            this.supportSharedTransitionAnim = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            this.openedItemAdapterPosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // The atomic flags are recreated from plain booleans because the bundle stores only
            // their values.
            this.recommendationWasOpened = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            this.postponedEnterTransitionStarted = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            this.descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            this.firebaseViewItemSent = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            // First creation without arguments fails fast with IllegalArgumentException instead of
            // leaving the product id and URL unset.
            if (this.getArguments() == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }
            productId = this.getArguments().getLong("productId");
            productUrl = this.getArguments().getString("productUrl");
            productEan = this.getArguments().getString("productEAN");
            loadedProduct = this.getArguments().getParcelable("loadedProduct");
            this.productImageUrl = this.getArguments().getString("productImageUrl");
            // The argument path leaves openedItemAdapterPosition, the two atomic flags,
            // descriptionExpanded and the view-item flag at whatever value they already hold.
            this.productBrand = this.getArguments().getString("productBrand");
            this.productName = this.getArguments().getString("productName");
            this.productFullTitle = this.getArguments().getString("productFullTitle");
            this.productPrice = this.getArguments().getDouble("productPrice");
            this.productOriginalPrice = this.getArguments().getDouble("productOriginalPrice");
            this.productIsManyPrices = this.getArguments().getBoolean("productIsManyPrices");
            this.productAllVariants = this.getArguments().getParcelable("productAllVariants");
            this.productVariants = this.getArguments().getParcelableArrayList("productVariants");
            this.badgeLabelName = this.getArguments().getString("badgeProductLabelName");
            this.badgeLabelColor = this.getArguments().getInt("badgeProductLabelColor");
            this.badgeIsSale = this.getArguments().getBoolean("badgeIsSale");
            this.badgeDiscountPercentage = this.getArguments().getDouble("badgeDiscountPercentage");
            this.supportSharedTransitionAnim = this.getArguments().getBoolean("supportSharedTransitionAnim");
        }
    }

    /**
     * Stops network work and visible snackbars whenever the page is left.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Cancel ongoing requests.
        cancelRequests();

        // Each request or snackbar is null until first created, so every cancel or dismiss is
        // guarded.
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
     * Shows an error text in place of the content and offers a retry. The retry listener carries
     * the context and all three identifiers.
     */
    @Override
    public final void showProductNotFound(Context safeContext, Long productId, String productUrl, String productEAN, String[] errors) {
        // A null error array shows the generic loading-error text.
        if (errors == null) {
            errorMessage.setText(ResourceUtils.getString(R.string.error_loading_data_text));
        } else {
            // Given errors are joined with a comma and a newline: {"Not found", "Gone"} becomes
            // "Not found,\nGone". An empty array gives an empty message.
            errorMessage.setText(TextUtils.join(",\n", errors));
        }
        // INVISIBLE rather than GONE keeps the content's space in the layout while the error
        // shows.
        contentContainer.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Snackbar retrySnackbar = SnackbarFactory.make(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
                -2);
        // The snackbar is stored as errorSnackbar so onPause dismisses it.
        retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, safeContext, productId, productUrl, productEAN, 9));
        errorSnackbar = retrySnackbar;
        retrySnackbar.show();
    }

    /**
     * Draws every section from a full product: header, badge, title, prices, delivery, images,
     * stock, rating, recommendations, specifications, options, description and like state. Express
     * checkout is shown only when AppConfig.isOutOfStock reports false for the variants and
     * express checkout is enabled.
     */
    @Override
    public final void trackProductView(Context context, Product product, boolean referredByEAN) {
        // The superclass call runs first, before any section is drawn here.
        super.trackProductView(context, product, referredByEAN);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);
        setProductTitle(product.getFullTitle());
        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());

        // Set express checkout visible.
        setExpressCheckoutVisible((AppConfig.isOutOfStock(product.getVariants(), true) || !AppConfig.isExpressCheckoutEnabled()) ? false : true);

        // Stock.
        updateStockInfo(null);
        // The count line was just cleared with updateStockInfo(null). The option handling below
        // may show it again for the first variant.
        updateStockStatus(product.getVariants());

        loadProductImage(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());

        ArrayList<Recommendation> recommendations = product.getRecommendations();

        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());

        // Options are drawn only when both the option list and the variant list are non-null and
        // non-empty. Otherwise the adapter is cleared and the list hidden.
        if (product.getOptions() != null && !product.getOptions().isEmpty() &&
                product.getVariants() != null && !product.getVariants().isEmpty()) {

            optionsAdapter.setOptions(product.getOptions(), product.getVariants());
            boolean _selectedOptionsSet = false;
            // When the page was opened by EAN, the option value ids matching that EAN are
            // preselected. If none match, the code falls through to the single-value handling
            // below.
            if (referredByEAN) {
                ArrayList<ProductVariant> _productVariants = product.getVariants();
                ArrayList ids = AppConfig.findOptionIdsByEan(productEan, _productVariants);
                if (ids != null) {
                    _selectedOptionsSet = true;
                    // The list is hidden only when every option has a single value and the display
                    // mode is HIDE. With one multi-value option, or in any other mode, it stays
                    // visible.
                    optionsRecyclerView.setVisibility(AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && AppConfig.getOptionsDisplayMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(ids);
                }
            }
            // Applies when no EAN selection was made and at least one option has a single value.
            if (!_selectedOptionsSet && AppConfig.hasSingleValueOption(product.getOptions(), product.getVariants())) {
                // In HIDE or PREVIEW mode the single-value option ids are preselected. In any
                // other mode the list is just shown, and the first variant's stock count is used
                // if all options are single-valued.
                if (AppConfig.getOptionsDisplayMode() == HideMode.HIDE || AppConfig.getOptionsDisplayMode() == HideMode.PREVIEW) {
                    optionsRecyclerView.setVisibility(AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && AppConfig.getOptionsDisplayMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(AppConfig.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                    if (AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                        updateStockInfo(product.getVariants().get(0));
                    }
                }
            } else if (!_selectedOptionsSet) {
                // No EAN selection and no single-value option: the list is shown with nothing
                // preselected.
                optionsRecyclerView.setVisibility(View.VISIBLE);
                if (AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                    updateStockInfo(product.getVariants().get(0));
                }
            }
        } else {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        }

        //description
        descriptionExpanded = false;
        // Each new product starts collapsed with the read-more label reset.
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        // A zero description length hides both the WebView and the read-more label.
        if (product.getDescriptionLength() != 0) {
            // For example, a length of 450 loads the text formatted with a 300 limit and shows
            // read more, while a length of 120 loads it with 0 and hides read more.
            if (product.getDescriptionLength() > 300) {
                // A null base URL loads the HTML as an opaque data document, with UTF-8 named as
                // the encoding.
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300),
                        "text/html", "UTF-8", null);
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

        // check like button state
        if (productDatabase.isLiked(product.getId())) {
            // The like icon and the toolbar like state are both set from productDatabase, so the
            // two stay in step.
            likeIcon.setImageResource(IconResources.getLikedIcon());
            topBar.setLiked(true);
        } else {
            likeIcon.setImageResource(IconResources.getLikeIcon());
            topBar.setLiked(false);
        }

    }

    /**
     * Puts the page back into loading: content is made invisible, the error text is hidden and
     * progress is shown. It acts only when progress exists and is not already visible.
     */
    @Override
    public final void showErrorState() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentContainer.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows skeletons for sections that are not yet known. Which ones depend on the shared
     * transition and the loader type.
     */
    @Override
    public final void showLoadingPlaceholder() {

        // The placeholder container is hidden unless a shared transition runs for this page.
        // hideSkeletonLoaders shows it again.
        if (!AppConfig.isSharedTransitionEnabled() || !this.supportSharedTransitionAnim) {
            placeholderContainer.setVisibility(View.GONE);
        }
        // The recommendations container is hidden in every case until content arrives.
        recommendationsContainer.setVisibility(View.GONE);

        // With a shared transition the title, price and options skeletons stay off. LOADER_3
        // starts at option selection, and LOADER_4 and LOADER_5 start at stock info. Any other
        // loader type shows none.
        if (AppConfig.isSharedTransitionEnabled() && this.supportSharedTransitionAnim) {
            if (AppConfig.getLoaderType() == LoaderType.LOADER_3) {
                if (optionsSelectionLoader.isShowing() == false) {
                    optionsSelectionLoader.show();
                }
                if (addToCartLoader.isShimmering == false) {
                    addToCartLoader.show();
                }
                // The express checkout skeleton is shown only when express checkout is enabled,
                // here and in the branch without a shared transition.
                if (backorderLoader.isShimmering == false && AppConfig.isExpressCheckoutEnabled()) {
                    backorderLoader.show();
                }
                if (stockInfoLoader.isShimmering == false) {
                    stockInfoLoader.show();
                }
                if (imageLoader.isShimmering == false) {
                    imageLoader.show();
                }
                if (descriptionLoader.isShimmering == false) {
                    descriptionLoader.show();
                }
                if (readMoreLoader.isShimmering == false) {
                    readMoreLoader.show();
                }
                if (brandLoader.isShimmering == false) {
                    brandLoader.show();
                }
                if (recommendationsLoader.isShimmering == false) {
                    recommendationsLoader.show();
                }
            } else if (AppConfig.getLoaderType() == LoaderType.LOADER_4) {
                // LOADER_4 also hides the options list. trackProductView sets its visibility again
                // once the product is drawn.
                optionsRecyclerView.setVisibility(View.GONE);
                if (stockInfoLoader.isShimmering == false) {
                    stockInfoLoader.show();
                }
                if (imageLoader.isShimmering == false) {
                    imageLoader.show();
                }
                if (descriptionLoader.isShimmering == false) {
                    descriptionLoader.show();
                }
                if (readMoreLoader.isShimmering == false) {
                    readMoreLoader.show();
                }
                if (brandLoader.isShimmering == false) {
                    brandLoader.show();
                }
                if (recommendationsLoader.isShimmering == false) {
                    recommendationsLoader.show();
                }
            } else if (AppConfig.getLoaderType() == LoaderType.LOADER_5) {
                if (stockInfoLoader.isShimmering == false) {
                    stockInfoLoader.show();
                }
                if (imageLoader.isShimmering == false) {
                    imageLoader.show();
                }
                if (descriptionLoader.isShimmering == false) {
                    descriptionLoader.show();
                }
                if (readMoreLoader.isShimmering == false) {
                    readMoreLoader.show();
                }
                if (brandLoader.isShimmering == false) {
                    brandLoader.show();
                }
                if (recommendationsLoader.isShimmering == false) {
                    recommendationsLoader.show();
                }
            }
        } else {
            // Without a shared transition every skeleton is shown, each only if not already
            // showing.
            if (titleLoader.isShowing() == false) {
                titleLoader.show();
            }
            if (priceLoader.isShimmering == false) {
                priceLoader.show();
            }
            if (optionsLoader.isShimmering == false) {
                optionsLoader.show();
            }
            if (optionsSelectionLoader.isShowing() == false) {
                optionsSelectionLoader.show();
            }
            if (addToCartLoader.isShimmering == false) {
                addToCartLoader.show();
            }
            if (backorderLoader.isShimmering == false && AppConfig.isExpressCheckoutEnabled()) {
                backorderLoader.show();
            }
            if (stockInfoLoader.isShimmering == false) {
                stockInfoLoader.show();
            }
            if (imageLoader.isShimmering == false) {
                imageLoader.show();
            }
            if (descriptionLoader.isShimmering == false) {
                descriptionLoader.show();
            }
            if (readMoreLoader.isShimmering == false) {
                readMoreLoader.show();
            }
            if (brandLoader.isShimmering == false) {
                brandLoader.show();
            }
            if (recommendationsLoader.isShimmering == false) {
                recommendationsLoader.show();
            }
        }
    }

    @Override
    public final void onSelectionChanged(ProductVariant parentVariant, String selectedOptionId, String selectedValueId, ArrayList productOptions,
                        ArrayList selectedOptionValueIds, ArrayList productVariants, boolean updateImages) {
        // This runs only when no image update was asked for and the adapter has no valid
        // selection. If no variant matches, the images stay as they are, but the stock label is
        // still hidden.
        if (!updateImages && !optionsAdapter.hasValidSelection()) {
            // Variant images follow the same fallback as onVariantSelected: one image only when
            // the variant's image, thumbnail URI and preview URI all exist, else the product
            // gallery.
            ProductVariant productSpecificVariant = this.optionsAdapter.findVariantFor(selectedOptionValueIds);
            if (productSpecificVariant != null) {
                if (productSpecificVariant.getImage() != null) {
                    Uri thumbnailSrcFoundVariant;
                    thumbnailSrcFoundVariant = Analytics.getThumbnailUri(productSpecificVariant);
                    if (thumbnailSrcFoundVariant != null) {
                        Uri previewSrcFoundVariant;
                        previewSrcFoundVariant = UiUtils.getPreviewUri(productSpecificVariant);
                        if (previewSrcFoundVariant != null) {
                            ArrayList<ProductImage> productImageList = new ArrayList<>(Collections.singletonList(new ProductImage(thumbnailSrcFoundVariant.toString(), previewSrcFoundVariant.toString())));
                            setImages(productImageList);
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
            // Hidden whether or not a variant matched.
            setStockLabelVisible(false);
        }
    }

    /**
     * Returns every variant-dependent section to the product-level values after the option
     * selection is cleared. This reads loadedProduct and requires it to be non-null.
     */
    @Override
    public final void onSelectionReset(String productPageURL, String productEAN, ArrayList productOptions, ArrayList productVariants,
                        ArrayList selectedOptionValueIds) {
        showPrices(loadedProduct.getOriginalPriceRespectVat(), loadedProduct.getPriceRespectVat());
        updateStockInfo(null);
        updateDeliveryInfo(loadedProduct.getDeliveryTimeFrame(), loadedProduct.getVariants());
        setImages(loadedProduct.getImages());
        // Uses the same rule as trackProductView: express checkout is shown only if the variants
        // are not out of stock and express checkout is enabled.
        setExpressCheckoutVisible((AppConfig.isOutOfStock(loadedProduct.getVariants(), true) || !AppConfig.isExpressCheckoutEnabled()) ? false : true);
        updateStockStatus(loadedProduct.getVariants());
    }

    /**
     * Shows a low-stock hint only for stock info types PRODUCT_STOCK_2, 3 and 5. All other types
     * always hide the line.
     */
    public final void updateStockInfo(ProductVariant variant) {
        switch (AppConfig.getStockInfoType()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5:
                // A count of exactly 1 uses the fixed "only 1" text. For example, 3 is formatted
                // into the counted text with String.format in the default locale. A null variant,
                // 0, negatives and 4 or more hide the line.
                if (variant != null && variant.getInStock() == 1) {
                    itemsInStockInfo.setText(ResourceUtils.getString(R.string.only_1_item_in_stock));
                    itemsInStockInfo.setVisibility(View.VISIBLE);
                } else if (variant != null && (variant.getInStock() >= 2 && variant.getInStock() <= 3)) {
                    itemsInStockInfo.setText(String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock()));
                    itemsInStockInfo.setVisibility(View.VISIBLE);
                } else {
                    itemsInStockInfo.setVisibility(View.GONE);
                }
                break;
            default:
                itemsInStockInfo.setVisibility(View.GONE);
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void showOfflineState() {
        // Offline handling only removes the skeletons, which also makes the placeholder container
        // visible again.
        hideSkeletonLoaders();
    }
}
