/*
 * Shows one product's detail page: title, brand, prices, images, option pickers, stock state, a
 * quantity stepper, a collapsible HTML description and the liked state. onCreate takes its inputs
 * from saved state, or else from the fragment arguments. onCreateView builds the header, binds the
 * views and, when skeleton loading is on, creates the skeleton overlays. It then shows either the
 * preview data passed in by the opening list or the already loaded product. trackProductView
 * renders a fetched product, and option-adapter callbacks route through updateVariant and
 * updateImageForVariant to reset the quantity and refresh the stepper. onPause cancels pending
 * requests and dismisses snackbars, and onResume reloads when no product is held.
 */
package app.product;

import app.network.ApiCall;
import retrofit2.Call;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.ActionRequest;
import app.ui.ResultCallback;
import compat.ColorResolver;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.navigation.ActionDispatcher;
import fonts.FontLoader;
import fonts.FontWeight;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.util.DataHolder;
import app.snackbar.SnackbarFactory;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import app.callbacks.ProductPageCallbacks;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;
import resources.ResourceUtils;
import ui.shimmer.SkeletonOverlay;
import app.loader.Loader;
import app.analytics.Analytics;
import app.util.UiUtils;

/**
 * Product page for the fragment_productpage_12 layout. It inherits shared view fields and
 * rendering helpers from ProductPageFragment4 and receives the option adapter's callbacks through
 * ProductPageCallbacks.
 */
public class ProductPageFragment13 extends ProductPageFragment4 implements ProductPageCallbacks {
    /** The no-connection snackbar with its retry action, dismissed when the page pauses. */
    public Snackbar snackbarRetry;
    /**
     * Used as kind 0 for the click listeners on the minus icon and the add-to-cart button.
     */
    public static final int DEFAULT_INDEX2 = 0;
    /**
     * Current stepper value. It starts at 1, is reset to 1 on every product render and to the
     * variant's minimum order amount when a variant is chosen, and survives recreation under
     * "selectedQuantity".
     */
    public int selectedQuantity = 1;
    /**
     * Reset to collapsed on every render. It is written to and read back from the bundle as
     * "isDescriptionExpanded".
     */
    public boolean descriptionExpanded = false;

    public TextView quantityErrorText;
    public TextView minusIcon;
    public TextView quantityText;
    public TextView plusIcon;
    public ImageButton shareButton;
    public ImageButton likeButton;
    public RecyclerView optionsRecycler;
    public LinearLayout addToCartContainer;
    public View addToCartShadow;
    public FrameLayout controlsContainer;
    public LinearLayout productTitleContainer;
    public WebView descriptionWebView;
    public LinearLayout readMoreContainer;
    public TextView readMoreText;
    public ImageButton readMoreArrow;
    public TextView brandText;
    public TextView exclVatText;
    public TextView priceFromText;
    public LinearLayout progressDimmedBackground;
    /**
     * These overlays are assigned only in onCreateView, and only when skeleton loading is enabled;
     * otherwise they stay null.
     */
    public SkeletonOverlay controlsLoader;
    /**
     * Unlike the other overlays, this is a Loader over the image container, so it is queried with
     * isShowing instead of isShimmering.
     */
    public Loader pageHeaderLoader;
    public SkeletonOverlay titleLoader;
    public SkeletonOverlay brandLoader;
    public SkeletonOverlay exclVatLoader;
    public SkeletonOverlay priceLoader;
    public SkeletonOverlay descriptionLoader;
    public SkeletonOverlay readMoreLoader;
    public SkeletonOverlay optionsLoader;
    public SkeletonOverlay addToCartLoader;
    /**
     * Created in onCreateView with empty lists. It holds the options, the variants and
     * selectedIds, and it resolves which variant a set of selected ids stands for.
     */
    public ProductOptionAdapter optionsAdapter;

    /**
     * Picks the store's active icon colour when z is true and the iconTintNotActive colour
     * otherwise, so a dimmed minus or plus shows that the step is not possible.
     */
    public final void setIconTint(TextView view, boolean z) {
        view.setTextColor(z ? StoreSettings.getActiveIconColor(getContext()) : ColorResolver.getColor(getContext(), nl.galnolix.galnolix.R.color.iconTintNotActive));
    }

    /**
     * A null message hides the error line (visibility 8, GONE); any non-null text is shown (0,
     * VISIBLE). For example, buildQuantityMessage returns null for a valid quantity, which hides
     * the line.
     */
    public final void setQuantityError(String str) {
        quantityErrorText.setText(str);
        quantityErrorText.setVisibility(str == null ? 8 : 0);
    }

    /**
     * Fixed answers for this layout: it reports stock data as present and specifications as
     * absent.
     */
    @Override
    public final boolean hasStockData() {
        return true;
    }

    @Override
    public final boolean hasSpecifications() {
        return false;
    }

    @Override
    public final ProductVariant findSelectedVariant(ArrayList arrayList) {
        // Resolves the variant through the option adapter from a list of selected option ids.
        return optionsAdapter.findVariantFor(arrayList);
    }

