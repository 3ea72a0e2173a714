/*
 * Runs a product detail screen. onCreate restores the product fields from saved state, or else
 * from the required fragment arguments. onCreateView inflates the layout, wires the top bar, the
 * optional page header, the option list and the skeleton placeholders, and pre-fills fields for a
 * shared-element transition when fast loading applies. onResume either re-renders loadedProduct
 * through trackProductView or calls loadProduct with the stored id, URL and EAN. Option adapter
 * callbacks return through onVariantSelected, updateForVariant and onSelectionReset, which
 * recompute prices, images, stock text and cart buttons from loadedProduct. onPause cancels
 * pending requests and dismisses snackbars, and onSaveInstanceState writes the keys that onCreate
 * reads back.
 */
package app.product;

import ui.shimmer.ShimmerFrameLayout;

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

import app.adapter.DispatchAdapter;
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
import com.google.android.material.snackbar.Snackbar;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.HeaderClickListener;
import app.util.UiUtils;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import resources.ResourceUtils;
import app.loader.Loader;
import app.snackbar.SnackbarFactory;
import app.analytics.Analytics;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.util.DataHolder;

import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adds the ProductPageCallbacks hooks for this layout. Fields that are assigned or read here but
 * not declared here are inherited, for example loadedProduct, productId, loadingProgress,
 * contentView, addToCartButton and the pending request and snackbar fields.
 */
