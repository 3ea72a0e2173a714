/*
 * Product detail page that shows loading placeholders, binds a loaded Product into its views,
 * reacts to option and variant selection, and saves and restores its state across recreation.
 * onCreateView inflates the layout, builds the top bar, binds views, wires the options adapter
 * and, when the loader is animated, wraps views in shimmer placeholders. It then either prefills
 * from values read in restoreState or binds the full product through trackProductView. onResume
 * rebinds the product or starts a load. Option changes flow from optionsAdapter back through the
 * ProductPageCallbacks methods into applyVariant and rebindVariants, which all read the shared
 * currentProduct. onPause cancels pending requests and dismisses any open snackbar.
 */
package app.product;

import app.settings.StyleSettings;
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

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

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
import app.decoration.DividerDecoration;
import app.divider.DividerType;
import fonts.FontLoader;
import fonts.FontWeight;
import app.header.PageHeaderBuilder;
import app.util.UiUtils;
import app.header.HeaderClickListener;
import app.analytics.Analytics;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.snackbar.SnackbarFactory;
import app.ui.HeaderActionListener;
import app.ui.ResultCallback;
import resources.ResourceUtils;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import app.loader.Loader;
import ui.shimmer.ShimmerPlaceholder;

public class ProductPageFragment9 extends ProductPageFragment4 implements ProductPageCallbacks {

    public static final int DEFAULT_FLAG = 0;

    // === RecyclerView & adapters
    public RecyclerView optionsRecycler;
    /**
     * Created in onCreateView with empty lists and this fragment as callback; holds the product's
     * options and variants and resolves a variant from selected ids for findSelectedVariant and
     * onVariantSelected.
     */
    public ProductOptionAdapter optionsAdapter;

    // === version-specific views
    public TextView brandView;
    /**
     * "Price from" label; updatePriceLabels shows it only when the product has many prices, and
     * applyVariant always hides it because a chosen variant has one price.
     */
    public TextView priceFromView;

    public LinearLayout titleContainer;
    public FrameLayout addToCartContainer;

    /**
     * Low-stock hint such as "only 1 item in stock"; its text and visibility are owned by
     * updateStockInfo.
     */
    public TextView stockInfoView;
    public LinearLayout buttonsContainer;
    /**
     * Renders the description HTML through loadDataWithBaseURL; trackProductView cuts it to 300
     * characters when longer and shows readMoreView.
     */
    public WebView descriptionWebView;
    public TextView readMoreView;

    // === state for web view
    public boolean isDescriptionExpanded = false;

    // === loader shimmer
    public Loader productLoader;

    /**
     * All shimmer and Loader fields are assigned only in onCreateView when
     * AppConfig.isProductLoaderAnimated() is true; otherwise they stay null.
     */
    public ShimmerPlaceholder titleShimmer;
    public ShimmerPlaceholder brandShimmer;
    /**
     * Skeleton over optionsRecycler, built by ProductOptionAdapter.createSkeleton; started and
     * stopped through isLoading, start and stop, not the shimmer calls.
     */
    public Loader optionsLoader;

    public ShimmerPlaceholder addToCartShimmer;
    /**
     * Despite its name, this shimmer wraps expressCheckoutContainer, which is why it only starts
     * when express checkout is enabled.
     */
    public ShimmerPlaceholder priceShimmer;
    public ShimmerPlaceholder stockShimmer;
    /**
     * Wraps deliveryInfoContainer, not the image view; the product image is covered by
     * productLoader.
     */
    public ShimmerPlaceholder imageShimmer;
    public ShimmerPlaceholder buttonsShimmer;
    public ShimmerPlaceholder descriptionShimmer;
    public ShimmerPlaceholder readMoreShimmer;
    public ShimmerPlaceholder specsShimmer;
    public ShimmerPlaceholder reviewsShimmer;

    /**
     * Dimmed backdrop made visible together with loadingProgress when a url load starts in
     * loadProductByUrl.
     */
    public LinearLayout progressBarBackground;

    // === wishlist button
    public ImageButton likeButton;
    /**
     * Share icon; its click goes to a ProductTabClickListener2 set up in onCreateView.
     */
    public ImageButton shareButton;

    /**
     * This layout always reports that it has a specifications section.
     */
    @Override
    public final boolean hasSpecifications() { return true; }

