/*
 * Drives a product detail page. It takes its product identity and any preview data from its
 * arguments or saved state, builds the toolbar, an optional page header and the option list, then
 * either draws the full product or shows a preview plus skeleton placeholders until loading
 * finishes. A loaded product is drawn through trackProductView, which the view setup and onResume
 * both call, and variant picks in the option adapter flow back through onStockUpdated and
 * onVariantSelected to change price, images, stock label and buttons. onSaveInstanceState writes
 * the same keys that onCreate reads, so the two must change together. onPause cancels pending
 * requests and dismisses snackbars, and onResume either redraws the held product or starts a fresh
 * load.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import app.ui.ResultCallback;
import app.callbacks.ProductPageCallbacks;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import app.analytics.Analytics;
import app.header.HeaderClickListener;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.snackbar.SnackbarFactory;
import app.header.PageHeaderBuilder;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import ui.shimmer.SkeletonView;
import app.codec.ApiClient;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import actions.FragmentAction;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.util.UiUtils;
import widgets.LinkClickHandler;
import com.google.android.material.snackbar.Snackbar;

/**
 * Answers ProductPageCallbacks for the option adapter and header. Most of the state it reads, such
 * as currentProduct, the pending requests and the snackbars, is declared in the base classes
 * rather than here.
 */
public class ProductPageFragment6 extends ProductPageFragment4 implements ProductPageCallbacks {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * These views are looked up in onCreateView after bindViews, so they are null until the view
     * exists and callers that touch them need a created view.
     */
    public LinearLayout productTitleContainer;
    public TextView priceFromTitle;
    public RecyclerView optionsRecyclerView;
    public ProductOptionAdapter optionsAdapter;
    public FrameLayout addToCartContainer;
    public LinearLayout shippingCostInfoContainer;
    public TextView shippingCostInfoTitle;
    public WebView descriptionWebView;
    public TextView readMoreTitle;
    public LinearLayout progressBarBackground;

    /**
     * These placeholders are built only when skeleton loading is enabled in StoreSettings, each
     * wrapping one region. showLoadingPlaceholder and showOfflineState use them without null
     * checks, so those paths expect that setting to be on.
     */
    public Loader headerLoader;
    public SkeletonView titleSkeleton;
    public SkeletonView detailsSkeleton;
    public Loader optionsLoader;
    public SkeletonView addToCartSkeleton;
    public SkeletonView priceSkeleton;
    public SkeletonView shippingSkeleton;
    public SkeletonView variantSkeleton;
    public SkeletonView descriptionSkeleton;
    public SkeletonView readMoreSkeleton;
    public SkeletonView reviewsSkeleton;
    public SkeletonView tagsSkeleton;

    /**
     * Whether the description is shown in full. It is saved and restored with the instance state,
     * but trackProductView sets it back to false each time it draws a product.
     */
    public boolean isDescriptionExpanded = false;