public class ProductPageFragment extends ProductPageFragment4
        implements ProductPageCallbacks {

    public static final int LAYOUT_VERSION = 0;

    /**
     * Created empty in onCreateView, filled by trackProductView, and queried by
     * findSelectedVariant and onVariantSelected to map selected ids to a variant.
     */
    public ProductOptionAdapter optionsAdapter;
    public RecyclerView optionsRecyclerView;

    public ImageButton shareIcon;
    public FrameLayout likeIconContainer;
    public ImageButton likeIcon;

    public ConstraintLayout addToCartContainer;
    public LinearLayout titleContainer;

    public WebView descriptionWebView;
    public TextView readMoreTitle;

    public TextView stockInfoText;

    /**
     * This and every loader and shimmer field down to reviewsShimmer are assigned only when
     * StoreSettings.isProductLoaderAnimated() is true at onCreateView; otherwise they stay null.
     * showOfflineState and showLoadingPlaceholder dereference them without null checks, so both
     * expect the animated mode.
     */
    public Loader imageLoader;
    public ShimmerFrameLayout titleShimmer;
    public ShimmerFrameLayout stockLabelShimmer;

    public Loader optionsLoader;

    public ShimmerFrameLayout addToCartShimmer;
    public ShimmerFrameLayout expressCheckoutShimmer;
    public ShimmerFrameLayout stockInfoShimmer;
    public ShimmerFrameLayout deliveryInfoShimmer;
    public ShimmerFrameLayout descriptionShimmer;
    public ShimmerFrameLayout readMoreShimmer;
    public ShimmerFrameLayout specificationsShimmer;
    public ShimmerFrameLayout reviewsShimmer;

    /**
     * Reset to false whenever trackProductView renders the description, and carried across
     * recreation by onSaveInstanceState and onCreate.
     */
    public boolean isDescriptionExpanded = false;

    /**
     * Dimmed backdrop that loadProductData shows together with loadingProgress when a request
     * starts.
     */
    public LinearLayout progressBarBackground;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) productPageHost).restoreNavigationState();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_productpage_1, container, false);

        // A new flag is created for every view, so a value onCreate restored from saved state is
        // replaced with false here.
        postponedEnterTransitionStarted = new AtomicBoolean(false);
        // The same CartManager feeds the header counts below, the tab badges at the end of this
        // method, and the favourite check in trackProductView.
        productDatabase = new CartManager(inflater.getContext());

        // Initialize the top bar
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.cartCount = productDatabase.getCartCount();
        headerConfig.wishlistCount = productDatabase.getWishlistCount();
        // The fragment itself receives the top bar's click events; headerConfig.listener must
        // accept this type.
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 3);
        headerConfig.favoriteRequest = new ActionRequest(this, 12);
        // topBar is kept so trackProductView can later switch its favourite state with
        // setFavorite.
        topBar = new PageHeader(headerConfig);

        // Initialize the optional page header
        if (StoreSettings.getProductHeaderStyle() != null) {
            DataHolder holder = new DataHolder(18);
            holder.values = view.findViewById(R.id.page_header_container);
            holder.mapping = StoreSettings.getProductHeaderStyle();
            holder.owner = PageType.PRODUCT;
            holder.auth = new HeaderClickListener(this, 17);
            holder.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            holder.startSession();
        }

        // Call general views parent class
        super.bindViews(view);

        // Get rest of non shared views
        shareIcon = view.findViewById(R.id.share_icon);
        optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        likeIconContainer = view.findViewById(R.id.like_icon_container);
        likeIcon = view.findViewById(R.id.like_icon);

        titleContainer = view.findViewById(R.id.product_title_container);
        stockInfoText = view.findViewById(R.id.items_in_stock_info);
        addToCartContainer = view.findViewById(R.id.add_to_cart_container);

        //WebView
        descriptionWebView = view.findViewById(R.id.description_web_view);
        readMoreTitle = view.findViewById(R.id.read_more_title);

        progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);

        // Call general parent class
        super.applyTheme(inflater.getContext());

        // Specific
        likeIcon.setImageResource(IconResources.getLikeIcon());
        shareIcon.setImageResource(IconResources.getShareIcon());

        Context context = inflater.getContext();
        super.setupViews(context);

        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        stockInfoText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), ProductPageFragment.this);
        // RecyclerView.Adapter.setHasStableIds throws IllegalStateException once observers are
        // registered, so it has to run before setAdapter on the next line.
        optionsAdapter.setHasStableIds(true);
        optionsRecyclerView.setAdapter(optionsAdapter);

        // With no item animator, rebinding option rows after a selection change updates them in
        // place instead of cross-fading.
        optionsRecyclerView.setItemAnimator(null);

        UiUtils.configureLayoutManager(1, optionsRecyclerView);
        DividerStyle dividerStyle = DividerStyle.DIVIDER_3;
        // DIVIDER_3 supplies the colour, and its single size is passed for both size arguments of
        // the decoration.
        optionsRecyclerView.addItemDecoration(new DividerDecoration(context, dividerStyle.color, dividerStyle.size, dividerStyle.size));

        // The skeletons exist only in animated mode; in static mode none of the loader or shimmer
        // fields are assigned.
        if (StoreSettings.isProductLoaderAnimated()) {
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                // For LOADER_5 the adapter starts with placeholder lists, so the option area
                // already has rows while loading; trackProductView later replaces them with real
                // options or with nulls.
                optionsAdapter.setOptions(new PlaceholderList(0), new PlaceholderList(1));
            }
            // Image and option areas get Loader objects from their own adapters, while the
            // remaining views are wrapped by SkeletonFactory.
            imageLoader = ProductImageAdapter.createLoader(imageContainer);
            titleShimmer = SkeletonFactory.create(titleContainer);
            stockLabelShimmer = SkeletonFactory.create(stockLabel);
            optionsLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);
            addToCartShimmer = SkeletonFactory.create(addToCartContainer);
            expressCheckoutShimmer = SkeletonFactory.create(expressCheckoutContainer);
            stockInfoShimmer = SkeletonFactory.create(stockInfoText);
            deliveryInfoShimmer = SkeletonFactory.create(deliveryInfoContainer);
            // The description WebView gets a dedicated skeleton layout instead of the generic one
            // used for the other views.
            descriptionShimmer = SkeletonFactory.createWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreShimmer = SkeletonFactory.create(readMoreTitle);
            specificationsShimmer = SkeletonFactory.create(specificationsContainer);
            reviewsShimmer = SkeletonFactory.create(reviewsContainer);
        }

        // Handle loading states
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && supportSharedTransitionAnim && loadedProduct == null) {
            // If fast loading is enabled and we have the transition animation, then set some fields in advance so we can animate them
            updateTopBar(productName, productFullTitle, productBrand);
            showDiscountLabel(badgeProductLabelName, badgeProductLabelColor, badgeIsSale, badgeDiscountPercentage);
            setProductTitle(productFullTitle);
            showPrices(productOriginalPrice, productPrice);
            // The single passed-in image URL is used as both the full image and the thumbnail; a
            // null or empty URL leaves the images untouched.
            if (productImageUrl != null && !productImageUrl.isEmpty()) {
                ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(productImageUrl, productImageUrl)));
                setImages(images);
            }
            // Product stock
            setStockStatusFromStock(productAllVariants);
            if (productVariants != null) {
                updateStockStatus(productVariants);
            }
        } else if (loadedProduct != null) {
            // Product is already loaded -> so show it as normal
            trackProductView(getContext(), loadedProduct, productEAN != null);
        }

        // This also runs after the pre-fill branch, so with fast loading the pre-filled fields and
        // the loading placeholders appear together.
        if (StoreSettings.isProductLoaderAnimated() && loadedProduct == null) {
            setLoadingState();
        }

        addToCartButton.setOnClickListener(new ProductPageClickListener(ProductPageFragment.this, context, 0));
        expressCheckoutButton.setOnClickListener(new ProductPageClickListener(ProductPageFragment.this, context, 1));
        shareIcon.setOnClickListener(new ProductPageClickListener(ProductPageFragment.this, context, 2));
        // Unlike the other listeners, the like container's listener is built without a context.
        likeIconContainer.setOnClickListener(new ProductPageClickListener(ProductPageFragment.this, 1));
        // Link handling inside the description is delegated to the client built by
        // DescriptionWebView, which reports back to this fragment through a DispatchAdapter.
        descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new DispatchAdapter(ProductPageFragment.this, 20)));
        readMoreTitle.setOnClickListener(new ProductPageClickListener(ProductPageFragment.this, context, 3));

        // Update tab badge counts in MainActivity
        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());

        return view;
    }

    /**
     * Starts a request for productUrl, or, when the connectivity monitor reports no connection,
     * shows a snackbar whose retry action carries the same URL.
     */
    public final void loadProductData(String productUrl) {
        if (!ApptonizeApplication.connectivityMonitor.isConnected()) {
            // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until it is dismissed or the
            // retry action runs.
            Snackbar snackbar = SnackbarFactory.createSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, productUrl, 5));
            // Stored in the snackbar field so onPause can dismiss it.
            this.snackbar = snackbar;
            snackbar.show();
        } else {
            // The spinner and its backdrop are switched on only if loadingProgress exists and is
            // not already visible, so repeated calls do not re-toggle them.
            if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                progressBarBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }
            // Keeping the call in pendingProductRequest lets onPause cancel it. The callback
            // receives the URL together with this fragment.
            pendingProductRequest = ApiClient.createRequest(0, false).withIdentifier(productUrl);
            pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 24));
        }
    }

    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedIds) {
        // The adapter holds the options and variants set in trackProductView, so lookups before
        // that point run against the empty or placeholder lists.
        return optionsAdapter.findVariantFor(selectedIds);
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, String
            optionId, String valueId,
                                  ArrayList<String> ids,
                                  ArrayList<String> selectedIds,
                                  ArrayList<String> valueIds,
                                  boolean silenced) {
        // This works only for unsilenced changes where the adapter reports no valid selection yet.
        // It then resolves the partial selectedIds to a variant; the other parameters are not
        // read.
        if (!silenced) {
            if (!optionsAdapter.hasValidSelection()) {
                ProductVariant v = optionsAdapter.findVariantFor(selectedIds);

                // Update the image to the variants image if available
                if (v != null) {
                    // A variant image replaces the gallery only when getImage, the variant image
                    // URI and the thumbnail URI are all non-null. For example, an image with a
                    // null thumbnail falls back to the full product image list.
                    if (v.getImage() != null) {
                        Uri imageUrl = Analytics.getVariantImage(v);
                        if (imageUrl != null) {
                            Uri thumbnailUrl = UiUtils.getVariantThumbnail(v);
                            if (thumbnailUrl != null) {
                                ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(imageUrl.toString(), thumbnailUrl.toString())));
                                setImages(images);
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
                // The stock label is hidden whenever this branch runs, even when no variant
                // matched and the images were left as they were.
                setStockLabelVisible(false);
            }
        }
    }

    @Override
    public final void updateForVariant(ProductVariant
                                         variant, boolean silenced) {
        // A null variant means no complete selection. Prices show 0.0, the stock texts are
        // cleared, the add-to-cart button is updated with false, and express checkout and the
        // stock label are hidden.
        if (variant == null) {
            showPrices(0.0, 0.0);
            updateStockInfo(null);
            showStockMessage(null, false);
            // Silenced updates leave the current images alone, so a programmatic selection does
            // not reset the gallery.
            if (!silenced) {
                setImages(loadedProduct.getImages());
            }
            updateStockButton(addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
        } else {
            showPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat());
            // The low-stock hint is shown only when every option has a single value; with real
            // choices it is cleared.
            if (StoreSettings.hasOnlySingleValueOptions(loadedProduct.getOptions(), loadedProduct.getVariants())) {
                updateStockInfo(variant);
            } else {
                updateStockInfo(null);
            }
            // The delivery message gets true only for a positive stock count, so a backorder
            // variant with 0 stock passes false.
            showStockMessage(loadedProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);

            if (!silenced) {
                // Update the image to the variants image if available
                if (variant.getImage() != null) {
                    Uri imageUrl = Analytics.getVariantImage(variant);
                    if (imageUrl != null) {
                        Uri thumbnailUrl = UiUtils.getVariantThumbnail(variant);
                        if (thumbnailUrl != null) {
                            ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(imageUrl.toString(), thumbnailUrl.toString())));
                            setImages(images);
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

            // The checks are ordered. With stock 0 and no backorder, the out-of-stock branch runs;
            // with stock 5, the count branch; with stock 0 and backorder allowed, the backorder
            // branch. A negative stock with backorder also takes the backorder branch.
            if (variant.getInStock() <= 0 && !variant.isBackorder()) {
                // When back-in-stock notifications are enabled, the button is updated with true
                // and the not-in-stock label is shown; otherwise the button gets false and the
                // label is hidden.
                updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
                setExpressCheckoutVisible(false);

                if (StoreSettings.isBackInStockNotifications2()) {
                    String label = ResourceUtils.getString(R.string.not_in_stock);
                    showStockStatus(StoreSettings.getNotInStockColor(getContext()), label, true);
                } else {
                    setStockLabelVisible(false);
                }
            } else if (variant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                // The count is shown with the stock colour, and its visibility follows the product
                // show-stock setting.
                showStockCount(variant.getInStock(), StoreSettings.getStockColor(getContext()), StoreSettings.isProductShowStock());
            } else if (variant.isBackorder()) {
                enableAddToCartButton(addToCartButton);
                setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
                String label = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), label, StoreSettings.isProductShowStock());
            }
        }
    }

    @Override
    public final void onSelectionReset(String optionId, String valueId, ArrayList ids, ArrayList selectedIds, ArrayList valueIds) {
        // Show the product itself again, without a selected variant
        showPrices(loadedProduct.getOriginalPriceRespectVat(), loadedProduct.getPriceRespectVat());
        updateStockInfo(null);
        updateDeliveryInfo(loadedProduct.getDeliveryTimeFrame(), loadedProduct.getVariants());
        setImages(loadedProduct.getImages());
        updateAddToCartButtonForProduct(addToCartButton, loadedProduct);
        // Express checkout is shown only if at least one variant is not out of stock (checked with
        // the true flag) and the setting allows it.
        setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(loadedProduct.getVariants(), true) && StoreSettings.isProductShowExpressCheckout());
        updateStockStatus(loadedProduct.getVariants());
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final boolean hasStockData() {
        // These hooks return fixed values for this layout: stock data and specifications are
        // always reported as present, and the quantity is always 1.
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

    @Override
    public final void showErrorState() {
        // Show the loading spinner again
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showProductPage() {
        // Hide the loading spinner and show the actual content
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showLoadError(Context context, Long productId, String productUrl, String productEAN, String[] errors) {
        // Errors are joined with a comma and a newline, so {"a","b"} becomes "a," then "b" on the
        // next line. A null array uses the generic text, and an empty array gives an empty
        // message.
        errorMessage.setText(errors == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errors));
        contentView.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Snackbar snackbar = SnackbarFactory.createSnackbar(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        // The retry action carries the id, URL and EAN, so it can repeat the same lookup; the
        // snackbar is kept in errorSnackbar so onPause can dismiss it.
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new RetryClickListener(this, context, productId, productUrl, productEAN, 11));
        errorSnackbar = snackbar;
        snackbar.show();
    }

    @Override
    public final void showOfflineState() {
        // Each running loader or shimmer is stopped and its real content shown, then the details
        // container is revealed. The isActive and isShimmering guards skip the ones that are
        // already idle.
        if (imageLoader.isActive()) {
            imageLoader.stop();
        }
        if (titleShimmer.isShimmering) {
            titleShimmer.showContent();
        }
        if (stockLabelShimmer.isShimmering) {
            stockLabelShimmer.showContent();
        }
        if (optionsLoader.isActive()) {
            optionsLoader.stop();
        }
        if (addToCartShimmer.isShimmering) {
            addToCartShimmer.showContent();
        }
        if (expressCheckoutShimmer.isShimmering) {
            expressCheckoutShimmer.showContent();
        }
        if (stockInfoShimmer.isShimmering) {
            stockInfoShimmer.showContent();
        }
        if (deliveryInfoShimmer.isShimmering) {
            deliveryInfoShimmer.showContent();
        }
        if (descriptionShimmer.isShimmering) {
            descriptionShimmer.showContent();
        }
        if (readMoreShimmer.isShimmering) {
            readMoreShimmer.showContent();
        }
        if (specificationsShimmer.isShimmering) {
            specificationsShimmer.showContent();
        }
        if (reviewsShimmer.isShimmering) {
            reviewsShimmer.showContent();
        }
        detailsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showLoadingPlaceholder() {
        // If the products are loading using animations > show placeholders
        if (!StoreSettings.isProductEnableFastLoading() || !supportSharedTransitionAnim) {
            detailsContainer.setVisibility(View.GONE);
        }
        recommendationsContainer.setVisibility(View.GONE);

        if (StoreSettings.isProductEnableFastLoading() && supportSharedTransitionAnim) {
            // In fast mode the image, title and stock label already hold pre-filled values and are
            // not shimmered. LOADER_3 additionally shimmers the options and the cart area, while
            // other loader styles not listed here start nothing.
            if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!optionsLoader.isActive()) {
                    optionsLoader.start();
                }
                if (!addToCartShimmer.isShimmering) {
                    addToCartShimmer.startShimmer();
                }
                // The express checkout shimmer starts only when express checkout is enabled, so a
                // hidden button never shows a placeholder.
                if (!expressCheckoutShimmer.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                    expressCheckoutShimmer.startShimmer();
                }
                if (!stockInfoShimmer.isShimmering) {
                    stockInfoShimmer.startShimmer();
                }
                if (!deliveryInfoShimmer.isShimmering) {
                    deliveryInfoShimmer.startShimmer();
                }
                if (!descriptionShimmer.isShimmering) {
                    descriptionShimmer.startShimmer();
                }
                if (!readMoreShimmer.isShimmering) {
                    readMoreShimmer.startShimmer();
                }
                if (!specificationsShimmer.isShimmering) {
                    specificationsShimmer.startShimmer();
                }
                if (!reviewsShimmer.isShimmering) {
                    reviewsShimmer.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
                // LOADER_4 hides the option list entirely instead of shimmering it;
                // trackProductView makes it visible again when the product has options.
                optionsRecyclerView.setVisibility(View.GONE);
                if (!stockInfoShimmer.isShimmering) {
                    stockInfoShimmer.startShimmer();
                }
                if (!deliveryInfoShimmer.isShimmering) {
                    deliveryInfoShimmer.startShimmer();
                }
                if (!descriptionShimmer.isShimmering) {
                    descriptionShimmer.startShimmer();
                }
                if (!readMoreShimmer.isShimmering) {
                    readMoreShimmer.startShimmer();
                }
                if (!specificationsShimmer.isShimmering) {
                    specificationsShimmer.startShimmer();
                }
                if (!reviewsShimmer.isShimmering) {
                    reviewsShimmer.startShimmer();
                }
            } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
                // LOADER_5 keeps the option list visible because onCreateView seeded it with
                // placeholder rows, so only the sections below are shimmered.
                if (!stockInfoShimmer.isShimmering) {
                    stockInfoShimmer.startShimmer();
                }
                if (!deliveryInfoShimmer.isShimmering) {
                    deliveryInfoShimmer.startShimmer();
                }
                if (!descriptionShimmer.isShimmering) {
                    descriptionShimmer.startShimmer();
                }
                if (!readMoreShimmer.isShimmering) {
                    readMoreShimmer.startShimmer();
                }
                if (!specificationsShimmer.isShimmering) {
                    specificationsShimmer.startShimmer();
                }
                if (!reviewsShimmer.isShimmering) {
                    reviewsShimmer.startShimmer();
                }
            }
        } else {
            // Without fast loading nothing was pre-filled, so every section shimmers, including
            // the image, title and stock label.
            if (!imageLoader.isActive()) {
                imageLoader.start();
            }
            if (!titleShimmer.isShimmering) {
                titleShimmer.startShimmer();
            }
            if (!stockLabelShimmer.isShimmering) {
                stockLabelShimmer.startShimmer();
            }
            if (!optionsLoader.isActive()) {
                optionsLoader.start();
            }
            if (!addToCartShimmer.isShimmering) {
                addToCartShimmer.startShimmer();
            }
            if (!expressCheckoutShimmer.isShimmering && StoreSettings.isProductShowExpressCheckout()) {
                expressCheckoutShimmer.startShimmer();
            }
            if (!stockInfoShimmer.isShimmering) {
                stockInfoShimmer.startShimmer();
            }
            if (!deliveryInfoShimmer.isShimmering) {
                deliveryInfoShimmer.startShimmer();
            }
            if (!descriptionShimmer.isShimmering) {
                descriptionShimmer.startShimmer();
            }
            if (!readMoreShimmer.isShimmering) {
                readMoreShimmer.startShimmer();
            }
            if (!specificationsShimmer.isShimmering) {
                specificationsShimmer.startShimmer();
            }
            if (!reviewsShimmer.isShimmering) {
                reviewsShimmer.startShimmer();
            }
        }
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean hasEAN) {
        // The parent's handling runs first; everything after it only fills this layout's views
        // from the product.
        super.trackProductView(context, product, hasEAN);

        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);
        setProductTitle(product.getFullTitle());
        showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // Express checkout appears only when Analytics.isPurchaseBlocked returns false for the
        // button and product and the setting allows it.
        setExpressCheckoutVisible(!Analytics.isPurchaseBlocked(addToCartButton, product, true) && StoreSettings.isProductShowExpressCheckout());
        // The low-stock hint is cleared first; the option branches below may set it again from the
        // first variant.
        updateStockInfo(null);
        updateStockStatus(product.getVariants());
        loadProductImage(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());

        // Recommendations
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecificationsVisible(product.getSpecifications());

        // Product options
        if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants() != null && !product.getVariants().isEmpty()) {
            optionsAdapter.setOptions(product.getOptions(), product.getVariants());

            if (hasEAN) {
                // Find correct variants for option IDs
                ArrayList<String> optionIds = StoreSettings.findOptionIdsByEan(productEAN, product.getVariants());
                if (optionIds != null) {
                    // The list is hidden only when every option has a single value and the mode is
                    // HIDE; in any other case it stays visible with the selection applied.
                    optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(optionIds);
                } else {
                    if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants()) && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
                        optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                        optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                    } else {
                        optionsRecyclerView.setVisibility(View.VISIBLE);
                        if (StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                            updateStockInfo(product.getVariants().get(0));
                        }
                    }
                }
            } else {
                // With at least one single-value option and mode HIDE or PREVIEW, those values are
                // preselected. For example, PREVIEW with only single-value options preselects them
                // but keeps the list visible.
                if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants()) && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
                    optionsRecyclerView.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants()) && StoreSettings.getShowSingleVariant2() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                    optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(), product.getVariants()));
                } else {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                    // When the list shows real choices but every option still has a single value,
                    // the stock hint is computed from the first variant, so getVariants must be
                    // non-empty, as checked above.
                    if (StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                        updateStockInfo(product.getVariants().get(0));
                    }
                }
            }
        } else {
            optionsAdapter.setOptions(null, null);
            optionsRecyclerView.setVisibility(View.GONE);
        }

        // Each render collapses the description and restores the read-more label, so a re-render
        // never keeps an expanded state.
        isDescriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));

        if (product.getDescriptionLength() != 0) {
            // Length 0 hides both the description and the read-more link. A length over 300, for
            // example 450, loads the text formatted with a limit of 300 and shows read more. A
            // length from 1 to 300 loads it with 0 as the limit and hides the link.
            if (product.getDescriptionLength() > 300) {
                // Show a maximum of 300 characters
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

        // The like icon and the top bar favourite flag are set together from productDatabase, so
        // they always agree after a render.
        if (productDatabase.isFavorite(product.getId())) {
            // Favorite
            likeIcon.setImageResource(IconResources.getLikedIcon());
            topBar.setFavorite(true);
        } else {
            // Default
            likeIcon.setImageResource(IconResources.getLikeIcon());
            topBar.setFavorite(false);
        }
    }

    /**
     * Only stock layouts 2, 3 and 5 show the hint. A stock of 1 uses the singular text, and 2 or 3
     * fill the formatted text, for example 3 gives the formatted string with 3. Four or more, 0,
     * or a null variant hide it, as do all other layouts.
     */
    public final void updateStockInfo(ProductVariant variant) {
        // Show how many items of the variant are left, if only a few
        switch (StoreSettings.getProductStockLayout()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5:
                if (variant != null && variant.getInStock() == 1) {
                    String itemLeftText = ResourceUtils.getString(R.string.only_1_item_in_stock);
                    stockInfoText.setText(itemLeftText);
                    stockInfoText.setVisibility(View.VISIBLE);
                } else if (variant != null && variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                    String itemsLeftText = ResourceUtils.getString(R.string.only_items_in_stock_formatted);
                    stockInfoText.setText(String.format(itemsLeftText, variant.getInStock()));
                    stockInfoText.setVisibility(View.VISIBLE);
                } else {
                    stockInfoText.setVisibility(View.GONE);
                }
                break;
            default:
                stockInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Animation 2 with fast loading and a supported transition, when not opened from a
        // recommendation, sets up shared-element transitions and postpones the enter transition
        // only on a fresh creation (no saved state).
        if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && supportSharedTransitionAnim && !isRecommendationProductWasOpened.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2 && StoreSettings.isProductEnableFastLoading() && isRecommendationProductWasOpened.get()) {
            if (StoreSettings.getProductRecommendations() != RecommendationMode.NONE && loadedProduct != null && loadedProduct.getRecommendations() != null && !loadedProduct.getRecommendations().isEmpty()) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && supportSharedTransitionAnim) {
            if (savedInstanceState == null) {
                postponeEnterTransition();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This runs on every resume, so coming back to the screen re-renders loadedProduct,
        // including the parent trackProductView, or requests it again if it is still null.
        if (loadedProduct != null) {
            // Product is already loaded -> so show it as normal
            trackProductView(getContext(), loadedProduct, productEAN != null);
        } else {
            loadProduct(getContext(), productId, productUrl, productEAN);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The short-link dialog is dismissed first, then each pending request is cancelled and
        // each snackbar dismissed; every one is null-checked because each may never have been
        // created.
        dismissShortLinkDialog();

        // If there are any ongoing api requests, cancel them now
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
    public final void onSaveInstanceState(Bundle state) {
        // The keys must match the restore branch of onCreate. The brand goes under
        // productBrandStr, and the adapter position, the two transition flags, the description
        // flag and the analytics-sent flag exist only here, never in the arguments.
        state.putLong("productId", productId);
        state.putString("productUrl", productUrl);
        state.putString("productEAN", productEAN);
        state.putParcelable("loadedProduct", loadedProduct);
        state.putString("productImageUrl", productImageUrl);
        state.putString("productBrandStr", productBrand);
        state.putString("productName", productName);
        state.putString("productFullTitle", productFullTitle);
        state.putDouble("productPrice", productPrice);
        state.putDouble("productOriginalPrice", productOriginalPrice);
        state.putBoolean("productIsManyPrices", productIsManyPrices);
        state.putParcelable("productAllVariants", productAllVariants);
        state.putParcelableArrayList("productVariants", productVariants);
        state.putString("badgeProductLabelName", badgeProductLabelName);
        state.putInt("badgeProductLabelColor", badgeProductLabelColor);
        state.putBoolean("badgeIsSale", badgeIsSale);
        state.putDouble("badgeDiscountPercentage", badgeDiscountPercentage);
        state.putBoolean("supportSharedTransitionAnim", supportSharedTransitionAnim);
        state.putInt("openedItemAdapterPosition", openedItemAdapterPosition);
        state.putBoolean("isRecommendationProductWasOpened", isRecommendationProductWasOpened.get());
        state.putBoolean("postponedEnterTransitionStarted", postponedEnterTransitionStarted.get());
        state.putBoolean("isDescriptionExpanded", isDescriptionExpanded);
        state.putBoolean("isFirebaseAnalyticsViewItemSent", isFirebaseAnalyticsViewItemSent);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        // Saved state takes priority over arguments; with neither, the fragment cannot start and
        // an IllegalArgumentException is thrown.
        if (state != null) {
            productId = state.getLong("productId");
            productUrl = state.getString("productUrl");
            productEAN = state.getString("productEAN");
            loadedProduct = state.getParcelable("loadedProduct");
            productImageUrl = state.getString("productImageUrl");
            productBrand = state.getString("productBrandStr");
            productName = state.getString("productName");
            productFullTitle = state.getString("productFullTitle");
            productPrice = state.getDouble("productPrice");
            productOriginalPrice = state.getDouble("productOriginalPrice");
            productIsManyPrices = state.getBoolean("productIsManyPrices");
            productAllVariants = state.getParcelable("productAllVariants");
            productVariants = state.getParcelableArrayList("productVariants");
            badgeProductLabelName = state.getString("badgeProductLabelName");
            badgeProductLabelColor = state.getInt("badgeProductLabelColor");
            badgeIsSale = state.getBoolean("badgeIsSale");
            badgeDiscountPercentage = state.getDouble("badgeDiscountPercentage");
            supportSharedTransitionAnim = state.getBoolean("supportSharedTransitionAnim");
            openedItemAdapterPosition = state.getInt("openedItemAdapterPosition");
            // Both flags are rebuilt as new AtomicBoolean objects from the saved booleans;
            // onCreateView later replaces postponedEnterTransitionStarted again.
            isRecommendationProductWasOpened = new AtomicBoolean(state.getBoolean("isRecommendationProductWasOpened"));
            postponedEnterTransitionStarted = new AtomicBoolean(state.getBoolean("postponedEnterTransitionStarted"));
            isDescriptionExpanded = state.getBoolean("isDescriptionExpanded");
            isFirebaseAnalyticsViewItemSent = state.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Arguments supply only the product fields and the transition flag; the position
                // and the other flags keep their inherited initial values.
                productId = arguments.getLong("productId");
                productUrl = getArguments().getString("productUrl");
                productEAN = getArguments().getString("productEAN");
                loadedProduct = getArguments().getParcelable("loadedProduct");
                productImageUrl = getArguments().getString("productImageUrl");
                productBrand = getArguments().getString("productBrand");
                productName = getArguments().getString("productName");
                productFullTitle = getArguments().getString("productFullTitle");
                productPrice = getArguments().getDouble("productPrice");
                productOriginalPrice = getArguments().getDouble("productOriginalPrice");
                productIsManyPrices = getArguments().getBoolean("productIsManyPrices");
                productAllVariants = getArguments().getParcelable("productAllVariants");
                productVariants = getArguments().getParcelableArrayList("productVariants");
                badgeProductLabelName = getArguments().getString("badgeProductLabelName");
                badgeProductLabelColor = getArguments().getInt("badgeProductLabelColor");
                badgeIsSale = getArguments().getBoolean("badgeIsSale");
                badgeDiscountPercentage = getArguments().getDouble("badgeDiscountPercentage");
                supportSharedTransitionAnim = getArguments().getBoolean("supportSharedTransitionAnim");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void showProductNotFound(Context context, Long productId, String productSlug, String productEan,
                                          String[] errors) {
        // A product that is not found is shown the same way as any other load error, with the
        // message and the retry snackbar.
        showLoadError(context, productId, productSlug, productEan, errors);
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // The boolean is passed straight through as updateForVariant's silenced argument, so true
        // skips the image update there.
        updateForVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Arguments are passed by position: oldVariantId lands in optionId, newVariantId in
        // valueId, and userSelected in silenced.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