    /**
     * Returns itself, so shared code can reach the fragment through the callbacks interface.
     */
    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    /**
     * Starts the placeholders matching the current loading mode. In fast loading with prefilled
     * data, the content stays visible and only parts that were not prefilled shimmer, chosen by
     * loader style; the full path below shimmers everything. Each start is guarded by isShimmering
     * or isLoading, so a repeated call does not restart a running placeholder. showOfflineState is
     * the counterpart that ends them.
     */
    @Override
    public final void showLoadingPlaceholder() {
        // Content is hidden unless fast loading is on and prefilled values exist, because only
        // then is there something real to show under the partial shimmers.
        if(!AppConfig.isProductEnableFastLoading() || !isLoadingPrices){
            contentContainer.setVisibility(View.GONE);
        }

        // Recommendations are always hidden while loading, in both modes.
        recommendationsContainer.setVisibility(View.GONE);

        if(AppConfig.isProductEnableFastLoading() && isLoadingPrices){
            // LOADER_3 covers options, add-to-cart and all lower sections; title, brand and image
            // were prefilled, so they are left alone. Loader styles other than 3, 4 and 5 start
            // nothing in this fast path.
            if(AppConfig.getProductLoaderStyle() == LoaderType.LOADER_3) {
                if(!optionsLoader.isLoading()){
                    optionsLoader.start();
                }

                if(!addToCartShimmer.isShimmering){
                    addToCartShimmer.startShimmer();
                }

                // Shown only with express checkout because the price shimmer wraps the express
                // checkout container; starting it otherwise would cover a hidden view.
                if(!priceShimmer.isShimmering && AppConfig.isProductShowExpressCheckout()){
                    priceShimmer.startShimmer();
                }

                if(!stockShimmer.isShimmering){
                    stockShimmer.startShimmer();
                }

                if(!imageShimmer.isShimmering){
                    imageShimmer.startShimmer();
                }

                if(!buttonsShimmer.isShimmering){
                    buttonsShimmer.startShimmer();
                }

                if(!descriptionShimmer.isShimmering){
                    descriptionShimmer.startShimmer();
                }

                if(!readMoreShimmer.isShimmering){
                    readMoreShimmer.startShimmer();
                }

                if(!specsShimmer.isShimmering){
                    specsShimmer.startShimmer();
                }

                if(!reviewsShimmer.isShimmering){
                    reviewsShimmer.startShimmer();
                }
            } else if(AppConfig.getProductLoaderStyle() == LoaderType.LOADER_4) {
                 // LOADER_4 hides the options list outright instead of using optionsLoader, and
                 // leaves add-to-cart and price unshimmered.
                 optionsRecycler.setVisibility(View.GONE);

                if(!stockShimmer.isShimmering){
                    stockShimmer.startShimmer();
                }

                if(!imageShimmer.isShimmering){
                    imageShimmer.startShimmer();
                }

                if(!buttonsShimmer.isShimmering){
                    buttonsShimmer.startShimmer();
                }

                if(!descriptionShimmer.isShimmering){
                    descriptionShimmer.startShimmer();
                }

                if(!readMoreShimmer.isShimmering){
                    readMoreShimmer.startShimmer();
                }

                if(!specsShimmer.isShimmering){
                    specsShimmer.startShimmer();
                }

                if(!reviewsShimmer.isShimmering){
                    reviewsShimmer.startShimmer();
                }
            } else if(AppConfig.getProductLoaderStyle() == LoaderType.LOADER_5) {
                 // LOADER_5 also skips options and add-to-cart; onCreateView filled the options
                 // adapter with ProductOptionList2 lists for this style, so the list is not empty
                 // meanwhile.
                 if(!stockShimmer.isShimmering){
                    stockShimmer.startShimmer();
                }

                if(!imageShimmer.isShimmering){
                    imageShimmer.startShimmer();
                }

                if(!buttonsShimmer.isShimmering){
                    buttonsShimmer.startShimmer();
                }

                if(!descriptionShimmer.isShimmering){
                    descriptionShimmer.startShimmer();
                }

                if(!readMoreShimmer.isShimmering){
                    readMoreShimmer.startShimmer();
                }

                if(!specsShimmer.isShimmering){
                    specsShimmer.startShimmer();
                }

                if(!reviewsShimmer.isShimmering){
                    reviewsShimmer.startShimmer();
                }
            }
        } else {
            // Full placeholder path, used when fast loading is off or nothing was prefilled:
            // title, brand, product image and every section get a placeholder.
            if(!productLoader.isLoading()){
                productLoader.start();
            }

            if(!titleShimmer.isShimmering){
                titleShimmer.startShimmer();
            }

            if(!brandShimmer.isShimmering){
                brandShimmer.startShimmer();
            }

            if(!optionsLoader.isLoading()){
                optionsLoader.start();
            }

            if(!addToCartShimmer.isShimmering){
                addToCartShimmer.startShimmer();
            }

            if(!priceShimmer.isShimmering && AppConfig.isProductShowExpressCheckout()){
                priceShimmer.startShimmer();
            }

            if(!stockShimmer.isShimmering){
                stockShimmer.startShimmer();
            }

            if(!imageShimmer.isShimmering){
                imageShimmer.startShimmer();
            }

            if(!buttonsShimmer.isShimmering){
                buttonsShimmer.startShimmer();
            }

            if(!descriptionShimmer.isShimmering){
                descriptionShimmer.startShimmer();
            }

            if(!readMoreShimmer.isShimmering){
                readMoreShimmer.startShimmer();
            }

            if(!specsShimmer.isShimmering){
                specsShimmer.startShimmer();
            }

            if(!reviewsShimmer.isShimmering){
                reviewsShimmer.startShimmer();
            }
        }
    }