    @Override
    public final int getQuantity() {
        return this.selectedQuantity;
    }

    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final void showProductPage() {
        // Returns early when there is no spinner or it is already gone, so the reveal below runs
        // only while a load is showing.
        if (loadingProgress == null || loadingProgress.getVisibility() == View.GONE) {
            return;
        }
        loadingProgress.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void updateImageForVariant(ProductVariant productVariant, String optionName, String optionValue, ArrayList variantList, ArrayList selectedIds, ArrayList allOptions, boolean isEnterTransitionCachedVariant) {
        // Returns without changes for the cached entry variant or when the adapter already reports
        // a valid selection. Only the other selection states reach the image logic below.
        if (isEnterTransitionCachedVariant || optionsAdapter.hasValidSelection()) {
            return;
        }
        // Resolves a variant from the current ids. When none matches, the images stay as they are,
        // but the stock label is still hidden below.
        ProductVariant variant = optionsAdapter.findVariantFor(selectedIds);
        if (variant != null) {
            // The variant's own image is shown as a one-item list only when both its full image
            // uri and its thumbnail uri resolve. Any missing piece falls back to the product's
            // image list; a variant with an image but no thumbnail, for example, shows the product
            // images.
            if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                    Uri thumbnailUri = UiUtils.getVariantThumbnailUri(variant);
                    if (thumbnailUri != null) {
                        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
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
        // Reached on every path past the early return, so the stock label is hidden whether or not
        // a variant matched.
        setStockLabelVisible(false);
    }

    /**
     * Used for products that lack an options-and-variants set, so no variant limits are known.
     * Minus is active only above 1 (1 leaves it dim, 3 lights it) and plus is always active; any
     * error line is cleared.
     */
    public final void setDefaultQuantity(int minOrderAmount) {
        this.selectedQuantity = minOrderAmount;
        quantityText.setText(String.valueOf(minOrderAmount));
        setIconTint(minusIcon, minOrderAmount > 1);
        setIconTint(plusIcon, true);
        quantityErrorText.setVisibility(View.GONE);
    }

    @Override
    public final void showOfflineState() {
        // Stops each skeleton that is still running and then reveals the details and the
        // add-to-cart bar. The page then shows whatever content it has, without loaders.
        if (controlsLoader.isShimmering) {
            controlsLoader.hide();
        }
        if (pageHeaderLoader.isShowing()) {
            pageHeaderLoader.hide();
        }
        if (titleLoader.isShimmering) {
            titleLoader.hide();
        }
        if (brandLoader.isShimmering) {
            brandLoader.hide();
        }
        if (exclVatLoader.isShimmering) {
            exclVatLoader.hide();
        }
        if (priceLoader.isShimmering) {
            priceLoader.hide();
        }
        if (descriptionLoader.isShimmering) {
            descriptionLoader.hide();
        }
        if (readMoreLoader.isShimmering) {
            readMoreLoader.hide();
        }
        if (optionsLoader.isShimmering) {
            optionsLoader.hide();
        }
        if (addToCartLoader.isShimmering) {
            addToCartLoader.hide();
        }
        detailsContainer.setVisibility(View.VISIBLE);
        addToCartContainer.setVisibility(View.VISIBLE);
        addToCartShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void trackProductView(Context context, Product product, boolean isEnterTransitionCachedProduct) {
        // The base-class tracking runs first; the rest fills every section from the fetched
        // product. The flag is true when the page was opened with a cached EAN, which enables the
        // preselection below.
        super.trackProductView(context, product, isEnterTransitionCachedProduct);
        setDisplayName(product.getName(), product.getFullTitle(), product.getBrand());
        updateSaleLabel(product, 15.0);
        // A brand that is null, empty or whitespace only (such as "  ") hides the brand line; any
        // other brand is shown as given.
        if (product.getBrand() == null || product.getBrand().trim().isEmpty()) {
            brandText.setVisibility(View.GONE);
        } else {
            brandText.setText(product.getBrand());
            brandText.setVisibility(View.VISIBLE);
        }
        setProductTitle(product.getFullTitle());
        setPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // Express checkout is shown only when Analytics.isUnavailable is false for the add-to-cart
        // button and this product and the store has express checkout enabled.
        setExpressCheckoutVisible(!Analytics.isUnavailable(addToCartButton, product, true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(product.getVariants());
        loadProductImage(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        ArrayList<Recommendation> recommendations = product.getRecommendations();
        setRecommendations(product.getBrand(), recommendations);
        setSpecifications(product.getSpecifications());
        ArrayList<ProductOption> options = product.getOptions();
        // The labelled block lets the EAN preselection path break out and skip the
        // default-selection logic.
        optionsSetup:
        {
            // Options are set up only when both the option list and the variant list are
            // non-empty. Otherwise the adapter is cleared and the option list is hidden.
            if (options != null && !product.getOptions().isEmpty() && product.getVariants() != null && !product.getVariants().isEmpty()) {
                optionsAdapter.setOptions(product.getOptions(), product.getVariants());
                if (isEnterTransitionCachedProduct) {
                    // Preselect the options that match the EAN the page was opened with
                    ArrayList arrayList = StoreSettings.findSelectedIdsByEan(cachedTitle, product.getVariants());
                    // When the EAN matches no variant (null), control falls through to the
                    // default-selection logic below.
                    if (arrayList != null) {
                        // The list is hidden (8) only when every option has a single value and the
                        // display mode is HIDE; in every other case it is shown (0).
                        optionsRecycler.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                                && StoreSettings.getOptionsDisplayMode() == HideMode.HIDE ? 8 : 0);
                        optionsAdapter.setSelectedIds(arrayList);
                        break optionsSetup;
                    }
                }
                // With a default selection, the HIDE and PREVIEW modes apply the default ids, and
                // the list is hidden only in HIDE with single-value options. Other modes, and
                // products without a default, leave the selection empty and show the list.
                if (StoreSettings.hasDefaultSelection(product.getOptions(), product.getVariants())) {
                    if (StoreSettings.getOptionsDisplayMode() == HideMode.HIDE || StoreSettings.getOptionsDisplayMode() == HideMode.PREVIEW) {
                        optionsRecycler.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                                && StoreSettings.getOptionsDisplayMode() == HideMode.HIDE ? 8 : 0);
                        optionsAdapter.setSelectedIds(StoreSettings.getDefaultSelectedIds(product.getOptions(), product.getVariants()));
                    } else {
                        optionsRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    optionsRecycler.setVisibility(View.VISIBLE);
                }
            } else {
                optionsAdapter.setOptions(null, null);
                optionsRecycler.setVisibility(View.GONE);
            }
        }
        // The quantity goes back to 1. With options, the stepper receives the adapter's variant
        // only for a valid selection; a null variant dims both icons. Without options,
        // setDefaultQuantity(1) leaves minus dim and plus active.
        this.selectedQuantity = 1;
        Product product2 = this.currentProduct;
        // Tests the currentProduct field, not the product parameter: a null field, or one that has
        // both options and variants, takes the variant-aware stepper.
        if (product2 == null || (product2.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(this.selectedQuantity, optionsAdapter.hasValidSelection() ? optionsAdapter.findVariantFor(optionsAdapter.selectedIds) : null, true);
        } else {
            setDefaultQuantity(this.selectedQuantity);
        }
        this.descriptionExpanded = false;
        this.readMoreText.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.read_more));
        // Thresholds on the description length: 0 hides the web view and the read-more controls.
        // Above 300, the HTML is formatted with a limit of 300 and read-more is shown with a down
        // arrow. From 1 to 300 it is formatted with 0 and read-more stays hidden; for example, 301
        // shows read-more and 300 does not.
        if (product.getDescriptionLength() == 0) {
            this.descriptionWebView.setVisibility(View.GONE);
            this.readMoreText.setVisibility(View.GONE);
            this.readMoreArrow.setVisibility(View.GONE);
        } else if (product.getDescriptionLength() > 300) {
            // A null base URL makes the WebView use about:blank as the document base.
            this.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
            this.descriptionWebView.setVisibility(View.VISIBLE);
            this.readMoreText.setVisibility(View.VISIBLE);
            this.readMoreArrow.setVisibility(View.VISIBLE);
            this.readMoreArrow.setImageResource(nl.galnolix.galnolix.R.drawable.icon_triangular_down);
        } else {
            this.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
            this.descriptionWebView.setVisibility(View.VISIBLE);
            this.readMoreText.setVisibility(View.GONE);
            this.readMoreArrow.setVisibility(View.GONE);
        }
        // The like icon and the top bar's liked state both follow the favorite lookup by product
        // id.
        if (this.productDatabase.isFavorite(product.getId())) {
            this.likeButton.setImageResource(IconResources.getLikedIcon());
            this.topBar.setLiked(true);
        } else {
            this.likeButton.setImageResource(IconResources.getUnlikedIcon());
            this.topBar.setLiked(false);
        }
    }

    @Override
    public final void showProductNotFound(Context context, Long productId, String productName, String productUrl, String[] errorMessages) {
        String join;
        // A null array falls back to the generic loading error text. Otherwise the messages are
        // joined with ",\n"; for example, ["A","B"] becomes "A" and "B" on two lines with a
        // trailing comma on the first.
        if (errorMessages == null) {
            join = ResourceUtils.getString(nl.galnolix.galnolix.R.string.error_loading_data_text);
        } else {
            join = TextUtils.join(",\n", errorMessages);
        }
        errorMessage.setText(join);
        // INVISIBLE keeps the content's layout space while hiding it; the add-to-cart bar and its
        // shadow are removed entirely.
        contentContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the retry bar stays until it is acted on
        // or dismissed. It is kept in errorSnackbar so that onPause can dismiss it.
        Snackbar snackbar = SnackbarFactory.make(snackbarParent, ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_request_cannot_be_processed), -2);
        // The retry action carries the context, product id, name and url into a
        // ProductPageResultListener of kind 3.
        snackbar.setAction(ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_retry), new ProductPageResultListener(this, context, productId, productName, productUrl, 3));
        errorSnackbar = snackbar;
        snackbar.show();
    }

    @Override
    public final void showErrorState() {
        // Returns early when there is no spinner or it is already visible. Otherwise it hides the
        // content, the add-to-cart bar and the error message and brings the spinner back.
        if (loadingProgress == null || loadingProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        contentContainer.setVisibility(View.INVISIBLE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showLoadingPlaceholder() {
        // Details are hidden unless shared transition and isLoadingPrices are both on, because in
        // that case they already show the preview values.
        if (!StoreSettings.isSharedTransitionEnabled() || !isLoadingPrices) {
            detailsContainer.setVisibility(View.GONE);
        }
        mainImage.setVisibility(View.INVISIBLE);
        recommendationsContainer.setVisibility(View.GONE);
        addToCartContainer.setVisibility(View.GONE);
        addToCartShadow.setVisibility(View.GONE);
        // In the shared-transition case, LOADER_3, LOADER_4 and LOADER_5 start the price,
        // description, read-more and add-to-cart skeletons, and LOADER_4 also hides the option
        // list. Any other loader type starts none. Each show is guarded so that an overlay already
        // running is not restarted.
        if (StoreSettings.isSharedTransitionEnabled() && isLoadingPrices) {
            // Data from the shared transition is already shown, only the rest gets skeletons
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
                if (!priceLoader.isShimmering) {
                    priceLoader.show();
                }
                if (!descriptionLoader.isShimmering) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.show();
                }
                if (!addToCartLoader.isShimmering) {
                    addToCartLoader.show();
                }
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
                optionsRecycler.setVisibility(View.GONE);
                if (!priceLoader.isShimmering) {
                    priceLoader.show();
                }
                if (!descriptionLoader.isShimmering) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.show();
                }
                if (!addToCartLoader.isShimmering) {
                    addToCartLoader.show();
                }
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                if (!priceLoader.isShimmering) {
                    priceLoader.show();
                }
                if (!descriptionLoader.isShimmering) {
                    descriptionLoader.show();
                }
                if (!readMoreLoader.isShimmering) {
                    readMoreLoader.show();
                }
                if (!addToCartLoader.isShimmering) {
                    addToCartLoader.show();
                }
            }
        } else {
            // Without preview data, all nine placeholders start.
            if (!controlsLoader.isShimmering) {
                controlsLoader.show();
            }
            if (!pageHeaderLoader.isShowing()) {
                pageHeaderLoader.show();
            }
            if (!titleLoader.isShimmering) {
                titleLoader.show();
            }
            if (!brandLoader.isShimmering) {
                brandLoader.show();
            }
            if (!exclVatLoader.isShimmering) {
                exclVatLoader.show();
            }
            if (!priceLoader.isShimmering) {
                priceLoader.show();
            }
            if (!descriptionLoader.isShimmering) {
                descriptionLoader.show();
            }
            if (!readMoreLoader.isShimmering) {
                readMoreLoader.show();
            }
            if (!addToCartLoader.isShimmering) {
                addToCartLoader.show();
            }
        }
    }

    @Override
    public final void updateVariant(ProductVariant variant, boolean isEnterTransitionCachedVariant) {
        // A null variant clears the prices to 0 and removes the stock message. It also restores
        // the product images unless this is the cached entry variant, disables the stock button,
        // hides express checkout and the stock label, and resets the quantity to 1.
        if (variant == null) {
            setPrices(0.0d, 0.0d, false);
            showStockMessage(null, false);
            if (!isEnterTransitionCachedVariant) {
                setImages(this.currentProduct.getImages());
            }
            ProductPageFragment4.updateStockButton(this.addToCartButton, false);
            setExpressCheckoutVisible(false);
            setStockLabelVisible(false);
            this.selectedQuantity = 1;
            Product product = this.currentProduct;
            if (product == null || (product.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
                updateQuantityControls(this.selectedQuantity, null, true);
                return;
            } else {
                setDefaultQuantity(this.selectedQuantity);
                return;
            }
        }
        // For a chosen variant, the "from" label is hidden and the stock message counts the
        // variant as in stock only when its stock is above 0.
        setPrices(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat(), false);
        showStockMessage(this.currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);
        // Same image choice as in updateImageForVariant, skipped for the cached entry variant.
        if (!isEnterTransitionCachedVariant) {
            if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                    Uri thumbnailUri = UiUtils.getVariantThumbnailUri(variant);
                    if (thumbnailUri != null) {
                        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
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
        // Branch order decides the stock state. Stock of 0 or less without backorder is out of
        // stock: express is hidden, and both the button state and the not-in-stock label follow
        // isNotInStockShown. Stock above 0 always takes the in-stock branch, even with backorder
        // set. Stock of 0 with backorder shows the backorder label.
        if (variant.getInStock() <= 0 && !variant.isBackorder()) {
            ProductPageFragment4.updateStockButton(this.addToCartButton, StoreSettings.isNotInStockShown());
            setExpressCheckoutVisible(false);
            if (StoreSettings.isNotInStockShown()) {
                showStockStatus(StoreSettings.getNotInStockColor(getContext()), ResourceUtils.getString(nl.galnolix.galnolix.R.string.not_in_stock), true);
            } else {
                setStockLabelVisible(false);
            }
        } else if (variant.getInStock() > 0) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
            showStockCount(variant.getInStock(), StoreSettings.getInStockColor(getContext()), StoreSettings.isStockIconShown());
        } else if (variant.isBackorder()) {
            ProductPageFragment4.enableAddToCartButton(this.addToCartButton);
            setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
            showStockStatus(StoreSettings.getBackorderColor(getContext()), ResourceUtils.getString(nl.galnolix.galnolix.R.string.backorder), StoreSettings.isStockIconShown());
        }
        // The stepper starts at the variant's minimum order amount.
        this.selectedQuantity = variant.getMinOrderAmount();
        Product product2 = this.currentProduct;
        if (product2 == null || (product2.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(this.selectedQuantity, variant, true);
        } else {
            setDefaultQuantity(this.selectedQuantity);
        }
        // This must come after the stepper update, which hides the error line. With min 5, stock
        // 3, max 10 and no backorder, for example, it shows the "only 3 items in stock" message.
        setQuantityError(buildQuantityMessage(variant, this.selectedQuantity));
    }

    @Override
    public final void onPause() {
        // Each of the three pending requests is cancelled and each of the three snackbars
        // dismissed when the page is paused.
        super.onPause();
        stopPendingWork();
        ApiCall apiCall = this.pendingProductRequest;
        if (apiCall != null) {
            apiCall.cancel();
        }
        ApiCall apiCall2 = this.pendingCustomerRequest;
        if (apiCall2 != null) {
            apiCall2.cancel();
        }
        ApiCall apiCall3 = pendingOrderRequest;
        if (apiCall3 != null) {
            apiCall3.cancel();
        }
        Snackbar retrySnackbar = snackbarRetry;
        if (retrySnackbar != null) {
            retrySnackbar.dismiss();
        }
        Snackbar pendingSnackbar2 = pendingSnackbar;
        if (pendingSnackbar2 != null) {
            pendingSnackbar2.dismiss();
        }
        Snackbar errorSnackbar2 = errorSnackbar;
        if (errorSnackbar2 != null) {
            errorSnackbar2.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a product already held, only the express-checkout progress is hidden. Otherwise the
        // product is loaded again from the values stored under "productId", "productUrl" and
        // "productEAN".
        if (this.currentProduct != null) {
            hideExpressCheckoutProgress();
        } else {
            loadProduct(getContext(), this.lastUpdateTime, this.cachedVariantCode, this.cachedTitle);
        }
    }

    public final void loadProductByUrl(String productUrl) {
        // When offline, no request is made. An indefinite snackbar offers a retry (ClickHandler
        // kind 28 with the url) and is kept in snackbarRetry so that onPause dismisses it.
        if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(snackbarParent, ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(nl.galnolix.galnolix.R.string.snackbar_retry), new app.adapter.ClickHandler(28, this, productUrl));
            snackbarRetry = snackbar;
            snackbar.show();
            return;
        }
        // The spinner and the dimmed background are shown only when a spinner exists and is not
        // already visible.
        if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
            progressDimmedBackground.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
        ApiCall request = ApiClient.getService(0, false).getProductByUrl(productUrl);
        // Stored so that onPause can cancel it; the result goes to a ResultCallback of kind 17
        // along with the url.
        this.pendingProductRequest = request;
        request.enqueue(new ResultCallback(this, productUrl, 17));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) this.productPageHost).restoreNavigationState();
        View inflate = inflater.inflate(nl.galnolix.galnolix.R.layout.fragment_productpage_12, container, false);
        // Each view creation starts this flag at false, so any value onCreate restored from the
        // bundle is replaced here.
        this.enterTransitionDone = new AtomicBoolean();
        // Supplies the cart and wishlist counts for the header and tab badges and the favorite
        // lookup used when rendering.
        this.productDatabase = new CartManager(inflater.getContext());
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = (ViewGroup) inflate.findViewById(nl.galnolix.galnolix.R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getToolbarStyle();
        headerConfig.type = 6;
        headerConfig.cartCount = this.productDatabase.getCartCount();
        headerConfig.wishlistCount = this.productDatabase.getWishlistCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 25);
        headerConfig.favoriteRequest = new ActionRequest(this, 4);
        this.topBar = new PageHeader(headerConfig);
        // The page header is built only when the store defines one.
        if (StoreSettings.getPageHeader() != null) {
            DataHolder dataHolder = new DataHolder(18);
            dataHolder.container = (ViewGroup) inflate.findViewById(nl.galnolix.galnolix.R.id.page_header_container);
            dataHolder.header = StoreSettings.getPageHeader();
            dataHolder.pageType = PageType.PRODUCT;
            dataHolder.clickListener = new app.header.HeaderClickListener(this, 18);
            dataHolder.style = AppConfig.getInstance().getHeaderStyleProductPageHeader();
            dataHolder.show();
        }
        // Base-class views are bound first; the inherited fields read further down, such as
        // imageContainer, stockLabel and addToCartButton, are used only after this call.
        super.bindViews(inflate);
        this.controlsContainer = (FrameLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.controls_container);
        this.productTitleContainer = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.product_title_container);
        this.descriptionWebView = (WebView) inflate.findViewById(nl.galnolix.galnolix.R.id.description_web_view);
        this.readMoreContainer = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.read_more_title_container);
        this.readMoreText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.read_more_title);
        this.readMoreArrow = (ImageButton) inflate.findViewById(nl.galnolix.galnolix.R.id.read_more_arrow);
        this.quantityErrorText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.quantity_error_title);
        this.minusIcon = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.minus_icon);
        this.quantityText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.quantity_value);
        this.plusIcon = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.plus_icon);
        this.shareButton = (ImageButton) inflate.findViewById(nl.galnolix.galnolix.R.id.share_icon);
        this.likeButton = (ImageButton) inflate.findViewById(nl.galnolix.galnolix.R.id.like_icon);
        this.brandText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.product_brand);
        this.exclVatText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.excl_vat_title);
        this.priceFromText = (TextView) inflate.findViewById(nl.galnolix.galnolix.R.id.price_from_title);
        this.optionsRecycler = (RecyclerView) inflate.findViewById(nl.galnolix.galnolix.R.id.product_options_recyclerview);
        this.addToCartContainer = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.add_to_cart_container);
        this.addToCartShadow = inflate.findViewById(nl.galnolix.galnolix.R.id.add_to_cart_shadow);
        this.progressDimmedBackground = (LinearLayout) inflate.findViewById(nl.galnolix.galnolix.R.id.progress_bar_dimmed_background);
        final Context context = inflater.getContext();
        super.applyTheme(context);
        this.addToCartContainer.setBackgroundColor(StoreSettings.getAddToCartBackgroundColor(context));
        this.readMoreArrow.setImageResource(nl.galnolix.galnolix.R.drawable.icon_triangular_down);
        this.likeButton.setImageResource(IconResources.getUnlikedIcon());
        this.shareButton.setImageResource(IconResources.getShareIcon());
        Context context2 = inflater.getContext();
        super.setupViews(context2);
        this.priceFromText.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.price_from));
        this.readMoreText.setText(ResourceUtils.getString(nl.galnolix.galnolix.R.string.read_more));
        this.quantityErrorText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.brandText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.exclVatText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.priceFromText.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.quantityText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.readMoreText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // The adapter starts empty and uses stable ids, and with no item animator its rebinds are
        // not animated. It is laid out vertically with DIVIDER_3 spacing.
        this.optionsAdapter = new ProductOptionAdapter(this.hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        this.optionsAdapter.setHasStableIds(true);
        this.optionsRecycler.setAdapter(this.optionsAdapter);
        this.optionsRecycler.setItemAnimator(null);
        this.optionsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.optionsRecycler.addItemDecoration(new DividerDecoration(context2, DividerStyle.DIVIDER_3.color, DividerStyle.DIVIDER_3.size, DividerStyle.DIVIDER_3.size));
        if (StoreSettings.isSkeletonLoadingEnabled()) {
            // Under LOADER_5, the adapter is seeded with PlaceholderList option and variant lists
            // before real data arrives.
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
                this.optionsAdapter.setOptions(new PlaceholderList(0), new PlaceholderList(1));
            }
            // Each skeleton overlays its own container; the description uses a dedicated skeleton
            // layout instead of a plain overlay.
            this.controlsLoader = SkeletonFactory.createSkeleton(this.controlsContainer);
            this.pageHeaderLoader = ProductImageAdapter.createLoader(this.imageContainer);
            this.titleLoader = SkeletonFactory.createSkeleton(this.productTitleContainer);
            this.brandLoader = SkeletonFactory.createSkeleton(this.stockLabel);
            this.exclVatLoader = SkeletonFactory.createSkeleton(this.exclVatText);
            this.priceLoader = SkeletonFactory.createSkeleton(this.deliveryInfoContainer);
            this.descriptionLoader = SkeletonFactory.createLayoutSkeleton(this.descriptionWebView, nl.galnolix.galnolix.R.layout.item_product_description_skeleton);
            this.readMoreLoader = SkeletonFactory.createSkeleton(this.readMoreContainer);
            this.optionsLoader = SkeletonFactory.createSkeleton(this.specificationsContainer);
            this.addToCartLoader = SkeletonFactory.createSkeleton(this.reviewsContainer);
        }
        // With skeletons, shared transition and isLoadingPrices on and no product yet, the fields
        // are filled from the arguments. A product that is already held (restored or passed in) is
        // rendered in full instead, with the EAN flag set when a cached EAN exists.
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && this.currentProduct == null) {
            // Show what the opening list already knew while the product loads
            setDisplayName(this.productName, this.productSku, this.productBrand);
            showDiscountLabel(this.badgeLabel, this.badgeColor, this.badgeIsSale, this.discountPercent);
            if (this.productBrand == null || this.productBrand.trim().isEmpty()) {
                this.brandText.setVisibility(View.GONE);
            } else {
                this.brandText.setText(this.productBrand);
                this.brandText.setVisibility(View.VISIBLE);
            }
            setProductTitle(this.productSku);
            // The regular-price slot gets the "productOriginalPrice" value and the sale slot the
            // "productPrice" value; "from" is shown per "productIsManyPrices".
            setPrices(this.maxPrice, this.minPrice, this.isSaleActive);
            // The image is shown only for a non-empty url, and that url serves as both the full
            // image and the thumbnail.
            if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(this.imageUrl, this.imageUrl))));
            }
            // Stock comes from the "productAllVariants" parcel, and then from the
            // "productVariants" list when present.
            updateStockStatusFromStock(this.productStock);
            if (this.relatedProducts != null) {
                updateStockStatus(this.relatedProducts);
            }
        } else if (this.currentProduct != null) {
            trackProductView(getContext(), this.currentProduct, cachedTitle != null);
        }
        // The loading state is set only when skeletons are enabled and no product is held yet.
        if (StoreSettings.isSkeletonLoadingEnabled() && this.currentProduct == null) {
            setLoadingState();
        }
        if (this.currentProduct == null || (this.currentProduct.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(this.selectedQuantity, this.optionsAdapter.hasValidSelection() ? this.optionsAdapter.findVariantFor(this.optionsAdapter.selectedIds) : null, true);
        } else {
            setDefaultQuantity(this.selectedQuantity);
        }
        // Fragment-listener kinds 0 to 3 go to minus, plus, brand and like. Button-listener kinds
        // 0 to 3 go to add-to-cart, express checkout, share and read-more.
        this.minusIcon.setOnClickListener(new ProductFragmentClickListener(this, DEFAULT_INDEX2));
        this.plusIcon.setOnClickListener(new ProductFragmentClickListener(this, 1));
        this.brandText.setOnClickListener(new ProductFragmentClickListener(this, 2));
        this.addToCartButton.setOnClickListener(new ProductButtonClickListener(this, context2, DEFAULT_INDEX2));
        this.expressCheckoutButton.setOnClickListener(new ProductButtonClickListener(this, context2, 1));
        this.shareButton.setOnClickListener(new ProductButtonClickListener(this, context2, 2));
        this.likeButton.setOnClickListener(new ProductFragmentClickListener(this, 3));
        // Link handling in the description goes through a WebViewClient built with an
        // ActionDispatcher of kind 19.
        this.descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context2, new ActionDispatcher(this, 19)));
        this.readMoreContainer.setOnClickListener(new ProductButtonClickListener(this, context2, 3));
        ((MainActivity) this.productPageHost).updateTabBadges(this.productDatabase.getWishlistCount(), this.productDatabase.getCartCount());
        return inflate;
    }

    @Override
    public final void refreshProduct(String variantsCode, String trolleyType, ArrayList variantList, ArrayList selectedVariantIds, ArrayList productOptions) {
        // Every value here comes from currentProduct, not from the parameters, so currentProduct
        // must be set when this is called. The quantity then resets to 1 as it does on a full
        // render.
        setPrices(this.currentProduct.getOriginalPriceRespectVat(), this.currentProduct.getPriceRespectVat(), this.currentProduct.isManyPrices());
        updateDeliveryInfo(this.currentProduct.getDeliveryTimeFrame(), this.currentProduct.getVariants());
        setImages(this.currentProduct.getImages());
        ProductPageFragment4.updateAddToCartButton(this.addToCartButton, this.currentProduct);
        // Express checkout is shown unless every variant is reported unavailable, and only when
        // the store enables it.
        setExpressCheckoutVisible(!StoreSettings.areAllVariantsUnavailable(this.currentProduct.getVariants(), true) && StoreSettings.isExpressCheckoutEnabled());
        updateStockStatus(this.currentProduct.getVariants());
        this.selectedQuantity = 1;
        Product product = this.currentProduct;
        if (product == null || (product.getOptions() != null && !this.currentProduct.getOptions().isEmpty() && this.currentProduct.getVariants() != null && !this.currentProduct.getVariants().isEmpty())) {
            updateQuantityControls(this.selectedQuantity, this.optionsAdapter.hasValidSelection() ? this.optionsAdapter.findVariantFor(this.optionsAdapter.selectedIds) : null, true);
        } else {
            setDefaultQuantity(this.selectedQuantity);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The keys mirror those read in onCreate; the brand is saved under "productBrandStr",
        // which the restore path reads back.
        bundle.putLong("productId", this.lastUpdateTime);
        bundle.putString("productUrl", this.cachedVariantCode);
        bundle.putString("productEAN", this.cachedTitle);
        bundle.putParcelable("loadedProduct", this.currentProduct);
        bundle.putString("productImageUrl", this.imageUrl);
        bundle.putString("productBrandStr", this.productBrand);
        bundle.putString("productName", this.productName);
        bundle.putString("productFullTitle", this.productSku);
        bundle.putDouble("productPrice", this.minPrice);
        bundle.putDouble("productOriginalPrice", this.maxPrice);
        bundle.putBoolean("productIsManyPrices", this.isSaleActive);
        bundle.putParcelable("productAllVariants", this.productStock);
        bundle.putParcelableArrayList("productVariants", this.relatedProducts);
        bundle.putString("badgeProductLabelName", this.badgeLabel);
        bundle.putInt("badgeProductLabelColor", this.badgeColor);
        bundle.putBoolean("badgeIsSale", this.badgeIsSale);
        bundle.putDouble("badgeDiscountPercentage", this.discountPercent);
        bundle.putBoolean("supportSharedTransitionAnim", this.isLoadingPrices);
        bundle.putInt("openedItemAdapterPosition", this.pagePosition);
        // transitionPending and enterTransitionDone are saved as plain booleans and wrapped in new
        // AtomicBooleans on restore.
        bundle.putBoolean("isRecommendationProductWasOpened", this.transitionPending.get());
        bundle.putBoolean("postponedEnterTransitionStarted", this.enterTransitionDone.get());
        bundle.putInt("selectedQuantity", this.selectedQuantity);
        bundle.putBoolean("isDescriptionExpanded", this.descriptionExpanded);
        bundle.putBoolean("isFirebaseAnalyticsViewItemSent", this.viewRecorded);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes priority over the arguments, and the return stops the arguments from
        // overwriting it.
        if (bundle != null) {
            this.lastUpdateTime = bundle.getLong("productId");
            this.cachedVariantCode = bundle.getString("productUrl");
            this.cachedTitle = bundle.getString("productEAN");
            this.currentProduct = bundle.getParcelable("loadedProduct");
            this.imageUrl = bundle.getString("productImageUrl");
            this.productBrand = bundle.getString("productBrandStr");
            this.productName = bundle.getString("productName");
            this.productSku = bundle.getString("productFullTitle");
            this.minPrice = bundle.getDouble("productPrice");
            this.maxPrice = bundle.getDouble("productOriginalPrice");
            this.isSaleActive = bundle.getBoolean("productIsManyPrices");
            this.productStock = bundle.getParcelable("productAllVariants");
            this.relatedProducts = bundle.getParcelableArrayList("productVariants");
            this.badgeLabel = bundle.getString("badgeProductLabelName");
            this.badgeColor = bundle.getInt("badgeProductLabelColor");
            this.badgeIsSale = bundle.getBoolean("badgeIsSale");
            this.discountPercent = bundle.getDouble("badgeDiscountPercentage");
            this.isLoadingPrices = bundle.getBoolean("supportSharedTransitionAnim");
            this.pagePosition = bundle.getInt("openedItemAdapterPosition");
            this.transitionPending = new AtomicBoolean(bundle.getBoolean("isRecommendationProductWasOpened"));
            this.enterTransitionDone = new AtomicBoolean(bundle.getBoolean("postponedEnterTransitionStarted"));
            this.selectedQuantity = bundle.getInt("selectedQuantity");
            this.descriptionExpanded = bundle.getBoolean("isDescriptionExpanded");
            this.viewRecorded = bundle.getBoolean("isFirebaseAnalyticsViewItemSent");
            return;
        }
        // On first creation the arguments are required; without them, IllegalArgumentException is
        // thrown.
        if (this.getArguments() == null) {
            throw new IllegalArgumentException("getArguments() == null");
        }
        // This path leaves selectedQuantity at 1 and descriptionExpanded false and does not touch
        // transitionPending, enterTransitionDone or the page position.
        this.lastUpdateTime = this.getArguments().getLong("productId");
        this.cachedVariantCode = this.getArguments().getString("productUrl");
        this.cachedTitle = this.getArguments().getString("productEAN");
        this.currentProduct = this.getArguments().getParcelable("loadedProduct");
        this.imageUrl = this.getArguments().getString("productImageUrl");
        this.productBrand = this.getArguments().getString("productBrand");
        this.productName = this.getArguments().getString("productName");
        this.productSku = this.getArguments().getString("productFullTitle");
        this.minPrice = this.getArguments().getDouble("productPrice");
        this.maxPrice = this.getArguments().getDouble("productOriginalPrice");
        this.isSaleActive = this.getArguments().getBoolean("productIsManyPrices");
        this.productStock = this.getArguments().getParcelable("productAllVariants");
        this.relatedProducts = this.getArguments().getParcelableArrayList("productVariants");
        this.badgeLabel = this.getArguments().getString("badgeProductLabelName");
        this.badgeColor = this.getArguments().getInt("badgeProductLabelColor");
        this.badgeIsSale = this.getArguments().getBoolean("badgeIsSale");
        this.discountPercent = this.getArguments().getDouble("badgeDiscountPercentage");
        this.isLoadingPrices = this.getArguments().getBoolean("supportSharedTransitionAnim");
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Needs skeletons, ANIMATION_2 and shared transition. When loading from preview data and
        // not opened as a recommendation, the shared transition is postponed, and the enter
        // transition too on first creation (a null bundle).
        if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getTransitionAnimation() == AnimationType.ANIMATION_2
                && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && !this.transitionPending.get()) {
            postponeSharedTransition();
            if (bundle == null) {
                postponeEnterTransition();
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.getTransitionAnimation() == AnimationType.ANIMATION_2
                && StoreSettings.isSharedTransitionEnabled() && this.transitionPending.get()) {
            if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE) {
                Product product = this.currentProduct;
                if (product != null && product.getRecommendations() != null && !this.currentProduct.getRecommendations().isEmpty()) {
                    postponeEnterTransition();
                }
            }
        } else if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled() && this.isLoadingPrices && bundle == null) {
            postponeEnterTransition();
        }
    }

    public final String buildQuantityMessage(ProductVariant variant, int quantity) {
        // With no variant there is no message, so the error line is hidden.
        if (variant == null) {
            return null;
        }
        // The upper limit is the maximum order amount when backorder is allowed, and otherwise the
        // lesser of stock and maximum. For example, max 10 with backorder and quantity 12 gives
        // the max-order message, and stock 1, max 10 and quantity 2 give the one-item message.
        if ((variant.getMaxOrderAmount() < quantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) < quantity && !variant.isBackorder())) {
            if (variant.getMaxOrderAmount() < quantity) {
                return String.format(ResourceUtils.getString(nl.galnolix.galnolix.R.string.max_order_amount), Integer.valueOf(variant.getMaxOrderAmount()));
            }
            // When the limit is exceeded but stock is 0 or less, neither stock message fits, and
            // control falls through to the minimum check.
            if (variant.getInStock() == 1) {
                return ResourceUtils.getString(nl.galnolix.galnolix.R.string.only_1_item_in_stock);
            }
            if (variant.getInStock() > 1) {
                return String.format(ResourceUtils.getString(nl.galnolix.galnolix.R.string.only_items_in_stock_formatted), Integer.valueOf(variant.getInStock()));
            }
        }
        // Quantity at or above the minimum needs no message. Below it, for example min 3 and
        // quantity 2, the min-order text with 3 is returned.
        if (variant.getMinOrderAmount() <= quantity || variant.getMinOrderAmount() <= quantity) {
            return null;
        }
        return String.format(ResourceUtils.getString(nl.galnolix.galnolix.R.string.min_order_amount), Integer.valueOf(variant.getMinOrderAmount()));
    }

    public final void updateQuantityControls(int quantity, ProductVariant variant, boolean hasChanged) {
        // Stores and displays the quantity. A null variant dims both icons, since there are no
        // limits to step against.
        this.selectedQuantity = quantity;
        this.quantityText.setText(String.valueOf(quantity));
        if (variant == null) {
            setIconTint(this.minusIcon, false);
            setIconTint(this.plusIcon, false);
        } else {
            // Minus is active only strictly above the minimum: with min 2, quantity 3 lights it
            // and quantity 2 dims it.
            setIconTint(this.minusIcon, quantity > variant.getMinOrderAmount());
            // Plus uses the same upper limit as buildQuantityMessage, checked strictly. With stock
            // 4, max 10 and no backorder, quantity 3 lights it and quantity 4 dims it.
            setIconTint(this.plusIcon, (variant.getMaxOrderAmount() > quantity && variant.isBackorder()) || (Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > quantity && !variant.isBackorder()));
        }
        // Always hides the error line; callers that need a message call setQuantityError
        // afterwards.
        this.quantityErrorText.setVisibility(View.GONE);
    }

    public final void setPrices(double formattedRegularPrice, double formattedSalePrice, boolean isSale) {
        showPrices(formattedRegularPrice, formattedSalePrice);
        // Render paths pass isManyPrices as the third argument, and variant paths pass false, so
        // "from" shows only for a product-level price range.
        this.priceFromText.setVisibility(isSale ? 0 : 8);
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // userSelected becomes updateVariant's cached-entry flag, so a true value keeps the
        // current images.
        updateVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // The arguments are passed by position; the final flag becomes
        // isEnterTransitionCachedVariant, so true returns before any image change.
        updateImageForVariant(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /** The retry of a load by url (ClickHandler kind 28). */
    public final void openBrandList(String productUrl) {
        // Goes straight to loadProductByUrl, so connectivity is checked again, and a second
        // failure posts a new retry snackbar.
        loadProductByUrl(productUrl);
    }
}
