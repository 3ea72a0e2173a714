/*
 * Shows a single product page. onCreate takes its input from the saved-state bundle or, failing
 * that, the fragment arguments. onCreateView inflates and binds the layout and fills it from a
 * held product or from preview fields, and onResume starts a load when no product is held. When
 * product data arrives, trackProductView fills name, brand, prices, images, stock, description and
 * favourite state, and resets the option selection and quantity; option choices then pass through
 * applySelectedOptions and updateSelectedVariant to set prices, images, stock label and quantity
 * stepper for the matching variant. addToCart clamps the quantity to that variant's limits before
 * writing to the cart store, and the lists productOptions, productVariants and selectedOptions are
 * shared by all these steps, with savedSelection referring to the same list object as
 * selectedOptions.
 */
package app.product;

import settings.StartupSettings;
import catalog.ProductOptionValue;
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
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.ClickHandler;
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
import app.ui.SpinnerItemsFragment;
import app.ui.ResultCallback;
import app.util.DataHolder;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.model.VariantList;
import compat.ColorResolver;
import fonts.FontLoader;
import fonts.FontWeight;
import util.FragmentTransactionUtils;
import app.header.HeaderClickListener;
import app.analytics.Analytics;
import images.VariantImages;
import app.loader.Loader;
import app.snackbar.SnackbarFactory;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;
import app.payment.ui.ProductImageAdapter;
import resources.ResourceUtils;
import ui.shimmer.SkeletonHolder;

public class ProductPageFragment17 extends ProductPageFragment4 {
    /** The chosen values (selectedOptions), as the value list's listener (OptionFilterListener) reads them. */
    public ArrayList savedSelection;

    public static final int DEFAULT_INDEX3 = 0;

    // Skeleton loading views
    public SkeletonHolder controlsSkeleton;
    /**
     * Loading indicator built over the inherited optionsRecycler in onCreateView; unlike the
     * skeleton holders it reports its state through isShowing rather than a skeletonShown flag.
     * Like them it is only created when AppConfig.isProductLoaderAnimated() is true at view
     * creation.
     */
    public Loader loadingState;
    /**
     * Each holder wraps the view assigned to it in onCreateView: titleSkeleton covers
     * productTitleContainer, brandSkeleton covers stockLabel, priceSkeleton covers
     * deliveryInfoContainer, descriptionSkeleton covers the description web view, readMoreSkeleton
     * covers the read-more row, quantitySkeleton covers specificationsContainer and buttonSkeleton
     * covers reviewsContainer, so check those assignments before changing what a holder hides.
     */
    public SkeletonHolder titleSkeleton;
    public SkeletonHolder brandSkeleton;
    public SkeletonHolder priceSkeleton;
    public SkeletonHolder descriptionSkeleton;
    public SkeletonHolder readMoreSkeleton;
    public SkeletonHolder quantitySkeleton;
    public SkeletonHolder buttonSkeleton;

    // Quantity controls
    public TextView quantityErrorTitle;
    /**
     * Minus and plus are TextViews that tintQuantityButton only recolours; their click listeners
     * stay attached whatever the tint. The error line above them is shown by showQuantityError for
     * non-null text and hidden by both quantity-control updaters.
     */
    public TextView minusIcon;
    public TextView quantityValue;
    public TextView plusIcon;

    public LinearLayout readMoreTitleContainer;
    /**
     * Dimmed overlay made visible together with loadingProgress when loadProductByUrl starts a
     * request.
     */
    public LinearLayout progressBarDimmedBackground;

    public TextView productBrandView;
    public FrameLayout controlsContainer;
    public LinearLayout productTitleContainer;
    /**
     * Receives HTML through loadDataWithBaseURL with a null base URL; its WebViewClient comes from
     * DescriptionWebView.createClient with a DispatchAdapter pointing back at this fragment.
     */
    public WebView descriptionWebView;

    public TextView readMoreTitle;
    public TextView priceFromTitle;
    public LinearLayout addToCartContainer;

    public ImageButton shareButton;
    public ImageButton likeButton;
    public ImageButton readMoreArrow;

    /**
     * Reset to false on each trackProductView and carried across recreation under the
     * isDescriptionExpanded bundle key; the read-more row's click listener is
     * ProductPageClickListener5 with kind 3.
     */
    public boolean isDescriptionExpanded = false;
    /**
     * Starts at 1 and is returned by getQuantity; it is overwritten by the quantity updaters, by
     * updateSelectedVariant with the variant's minimum order amount, and by the clamping in
     * addToCart, which sets it back to 1 after writing.
     */
    public int selectedQuantity = 1;

    /**
     * Raw lists filled from the product in trackProductView and saved in the bundle;
     * productVariants may also arrive through the arguments as a preview list, which onCreateView
     * copies into a new list.
     */
    public ArrayList productOptions;
    public ArrayList productVariants;
    /**
     * Chosen value ids; applySelectedOptions sorts it and refills it in place rather than
     * replacing it, so savedSelection, which refers to the same object, sees each change.
     */
    public ArrayList selectedOptions;
    public View addToCartShadow;
    /**
     * Set in applySelectedOptions once AppConfig.allOptionsAvailable accepts the selection, and
     * null when no variant matches. While non-null, and the product has options and variants or no
     * product is held, the quantity stepper uses its order limits; addToCart clears it.
     */
    public ProductVariant manuallySelectedVariant;