    /**
     * Swaps the spinner for the product container, but only while loadingProgress is still
     * showing; it may be null, so it is checked first.
     */
    @Override
    public final void showProductPage() {
        if(loadingProgress != null && loadingProgress.getVisibility() != View.GONE){
            loadingProgress.setVisibility(View.GONE);
            productContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every part of a loaded product into the page and runs on first bind and again on each
     * resume. Stock hint is cleared early and may be set again during option binding. The labelled
     * block decides option visibility and preselection, then the description and favorite state
     * are refreshed. loadedByEan makes it try to preselect the variant matching loadEan.
     */
    @Override
    public final void trackProductView(Context context, Product product, boolean loadedByEan) {
        super.trackProductView(context, product, loadedByEan);
        updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
        showProductBadge(product, 15.0);

        // Blank brands count as missing: a brand of "  " trims to empty and hides the view.
        if(product.getBrand() != null && !product.getBrand().trim().isEmpty()){
            brandView.setText(product.getBrand());
            brandView.setVisibility(View.VISIBLE);
        } else {
            brandView.setVisibility(View.GONE);
        }

        setProductTitle(product.getFullTitle());
        updatePriceLabels(product.getOriginalPriceRespectVat(), product.getPriceRespectVat(), product.isManyPrices());
        showDeliveryTimeFrame(product.getDeliveryTimeFrame(), product.getVariants());
        setImages(product.getImages());
        // applyStockState also updates addToCartButton; express checkout appears only when that
        // call returns false and the config enables it.
        setExpressCheckoutVisible(!Analytics.applyStockState(addToCartButton, product, true) && AppConfig.isProductShowExpressCheckout());
        // Reset first so an old variant's hint does not survive; the option block below may set it
        // again from the first variant.
        updateStockInfo(null);
        updateStockStatus(product.getVariants());
        showExtraData(product.getExtraData());
        showRating(product.getAverageRating(), product.getNumberOfReviews());
        loadRecommendations(product.getBrand(), product.getRecommendations());
        showSpecifications(product.getSpecifications());

        // Preselect options from the EAN, or from the single-option default where the config allows it
        bindOptions: {
            // Options are bound only when both options and variants are non-empty; otherwise the
            // adapter is cleared and the list hidden.
            if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants() != null
                    && !product.getVariants().isEmpty()) {
                optionsAdapter.setOptions(product.getOptions(), product.getVariants());

                if (loadedByEan) {
                    // Returns the option selection whose variant carries loadEan; null means no
                    // match, and control falls through to the single-option default below.
                    ArrayList eanSelection = AppConfig.findVariantsByEan(loadEan, product.getVariants());

                    if (eanSelection != null) {
                        // The list is hidden only when every option has a single value and the
                        // mode is HIDE; in every other case it stays visible with the selection
                        // applied.
                        optionsRecycler.setVisibility(AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                                && AppConfig.getVariantSelectionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                        optionsAdapter.setSelection(eanSelection);
                        // Leaving the labelled block skips the default-selection and plain-visible
                        // cases that follow.
                        break bindOptions;
                    }
                }

                // Single-option products get a default selection only in HIDE or PREVIEW mode; in
                // any other mode they fall through to a visible list with nothing preselected.
                if (AppConfig.isSingleOptionProduct(product.getOptions(), product.getVariants())) {
                    if (AppConfig.getVariantSelectionMode() == HideMode.HIDE || AppConfig.getVariantSelectionMode() == HideMode.PREVIEW) {
                        optionsRecycler.setVisibility(AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                                && AppConfig.getVariantSelectionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
                        optionsAdapter.setSelection(AppConfig.getDefaultSelection(product.getOptions(), product.getVariants()));
                        break bindOptions;
                    }
                }

                optionsRecycler.setVisibility(View.VISIBLE);

                // With only single-value options there is effectively one choice, so the stock
                // hint is taken from the first variant.
                if (AppConfig.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())) {
                    updateStockInfo(product.getVariants().get(0));
                }
            } else {
                // Null lists clear any options left from an earlier product or from the LOADER_5
                // placeholders.
                optionsAdapter.setOptions(null, null);
                optionsRecycler.setVisibility(View.GONE);
            }
        }

        // Every bind resets the toggle to collapsed, including the one onResume triggers, so an
        // expanded description collapses after a pause.
        isDescriptionExpanded = false;
        readMoreView.setText(ResourceUtils.getString(R.string.read_more));

        // Long descriptions are shown truncated with a "read more" toggle
        if (product.getDescriptionLength() != 0) {
            // Example: a length of 450 loads text cut at 300 and shows "read more"; a length of
            // exactly 300 loads with a limit of 0 and hides the toggle. A length of 0 hides both
            // views.
            if (product.getDescriptionLength() > 300) {
                // A null base URL and inline HTML; links are handled by the client set with
                // DescriptionWebView.createClient in onCreateView.
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreView.setVisibility(View.VISIBLE);
            } else {
                descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                descriptionWebView.setVisibility(View.VISIBLE);
                readMoreView.setVisibility(View.GONE);
            }
        } else {
            descriptionWebView.setVisibility(View.GONE);
            readMoreView.setVisibility(View.GONE);
        }

        // productDatabase keeps the like icon and the top bar's favorite flag in step for this
        // product id.
        if (productDatabase.isFavorite(product.getId())) {
            likeButton.setImageResource(IconResources.getLikedIcon());
            topBar.setFavorite(true);
        } else {
            likeButton.setImageResource(IconResources.getUnlikedIcon());
            topBar.setFavorite(false);
        }
    }

    /**
     * Shows the error text and a retry snackbar. A null message array gives the generic text;
     * otherwise entries are joined, so {"A","B"} shows "A", a comma and a newline, then "B". The
     * snackbar is kept in errorSnackbar so onPause can dismiss it.
     */
    @Override
    public final void showProductNotFound(Context context, Long productId, String productUrl, String ean, String[] errorMessage) {
        this.errorMessage.setText(errorMessage == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errorMessage));
        // INVISIBLE rather than GONE keeps the container's space in the layout while the error
        // shows.
        this.productContainer.setVisibility(View.INVISIBLE);
        this.errorMessage.setVisibility(View.VISIBLE);

        final Snackbar errorSnackbar = SnackbarFactory.create(rootView, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);

        // The retry listener captures the same context, id, url and ean, so retrying repeats this
        // exact request.
        errorSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ProductPageResultListener(this, context, productId, productUrl, ean, 13));

        this.errorSnackbar = errorSnackbar;

        errorSnackbar.show();
    }