    /**
     * Resolves the variant that matches a list of selected option ids by asking the option
     * adapter, so onCreateView must already have built the adapter.
     */
    @Override
    public final ProductVariant getVariantForSelection(ArrayList selectedIds) {
        return this.optionsAdapter.findVariantFor(selectedIds);
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Reports a full standalone page rather than an embedded or quick view; hasStockData and
     * hasSpecifications below return these same false values.
     */
    @Override
    public final boolean isEmbedded() {
        return false;
    }

    @Override
    public final boolean isQuickView() {
        return false;
    }

    /**
     * Restores page inputs from saved state when the fragment is recreated, and otherwise from its
     * arguments; a fresh fragment with no arguments fails with IllegalArgumentException. Both
     * paths use the same key names except for the brand, which is saved as productBrandStr but
     * passed in arguments as productBrand. Only the saved path brings back the item position, the
     * transition flags, the description flag and the view-recorded flag.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Each key goes into the field beside it, whatever the key's name. For example, the
            // value under productImageUrl goes to productName, and onCreateView later uses that
            // value as the preview image address.
            this.lastUpdateTime = savedInstanceState.getLong("productId");
            this.cachedVariantCode = savedInstanceState.getString("productUrl");
            this.cachedTitle = savedInstanceState.getString("productEAN");
            this.currentProduct = savedInstanceState.getParcelable("loadedProduct");
            this.productName = savedInstanceState.getString("productImageUrl");
            this.productBrand = savedInstanceState.getString("productBrandStr");
            this.productUrl = savedInstanceState.getString("productName");
            this.productSku = savedInstanceState.getString("productFullTitle");
            this.minPrice = savedInstanceState.getDouble("productPrice");
            this.maxPrice = savedInstanceState.getDouble("productOriginalPrice");
            this.isSaleActive = savedInstanceState.getBoolean("productIsManyPrices");
            this.productStock = savedInstanceState.getParcelable("productAllVariants");
            this.relatedProducts = savedInstanceState.getParcelableArrayList("productVariants");
            this.selectedOption = savedInstanceState.getString("badgeProductLabelName");
            this.selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
            this.isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
            this.discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            this.pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // Fresh AtomicBoolean holders wrap the saved flags; onCreateView then replaces
            // enterTransitionDone again with one set to false.
            this.transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            this.enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            this.isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            this.viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                throw new IllegalArgumentException("getArguments() == null");
            }
            this.lastUpdateTime = arguments.getLong("productId");
            this.cachedVariantCode = arguments.getString("productUrl");
            this.cachedTitle = arguments.getString("productEAN");
            this.currentProduct = arguments.getParcelable("loadedProduct");
            this.productName = arguments.getString("productImageUrl");
            this.productBrand = arguments.getString("productBrand");
            this.productUrl = arguments.getString("productName");
            this.productSku = arguments.getString("productFullTitle");
            this.minPrice = arguments.getDouble("productPrice");
            this.maxPrice = arguments.getDouble("productOriginalPrice");
            this.isSaleActive = arguments.getBoolean("productIsManyPrices");
            this.productStock = arguments.getParcelable("productAllVariants");
            this.relatedProducts = arguments.getParcelableArrayList("productVariants");
            this.selectedOption = arguments.getString("badgeProductLabelName");
            this.selectedPosition = arguments.getInt("badgeProductLabelColor");
            this.isRefreshing = arguments.getBoolean("badgeIsSale");
            this.discountPercent = arguments.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = arguments.getBoolean("supportSharedTransitionAnim");
        }
    }

    /**
     * Builds the page view in a fixed order: toolbar and optional header, view binding, theming,
     * the option list and, if enabled, the skeleton placeholders. It then shows either a preview
     * from passed-in data or a full render of an already loaded product, and finally sets click
     * handlers and tab badge counts.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)this.productPageHost).restoreNavigationState();
        View view = inflater.inflate(R.layout.fragment_productpage_7, container, false);
        // Resets the enter-transition flag to false on every view creation, replacing whatever
        // onCreate restored.
        this.enterTransitionDone = new AtomicBoolean();
        // The cart store supplies cart and wishlist counts for the toolbar here and for the tab
        // badges at the end of this method, and trackProductView later asks it whether the product
        // is on the wishlist.
        this.productDatabase = new CartManager(inflater.getContext());
        HeaderConfig config = new HeaderConfig();
        config.container = (ViewGroup) view.findViewById(R.id.toolbar_container);
        config.navigationStyle = StoreSettings.getToolbarStyle();
        config.type = 6;
        config.cartCount = this.productDatabase.getCartCount();
        config.wishlistCount = this.productDatabase.getWishlistCount();
        config.listener = this;
        config.shareCallback = new ProductRefreshCallback(this, inflater, 10);
        config.favoriteRequest = new FragmentAction(this, 19);
        this.topBar = new PageHeader(config);
        // The extra page header is built only when the store settings supply one for product
        // pages; otherwise its container is left as inflated.
        if (StoreSettings.getProductPageHeader() != null) {
            PageHeaderBuilder headerBuilder = new PageHeaderBuilder(18);
            headerBuilder.container = (ViewGroup) view.findViewById(R.id.page_header_container);
            headerBuilder.header = StoreSettings.getProductPageHeader();
            headerBuilder.pageType = PageType.PRODUCT;
            headerBuilder.clickListener = new HeaderClickListener(this, 20);
            headerBuilder.style = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            headerBuilder.build();
        }
        // bindViews runs before the lookups below and before the skeletons are made, because the
        // skeleton step wraps containers such as stockLabel and imageLoaderContainer that this
        // method does not look up itself.
        this.bindViews(view);
        this.productTitleContainer = view.findViewById(R.id.product_title_container);
        this.priceFromTitle = view.findViewById(R.id.price_from_title);
        this.optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
        this.addToCartContainer = view.findViewById(R.id.add_to_cart_container);
        this.shippingCostInfoContainer = view.findViewById(R.id.shipping_cost_info_container);
        this.shippingCostInfoTitle = view.findViewById(R.id.shipping_cost_info_title);
        this.descriptionWebView = view.findViewById(R.id.description_web_view);
        this.readMoreTitle = view.findViewById(R.id.read_more_title);
        this.progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);
        this.applyTheme(inflater.getContext());
        Context context = inflater.getContext();
        this.initViews(context);
        this.priceFromTitle.setText(ResourceUtils.getString(R.string.price_from));
        this.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        // The shipping text stacks two localized lines joined by a newline.
        this.shippingCostInfoTitle.setText(String.format("%s\n%s",
                ResourceUtils.getString(R.string.shipping_cost_info_nl),
                ResourceUtils.getString(R.string.shipping_cost_info_be)));
        this.priceFromTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.shippingCostInfoTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        // The adapter starts with two empty lists, and trackProductView supplies the real options
        // and variants. This fragment is passed in as the callback, so option taps come back
        // through the ProductPageCallbacks methods below.
        this.optionsAdapter = new ProductOptionAdapter(this.hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        this.optionsAdapter.setHasStableIds(true);
        this.optionsRecyclerView.setAdapter(this.optionsAdapter);
        // With the item animator removed, row updates after a selection redraw without
        // RecyclerView's default change animations.
        this.optionsRecyclerView.setItemAnimator(null);
        UiUtils.setupLinearLayout(1, this.optionsRecyclerView);
        this.optionsRecyclerView.addItemDecoration(
                new DividerDecoration(context, DividerStyle.DIVIDER_3.color, DividerStyle.DIVIDER_3.size, DividerStyle.DIVIDER_3.size));
        if (StoreSettings.isSkeletonLoadingEnabled()) {
            // With LOADER_5, the adapter is given two ProductOptionListTertiary items while
            // loading; trackProductView replaces them with the real options or clears them.
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                this.optionsAdapter.setOptions(new ProductOptionListTertiary(0), new ProductOptionListTertiary(1));
            }
            // Each skeleton follows the container it wraps, not its name: priceSkeleton covers the
            // express checkout container, variantSkeleton the delivery info, reviewsSkeleton the
            // specifications and tagsSkeleton the reviews.
            this.headerLoader = ProductImageAdapter.createLoader(this.imageLoaderContainer);
            this.titleSkeleton = SkeletonFactory.create(this.productTitleContainer);
            this.detailsSkeleton = SkeletonFactory.create(this.stockLabel);
            this.optionsLoader = ProductOptionAdapter.createLoader(this.optionsRecyclerView);
            this.addToCartSkeleton = SkeletonFactory.create(this.addToCartContainer);
            this.priceSkeleton = SkeletonFactory.create(this.expressCheckoutContainer);
            this.variantSkeleton = SkeletonFactory.create(this.deliveryInfoContainer);
            this.shippingSkeleton = SkeletonFactory.create(this.shippingCostInfoContainer);
            this.descriptionSkeleton = SkeletonFactory.createWithLayout(this.descriptionWebView, R.layout.item_product_description_skeleton);
            this.readMoreSkeleton = SkeletonFactory.create(this.readMoreTitle);
            this.reviewsSkeleton = SkeletonFactory.create(this.specificationsContainer);
            this.tagsSkeleton = SkeletonFactory.create(this.reviewsContainer);
        }
        // With a shared-element transition and no loaded product, the page draws what the opening
        // screen passed in (titles, badge, prices, one image and stock), so it has content on
        // screen while the full product loads.
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && this.currentProduct == null) {
            this.updateTopBar(this.productUrl, this.productSku, this.productBrand);
            this.showDiscountLabel(this.selectedOption, this.selectedPosition, this.isRefreshing, this.discountPercent);
            this.setProductTitle(this.productSku);
            this.updatePriceLabel(this.maxPrice, this.minPrice, this.isSaleActive);
            // The single-image list uses the passed address for both the full image and its
            // thumbnail; a null or empty address leaves the gallery untouched.
            if (this.productName != null && !this.productName.isEmpty()) {
                ArrayList temp = new ArrayList(1);
                temp.add(new ProductImage(this.productName, this.productName));
                this.setImages(temp);
            }
            // productStock feeds the stock label. relatedProducts, read from the productVariants
            // key, goes through the same updateStockStatus call that trackProductView gives a
            // product's variants.
            this.updateStockStatusFromStock(this.productStock);
            if (this.relatedProducts != null) {
                this.updateStockStatus(this.relatedProducts);
            }
        } else if (this.currentProduct != null) {
            // A product that is already held, from arguments or a restore, is drawn at once.
            // restoreSelection is true whenever an EAN was given, so options can be set from that
            // EAN.
            this.trackProductView(this.getContext(), this.currentProduct, this.cachedTitle != null);
        }
        // Placeholders start only while no product is held; in the loaded case the content is
        // already drawn.
        if (StoreSettings.isSkeletonLoadingEnabled() && this.currentProduct == null) {
            this.setLoadingState();
        }
        // One listener class serves three controls, told apart by its last argument: 0, 1 and 2.
        this.addToCartButton.setOnClickListener(new VariantPageClickListener(this, context, 0));
        this.expressCheckoutButton.setOnClickListener(new VariantPageClickListener(this, context, 1));
        // Links tapped inside the description are handed to LinkClickHandler through the client
        // that DescriptionWebView builds.
        this.descriptionWebView.setWebViewClient(DescriptionWebView.createClient(context, new LinkClickHandler(this, 25)));
        this.readMoreTitle.setOnClickListener(new VariantPageClickListener(this, context, 2));
        ((MainActivity)this.productPageHost).updateTabBadges(
                this.productDatabase.getWishlistCount(), this.productDatabase.getCartCount());
        return view;
    }

    /**
     * Hides the content and any error text and shows the progress view. It acts only when the
     * progress view exists and is not already visible, so repeated calls change nothing.
     */
    @Override
    public final void showErrorState() {
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.VISIBLE) {
            this.contentContainer.setVisibility(View.INVISIBLE);
            this.errorMessage.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the loading placeholders, each only if it is not already running, so calling this
     * twice is harmless. The placeholder container is hidden unless a shared transition with
     * preview data is running, and recommendations are always hidden here.
     */
    @Override
    public final void showLoadingPlaceholder() {
        if (!StoreSettings.isSharedTransitionEnabled() || !this.isLoadingPrices) {
            this.placeholderContainer.setVisibility(View.GONE);
        }
        this.recommendationsContainer.setVisibility(View.GONE);
        // In the shared-transition preview, the title, image and details already show passed-in
        // data, so only the lower sections shimmer, and which ones depends on the loader type.
        // LOADER_3 also covers the options and the add-to-cart and express checkout areas,
        // LOADER_4 hides the option list instead, and LOADER_5 covers only shipping, description,
        // read more and the reviews area. Any other loader type starts nothing here.
        if (StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices) {
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
                if (!this.optionsLoader.isShowing()) {
                    this.optionsLoader.show();
                }
                if (!this.addToCartSkeleton.isShimmering) {
                    this.addToCartSkeleton.startShimmer();
                }
                if (!this.priceSkeleton.isShimmering && StoreSettings.isExpressCheckoutEnabled()) {
                    this.priceSkeleton.startShimmer();
                }
                if (!this.shippingSkeleton.isShimmering) {
                    this.shippingSkeleton.startShimmer();
                }
                if (!this.descriptionSkeleton.isShimmering) {
                    this.descriptionSkeleton.startShimmer();
                }
                if (!this.readMoreSkeleton.isShimmering) {
                    this.readMoreSkeleton.startShimmer();
                }
                if (!this.tagsSkeleton.isShimmering) {
                    this.tagsSkeleton.startShimmer();
                }
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
                // LOADER_4 hides the option list outright rather than showing a loader over it.
                this.optionsRecyclerView.setVisibility(View.GONE);
                if (!this.shippingSkeleton.isShimmering) {
                    this.shippingSkeleton.startShimmer();
                }
                if (!this.descriptionSkeleton.isShimmering) {
                    this.descriptionSkeleton.startShimmer();
                }
                if (!this.readMoreSkeleton.isShimmering) {
                    this.readMoreSkeleton.startShimmer();
                }
                if (!this.tagsSkeleton.isShimmering) {
                    this.tagsSkeleton.startShimmer();
                }
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                if (!this.shippingSkeleton.isShimmering) {
                    this.shippingSkeleton.startShimmer();
                }
                if (!this.descriptionSkeleton.isShimmering) {
                    this.descriptionSkeleton.startShimmer();
                }
                if (!this.readMoreSkeleton.isShimmering) {
                    this.readMoreSkeleton.startShimmer();
                }
                if (!this.tagsSkeleton.isShimmering) {
                    this.tagsSkeleton.startShimmer();
                }
            }
        } else {
            // Without a preview, every region shimmers, including the header image loader, title
            // and details. variantSkeleton and reviewsSkeleton are the two not started here,
            // though showOfflineState still stops them.
            if (!this.headerLoader.isShowing()) {
                this.headerLoader.show();
            }
            if (!this.titleSkeleton.isShimmering) {
                this.titleSkeleton.startShimmer();
            }
            if (!this.detailsSkeleton.isShimmering) {
                this.detailsSkeleton.startShimmer();
            }
            if (!this.optionsLoader.isShowing()) {
                this.optionsLoader.show();
            }
            if (!this.addToCartSkeleton.isShimmering) {
                this.addToCartSkeleton.startShimmer();
            }
            if (!this.priceSkeleton.isShimmering && StoreSettings.isExpressCheckoutEnabled()) {
                this.priceSkeleton.startShimmer();
            }
            if (!this.shippingSkeleton.isShimmering) {
                this.shippingSkeleton.startShimmer();
            }
            if (!this.descriptionSkeleton.isShimmering) {
                this.descriptionSkeleton.startShimmer();
            }
            if (!this.readMoreSkeleton.isShimmering) {
                this.readMoreSkeleton.startShimmer();
            }
            if (!this.tagsSkeleton.isShimmering) {
                this.tagsSkeleton.startShimmer();
            }
        }
    }

    /**
     * Draws a loaded product after the base class has recorded it. The order is toolbar, sale
     * badge, title, prices, delivery info, images, buttons, stock, extra image, rating,
     * recommendations and specifications, then options, description and wishlist state.
     * restoreSelection asks for the options to be set from the EAN held in cachedTitle.
     */
    @Override
    public final void trackProductView(Context context, Product product, boolean restoreSelection) {
        super.trackProductView(context, product, restoreSelection);
        this.updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        this.updateSaleLabel(product, 15.0D);
        this.setProductTitle(product.getFullTitle());
        this.updatePriceLabel(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        this.updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        this.setImages(product.getImages());
        // applyOutOfStockState sets up the add-to-cart button, and express checkout shows only
        // when that call returns false and the store enables express checkout.
        this.setExpressCheckoutVisible(!Analytics.applyOutOfStockState(this.addToCartButton, product, true) && StoreSettings.isExpressCheckoutEnabled());
        this.updateStockStatus(product.getVariants());
        this.loadProductImage(product.getExtraData());
        this.showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList recommendations = product.getRecommendations();
        this.setRecommendations(product.getBrand(), recommendations);
        this.setSpecificationsVisible(product.getSpecifications());
        // When restoring, the options selected for the EAN win over the store's preselection
        options:
        if (product.getOptions() == null || product.getOptions().isEmpty() || product.getVariants() == null || product.getVariants().isEmpty()) {
            // No options or no variants means there is nothing to choose from, so the adapter is
            // cleared and the list hidden; both null and empty lists take this path.
            this.optionsAdapter.setOptions(null, null);
            this.optionsRecyclerView.setVisibility(View.GONE);
        } else {
            this.optionsAdapter.setOptions(product.getOptions(), product.getVariants());
            if (restoreSelection) {
                // Looks up option ids for the EAN held in cachedTitle among the variants. A null
                // result means no match, and control falls through to the store's preselection
                // rules below.
                ArrayList activeIds = StoreSettings.findOptionIdsByEan(
                        this.cachedTitle, product.getVariants());
                if (activeIds != null) {
                    // The list stays visible unless there is a single option choice and the hide
                    // mode is HIDE. For example, a single choice under PREVIEW still shows the
                    // list.
                    if (!StoreSettings.hasSingleOptionChoice(
                            product.getOptions(), product.getVariants()) ||
                            StoreSettings.getOptionsHideMode() != HideMode.HIDE) {
                        this.optionsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        this.optionsRecyclerView.setVisibility(View.GONE);
                    }

                    this.optionsAdapter.setSelectedIds(activeIds);
                    // Leaves the labelled block so the preselection rules below cannot override
                    // the EAN choice.
                    break options;
                }
            }

            // With preselection on, hide modes other than HIDE and PREVIEW just show the list
            // without setting ids here. HIDE and PREVIEW apply the same single-choice visibility
            // rule as the EAN path and then select the ids that the store settings pick. Without
            // preselection, the list shows with no ids set here.
            if (StoreSettings.shouldPreselectOptions(
                    product.getOptions(), product.getVariants())) {
                if (StoreSettings.getOptionsHideMode() != HideMode.HIDE &&
                        StoreSettings.getOptionsHideMode() != HideMode.PREVIEW) {
                    this.optionsRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    if (!StoreSettings.hasSingleOptionChoice(
                            product.getOptions(), product.getVariants()) ||
                            StoreSettings.getOptionsHideMode() != HideMode.HIDE) {
                        this.optionsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        this.optionsRecyclerView.setVisibility(View.GONE);
                    }

                    ArrayList firstAvailable = StoreSettings
                            .getPreselectedOptionIds(product.getOptions(),
                                    product.getVariants());
                    this.optionsAdapter.setSelectedIds(firstAvailable);
                }
            } else {
                this.optionsRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        // Each render collapses the description and resets the read-more label, so an expanded
        // state saved earlier does not carry into a new draw.
        this.isDescriptionExpanded = false;
        this.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        // The description length picks the second argument to getHTMLDescriptionFormatted: a
        // length of 450 passes 300, a length of 120 passes 0, and a length of 0 hides both the web
        // view and read more. Both non-empty cases show the read-more label. Content loads as
        // UTF-8 HTML with no base URL.
        if (product.getDescriptionLength() != 0) {
            if (product.getDescriptionLength() > 300) {
                this.descriptionWebView.loadDataWithBaseURL(null,
                        product.getHTMLDescriptionFormatted(context, 300),
                        "text/html", "UTF-8", null);
                this.descriptionWebView.setVisibility(View.VISIBLE);
                this.readMoreTitle.setVisibility(View.VISIBLE);
            } else {
                this.descriptionWebView.loadDataWithBaseURL(null,
                        product.getHTMLDescriptionFormatted(context, 0),
                        "text/html", "UTF-8", null);
                this.descriptionWebView.setVisibility(View.VISIBLE);
                this.readMoreTitle.setVisibility(View.VISIBLE);
            }
        } else {
            this.descriptionWebView.setVisibility(View.GONE);
            this.readMoreTitle.setVisibility(View.GONE);
        }

        // The favorite icon follows the wishlist entry for this product id. It is set on every
        // render, so it can also be cleared.
        if (this.productDatabase.isInWishlist(product.getId())) {
            this.topBar.setFavorite(true);
        } else {
            this.topBar.setFavorite(false);
        }

    }

    /**
     * Reverses the progress state by hiding the progress view and showing the content, but only
     * when progress exists and is not already gone.
     */
    @Override
    public final void showProductPage() {
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.GONE) {
            this.loadingProgress.setVisibility(View.GONE);
            this.contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops every loader and shimmer that is running, including the two that the full branch of
     * showLoadingPlaceholder never starts, and then shows the placeholder container. It needs the
     * skeleton fields to exist, so it relies on skeleton loading being enabled.
     */
    @Override
    public final void showOfflineState() {
        if (this.headerLoader.isShowing()) {
            this.headerLoader.hide();
        }
        if (this.titleSkeleton.isShimmering) {
            this.titleSkeleton.showContent();
        }
        if (this.detailsSkeleton.isShimmering) {
            this.detailsSkeleton.showContent();
        }
        if (this.optionsLoader.isShowing()) {
            this.optionsLoader.hide();
        }
        if (this.addToCartSkeleton.isShimmering) {
            this.addToCartSkeleton.showContent();
        }
        if (this.priceSkeleton.isShimmering) {
            this.priceSkeleton.showContent();
        }
        if (this.variantSkeleton.isShimmering) {
            this.variantSkeleton.showContent();
        }
        if (this.shippingSkeleton.isShimmering) {
            this.shippingSkeleton.showContent();
        }
        if (this.descriptionSkeleton.isShimmering) {
            this.descriptionSkeleton.showContent();
        }
        if (this.readMoreSkeleton.isShimmering) {
            this.readMoreSkeleton.showContent();
        }
        if (this.reviewsSkeleton.isShimmering) {
            this.reviewsSkeleton.showContent();
        }
        if (this.tagsSkeleton.isShimmering) {
            this.tagsSkeleton.showContent();
        }
        this.placeholderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an error for a failed load: the errors joined with a comma and newline, or a default
     * message when errors is null. For example, errors {"A", "B"} show as "A,\nB". A snackbar with
     * duration -2, Snackbar's indefinite length, offers a retry built from the id, URL and EAN,
     * and is kept in errorSnackbar so onPause can dismiss it.
     */
    @Override
    public final void showProductNotFound(Context context, Long id, String url, String ean, String[] errors) {
        this.errorMessage.setText(errors == null ?
                ResourceUtils.getString(R.string.error_loading_data_text) :
                TextUtils.join(",\n", errors));
        this.contentContainer.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.VISIBLE);
        Snackbar errorSnack = SnackbarFactory.make(this.snackbarAnchor,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
                -2);
        errorSnack.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                new RetryLoadListener(this, context, id, url, ean, 18));
        this.errorSnackbar = errorSnack;
        errorSnack.show();
    }

    /**
     * The base class pause runs first, then each pending product, customer and order request is
     * cancelled and each open snackbar dismissed. Each is checked for null because any of them may
     * never have been created.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.releaseResources();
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

    /**
     * A held product is redrawn. Otherwise a load starts from the id, URL and EAN kept in
     * lastUpdateTime, cachedVariantCode and cachedTitle, which restarts any load that onPause
     * cancelled.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.currentProduct != null) {
            this.trackProductView(this.getContext(), this.currentProduct,
                    this.cachedTitle != null);
        } else {
            this.loadProduct(this.getContext(), this.lastUpdateTime, this.cachedVariantCode, this.cachedTitle);
        }
    }

    /**
     * Writes the same keys that onCreate reads on restore, so any field added here needs a
     * matching read there. The two transition flags are stored as plain booleans read from their
     * AtomicBoolean holders, so both holders must be non-null by now.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("productId", this.lastUpdateTime);
        outState.putString("productUrl", this.cachedVariantCode);
        outState.putString("productEAN", this.cachedTitle);
        outState.putParcelable("loadedProduct", this.currentProduct);
        outState.putString("productImageUrl", this.productName);
        outState.putString("productBrandStr", this.productBrand);
        outState.putString("productName", this.productUrl);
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
        outState.putInt("openedItemAdapterPosition", this.pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", this.isDescriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    /**
     * Takes every value from currentProduct, which must be set before this call; it refreshes
     * prices, images, the add-to-cart button, express checkout and stock.
     */
    @Override
    public final void bindLoadedProduct(String name, String sku, ArrayList options, ArrayList variants, ArrayList gallery) {
        this.updatePriceLabel(this.currentProduct.getOriginalPriceRespectVat(),
                this.currentProduct.getPriceRespectVat(),
                this.currentProduct.isManyPrices());
        this.setImages(this.currentProduct.getImages());
        updateAddToCartButton(this.addToCartButton, this.currentProduct);
        this.setExpressCheckoutVisible(
                !StoreSettings.areVariantsUnavailable(
                        this.currentProduct.getVariants(), true) && StoreSettings.isExpressCheckoutEnabled());
        this.updateStockStatus(this.currentProduct.getVariants());
    }

    /**
     * Applies a variant chosen in the option list. A null variant means no match: the price shows
     * zero, updateStockButton gets false, and the stock label and express checkout are hidden.
     * keepImages leaves the gallery as it is; otherwise the gallery shows the variant's own image
     * or falls back to the product gallery.
     */
    @Override
    public final void onStockUpdated(ProductVariant variant, boolean keepImages) {
        if (variant == null) {
            this.updatePriceLabel((double)0.0F, (double)0.0F, false);
            if (!keepImages) {
                this.setImages(this.currentProduct.getImages());
            }
            updateStockButton(this.addToCartButton, false);
            this.setExpressCheckoutVisible(false);
            this.setStockLabelVisible(false);
        } else {
            this.updatePriceLabel(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat(), false);
            if (!keepImages) {
                // The variant image replaces the gallery only when the variant has an image and
                // both its full and thumbnail addresses resolve; any null along the way keeps the
                // product's full gallery.
                if (variant.getImage() != null) {
                    Uri url = Analytics.getImageUri(variant);
                    if (url != null) {
                        Uri thumbUrl = UiUtils.getThumbnailUri(variant);
                        if (thumbUrl != null) {
                            ArrayList temp = new ArrayList(1);
                            temp.add(new ProductImage(url.toString(),
                                    thumbUrl.toString()));
                            this.setImages(temp);
                        } else {
                            this.setImages(this.currentProduct.getImages());
                        }
                    } else {
                        this.setImages(this.currentProduct.getImages());
                    }
                } else {
                    this.setImages(this.currentProduct.getImages());
                }
            }

            // The stock count picks the state. For example, inStock 3 enables the button and shows
            // the count, inStock 0 with backorder enables it and shows the backorder text, and
            // inStock 0 without backorder takes the out-of-stock path. A positive count wins over
            // the backorder flag.
            if (variant.getInStock() > 0 || variant.isBackorder()) {
                if (variant.getInStock() > 0) {
                    enableAddToCartButton(this.addToCartButton);
                    this.setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                    this.showStockCount(variant.getInStock(), StoreSettings.getInStockColor(this.getContext()), StoreSettings.isStockStatusShown());
                } else if (variant.isBackorder()) {
                    enableAddToCartButton(this.addToCartButton);
                    this.setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
                    String text = ResourceUtils.getString(R.string.backorder);
                    this.showStockStatus(StoreSettings.getBackorderColor(this.getContext()), text, StoreSettings.isStockStatusShown());
                }
            } else {
                // When out of stock, express checkout is hidden. The not-in-stock label shows only
                // when the store setting asks for it, and it is then shown whatever the
                // stock-status setting is.
                updateStockButton(this.addToCartButton, StoreSettings.isOutOfStockLabelShown());
                this.setExpressCheckoutVisible(false);
                if (StoreSettings.isOutOfStockLabelShown()) {
                    String text = ResourceUtils.getString(R.string.not_in_stock);
                    this.showStockStatus(StoreSettings.getOutOfStockColor(this.getContext()), text, true);
                } else {
                    this.setStockLabelVisible(false);
                }
            }
        }

    }

    /**
     * Always reports a quantity of 1 to the callers of this hook.
     */
    @Override
    public final int getQuantity() {
        return 1;
    }

    /**
     * Reacts to a partial choice: only when the event is not for the main product and the adapter
     * has no valid selection does it look up a variant for the chosen ids and show its image. It
     * falls back to the product gallery and then hides the stock label. A valid selection or a
     * main-product event leaves the page unchanged here.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, String gtin, String variantCode,
                                     ArrayList allOptions, ArrayList selectedIds, ArrayList indexPath, boolean isMainProduct) {
        if (!isMainProduct && !this.optionsAdapter.hasValidSelection()) {
            ProductVariant selectedVariant = this.optionsAdapter.findVariantFor(selectedIds);
            if (selectedVariant != null) {
                if (selectedVariant.getImage() != null) {
                    Uri url = Analytics.getImageUri(selectedVariant);
                    if (url != null) {
                        Uri thumbUrl = UiUtils.getThumbnailUri(selectedVariant);
                        if (thumbUrl != null) {
                            ArrayList temp = new ArrayList(1);
                            temp.add(new ProductImage(url.toString(), thumbUrl.toString()));
                            this.setImages(temp);
                        } else {
                            this.setImages(this.currentProduct.getImages());
                        }
                    } else {
                        this.setImages(this.currentProduct.getImages());
                    }
                } else {
                    this.setImages(this.currentProduct.getImages());
                }
            }

            this.setStockLabelVisible(false);
        }

    }

    /**
     * Sets up the enter transition once views are restored; all three cases need skeleton loading
     * and shared transitions on. With ANIMATION_2, preview data and no recommendation opened,
     * shared elements are set up. With ANIMATION_2 after a recommendation was opened, entry waits
     * only if recommendations are enabled and the held product has some. Otherwise, with preview
     * data, entry waits on a fresh start.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 &&
                StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && !this.transitionPending.get()) {
            this.setupSharedElementTransitions();
            // savedInstanceState is null only on first creation, so a restored page sets up its
            // shared elements but does not postpone entry.
            if (savedInstanceState == null) {
                this.postponeEnterTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2
                && StoreSettings.isSharedTransitionEnabled() && this.transitionPending.get()) {
            if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE &&
                    this.currentProduct != null &&
                    this.currentProduct.getRecommendations() != null &&
                    !this.currentProduct.getRecommendations().isEmpty()) {
                this.postponeEnterTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() &&
                this.isLoadingPrices && savedInstanceState == null) {
            this.postponeEnterTransition();
        }

    }

    /**
     * Shows both prices, plus the "from" label only when the product has many prices;
     * onStockUpdated always passes false because a variant has a single price.
     */
    public final void updatePriceLabel(double originalPrice, double price, boolean isManyPrices) {
        this.showPrices(originalPrice, price);
        this.priceFromTitle.setVisibility(isManyPrices ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads a product by URL. Without a connection it sends nothing and shows an indefinite
     * snackbar whose retry action carries the same URL. Otherwise it shows progress over a dimmed
     * background unless progress is already visible, then queues the request with ResultCallback
     * and keeps the call in pendingProductRequest so onPause can cancel it.
     */
    public final void fetchProduct(String url) {
        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            Snackbar noConnectionBar = SnackbarFactory.make(this.snackbarAnchor,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2);
            noConnectionBar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                    new UrlRetryListener(this, url, 10));
            this.snackbar = noConnectionBar;
            noConnectionBar.show();
        } else {
            if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.VISIBLE) {
                this.progressBarBackground.setVisibility(View.VISIBLE);
                this.loadingProgress.setVisibility(View.VISIBLE);
            }
            this.pendingProductRequest = ApiClient.create(0, false).getProductByUrl(url);
            this.pendingProductRequest.enqueue(
                    new ResultCallback(this, url, 29));
        }
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedIds) {
        return getVariantForSelection(selectedIds);
    }

    /**
     * Both report false, since they forward to isEmbedded and isQuickView.
     */
    @Override
    public final boolean hasStockData() {
        return isEmbedded();
    }

    @Override
    public final boolean hasSpecifications() {
        return isQuickView();
    }

    /**
     * Passes userSelected on as keepImages, so a user pick keeps the current gallery in
     * onStockUpdated.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        onStockUpdated(variant, userSelected);
    }

    /**
     * Forwards to the seven-argument onVariantSelected with the arguments in the same order, so
     * userSelected arrives there as isMainProduct.
     */
    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