    @Override
    public final int getQuantity() {
        return selectedQuantity;
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final boolean hasSpecifications() {
        return false;
    }

    @Override
    public final boolean hasStockData() {
        return true;
    }

    /**
     * Resolves the given option ids against productVariants through
     * AppConfig.findVariantContaining, the same lookup addToCart and applySelectedOptions use.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList optionIds) {
        return AppConfig.findVariantContaining(productVariants, optionIds);
    }

    /**
     * Hides the spinner and reveals product content and the add-to-cart bar with its shadow; the
     * guard makes repeated calls do nothing once the spinner is GONE, and skips the work when the
     * spinner was never bound.
     */
    @Override
    public final void showProductPage() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
            addToCartContainer.setVisibility(View.VISIBLE);
            addToCartShadow.setVisibility(View.VISIBLE);
            productContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showProductPage: hides product content, the add-to-cart bar and the error
     * text and shows loadingProgress, but only when the spinner is bound and not already VISIBLE.
     */
    @Override
    public final void showErrorState() {
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            productContainer.setVisibility(View.INVISIBLE);
            addToCartContainer.setVisibility(View.GONE);
            addToCartShadow.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides whichever skeletons and loader are currently showing, checking each flag first so hide
     * is not called on a holder already hidden, then shows the content container and the
     * add-to-cart bar with its shadow.
     */
    @Override
    public final void showOfflineState() {
        if (controlsSkeleton.skeletonShown) controlsSkeleton.hideSkeleton();
        if (loadingState.isShowing()) loadingState.hide();
        if (titleSkeleton.skeletonShown) titleSkeleton.hideSkeleton();
        if (brandSkeleton.skeletonShown) brandSkeleton.hideSkeleton();
        if (priceSkeleton.skeletonShown) priceSkeleton.hideSkeleton();
        if (descriptionSkeleton.skeletonShown) descriptionSkeleton.hideSkeleton();
        if (readMoreSkeleton.skeletonShown) readMoreSkeleton.hideSkeleton();
        if (quantitySkeleton.skeletonShown) quantitySkeleton.hideSkeleton();
        if (buttonSkeleton.skeletonShown) buttonSkeleton.hideSkeleton();
        contentContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the page with error text and a retry snackbar. A null message array shows the
     * generic loading error; otherwise entries are joined with a comma and a line break, so {"Out
     * of range", "Try later"} becomes "Out of range,\nTry later". The retry listener keeps
     * context, id, image URL and title for a new request, and the snackbar is stored in
     * errorSnackbar so onPause can dismiss it.
     */
    @Override
    public final void showProductNotFound(final Context context, final Long keyPlugin, final String productImageUrl, final String productTitle, final String[] message) {
        String combinedMessage = message == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", message);
        errorMessage.setText(combinedMessage);
        productContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);

        Snackbar snackbar = SnackbarFactory.make(snackbarAnchor, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
        ProductPageResultListener listener = new ProductPageResultListener(this, context, keyPlugin, productImageUrl, productTitle, 5);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), listener);
        this.errorSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * Fills the page from fully loaded product data after the parent's handling; refreshData
     * decides whether cachedTitle, read from the productEAN key, may preselect options. Order
     * matters: the option lists are cleared and refilled before applySelectedOptions runs, and
     * that call may set manuallySelectedVariant, which the quantity step further down reads.
     */
    @Override
    public final void trackProductView(Context context, Product productData, boolean refreshData) {
        super.trackProductView(context, productData, refreshData);
        setNameAndBrand(productData.getName(), productData.getFullTitle(), productData.getBrand());
        handleAnalytics2(productData, 15.0);
        // A null brand, an empty one or one of only whitespace hides the brand view; any other
        // text is shown as given.
        boolean hasBrand = productData.getBrand() != null && !productData.getBrand().trim().isEmpty();
        if (hasBrand) {
            productBrandView.setText(productData.getBrand());
            productBrandView.setVisibility(View.VISIBLE);
        } else {
            productBrandView.setVisibility(View.GONE);
        }
        setProductTitle(productData.getFullTitle());
        showPrices(productData.getOriginalPriceRespectVat(), productData.getPriceRespectVat(), productData.isManyPrices());
        updateDeliveryInfo(productData.getDeliveryTimeFrame(), productData.getVariants());
        setImages(productData.getImages());
        // Express checkout appears only when Analytics.isExpressCheckoutHidden reports it not
        // hidden for this product and the app setting enables it.
        setExpressCheckoutVisible(!Analytics.isExpressCheckoutHidden(addToCartButton, productData, true) && AppConfig.isProductShowExpressCheckout());
        updateStockStatus(productData.getVariants());
        loadProductImage(productData.getExtraData());
        showRating(productData.getAverageRating(), productData.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = productData.getRecommendations();
        setRecommendations(productData.getBrand(), recommendations);
        setSpecificationsVisible(productData.getSpecifications());
        // All three lists are emptied first so a reload never mixes old options, variants or
        // selections with the new product; they stay empty when the product lacks either options
        // or variants.
        productOptions.clear();
        productVariants.clear();
        selectedOptions.clear();
        if (productData.getOptions() != null && !productData.getOptions().isEmpty() && productData.getVariants() != null && !productData.getVariants().isEmpty()) {
            productOptions.addAll(productData.getOptions());
            productVariants.addAll(productData.getVariants());
            // With refreshData, the options of the variant matched by cachedTitle are preselected;
            // if none matches, the single-value rule of the other branch applies instead. Without
            // refreshData only that rule is tried. It needs AppConfig.hasSingleValueOption to hold
            // and the show-single-variant setting at HIDE or PREVIEW; any other mode leaves
            // nothing selected.
            if (refreshData) {
                ArrayList<ProductVariant> variants = productData.getVariants();
                ArrayList matchedOptions = AppConfig.findOptionIdsByEan(cachedTitle, variants);
                if (matchedOptions != null) {
                    applySelectedOptions(matchedOptions);
                } else if (AppConfig.hasSingleValueOption(productData.getOptions(), productData.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                    ArrayList singleOptions = AppConfig.collectSingleValueOptionIds(productData.getOptions(), productData.getVariants());
                    applySelectedOptions(singleOptions);
                }
            } else if (AppConfig.hasSingleValueOption(productData.getOptions(), productData.getVariants()) && (AppConfig.getShowSingleVariant2() == HideMode.HIDE || AppConfig.getShowSingleVariant2() == HideMode.PREVIEW)) {
                ArrayList singleOptions2 = AppConfig.collectSingleValueOptionIds(productData.getOptions(), productData.getVariants());
                applySelectedOptions(singleOptions2);
            }
        }
        // Quantity restarts at 1 on every render. The limits of manuallySelectedVariant apply only
        // when it is set and currentProduct is either null or has both options and variants;
        // otherwise the stepper follows the plain rules of resetQuantityControls.
        selectedQuantity = 1;
        if ((currentProduct == null || currentProduct.getOptions() != null && !currentProduct.getOptions().isEmpty() && currentProduct.getVariants() != null && !currentProduct.getVariants().isEmpty()) && manuallySelectedVariant != null) {
            updateQuantityControls(selectedQuantity, manuallySelectedVariant, true);
        } else {
            resetQuantityControls(selectedQuantity);
        }
        isDescriptionExpanded = false;
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        // A description longer than 300 by getDescriptionLength is cut at 300 with the read-more
        // title and down arrow shown; 300 or less loads in full with both hidden, and length 0
        // hides the web view too. For example, 450 is cut while exactly 300 is shown whole.
        if (productData.getDescriptionLength() != 0) {
            if (productData.getDescriptionLength() > 300) {
                descriptionWebView.loadDataWithBaseURL(null, productData.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.VISIBLE);
                readMoreArrow.setVisibility(View.VISIBLE);
                readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
            } else {
                descriptionWebView.loadDataWithBaseURL(null, productData.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreTitle.setVisibility(View.GONE);
                readMoreArrow.setVisibility(View.GONE);
            }
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreTitle.setVisibility(View.GONE);
            readMoreArrow.setVisibility(View.GONE);
        }
        // The heart icon and the top bar's liked state both follow whether the cart store finds
        // this product id among favourites.
        if (productDatabase.isInFavorites(productData.getId())) {
            likeButton.setImageResource(IconResources.favoriteFilled());
            topBar.setLiked(true);
        } else {
            likeButton.setImageResource(IconResources.favoriteOutline());
            topBar.setLiked(false);
        }
    }

    /**
     * The product body, recommendations and add-to-cart bar are hidden in every case, and the
     * content container too unless fast loading and the shared-element transition are both on. In
     * that fast path only the price, description, read-more and button holders appear, for
     * LOADER_3, LOADER_4 and LOADER_5 alike, and any other loader style shows no placeholder. The
     * slow path shows the loader and every holder except quantitySkeleton.
     */
    @Override
    public final void showLoadingPlaceholder() {
        if (!AppConfig.isProductEnableFastLoading() || !supportSharedTransitionAnim) {
            contentContainer.setVisibility(View.GONE);
        }
        productContent.setVisibility(View.INVISIBLE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        if (AppConfig.isProductEnableFastLoading() && supportSharedTransitionAnim) {
            if (AppConfig.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if (!priceSkeleton.skeletonShown) {
                    priceSkeleton.showSkeleton();
                }
                if (!descriptionSkeleton.skeletonShown) {
                    descriptionSkeleton.showSkeleton();
                }
                if (!readMoreSkeleton.skeletonShown) {
                    readMoreSkeleton.showSkeleton();
                }
                if (!buttonSkeleton.skeletonShown) {
                    buttonSkeleton.showSkeleton();
                }
            } else if (AppConfig.getProductLoaderStyle() == LoaderType.LOADER_4) {
                if (!priceSkeleton.skeletonShown) {
                    priceSkeleton.showSkeleton();
                }
                if (!descriptionSkeleton.skeletonShown) {
                    descriptionSkeleton.showSkeleton();
                }
                if (!readMoreSkeleton.skeletonShown) {
                    readMoreSkeleton.showSkeleton();
                }
                if (!buttonSkeleton.skeletonShown) {
                    buttonSkeleton.showSkeleton();
                }
            } else if (AppConfig.getProductLoaderStyle() == LoaderType.LOADER_5) {
                if (!priceSkeleton.skeletonShown) {
                    priceSkeleton.showSkeleton();
                }
                if (!descriptionSkeleton.skeletonShown) {
                    descriptionSkeleton.showSkeleton();
                }
                if (!readMoreSkeleton.skeletonShown) {
                    readMoreSkeleton.showSkeleton();
                }
                if (!buttonSkeleton.skeletonShown) {
                    buttonSkeleton.showSkeleton();
                }
            }
        } else {
            if (!controlsSkeleton.skeletonShown) {
                controlsSkeleton.showSkeleton();
            }
            if (!loadingState.isShowing()) {
                loadingState.show();
            }
            if (!titleSkeleton.skeletonShown) {
                titleSkeleton.showSkeleton();
            }
            if (!brandSkeleton.skeletonShown) {
                brandSkeleton.showSkeleton();
            }
            if (!priceSkeleton.skeletonShown) {
                priceSkeleton.showSkeleton();
            }
            if (!descriptionSkeleton.skeletonShown) {
                descriptionSkeleton.showSkeleton();
            }
            if (!readMoreSkeleton.skeletonShown) {
                readMoreSkeleton.showSkeleton();
            }
            if (!buttonSkeleton.skeletonShown) {
                buttonSkeleton.showSkeleton();
            }
        }
    }

    /**
     * Saved state wins over arguments, and a fragment with neither fails with
     * IllegalArgumentException. Fields and keys do not share names (lastUpdateTime comes from
     * productId, cachedTitle from productEAN, productName from productImageUrl), so any new field
     * needs the same key here and in onSaveInstanceState.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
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
            this.productVariants = savedInstanceState.getParcelableArrayList("productVariants");
            this.selectedOption = savedInstanceState.getString("badgeProductLabelName");
            this.selectedPosition = savedInstanceState.getInt("badgeProductLabelColor");
            this.isRefreshing = savedInstanceState.getBoolean("badgeIsSale");
            this.discountPercent = savedInstanceState.getDouble("badgeDiscountPercentage");
            this.supportSharedTransitionAnim = savedInstanceState.getBoolean("supportSharedTransitionAnim");
            this.pagePosition = savedInstanceState.getInt("openedItemAdapterPosition");
            // Restored flags are wrapped in new AtomicBoolean objects; enterTransitionDone is
            // replaced once more by a false flag in onCreateView.
            this.transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            this.enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            this.productOptions = savedInstanceState.getParcelableArrayList("productOptions");
            this.productVariants = savedInstanceState.getParcelableArrayList("productVariants");
            this.selectedQuantity = savedInstanceState.getInt("selectedQuantity");
            this.manuallySelectedVariant = (ProductVariant) savedInstanceState.getParcelable("manuallySelectedVariant");
            this.isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            this.viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
            return;
        }

        // The arguments path carries only request and preview data: options, quantity, the chosen
        // variant, description state and the transition flags are not set here, and productOptions
        // stays null until onCreateView creates it.
        if (this.getArguments() != null) {
            this.lastUpdateTime = this.getArguments().getLong("productId");
            this.cachedVariantCode = this.getArguments().getString("productUrl");
            this.cachedTitle = this.getArguments().getString("productEAN");
            this.currentProduct = (Product) this.getArguments().getParcelable("loadedProduct");
            this.productName = this.getArguments().getString("productImageUrl");
            this.productBrand = this.getArguments().getString("productBrand");
            this.productUrl = this.getArguments().getString("productName");
            this.productSku = this.getArguments().getString("productFullTitle");
            this.minPrice = this.getArguments().getDouble("productPrice");
            this.maxPrice = this.getArguments().getDouble("productOriginalPrice");
            this.isSaleActive = this.getArguments().getBoolean("productIsManyPrices");
            this.productStock = (VariantList) this.getArguments().getParcelable("productAllVariants");
            this.productVariants = this.getArguments().getParcelableArrayList("productVariants");
            this.selectedOption = this.getArguments().getString("badgeProductLabelName");
            this.selectedPosition = this.getArguments().getInt("badgeProductLabelColor");
            this.isRefreshing = this.getArguments().getBoolean("badgeIsSale");
            this.discountPercent = this.getArguments().getDouble("badgeDiscountPercentage");
            this.supportSharedTransitionAnim = this.getArguments().getBoolean("supportSharedTransitionAnim");
            return;
        }
        throw new IllegalArgumentException("getArguments() == null");
    }

    /**
     * Inflates the layout and wires the page in a fixed order: toolbar and optional page header,
     * bound views, theme and fonts, fresh lists, skeleton holders, then content from a held
     * product or preview fields, the quantity stepper and the click listeners.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.productPageHost).restoreNavigationState();
        View inflate = layoutInflater.inflate(R.layout.fragment_productpage_14, container, false);
        // enterTransitionDone becomes a new false flag on every view creation, replacing the value
        // onCreate restored.
        this.enterTransitionDone = new AtomicBoolean();
        // A new cart and favourites store is made for each view; it supplies the badge counts here
        // and is used later for favourite checks and cart writes.
        this.productDatabase = new CartManager(layoutInflater.getContext());

        // Toolbar header built from this config, with the fragment itself as its listener and the
        // current cart and wishlist counts as starting badges.
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = (ViewGroup) inflate.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = AppConfig.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.cartCount = this.productDatabase.getCartCount();
        headerConfig.wishlistCount = this.productDatabase.getWishlistCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, layoutInflater, 27);
        headerConfig.favoriteRequest = new ActionRequest(this, 6);
        this.topBar = new PageHeader(headerConfig);

        // The extra page header is built only when a product header style is configured, and
        // startSession is called only after every field is set.
        if (AppConfig.getProductHeaderStyle() != null) {
            DataHolder pageHeaderConfig = new DataHolder(18);
            pageHeaderConfig.values = (ViewGroup) inflate.findViewById(R.id.page_header_container);
            pageHeaderConfig.mapping = AppConfig.getProductHeaderStyle();
            pageHeaderConfig.owner = PageType.PRODUCT;
            pageHeaderConfig.auth = new HeaderClickListener(this, 14);
            pageHeaderConfig.store = StartupSettings.getInstance().getHeaderStyleProductPageHeader();
            pageHeaderConfig.startSession();
        }

        bindViews(inflate);

        this.controlsContainer = inflate.findViewById(R.id.controls_container);
        this.productTitleContainer = inflate.findViewById(R.id.product_title_container);
        this.descriptionWebView = inflate.findViewById(R.id.description_web_view);
        this.readMoreTitleContainer = inflate.findViewById(R.id.read_more_title_container);
        this.readMoreTitle = inflate.findViewById(R.id.read_more_title);
        this.readMoreArrow = inflate.findViewById(R.id.read_more_arrow);
        this.quantityErrorTitle = inflate.findViewById(R.id.quantity_error_title);
        this.minusIcon = inflate.findViewById(R.id.minus_icon);
        this.quantityValue = inflate.findViewById(R.id.quantity_value);
        this.plusIcon = inflate.findViewById(R.id.plus_icon);
        this.shareButton = inflate.findViewById(R.id.share_icon);
        this.likeButton = inflate.findViewById(R.id.like_icon);
        this.productBrandView = inflate.findViewById(R.id.product_brand);
        this.priceFromTitle = inflate.findViewById(R.id.price_from_title);
        this.addToCartContainer = inflate.findViewById(R.id.add_to_cart_container);
        this.addToCartShadow = inflate.findViewById(R.id.add_to_cart_shadow);
        this.progressBarDimmedBackground = inflate.findViewById(R.id.progress_bar_dimmed_background);

        Context context = layoutInflater.getContext();
        applyTheme(context);
        addToCartContainer.setBackgroundColor(AppConfig.getBackgroundColor(context));
        readMoreArrow.setImageResource(R.drawable.icon_triangular_down);
        likeButton.setImageResource(IconResources.favoriteOutline());
        shareButton.setImageResource(IconResources.shareIcon());

        Context context2 = layoutInflater.getContext();
        setupViews(context2);

        priceFromTitle.setText(ResourceUtils.getString(R.string.price_from));
        readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
        quantityErrorTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        productBrandView.setTypeface(FontLoader.load(FontWeight.REGULAR));
        priceFromTitle.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        quantityValue.setTypeface(FontLoader.load(FontWeight.REGULAR));
        readMoreTitle.setTypeface(FontLoader.load(FontWeight.REGULAR));

        // Fresh lists for each view: productVariants keeps the restored or argument variants by
        // copying them, while options and selections start empty even after a restore.
        // savedSelection is pointed at the same object as selectedOptions so the option listener
        // reads later changes.
        this.productOptions = new ArrayList();
        this.productVariants = this.productVariants != null ? new ArrayList(this.productVariants) : new ArrayList();
        this.selectedOptions = new ArrayList();
        this.savedSelection = this.selectedOptions;

        // Holders are created only when the animated loader setting is on; descriptionSkeleton
        // uses the dedicated description skeleton layout instead of the default.
        if (AppConfig.isProductLoaderAnimated()) {
            this.controlsSkeleton = SkeletonFactory.create(this.controlsContainer);
            this.loadingState = ProductImageAdapter.create(this.optionsRecycler);
            this.titleSkeleton = SkeletonFactory.create(this.productTitleContainer);
            this.brandSkeleton = SkeletonFactory.create(this.stockLabel);
            this.priceSkeleton = SkeletonFactory.create(this.deliveryInfoContainer);
            this.descriptionSkeleton = SkeletonFactory.createWithLayout(this.descriptionWebView, R.layout.item_product_description_skeleton);
            this.readMoreSkeleton = SkeletonFactory.create(this.readMoreTitleContainer);
            this.quantitySkeleton = SkeletonFactory.create(this.specificationsContainer);
            this.buttonSkeleton = SkeletonFactory.create(this.reviewsContainer);
        }

        // Preview rendering runs only when the animated loader, fast loading and the
        // shared-element transition are all on and no product is held yet; it fills name, badge,
        // brand, title, prices, one image and stock from fields read in onCreate. Otherwise a held
        // product is rendered in full, with refreshData true whenever cachedTitle is non-null so
        // its variant can be preselected.
        if (!AppConfig.isProductLoaderAnimated() || !AppConfig.isProductEnableFastLoading() || !this.supportSharedTransitionAnim || this.currentProduct != null) {
            if (this.currentProduct != null) {
                boolean hasCode = this.cachedTitle != null;
                trackProductView(getContext(), this.currentProduct, hasCode);
            }
        } else {
            setNameAndBrand(this.productUrl, this.productSku, this.productBrand);
            showDiscountLabel(this.selectedOption, this.selectedPosition, this.isRefreshing, this.discountPercent);
            boolean hasBrand = this.productBrand != null && !this.productBrand.trim().isEmpty();
            if (hasBrand) {
                this.productBrandView.setText(this.productBrand);
                this.productBrandView.setVisibility(View.VISIBLE);
            } else {
                this.productBrandView.setVisibility(View.GONE);
            }
            setProductTitle(this.productSku);
            showPrices(this.maxPrice, this.minPrice, this.isSaleActive);
            if (this.productName != null && !this.productName.isEmpty()) {
                // The single preview image uses productName, read from the productImageUrl key, as
                // both full image and thumbnail.
                ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(this.productName, this.productName)));
                setImages(images);
            }
            updateStockStatusFromStock(this.productStock);
            if (this.productVariants != null) {
                updateStockStatus(this.productVariants);
            }
        }

        // Loading state is set only when animated and no product is held, so a restored product
        // appears without placeholders.
        if (AppConfig.isProductLoaderAnimated() && this.currentProduct == null) {
            setLoadingState();
        }

        // Same quantity-control choice as at the end of trackProductView, so a restored
        // selectedQuantity and manuallySelectedVariant reappear after recreation.
        if ((this.currentProduct == null || this.currentProduct.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty()) && this.manuallySelectedVariant != null) {
            updateQuantityControls(this.selectedQuantity, this.manuallySelectedVariant, true);
        } else {
            resetQuantityControls(this.selectedQuantity);
        }

        // The kind number passed to each shared listener class selects the action for its view;
        // context2 goes to the add-to-cart, express checkout, share and read-more actions.
        this.minusIcon.setOnClickListener(new ProductActionListener2(this, 0));
        this.plusIcon.setOnClickListener(new ProductActionListener2(this, 1));
        this.productBrandView.setOnClickListener(new ProductActionListener2(this, 2));
        this.addToCartButton.setOnClickListener(new ProductPageClickListener5(this, context2, 0));
        this.expressCheckoutButton.setOnClickListener(new ProductPageClickListener5(this, context2, 1));
        this.shareButton.setOnClickListener(new ProductPageClickListener5(this, context2, 2));
        this.likeButton.setOnClickListener(new ProductActionListener2(this, 3));
        this.descriptionWebView.setWebViewClient(DescriptionWebView.createClient(context2, new DispatchAdapter(this, 26)));
        this.readMoreTitleContainer.setOnClickListener(new ProductPageClickListener5(this, context2, 3));

        // Tab badges on the host activity take the wishlist count first, then the cart count.
        MainActivity hostActivity = (MainActivity) this.productPageHost;
        int cartCount = this.productDatabase.getCartCount();
        int wishlistCount = this.productDatabase.getWishlistCount();
        hostActivity.updateTabBadges(wishlistCount, cartCount);

        return inflate;
    }

    /**
     * Decides whether to postpone the enter transition. With the animated loader, ANIMATION_2,
     * fast loading and a shared-element transition, and transitionPending false, shared-element
     * transitions are set up and postponed only on first creation. When transitionPending is true,
     * it postpones only if recommendations are enabled and the held product has some. Other
     * animation styles postpone on first creation when the loader is animated, fast loading is on
     * and the shared transition is supported.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (AppConfig.isProductLoaderAnimated() && AppConfig.getProductAnimationStyle() == AnimationType.ANIMATION_2 && AppConfig.isProductEnableFastLoading() && this.supportSharedTransitionAnim && !this.transitionPending.get()) {
            setupSharedElementTransitions();
            if (savedInstanceState == null) {
                postponeEnterTransition();
                return;
            }
            return;
        }

        if (AppConfig.isProductLoaderAnimated() && AppConfig.getProductAnimationStyle() == AnimationType.ANIMATION_2 && AppConfig.isProductEnableFastLoading() && this.transitionPending.get()) {
            if (AppConfig.getProductRecommendations() != RecommendationMode.NONE) {
                Product product = this.currentProduct;
                if (product != null && product.getRecommendations() != null && !this.currentProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
            return;
        }

        if (AppConfig.isProductLoaderAnimated() && AppConfig.isProductEnableFastLoading() && this.supportSharedTransitionAnim && savedInstanceState == null) {
            postponeEnterTransition();
        }
    }

    /**
     * A held product only needs the express-checkout progress hidden; otherwise a load starts with
     * the id, URL and cachedTitle from onCreate, on every resume until a product is held.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.currentProduct != null) {
            hideExpressCheckoutProgress();
        } else {
            loadProduct(getContext(), this.lastUpdateTime, this.cachedVariantCode, this.cachedTitle);
        }
    }

    /**
     * Stops loads through cancelLoads, cancels the three tracked requests and dismisses the three
     * snackbars; each reference is null-checked because any of them may never have been set.
     */
    @Override
    public final void onPause() {
        super.onPause();
        cancelLoads();
        if (this.pendingProductRequest != null) {
            this.pendingProductRequest.cancel();
        }
        if (this.pendingCustomerRequest != null) {
            this.pendingCustomerRequest.cancel();
        }
        if (pendingOrderRequest != null) {
            pendingOrderRequest.cancel();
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
     * Writes the keys onCreate reads in its saved-state branch, including the current option
     * lists, quantity, chosen variant, description state and the transition flags.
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
        outState.putParcelableArrayList("productVariants", this.productVariants);
        outState.putString("badgeProductLabelName", this.selectedOption);
        outState.putInt("badgeProductLabelColor", this.selectedPosition);
        outState.putBoolean("badgeIsSale", this.isRefreshing);
        outState.putDouble("badgeDiscountPercentage", this.discountPercent);
        outState.putBoolean("supportSharedTransitionAnim", this.supportSharedTransitionAnim);
        outState.putInt("openedItemAdapterPosition", this.pagePosition);
        outState.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        outState.putParcelableArrayList("productOptions", this.productOptions);
        outState.putParcelableArrayList("productVariants", this.productVariants);
        outState.putInt("selectedQuantity", this.selectedQuantity);
        outState.putParcelable("manuallySelectedVariant", this.manuallySelectedVariant);
        outState.putBoolean("isDescriptionExpanded", this.isDescriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    /**
     * Applies a chosen variant, or its absence, to the page. When maybeAddSecondRecyclerView is
     * true the images are left as they are and the quantity is reset for the new variant; when
     * false the images follow the variant and the quantity is untouched. The non-null branch
     * always reads currentProduct.
     */
    public final void updateSelectedVariant(ProductVariant adaptListener, boolean maybeAddSecondRecyclerView) {
        String stockTextPlaceholder;
        // With no variant, prices show 0, the stock message, stock label and express checkout are
        // hidden, and updateStockButton gets false. With the flag set the quantity drops to 1 and
        // the stepper greys both buttons, unless the held product has no options or variants, in
        // which case plain limits apply.
        if (adaptListener == null) {
            showPrices(0.0d, 0.0d, false);
            showStockMessage(null, false);
            if (!maybeAddSecondRecyclerView) {
                setImages(this.currentProduct.getImages());
            }
            ProductPageFragment4.updateStockButton(this.addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
            if (maybeAddSecondRecyclerView) {
                this.selectedQuantity = 1;
                if (this.currentProduct == null || (this.currentProduct.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
                    updateQuantityControls(this.selectedQuantity, adaptListener, true);
                } else {
                    resetQuantityControls(this.selectedQuantity);
                }
            }
            return;
        }

        // The stock message uses the product-level delivery time frame and counts as in stock only
        // when the variant's stock is above 0.
        showPrices(adaptListener.getOriginalPriceRespectVat(), adaptListener.getPriceRespectVat(), false);
        StockMessages deliveryTime = this.currentProduct.getDeliveryTimeFrame();
        boolean isInStock = adaptListener.getInStock() > 0;
        showStockMessage(deliveryTime, isInStock);

        // The variant image is used only when both its full URI and its thumbnail resolve; if
        // either is null, or the variant has no image, the product's own images come back.
        if (!maybeAddSecondRecyclerView) {
            if (adaptListener.getImage() == null) {
                setImages(this.currentProduct.getImages());
            } else {
                Uri dstRes = Analytics.getVariantImageUri(adaptListener);
                if (dstRes != null) {
                    Uri thumbnail = VariantImages.thumbnailUri(adaptListener);
                    if (thumbnail != null) {
                        ArrayList<ProductImage> images = new ArrayList<>(Collections.singletonList(new ProductImage(dstRes.toString(), thumbnail.toString())));
                        setImages(images);
                    } else {
                        setImages(this.currentProduct.getImages());
                    }
                } else {
                    setImages(this.currentProduct.getImages());
                }
            }
        }

        // Three stock cases. Stock of 0 or below without backorder passes the back-in-stock
        // notification setting to updateStockButton and shows the not-in-stock label when it is
        // on, or hides the label when off. Stock of 1 or more enables buying and shows the count.
        // Stock of 0 or below with backorder enables buying with the backorder label. In the last
        // two, label visibility follows isProductShowStock.
        if (adaptListener.getInStock() <= 0 && !adaptListener.isBackorder()) {
            ProductPageFragment4.updateStockButton(this.addToCartButton, AppConfig.isBackInStockNotifications2());
            setExpressCheckoutVisible(false);
            if (AppConfig.isBackInStockNotifications2()) {
                stockTextPlaceholder = ResourceUtils.getString(R.string.not_in_stock);
                showStockStatus(AppConfig.getNotInStockColor(getContext()), stockTextPlaceholder, true);
            } else {
                setStockLabelVisible(false);
            }
        } else if (adaptListener.getInStock() > 0) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(AppConfig.isProductShowExpressCheckout());
            showStockCount(adaptListener.getInStock(), AppConfig.getStockColor(getContext()), AppConfig.isProductShowStock());
        } else if (adaptListener.isBackorder()) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(AppConfig.isProductShowExpressCheckout());
            stockTextPlaceholder = ResourceUtils.getString(R.string.backorder);
            showStockStatus(AppConfig.getBackorderColor(getContext()), stockTextPlaceholder, AppConfig.isProductShowStock());
        }

        // On a new selection the quantity starts at the variant's minimum order amount, e.g.
        // minimum 2 gives quantity 2 with minus greyed. The stepper uses variant limits unless the
        // held product has no options or variants, and any limit message is shown at once.
        if (maybeAddSecondRecyclerView) {
            this.selectedQuantity = adaptListener.getMinOrderAmount();
            if (this.currentProduct != null && (this.currentProduct.getOptions() == null || this.currentProduct.getOptions().isEmpty() || this.currentProduct.getVariants() == null || this.currentProduct.getVariants().isEmpty())) {
                resetQuantityControls(this.selectedQuantity);
            } else {
                updateQuantityControls(this.selectedQuantity, adaptListener, true);
            }
            showQuantityError(getQuantityError(adaptListener, this.selectedQuantity));
        }
    }

    /**
     * Adds the variant matched by the given option ids; with no match the sku is empty, the tax
     * rate 0 and no limit checks or clamping run. The toast carries the message for the quantity
     * as it stood before clamping.
     */
    public final void addToCart(ArrayList cartList) {
        String stockTextPlaceholder;
        ProductVariant selectedVariant = AppConfig.findVariantContaining(this.productVariants, cartList);
        String sku = selectedVariant == null ? "" : selectedVariant.getId();
        double taxRate = selectedVariant == null ? 0.0d : selectedVariant.getTaxRate();

        if (this.currentProduct.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty() && selectedVariant != null) {
            stockTextPlaceholder = getQuantityError(selectedVariant, this.selectedQuantity);
            if (stockTextPlaceholder != null) {
                Toast.makeText(getContext(), stockTextPlaceholder, Toast.LENGTH_SHORT).show();
            }
        }

        // Clamp the quantity to what the selected variant allows
        if (selectedVariant != null && ((selectedVariant.getMaxOrderAmount() < this.selectedQuantity && selectedVariant.isBackorder()) || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) < this.selectedQuantity && !selectedVariant.isBackorder()))) {
            // Example: no backorder, maximum 10, stock 3, quantity 5: min(3, 10) = 3 is below 5
            // and the maximum is not, stock is above 1, so the quantity becomes 3. On backorder
            // with maximum 4 and quantity 6 it becomes 4.
            if (selectedVariant.getMaxOrderAmount() < this.selectedQuantity) {
                this.selectedQuantity = selectedVariant.getMaxOrderAmount();
            } else if (selectedVariant.getInStock() == 1) {
                this.selectedQuantity = selectedVariant.getInStock();
            } else if (selectedVariant.getInStock() > 1) {
                this.selectedQuantity = selectedVariant.getInStock();
            }
        }

        // Raised to the minimum order amount last, so with minimum 2 and quantity 1 the cart
        // receives 2.
        if (selectedVariant != null && selectedVariant.getMinOrderAmount() > this.selectedQuantity && selectedVariant.getMinOrderAmount() > this.selectedQuantity) {
            this.selectedQuantity = selectedVariant.getMinOrderAmount();
        }

        // A cart line with the same product id, sku and option ids has its quantity increased,
        // e.g. 3 already there plus 2 becomes 5; otherwise a new line is written with the matched
        // value names and tax rate.
        CartItem existingItem = this.productDatabase.findCartItem(this.currentProduct.getId(), sku, cartList);
        if (existingItem != null) {
            this.productDatabase.updateCartItem(this.currentProduct.getId(), sku, cartList, existingItem.getQuantity() + this.selectedQuantity, true);
        } else {
            this.productDatabase.addCartItem(this.currentProduct, sku, cartList, AppConfig.getMatchedValueNames(this.productOptions, cartList), taxRate, this.selectedQuantity);
        }

        // After the write, the chosen variant is cleared and the stepper returns to 1 with plain
        // limits; the top bar and host tab badges are refreshed, and the snackbar with its open
        // action is kept in pendingSnackbar so onPause can dismiss it.
        this.manuallySelectedVariant = null;
        this.selectedQuantity = 1;
        resetQuantityControls(1);
        this.topBar.updateBadges(this.productDatabase.getCartCount(), this.productDatabase.getWishlistCount());
        MainActivity hostActivity = (MainActivity) this.productPageHost;
        hostActivity.updateTabBadges(this.productDatabase.getWishlistCount(), this.productDatabase.getCartCount());
        Snackbar snackbar = SnackbarFactory.make(this.snackbarAnchor, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
        ProductActionListener2 listener = new ProductActionListener2(this, 4);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), listener);
        this.pendingSnackbar = snackbar;
        snackbar.show();
    }

    /**
     * With no connection, a retry snackbar is stored in snackbar and its handler carries the URL
     * back here. Otherwise the dimmed overlay and spinner appear if not already visible, the
     * request is stored in pendingProductRequest so onPause can cancel it, and ResultCallback
     * receives the response.
     */
    public final void loadProductByUrl(String productUrl) {
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(this.snackbarAnchor, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ClickHandler(29, this, productUrl));
            this.snackbar = snackbar;
            snackbar.show();
        } else {
            if (this.loadingProgress != null && this.loadingProgress.getVisibility() != View.VISIBLE) {
                this.progressBarDimmedBackground.setVisibility(View.VISIBLE);
                this.loadingProgress.setVisibility(View.VISIBLE);
            }
            this.pendingProductRequest = ApiClient.create(0, false).getProductByUrl(productUrl);
            this.pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 18));
        }
    }

    /**
     * Only the text colour changes: the regular icon colour when enabled, the inactive tint
     * otherwise.
     */
    public final void tintQuantityButton(TextView view, boolean enabled) {
        view.setTextColor(enabled ? AppConfig.getRegularIconsColor(getContext()) : ColorResolver.resolve(getContext(), R.color.iconTintNotActive));
    }

    /**
     * Both lists are sorted in place, the caller's too, so the comparison ignores order: [7, 3]
     * against a selection of [3, 7] is equal and nothing happens. On a change the contents are
     * replaced in place, and the variant is looked up only when AppConfig.allOptionsAvailable
     * accepts the selection; that variant, possibly null, becomes manuallySelectedVariant and is
     * applied with images kept and quantity reset.
     */
    public final void applySelectedOptions(ArrayList optionIds) {
        ArrayList originalSelectedOptions = new ArrayList(this.selectedOptions);
        Collections.sort(optionIds);
        Collections.sort(this.selectedOptions);
        if (!optionIds.equals(this.selectedOptions)) {
            this.selectedOptions.clear();
            this.selectedOptions.addAll(optionIds);

            if (AppConfig.allOptionsAvailable(this.productOptions, this.selectedOptions)) {
                ProductVariant variant = AppConfig.findVariantContaining(this.productVariants, this.selectedOptions);
                this.manuallySelectedVariant = variant;
                updateSelectedVariant(variant, true);
            }

            ProductVariant originalVariant = AppConfig.findVariantContaining(this.productVariants, originalSelectedOptions);
            if (originalVariant != null) {
                originalVariant.getId();
            }

            ProductVariant selectedVariant = AppConfig.findVariantContaining(this.productVariants, this.selectedOptions);
            if (selectedVariant != null) {
                selectedVariant.getId();
            }

            AppConfig.getMatchedValueNames(this.productOptions, this.selectedOptions);
        }
    }

    /**
     * Null hides the error line; any other text, including an empty string, shows it.
     */
    public final void showQuantityError(String error) {
        this.quantityErrorTitle.setText(error);
        this.quantityErrorTitle.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a value picker for a single option, the first one for which
     * AppConfig.optionHasAnySelected is false; the loop stops after it whether or not a picker was
     * shown. That option's current value is dropped from the filter ids, so stock marking uses
     * variants that match the other chosen values. The picker is added with
     * commitAllowingStateLoss, which does not throw after state is saved but may lose the
     * transaction, and its listener receives the prior value, flag and context.
     */
    public final void showOptionsDialog(Context context, ArrayList selectedVariantIds, boolean maybeAddSecondRecyclerView) {
        for (ProductOption option : (ArrayList<ProductOption>) this.productOptions) {
            if (AppConfig.optionHasAnySelected(option, selectedVariantIds)) {
                continue;
            }
            ProductOptionValue selectedValue = AppConfig.findMatchingValue(option, selectedVariantIds);
            String selectedValueId = selectedValue == null ? null : selectedValue.getId();
            ArrayList filteredOptions = AppConfig.buildOptionValueItems(option, selectedValueId, this.productVariants);
            if (!filteredOptions.isEmpty()) {
                ArrayList filters = new ArrayList(selectedVariantIds);
                filters.remove(selectedValueId);
                AppConfig.applyStockFilter(filters, filteredOptions, this.productVariants, AppConfig.filterVariantsContaining(this.productVariants, filters), 1);

                SpinnerItemsFragment filterFragment = SpinnerItemsFragment.newInstance(filteredOptions, option.getName(), true);
                filterFragment.listener = new OptionFilterListener(this, selectedVariantIds, selectedValueId, maybeAddSecondRecyclerView, context, option, filterFragment, 1);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = FragmentTransactionUtils.beginTransaction(fm, fm);
                ft.add(filterFragment, SpinnerItemsFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();
            }
            break;
        }
    }

    /**
     * setPrices receives the original price first; the "from" label appears only for products with
     * many prices.
     */
    public final void showPrices(double originalPrice, double currentPrice, boolean isManyPrices) {
        setPrices(originalPrice, currentPrice);
        this.priceFromTitle.setVisibility(isManyPrices ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the quantity, tints the stepper from the variant's limits and hides the error line.
     * Minus is active above the minimum order amount. Plus is active below the maximum on
     * backorder, otherwise below the smaller of stock and maximum. Example: minimum 1, maximum 10,
     * stock 3, no backorder, quantity 3: minus active, plus grey since min(3, 10) = 3 is not above
     * 3; on backorder plus stays active. A null variant greys both.
     */
    public final void updateQuantityControls(int quantity, ProductVariant selectedVariant, boolean maybeAddSecondRecyclerView) {
        this.selectedQuantity = quantity;
        this.quantityValue.setText(String.valueOf(quantity));
        if (selectedVariant == null) {
            tintQuantityButton(this.minusIcon, false);
            tintQuantityButton(this.plusIcon, false);
        } else {
            boolean canDecrement = quantity > selectedVariant.getMinOrderAmount();
            tintQuantityButton(this.minusIcon, canDecrement);
            boolean canIncrement = false;
            if ((selectedVariant.getMaxOrderAmount() > quantity && selectedVariant.isBackorder()) || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) > quantity && !selectedVariant.isBackorder())) {
                canIncrement = true;
            }
            tintQuantityButton(this.plusIcon, canIncrement);
        }
        this.quantityErrorTitle.setVisibility(View.GONE);
    }

    /**
     * Stepper without variant limits: minus is active only above 1 and plus is always active, so
     * quantity 1 greys minus.
     */
    public final void resetQuantityControls(int quantity) {
        this.selectedQuantity = quantity;
        this.quantityValue.setText(String.valueOf(quantity));
        tintQuantityButton(this.minusIcon, quantity > 1);
        tintQuantityButton(this.plusIcon, true);
        this.quantityErrorTitle.setVisibility(View.GONE);
    }

    /**
     * Returns the first limit message for the given quantity, or null. Over a limit: the maximum
     * message when above the maximum; otherwise, off backorder, the single-item message at stock 1
     * or the formatted stock count when stock is above 1. Examples: backorder, maximum 5, quantity
     * 7 gives the maximum message with 5; no backorder, stock 4, maximum 10, quantity 6 gives the
     * stock message with 4. Under the minimum: minimum 3, quantity 2 gives the minimum message. A
     * null variant gives null.
     */
    public final String getQuantityError(ProductVariant selectedVariant, int maybeAddSecondRecyclerView) {
        if (selectedVariant == null) return null;
        if ((selectedVariant.getMaxOrderAmount() < maybeAddSecondRecyclerView && selectedVariant.isBackorder()) || (Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) < maybeAddSecondRecyclerView && !selectedVariant.isBackorder())) {
            if (selectedVariant.getMaxOrderAmount() < maybeAddSecondRecyclerView) {
                return String.format(ResourceUtils.getString(R.string.max_order_amount), Integer.valueOf(selectedVariant.getMaxOrderAmount()));
            }
            if (selectedVariant.getInStock() == 1) {
                return ResourceUtils.getString(R.string.only_1_item_in_stock);
            }
            if (selectedVariant.getInStock() > 1) {
                return String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), Integer.valueOf(selectedVariant.getInStock()));
            }
        }
        if (selectedVariant.getMinOrderAmount() > maybeAddSecondRecyclerView && selectedVariant.getMinOrderAmount() > maybeAddSecondRecyclerView) {
            return String.format(ResourceUtils.getString(R.string.min_order_amount), Integer.valueOf(selectedVariant.getMinOrderAmount()));
        }
        return null;
    }

    // The value list's listener (OptionFilterListener) calls these names.

    public final void updateVariantState(ProductVariant selectedVariant, boolean keepImages) {
        updateSelectedVariant(selectedVariant, keepImages);
    }

    /**
     * Passes expressCheckout through as the flag that showOptionsDialog hands on to the value
     * listener.
     */
    public final void rebuildAllOptions(Context context, ArrayList selectedVariantIds, boolean expressCheckout) {
        showOptionsDialog(context, selectedVariantIds, expressCheckout);
    }

    /**
     * Resets the stepper to the given quantity with plain limits rather than the chosen variant's
     * limits.
     */
    public final void showQuantity(int quantity) {
        resetQuantityControls(quantity);
    }

    /** The retry of a load by url (ClickHandler kind 29). */
    public final void openWishlist(String productUrl) {
        loadProductByUrl(productUrl);
    }
}