    /**
     * Ends every running placeholder: loaders are stopped, and shimmers call showContent so the
     * real views come back. Unlike showLoadingPlaceholder it checks no config, relying on each
     * running state flag. Finally the content container is shown again, which the full placeholder
     * path had hidden.
     */
    @Override
    public final void showOfflineState() {
        if(productLoader.isLoading()){
            productLoader.stop();
        }

        if(titleShimmer.isShimmering){
            titleShimmer.showContent();
        }

        if(brandShimmer.isShimmering){
            brandShimmer.showContent();
        }

        if(optionsLoader.isLoading()){
            optionsLoader.stop();
        }

        if(addToCartShimmer.isShimmering){
            addToCartShimmer.showContent();
        }

        if(priceShimmer.isShimmering){
            priceShimmer.showContent();
        }

        if(stockShimmer.isShimmering){
            stockShimmer.showContent();
        }

        if(imageShimmer.isShimmering){
            imageShimmer.showContent();
        }

        if(buttonsShimmer.isShimmering){
            buttonsShimmer.showContent();
        }

        if(descriptionShimmer.isShimmering){
            descriptionShimmer.showContent();
        }

        if(readMoreShimmer.isShimmering){
            readMoreShimmer.showContent();
        }

        if(specsShimmer.isShimmering){
            specsShimmer.showContent();
        }

        if(reviewsShimmer.isShimmering){
            reviewsShimmer.showContent();
        }

        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the product and any error message and shows the progress spinner, only when
     * loadingProgress exists and is not already visible.
     */
    @Override
    public final void showErrorState() {
        if(loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE){
            productContainer.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This layout always reports a quantity of 1 to shared cart logic.
     */
    @Override
    public final int getQuantity() { return 1; }

    /**
     * Variant lookup is delegated to optionsAdapter using the given selected option ids.
     */
    @Override
    public final ProductVariant findSelectedVariant(ArrayList selectedIds) { return optionsAdapter.findVariantFor(selectedIds); }

    /**
     * This layout always reports that stock data is available.
     */
    @Override
    public final boolean hasStockData() { return true; }

    /**
     * Only stock layouts 2, 3 and 5 show a hint, and only for counts 1 to 3. Example: 1 in stock
     * shows the singular text; 3 gives the formatted text with 3; 0, 4 or a null variant hides the
     * view. Every other layout always hides it.
     */
    public final void updateStockInfo(ProductVariant variant) {
        switch (AppConfig.getProductStockLayout()) {
            case PRODUCT_STOCK_2:
            case PRODUCT_STOCK_3:
            case PRODUCT_STOCK_5: {
                if (variant != null && variant.getInStock() == 1) {
                    stockInfoView.setText(ResourceUtils.getString(R.string.only_1_item_in_stock));
                    stockInfoView.setVisibility(View.VISIBLE);
                } else if (variant != null && variant.getInStock() >= 2 && variant.getInStock() <= 3) {
                    // String.format uses the device's default locale for the count.
                    stockInfoView.setText(String.format(ResourceUtils.getString(R.string.only_items_in_stock_formatted), variant.getInStock()));
                    stockInfoView.setVisibility(View.VISIBLE);
                } else {
                    stockInfoView.setVisibility(View.GONE);
                }

                break;
            }
            default: {
                stockInfoView.setVisibility(View.GONE);

                break;
            }
        }
    }

    /**
     * Shared price display first, then the "from" label, visible only for products with many
     * prices.
     */
    public final void updatePriceLabels(double originalPrice, double price, boolean isManyPrices) {
        showPrices(originalPrice, price);
        priceFromView.setVisibility(isManyPrices ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the gallery to the matched variant's image. It returns early when ordersLoaded is true
     * or the adapter already has a valid selection. The variant is looked up from options, not
     * from the variant argument. A single-image gallery is used only when the variant has an image
     * and both full and thumbnail URIs resolve; any missing step restores the product's own
     * images. The stock label is hidden afterwards in each case.
     */
    @Override
    public final void onVariantSelected(ProductVariant variant, String productUrl, String ean, ArrayList selectedIds, ArrayList options, ArrayList variants, boolean ordersLoaded) {
        if (ordersLoaded || optionsAdapter.hasValidSelection()) return;

        ProductVariant matched = optionsAdapter.findVariantFor(options);

        if (matched != null) {
            if (matched.getImage() != null) {
                // Either URI lookup may return null, so each result is checked before building a
                // ProductImage.
                Uri variantImageUrl = Analytics.getImageUri(matched);

                if (variantImageUrl != null) {
                    Uri variantImageUrlThumb = UiUtils.getThumbnailUri(matched);

                    if (variantImageUrlThumb != null) {
                        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(variantImageUrl.toString(), variantImageUrlThumb.toString()))));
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

    /**
     * Applies a chosen variant, or a cleared selection, to prices, stock, delivery, images and
     * cart buttons. A null variant zeroes prices, clears stock and delivery, disables cart and
     * express checkout and hides the stock label. For a real variant the "from" label is hidden
     * because a single price applies. Images are touched only when ordersLoaded is false.
     */
    @Override
    public final void applyVariant(ProductVariant variant, boolean ordersLoaded) {
        if (variant == null) {
            updatePriceLabels(0, 0, false);

            updateStockInfo(null);
            updateDeliveryInfo(null, false);

            if (!ordersLoaded) {
                setImages(currentProduct.getImages());
            }

            updateAddToCartButton(addToCartButton, false);
            setExpressCheckoutVisible(false);

            setStockLabelVisible(false);
        } else {
            updatePriceLabels(variant.getOriginalPriceRespectVat(), variant.getPriceRespectVat(), false);

            // The low-stock hint shows only when every option has a single value, so the count
            // clearly belongs to the whole product.
            if (AppConfig.hasOnlySingleValueOptions(currentProduct.getOptions(), currentProduct.getVariants())) {
                updateStockInfo(variant);
            } else {
                updateStockInfo(null);
            }

            // Delivery info receives only whether the variant has any stock.
            updateDeliveryInfo(currentProduct.getDeliveryTimeFrame(), variant.getInStock() > 0);

            if (!ordersLoaded) {
                // Same image fallback chain as onVariantSelected: a single-image gallery only when
                // image, full URI and thumbnail URI all exist.
                if (variant.getImage() != null) {
                    Uri variantImageUrl = Analytics.getImageUri(variant);

                    if (variantImageUrl != null) {
                        Uri variantImageUrlThumb = UiUtils.getThumbnailUri(variant);

                        if (variantImageUrlThumb != null) {
                            setImages(new ArrayList<>(Collections.singletonList(new ProductImage(variantImageUrl.toString(), variantImageUrlThumb.toString()))));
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

            // Order matters: a variant with stock above 0 takes this branch even if it is also a
            // backorder. Example: 0 in stock and not backorder goes to the second branch; 0 in
            // stock and backorder goes to the third. Stock below 0 counts as out of stock.
            if (variant.getInStock() > 0) {
                enableAddToCartButton(addToCartButton);

                setExpressCheckoutVisible(AppConfig.isProductShowExpressCheckout());

                showStockCount(variant.getInStock(), AppConfig.getStockColor(getContext()), AppConfig.isProductShowStock());
            }
            else if (variant.getInStock() <= 0 && !variant.isBackorder()) {
                // The out-of-stock cart button state depends on back-in-stock notifications, and
                // the "not in stock" label shows only when they are on.
                updateAddToCartButton(addToCartButton, AppConfig.isBackInStockNotifications2());

                setExpressCheckoutVisible(false);

                if (AppConfig.isBackInStockNotifications2()) {
                    String message = ResourceUtils.getString(R.string.not_in_stock);

                    showStockStatus(AppConfig.getNotInStockColor(getContext()), message, true);
                } else {
                    setStockLabelVisible(false);
                }
            }
            else if (variant.isBackorder()) {
                enableAddToCartButton(addToCartButton);

                setExpressCheckoutVisible(AppConfig.isProductShowExpressCheckout());

                String message = ResourceUtils.getString(R.string.backorder);

                showStockStatus(AppConfig.getBackorderColor(getContext()), message, AppConfig.isProductShowStock());
            }
        }
    }

    /**
     * Decides whether to play the enter animation after the view state is restored. Case one uses
     * ANIMATION_2 with fast loading, prefilled data and no pending transition: it sets up shared
     * element transitions and animates only on first creation. Case two has a pending transition
     * and animates only when recommendations are enabled and the current product has some. Case
     * three covers other animation styles with prefilled data on first creation.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(AppConfig.isProductLoaderAnimated() && AppConfig.getProductAnimationStyle() == AnimationType.ANIMATION_2 && AppConfig.isProductEnableFastLoading() && isLoadingPrices && !transitionPending.get()) {
            setupSharedElementTransitions();

            if (savedInstanceState == null) {
                startEnterAnimation();
            }
        } else if(AppConfig.isProductLoaderAnimated() && AppConfig.getProductAnimationStyle() == AnimationType.ANIMATION_2 && AppConfig.isProductEnableFastLoading() && transitionPending.get()) {
            if(AppConfig.getProductRecommendations() != RecommendationMode.NONE && currentProduct != null && currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
                startEnterAnimation();
            }
        } else if(AppConfig.isProductLoaderAnimated() && AppConfig.isProductEnableFastLoading() && isLoadingPrices && savedInstanceState == null) {
            startEnterAnimation();
        }
    }

    /**
     * Loads a product by url. Offline, it shows a retry snackbar whose action calls back into
     * loadProduct with the same url, kept in snackbar so onPause dismisses it. Online, it shows
     * the spinner and dimmed backdrop, then enqueues the request. The call is kept in
     * pendingProductRequest so onPause can cancel it.
     */
    public final void loadProductByUrl(String productUrl) {
        if (!ApptonizeApplication.connectivity.isConnected()) {
            final Snackbar snackbar = SnackbarFactory.create(rootView, ResourceUtils.getString(R.string.snackbar_no_connection), -2);

            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, productUrl, 7));

            this.snackbar = snackbar;

            snackbar.show();
        } else {
            // With a null loadingProgress neither the spinner nor the backdrop is shown, but the
            // request is still made.
            if(loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE){
                progressBarBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            pendingProductRequest = ApiClient.getProductApi(0, false).fetchProduct(productUrl);

            pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 26));
        }
    }

    /**
     * Resets the page to product-level values when the selection no longer names a variant. It
     * restores prices, stock hint, delivery frame, the product's gallery and the cart button.
     * Express checkout shows unless every variant is out of stock.
     */
    @Override
    public final void rebindVariants(String productUrl, String ean, ArrayList selectedIds, ArrayList options, ArrayList variants) {
        updatePriceLabels(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat(), currentProduct.isManyPrices());

        updateStockInfo(null);
        showDeliveryTimeFrame(currentProduct.getDeliveryTimeFrame(), currentProduct.getVariants());

        setImages(currentProduct.getImages());

        updateAddToCartButtonForProduct(addToCartButton, currentProduct);
        setExpressCheckoutVisible(!AppConfig.allVariantsOutOfStock(currentProduct.getVariants(), true) && AppConfig.isProductShowExpressCheckout());

        updateStockStatus(currentProduct.getVariants());
    }

    /**
     * Reads state from the saved bundle when present, otherwise from the fragment arguments, which
     * must exist or IllegalArgumentException is thrown. The bundle keys mirror onSaveInstanceState
     * exactly. The arguments path reads brand from "productBrand" rather than "productBrandStr".
     * It also never reads page position, the two transition flags, description expansion or
     * viewRecorded.
     */
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if(savedInstanceState != null){
            loadId = savedInstanceState.getLong("productId");
            loadUrl = savedInstanceState.getString("productUrl");
            loadEan = savedInstanceState.getString("productEAN");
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
            // The flags are rebuilt as new AtomicBoolean objects holding the saved values,
            // replacing the ones onCreateView created.
            transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
            enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
            isDescriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
            viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
        } else {
            if (getArguments() == null) {
                throw new IllegalArgumentException("getArguments() == null");
            } else {
                loadId = getArguments().getLong("productId");
                loadUrl = getArguments().getString("productUrl");
                loadEan = getArguments().getString("productEAN");
                currentProduct = getArguments().getParcelable("loadedProduct");
                productName = getArguments().getString("productImageUrl");
                productBrand = getArguments().getString("productBrand");
                productUrl = getArguments().getString("productName");
                productSku = getArguments().getString("productFullTitle");
                minPrice = getArguments().getDouble("productPrice");
                maxPrice = getArguments().getDouble("productOriginalPrice");
                isSaleActive = getArguments().getBoolean("productIsManyPrices");

                productStock = getArguments().getParcelable("productAllVariants");
                relatedProducts = getArguments().getParcelableArrayList("productVariants");

                selectedOption = getArguments().getString("badgeProductLabelName");
                selectedPosition = getArguments().getInt("badgeProductLabelColor");
                isRefreshing = getArguments().getBoolean("badgeIsSale");
                discountPercent = getArguments().getDouble("badgeDiscountPercentage");
                isLoadingPrices = getArguments().getBoolean("supportSharedTransitionAnim");
            }
        }
    }

    /**
     * Writes each field that restoreState reads back; a key renamed here must be renamed there
     * too, or the value is lost on recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("productId", loadId);
        outState.putString("productUrl", loadUrl);
        outState.putString("productEAN", loadEan);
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
        outState.putBoolean("isRecommendationProductWasOpened", transitionPending.get());
        outState.putBoolean("postponedEnterTransitionStarted", enterTransitionDone.get());
        outState.putBoolean("isDescriptionExpanded", isDescriptionExpanded);
        outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
    }

    /**
     * A product already in memory is rebound in full, with loadedByEan true whenever loadEan is
     * non-null. Otherwise a load starts from the stored id, url and ean.
     */
    @Override
    public final void onResume(){
        super.onResume();

        if(currentProduct != null){
            trackProductView(getContext(), currentProduct, loadEan != null);
        } else {
            loadProduct(getContext(), loadId, loadUrl, loadEan);
        }
    }

    /**
     * Clears pending state, cancels any of the three requests still in flight and dismisses any of
     * the three snackbars. Each is null-checked because it is created only on demand.
     */
    @Override
    public final void onPause() {
        super.onPause();

        clearPendingState();

        if (pendingProductRequest != null) {
            pendingProductRequest.cancel();
        }

        if (pendingCustomerRequest != null) {
            pendingCustomerRequest.cancel();
        }
        if (pendingOrderRequest != null) {
            pendingOrderRequest.cancel();
        }

        if(snackbar != null) {
            snackbar.dismiss();
        }
        if(pendingSnackbar != null) {
            pendingSnackbar.dismiss();
        }
        if(errorSnackbar != null){
            errorSnackbar.dismiss();
        }
    }

    /**
     * Builds the page; the order of steps matters. productDatabase must exist before the header
     * config reads wishlist and cart counts. super.bindViews must run before the shimmers are
     * made, since they wrap views it binds such as stockLabel and expressCheckoutContainer. After
     * the adapter and placeholders are ready, the page is prefilled or fully bound, then click
     * listeners are attached.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)hostActivity).restoreNavigationState();

        View view = inflater.inflate(R.layout.fragment_productpage_2, container, false);

        // A fresh flag for each new view; restoreState may replace it with the saved value.
        enterTransitionDone = new AtomicBoolean();
        productDatabase = new CartManager(inflater.getContext());

        HeaderConfig headerConfig = new HeaderConfig(); headerConfig.container = (ViewGroup) view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = AppConfig.getNavigationTopBarProductPage();
        headerConfig.type = 6;
        headerConfig.wishlistCount = productDatabase.getWishlistCount(); headerConfig.cartCount = productDatabase.getCartCount();
        headerConfig.listener = this;
        headerConfig.shareCallback = new ProductRefreshCallback(this, inflater, 5);
        headerConfig.favoriteRequest = new HeaderActionListener(this, 14);

        topBar = new PageHeader(headerConfig);

        // The extra page header is built only when the config supplies header entries for the
        // product page.
        if(AppConfig.getProductPageHeader() != null){
            PageHeaderBuilder headerBuilder = new PageHeaderBuilder(18);
            headerBuilder.container = (ViewGroup) view.findViewById(R.id.page_header_container);
            headerBuilder.headers = AppConfig.getProductPageHeader();
            headerBuilder.pageType = PageType.PRODUCT;
            headerBuilder.clickListener = new HeaderClickListener(this, 18);
            headerBuilder.style = StyleSettings.getInstance().getHeaderStyleProductPageHeader();
            headerBuilder.build();
        }

        // Binds the shared views this method uses later, such as addToCartButton,
        // expressCheckoutButton and the section containers.
        super.bindViews(view);

        brandView = (TextView) view.findViewById(R.id.product_brand);
        priceFromView = (TextView) view.findViewById(R.id.price_from_title);
        optionsRecycler = (RecyclerView) view.findViewById(R.id.product_options_recyclerview);
        addToCartContainer = (FrameLayout) view.findViewById(R.id.add_to_cart_container);
        titleContainer = (LinearLayout) view.findViewById(R.id.product_title_container);
        stockInfoView = (TextView) view.findViewById(R.id.items_in_stock_info);
        buttonsContainer = (LinearLayout) view.findViewById(R.id.buttons_container);
        descriptionWebView = (WebView) view.findViewById(R.id.description_web_view);
        readMoreView = (TextView) view.findViewById(R.id.read_more_title);
        shareButton = (ImageButton) view.findViewById(R.id.share_icon);
        likeButton = (ImageButton) view.findViewById(R.id.like_icon);
        progressBarBackground = (LinearLayout) view.findViewById(R.id.progress_bar_dimmed_background);

        super.applyTheme(inflater.getContext());

        likeButton.setImageResource(IconResources.getUnlikedIcon());
        shareButton.setImageResource(IconResources.getShareIcon());

        Context context = inflater.getContext();

        super.setupViews(context);

        String priceFromTitle = ResourceUtils.getString(R.string.price_from);
        this.priceFromView.setText(priceFromTitle);

        String readMoreTitle = ResourceUtils.getString(R.string.read_more);
        this.readMoreView.setText(readMoreTitle);

        this.brandView.setTypeface(FontLoader.load(FontWeight.REGULAR));
        this.priceFromView.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));
        this.stockInfoView.setTypeface(FontLoader.load(FontWeight.REGULAR));

        this.readMoreView.setTypeface(FontLoader.load(FontWeight.SEMI_BOLD));

        // adapter
        optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList(), new ArrayList(), this);
        // Stable ids and no item animator keep option rows from flickering when selection updates
        // rebind them.
        optionsAdapter.setStableIds(true);
        optionsRecycler.setAdapter(optionsAdapter);
        optionsRecycler.setItemAnimator(null);
        optionsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerType divider = DividerType.DIVIDER_3;
        optionsRecycler.addItemDecoration(new DividerDecoration(context, divider.drawableRes, divider.height, divider.height));

        if(AppConfig.isProductLoaderAnimated()){
            // For LOADER_5 the adapter starts with two ProductOptionList2 lists instead of empty
            // ones; this is what the options list holds while that style skips optionsLoader.
            if (AppConfig.getProductLoaderStyle() == LoaderType.LOADER_5) {
                optionsAdapter.setOptions(new ProductOptionList2(0), new ProductOptionList2(1));
            }

            productLoader = ProductImageAdapter.createLoader(productImageView);

            titleShimmer = SkeletonFactory.createShimmer(titleContainer);
            // The brand placeholder wraps stockLabel, not brandView.
            brandShimmer = SkeletonFactory.createShimmer(stockLabel);
            optionsLoader = ProductOptionAdapter.createSkeleton(optionsRecycler);

            addToCartShimmer = SkeletonFactory.createShimmer(addToCartContainer);
            priceShimmer = SkeletonFactory.createShimmer(expressCheckoutContainer);
            stockShimmer = SkeletonFactory.createShimmer(stockInfoView);
            imageShimmer = SkeletonFactory.createShimmer(deliveryInfoContainer);
            buttonsShimmer = SkeletonFactory.createShimmer(buttonsContainer);
            descriptionShimmer = SkeletonFactory.createShimmerWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
            readMoreShimmer = SkeletonFactory.createShimmer(readMoreView);
            specsShimmer = SkeletonFactory.createShimmer(specificationsContainer);
            reviewsShimmer = SkeletonFactory.createShimmer(reviewsContainer);
        }

        // Prefill path for fast loading with no product yet, using fields read in restoreState.
        // The image comes from productName, which was read from key "productImageUrl" and serves
        // as both full and thumbnail URL. Stock comes from productStock and, when present,
        // relatedProducts.
        if(AppConfig.isProductLoaderAnimated() && AppConfig.isProductEnableFastLoading() && isLoadingPrices && currentProduct == null) {
            updateTopBar(productUrl, productSku, productBrand);
            showBadge(selectedOption, selectedPosition, isRefreshing, discountPercent);

            if(productBrand != null && !productBrand.trim().isEmpty()){
                brandView.setText(productBrand);
                brandView.setVisibility(View.VISIBLE);
            } else {
                brandView.setVisibility(View.GONE);
            }

            setProductTitle(productSku);
            updatePriceLabels(maxPrice, minPrice, isSaleActive);

            if(productName != null && !productName.isEmpty()) {
                setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
            }

            setStockStatusFromStock(productStock);

            if (relatedProducts != null) {
                updateStockStatus(relatedProducts);
            }
        } else if(currentProduct != null){
            trackProductView(getContext(), currentProduct, loadEan != null);
        }

        // Any animated page without a product enters the loading state, whether or not it was
        // prefilled.
        if(AppConfig.isProductLoaderAnimated() && currentProduct == null) {
            setLoadingState();
        }

        this.brandView.setOnClickListener(new BrandWishlistClickListener(this, 0));

        // One listener class serves add-to-cart, express checkout, read more and share; the
        // trailing number selects which action it runs.
        this.addToCartButton.setOnClickListener(new ProductTabClickListener2(this, context, 0));
        this.expressCheckoutButton.setOnClickListener(new ProductTabClickListener2(this, context, 1));
        this.descriptionWebView.setWebViewClient(DescriptionWebView.createClient(context, new DispatchAdapter(this, 22)));
        this.readMoreView.setOnClickListener(new ProductTabClickListener2(this, context, 2));
        this.shareButton.setOnClickListener(new ProductTabClickListener2(this, context, 3));
        this.likeButton.setOnClickListener(new BrandWishlistClickListener(this, 1));

        ((MainActivity)hostActivity).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());

        return view;
    }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // userSelected is passed as applyVariant's ordersLoaded flag, so a true value leaves the
        // gallery unchanged.
        applyVariant(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Arguments map by position onto (variant, productUrl, ean, selectedIds, options,
        // variants, ordersLoaded). So oldVariantId becomes productUrl, selectedIds becomes options
        // for the variant lookup, and userSelected becomes ordersLoaded, which returns early when
        // true.
        onVariantSelected(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /** The retry of a load by url (ActionClickListener kind 7). */
    public final void loadProduct(String productUrl) {
        // Retry target for the no-connection snackbar set up in loadProductByUrl; it simply
        // repeats that load.
        loadProductByUrl(productUrl);
    }
}
