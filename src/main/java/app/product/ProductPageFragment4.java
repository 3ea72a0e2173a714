/*
 * Shared base of the product detail screens. It binds the common views and fills them from a
 * loaded Product: title, images, prices, badges, stock, delivery text, reviews and
 * recommendations. It also starts the network calls for loading the product, express checkout and
 * share links, handing each response to a callback object built with this fragment. Subclasses
 * supply the page-specific hooks declared abstract near the end, while the alias fields and
 * forwarding methods let each layout reach the same views and helpers under its own names. The
 * expected order is onAttach, then onCreate, then bindViews, setupViews and applyTheme, and
 * finally loadProduct.
 */
package app.product;

import app.http.RequestBodies;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.startup.TopBarType;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageType;
import nl.galnolix.galnolix.app.model.gson.startup.RecentlyViewedType;
import cache.CacheStrategy;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import app.analytics.CartManager;
import app.analytics.DebugLog;
import app.analytics.PageHeader;
import app.analytics.Preferences;
import app.analytics.ProductFavoritesListener;
import app.api.ApiService;
import app.codec.AnalyticsLogger;
import app.codec.ApiClient;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import app.codec.UriUtils;
import config.AppConfig;
import app.model.Product;
import app.data.ProductCategory;
import app.data.ProductDataItem;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.data.StockMessages;
import app.model.VariantList;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.navigation.BundleBuilder;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import dialog.LoadingDialog;
import fonts.FontLoader;
import fonts.FontWeight;
import app.handlers.FormParamsMap;
import app.handlers.ProfileLoadCallback;
import app.http.ContentTypes;
import app.layout.ConstraintSetBuilder;
import com.google.android.material.snackbar.Snackbar;
import app.navigation.ActivityHost;
import app.navigation.ProductPageListener;
import app.navigation.ProductPageNavigator;
import progress.LoadingIndicator;
import resources.ResourceUtils;
import app.sharing.ShortLinkCompleteListener;
import app.listener.ImageSliderListener;
import app.snackbar.SnackbarFactory;
import app.time.TimeSource;
import app.analytics.Analytics;
import app.transition.ImageTransitionListener;
import app.ui.AddressJsonBuilder;
import app.ui.ResultCallback;
import app.ui.SearchFragment2;
import app.ui.WishlistTabsFragment;
import com.bumptech.glide.request.RequestOptions;
import app.util.UiUtils;
import widgets.LinkClickHandler;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductListMode;
import productoptions.ProductsHolder;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.startup.ProductStockType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductPageFragment4 extends Fragment implements ProductPageListener, ProductPageNavigator, ProductFavoritesListener {
    /**
     * Zero, reused as the first pager page, the starting pagePosition, INIT_MARKER and the first
     * argument of UiUtils.applyLinearLayout; changing it changes all of them at once.
     */
    public static final int DEFAULT_INDEX = 0;
    private static final String ERROR_API_KEY = "Missing API key. Set with setApiKey().";

    // Transition Animation
    public AtomicBoolean transitionPending = new AtomicBoolean();
    /**
     * transitionPending (above) is set by onProductClicked when a shared-element exit starts, and
     * this flag records that the postponed enter transition was already started. onImageReady
     * consumes both with getAndSet, so the check and the update are one atomic step and
     * startPostponedEnterTransition runs at most once per pair of flags.
     */
    public AtomicBoolean enterTransitionDone = new AtomicBoolean();
    /**
     * Adapter position of the recommendation whose image the transition waits for;
     * onProductClicked sets it and onImageReady ignores callbacks for any other position.
     */
    public int pagePosition = DEFAULT_INDEX;
    /**
     * Guards the view_item analytics event and the impression counts in trackProductView so they
     * are sent once per fragment instance; later calls, such as refreshes, skip that block but
     * still update the recently viewed table.
     */
    public boolean viewRecorded = false;

    /**
     * Taken from the activity, not the fragment view, in bindViews; every snackbar in this class
     * is attached to it.
     */
    public CoordinatorLayout coordinatorLayout;
    public ConstraintLayout imageOverlayContainer;
    public RelativeLayout parentLayout;
    public NestedScrollView productScrollView;
    public ConstraintLayout viewPagerContainer;
    public ViewPager2 viewPager;
    public DotsIndicator dotsIndicator;
    /**
     * Created in setupViews with an empty list; setImages later replaces the adapter's items list
     * in place.
     */
    public ProductImageAdapter imageAdapter;
    public TextView firstBadge;
    public TextView secondBadge;
    public ImageView productImage;
    public TextView productTitle;
    public TextView stockLabel;
    public LinearLayout priceContainer;
    public TextView originalPrice;
    public TextView price;
    public Button addToCartButton;
    public FrameLayout expressCheckoutContainer;
    public Button expressCheckoutButton;
    public LoadingIndicator expressCheckoutProgress;
    public LinearLayout deliveryInfoContainer;
    public TextView deliveryInfoTitle;
    public RelativeLayout specificationsContainer;
    public TextView specificationsTitle;
    public ImageButton specificationsNextIcon;
    public TextView customerReviewsTitle;
    public ImageButton customerReviewsNextIcon;
    public LinearLayout recommendationsContainer;
    public TextView recommendationsTitle;
    public TextView recommendationsButton;
    public RecyclerView recommendationsList;
    /**
     * Built in setupViews; setRecommendations clears and refills its items list directly and then
     * notifies the adapter.
     */
    public ProductsHolder recommendationsAdapter;
    public ApptonizeRatingBar ratingBar;
    public RelativeLayout reviewsContainer;
    public TextView errorMessage;
    public LoadingIndicator loadingProgress;
    /**
     * Progress dialog shown while a short share link is built; shareProductLink dismisses any
     * previous one before creating a new one, and dismissShortLinkDialog closes it.
     */
    public LoadingDialog progressDialog;
    /**
     * Holds the most recently shown snackbar; each no-connection path overwrites it with its new
     * instance.
     */
    public Snackbar snackbar;
    public Snackbar pendingSnackbar;
    public Snackbar errorSnackbar;
    /**
     * Not assigned in this class; onViewCreated copies whatever reference it holds at that moment
     * into the four listener alias fields, and onFavoriteClicked and updateTopBar call it
     * directly.
     */
    public PageHeader topBar;
    public long lastUpdateTime;
    public String productBrand;
    public String productName;
    /**
     * Set by trackProductView. shareProduct, shareProductLink and the logged-out branch of
     * addToCartWithCustomer dereference it without a null check, so they need a product to have
     * been tracked first; setupViews checks for null.
     */
    public Product currentProduct;
    public String cachedVariantCode;
    public String productUrl;
    public String productSku;
    public String cachedTitle;
    public double minPrice;
    public double maxPrice;
    public boolean isSaleActive;
    public VariantList productStock;
    public ArrayList relatedProducts;
    public String selectedOption;
    public int selectedPosition;
    public boolean isLoadingPrices;
    public double discountPercent;
    public boolean isRefreshing;
    /**
     * Created once in onAttach and shared with the cartManager, layoutMetrics and favorites
     * aliases; it serves favorites, wishlist and cart counts, impression counts and the recently
     * viewed table.
     */
    public CartManager productDatabase;
    /**
     * Each of these three fields holds the most recent call of its kind: product lookup, customer
     * profile, express checkout order. Starting a new request overwrites the reference.
     */
    public ApiCall pendingProductRequest;
    public ApiCall pendingCustomerRequest;
    public ApiCall pendingOrderRequest;
    /**
     * Both are set in onAttach; onDetach clears productPageHost and its aliases but leaves
     * hostActivity and activity set.
     */
    public FragmentActivity hostActivity;
    public ActivityHost productPageHost;

    /**
     * An ARGB color int of -1 is opaque white (0xFFFFFFFF), so the enabled button always shows
     * white text.
     */
    public static void enableAddToCartButton(final Button btn) {
        btn.setEnabled(true);
        btn.setTextColor(-1);
        btn.setText(ResourceUtils.getString(R.string.add_to_cart));
    }

    /**
     * With notify-me on, the button stays clickable with white "notify me" text. With it off, the
     * button is disabled, shows the not-in-stock text and uses the store's configured button text
     * color.
     */
    public static void updateStockButton(final Button btn, final boolean canBeNotified) {
        btn.setEnabled(canBeNotified);
        btn.setTextColor(canBeNotified ? -1 : StoreSettings.getButtonTextColor(btn.getContext()));
        btn.setText(ResourceUtils.getString(canBeNotified ? R.string.notify_me : R.string.not_in_stock_button));
    }

    /**
     * The flag true is the same argument updateStockStatus uses for its backorder test, so a
     * product that can still be backordered keeps the add-to-cart text. Only products out of stock
     * in that sense get the notify or not-in-stock state.
     */
    public static void updateAddToCartButton(Button btn, Product product) {
        final boolean allVariantsOutOfStock = StoreSettings.isOutOfStock(product.getVariants(), true);
        if (allVariantsOutOfStock) {
            final boolean canBeNotified = StoreSettings.isNotifyMeEnabled();
            updateStockButton(btn, canBeNotified);
        } else {
            enableAddToCartButton(btn);
        }
    }

    /**
     * Resets any running progress first, so a container that is hidden and later shown again never
     * comes back with a blank, unclickable button.
     */
    public final void setExpressCheckoutVisible(final boolean visible) {
        hideExpressCheckoutProgress();
        expressCheckoutContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setStockLabelVisible(final boolean visible) {
        stockLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires getActivity() to be non-null, because the coordinator is looked up in the activity;
     * every other view comes from the fragment's own view, and an id missing from a layout leaves
     * that field null.
     */
    public void bindViews(final View fragmentView) {
        coordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        imageOverlayContainer = fragmentView.findViewById(R.id.image_overlay_container);
        parentLayout = fragmentView.findViewById(R.id.parent_layout);
        productScrollView = fragmentView.findViewById(R.id.productpage_scroll_view);
        viewPagerContainer = fragmentView.findViewById(R.id.view_pager_container);
        viewPager = fragmentView.findViewById(R.id.view_pager);
        dotsIndicator = fragmentView.findViewById(R.id.view_pager_dots_indicator);
        firstBadge = fragmentView.findViewById(R.id.first_badge);
        secondBadge = fragmentView.findViewById(R.id.second_badge);
        productImage = fragmentView.findViewById(R.id.data01_image);
        productTitle = fragmentView.findViewById(R.id.product_title);
        stockLabel = fragmentView.findViewById(R.id.stock_title);
        priceContainer = fragmentView.findViewById(R.id.price_container);
        originalPrice = fragmentView.findViewById(R.id.original_price);
        price = fragmentView.findViewById(R.id.price);
        addToCartButton = fragmentView.findViewById(R.id.add_to_cart);
        expressCheckoutContainer = fragmentView.findViewById(R.id.express_checkout_container);
        expressCheckoutButton = fragmentView.findViewById(R.id.express_checkout);
        expressCheckoutProgress = fragmentView.findViewById(R.id.express_checkout_progress_bar);
        deliveryInfoContainer = fragmentView.findViewById(R.id.deliverytimeframe_info_container);
        deliveryInfoTitle = fragmentView.findViewById(R.id.deliverytimeframe_info_title);
        specificationsContainer = fragmentView.findViewById(R.id.specifications_container);
        specificationsTitle = fragmentView.findViewById(R.id.specifications_title);
        specificationsNextIcon = fragmentView.findViewById(R.id.specifications_next_icon);
        customerReviewsTitle = fragmentView.findViewById(R.id.customer_reviews_title);
        customerReviewsNextIcon = fragmentView.findViewById(R.id.customer_reviews_next_icon);
        recommendationsContainer = fragmentView.findViewById(R.id.recommendations_container);
        recommendationsTitle = fragmentView.findViewById(R.id.recommendations_title);
        recommendationsButton = fragmentView.findViewById(R.id.recommendations_button);
        recommendationsList = fragmentView.findViewById(R.id.recommendations_recyclerview);
        ratingBar = fragmentView.findViewById(R.id.rating_bar);
        reviewsContainer = fragmentView.findViewById(R.id.reviews_container);
        errorMessage = fragmentView.findViewById(R.id.error_message);
        loadingProgress = fragmentView.findViewById(R.id.progress_bar);
        // The layouts name these shared views in their own ways; each name is the same view.
        rootView = snackbarAnchor = snackbarParent = rootLayout = anchorView = coordinatorLayout;
        // Chained assignment: every name on the left ends up holding the same scroll view object,
        // so hiding contentView hides productScrollView. Reassigning one alias later does not
        // update the others or the original field.
        contentView = contentContainer = detailsContainer = productContainer = productContent = productLayout
                = contentLayout = mainContainer = pageContainer = infoContainer = placeholderContainer
                = skeletonContainer = loadingContainer = headerContainer = productScrollView;
        imageContainer = viewPagerContainer;
        imagePager = viewPager;
        // These image and loader aliases all point at the pager container, so a layout that
        // toggles any of them toggles the whole image area.
        imagesContainer = productImagesRecycler = productImageView
                = loaderContainer = headerView = crossSellContainer = imageLoaderContainer = viewPagerContainer;
        brand = brandContainer = productTitle;
        image = mainImage = productImage;
        // ean and, further down, addToCartLabel are bound to the add-to-cart button, and brand and
        // brandContainer above to the title view; they are references to those same widgets.
        ean = addToCartButton;
        stockLabelView = stock = stockInfoContainer = stockLabel;
        deliveryInfoView = deliveryTimeView = deliveryInfoContainer;
        specificationsView = specificationsContainer;
        reviewsView = reviewsContainer;
        productPriceContainer = priceContainer;
        priceText = price;
        loadingOverlay = imageOverlayContainer;
        optionsRecycler = viewPagerContainer;
        addToCartLabel = addToCartButton;
        // adapter holds the pager container view, not the pager's RecyclerView adapter; the real
        // image adapter is imageAdapter.
        adapter = viewPagerContainer;
    }

    /**
     * The null check lets this run before bindViews. It only acts when the spinner is not already
     * GONE, restoring the button text and clickability that showExpressCheckoutProgress removed.
     */
    public final void hideExpressCheckoutProgress() {
        if (expressCheckoutProgress != null && expressCheckoutProgress.getVisibility() != View.GONE) {
            expressCheckoutProgress.setVisibility(View.GONE);
            expressCheckoutButton.setText(ResourceUtils.getString(R.string.product_express_checkout_button));
            expressCheckoutButton.setClickable(true);
        }
    }

    /**
     * Counterpart of setLoadingState. Animated pages call showOfflineState, loaders other than
     * LOADER_1 call showProductPage, and LOADER_1 just makes the scroll view visible again after
     * setLoadingState made it INVISIBLE.
     */
    public final void updatePageState() {
        if (StoreSettings.isAnimatedProductPage()) {
            showOfflineState();
        } else if (StoreSettings.getLoaderType() != LoaderType.LOADER_1) {
            showProductPage();
        } else {
            productScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call repeatedly or with no dialog yet; it only dismisses a dialog that exists and is
     * showing.
     */
    public final void dismissShortLinkDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Records the loaded product in three places: this class's product fields, analytics and
     * impression counts (once per instance), and the recently viewed table (each call). isRefresh
     * is not read here.
     */
    public void trackProductView(final Context context, final Product product,
                                 final boolean isRefresh) {
        currentProduct = product;
        // The product aliases are filled with the same object, so layouts reading loadedProduct or
        // product see what currentProduct holds.
        loadedProduct = this.product = product;
        if (!viewRecorded) {
            final Bundle bundle = new Bundle();
            bundle.putString("content_type", "product");
            Analytics.putItemId(currentProduct, bundle, "item_id");
            bundle.putString("item_name", currentProduct.getName());
            // The numeric brand id is sent as text, so a product whose brand id is 0 still sends
            // the string "0", while the impression below is skipped for it.
            bundle.putString("item_brand", String.valueOf(currentProduct.getBrandId()));
            bundle.putString("item_brand_name", currentProduct.getBrand());
            // The category may be null; then item_category_name is left out of the bundle rather
            // than sent empty.
            final ProductCategory productCategory = currentProduct.getRandomProductCategory();
            if (productCategory != null) {
                bundle.putString("item_category_name", productCategory.getName());
            }

            AnalyticsLogger.logEvent(context, "view_item", bundle);
            // Impressions are recorded per id with a type number: the product with 1, the brand
            // with 3 when its id is above 0, and each category with id above 0 with 2. For product
            // 42, brand 7 and categories with ids 5 and 0, the calls are (42,1), (7,3) and (5,2).
            productDatabase.recordImpression(currentProduct.getId(), 1);
            if (currentProduct.getBrandId() > 0) {
                productDatabase.recordImpression(currentProduct.getBrandId(), 3);
            }
            if (currentProduct.getProductCategories() != null &&
                    !currentProduct.getProductCategories().isEmpty()) {
                for (final ProductCategory category : currentProduct.getProductCategories()) {
                    if (category.getId() > 0) {
                        productDatabase.recordImpression(category.getId(), 2);
                    }
                }
            }
            viewRecorded = true;
        }

        // With RECENTLY_VIEWED_1 the table is left untouched; every other type stores or refreshes
        // this product's row.
        if (StoreSettings.getRecentlyViewedType() != RecentlyViewedType.RECENTLY_VIEWED_1) {
            final CartManager database = productDatabase;
            final Product viewedProduct = currentProduct;
            // store the product in the recently viewed table, or refresh the existing row
            synchronized (database) {
                // The check and the following write happen while holding the CartManager's
                // monitor, so two calls through the same instance cannot both see the product as
                // missing and insert it twice.
                if (!database.isRecentlyViewed(viewedProduct.getId())) {
                    final ContentValues values = new ContentValues();
                    final SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    final AtomicReference timeReference = TimeSource.reference;
                    values.put("date_time_ms", Long.valueOf(System.currentTimeMillis()));
                    values.put("product_id", Long.valueOf(viewedProduct.getId()));
                    values.put("product_name", viewedProduct.getName());
                    values.put("product_brand", viewedProduct.getBrand());
                    final ProductCategory category = viewedProduct.getRandomProductCategory();
                    if (category != null) {
                        values.put("product_category", category.getName());
                    }
                    values.put("product_label_name", viewedProduct.getProductLabelName());
                    values.put("product_label_color", viewedProduct.getProductLabelColor());
                    values.put("product_price", Double.valueOf(viewedProduct.getPriceInclVat()));
                    values.put("product_price_ex", Double.valueOf(viewedProduct.getPriceExclVat()));
                    values.put("product_original_price", Double.valueOf(viewedProduct.getOriginalPriceInclVat()));
                    values.put("product_original_price_ex", Double.valueOf(viewedProduct.getOriginalPriceExclVat()));
                    // Empty strings are stored when the product has no images; otherwise only the
                    // first image's large and small URLs are kept.
                    String imageUrl = "";
                    String imageUrlSmall = "";
                    if (viewedProduct.getImages() != null && !viewedProduct.getImages().isEmpty()) {
                        imageUrl = ((ProductImage) viewedProduct.getImages().get(0)).getImgUrl();
                        imageUrlSmall = ((ProductImage) viewedProduct.getImages().get(0)).getImgUrlSmall();
                    }
                    values.put("product_image_url", imageUrl);
                    values.put("product_image_url_small", imageUrlSmall);
                    // The database handle is closed right after each single insert or update, so
                    // every call opens a fresh writable handle.
                    writableDatabase.insert("products_recently_viewed_table", null, values);
                    DebugLog.trace();
                    writableDatabase.close();
                } else {
                    // The update branch leaves product_id out of the values because the row is
                    // matched by it. The selection formats to "product_id = ?" with the id as its
                    // only argument, and the timestamp is refreshed so the row counts as newly
                    // viewed.
                    final SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    final ContentValues values = new ContentValues();
                    final AtomicReference timeReference = TimeSource.reference;
                    values.put("date_time_ms", Long.valueOf(System.currentTimeMillis()));
                    values.put("product_name", viewedProduct.getName());
                    values.put("product_brand", viewedProduct.getBrand());
                    final ProductCategory category = viewedProduct.getRandomProductCategory();
                    if (category != null) {
                        values.put("product_category", category.getName());
                    }
                    values.put("product_label_name", viewedProduct.getProductLabelName());
                    values.put("product_label_color", viewedProduct.getProductLabelColor());
                    values.put("product_price", Double.valueOf(viewedProduct.getPriceInclVat()));
                    values.put("product_price_ex", Double.valueOf(viewedProduct.getPriceExclVat()));
                    values.put("product_original_price", Double.valueOf(viewedProduct.getOriginalPriceInclVat()));
                    values.put("product_original_price_ex", Double.valueOf(viewedProduct.getOriginalPriceExclVat()));
                    String imageUrl = "";
                    String imageUrlSmall = "";
                    if (viewedProduct.getImages() != null && !viewedProduct.getImages().isEmpty()) {
                        imageUrl = ((ProductImage) viewedProduct.getImages().get(0)).getImgUrl();
                        imageUrlSmall = ((ProductImage) viewedProduct.getImages().get(0)).getImgUrlSmall();
                    }
                    values.put("product_image_url", imageUrl);
                    values.put("product_image_url_small", imageUrlSmall);
                    writableDatabase.update("products_recently_viewed_table", values,
                            String.format("%s = ?", "product_id"),
                            new String[]{String.valueOf(viewedProduct.getId())});
                    DebugLog.trace();
                    writableDatabase.close();
                }
            }
        }
    }

    /**
     * Installs the transitions on getHostFragment(), which the subclass decides.
     * FadeTransitionListener gets index 1 here and 0 for the exit transition in onProductClicked,
     * and ImageSharedElementCallback gets 0 here and 1 there, so each listener class serves both
     * directions.
     */
    public final void setupSharedElementTransitions() {
        final Transition enterTransition = TransitionInflater
                .from(getContext())
                .inflateTransition(R.transition.image_shared_element_enter_transition);
        enterTransition.addListener(new FadeTransitionListener(this, 1));

        getHostFragment().setSharedElementEnterTransition(enterTransition);

        getHostFragment().setEnterSharedElementCallback(new ImageSharedElementCallback(this, 0));
    }

    /**
     * Only RELATED_PRODUCTS, ARTICLE_CODE and SAME_BRAND set recommendation texts here; other
     * modes keep the layout's own texts. SAME_BRAND later gets the brand appended in
     * setRecommendations.
     */
    public void setupViews(final Context context) {
        if (StoreSettings.getRecommendationType() == RecommendationMode.RELATED_PRODUCTS ||
                StoreSettings.getRecommendationType() == RecommendationMode.ARTICLE_CODE) {
            recommendationsTitle.setText(ResourceUtils.getString(R.string.also_something_for_you));
            recommendationsButton.setText(ResourceUtils.getString(R.string.see_also));

        } else if (StoreSettings.getRecommendationType() == RecommendationMode.SAME_BRAND) {
            recommendationsTitle.setText(ResourceUtils.getString(R.string.more_from));
            recommendationsButton.setText(ResourceUtils.getString(R.string.show_all));
        }
        specificationsTitle.setText(ResourceUtils.getString(R.string.specifications));
        customerReviewsTitle.setText(ResourceUtils.getString(R.string.customer_reviews));
        // set text for the buttons
        expressCheckoutButton.setText(ResourceUtils.getString(R.string.product_express_checkout_button));
        // PRODUCT_PAGE_18 skips this reset, keeping the button's text and state as its layout sets
        // them.
        if (StoreSettings.getProductPageType() != ProductPageType.PRODUCT_PAGE_18)
            enableAddToCartButton(addToCartButton);
        setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
        setStockLabelVisible(false);
        // Without stock data from the subclass, the delivery block is hidden straight away; with
        // it, updateDeliveryInfo decides once variants arrive.
        if (!hasStockData())
            showStockMessage(null, false);
        if (!hasSpecifications()) {
            specificationsContainer.setVisibility(View.GONE);
        }
        firstBadge.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        secondBadge.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        productTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        stockLabel.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        originalPrice.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        price.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        addToCartButton.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        expressCheckoutButton.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        deliveryInfoTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        specificationsTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        customerReviewsTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        recommendationsTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        recommendationsButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        errorMessage.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // The pager starts empty; setImages fills it. setCurrentItem with false jumps without a
        // smooth scroll, and an offscreen limit of 1 keeps one neighbouring page on each side laid
        // out.
        imageAdapter = new ProductImageAdapter(new ArrayList<>(), this);
        imageAdapter.setOnImageClickListener(new ImageSliderListener(this, 4));
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(DEFAULT_INDEX, false);
        viewPager.setOffscreenPageLimit(1);
        dotsIndicator.setViewPager2(viewPager);
        // If a product is already known when the views are set up, its recommendations fill the
        // list at once; otherwise the list starts empty until setRecommendations runs.
        final ArrayList recommendations = new ArrayList<>();
        if (StoreSettings.getRecommendationType() != RecommendationMode.NONE
                && currentProduct != null
                && currentProduct.getRecommendations() != null
                && !currentProduct.getRecommendations().isEmpty()) {
            recommendations.addAll(currentProduct.getRecommendations());
        }
        // Image resizing and ratio for recommendation cards come from the home page's recently
        // viewed settings, so both lists share one image format.
        recommendationsAdapter = new ProductsHolder(recommendations, ProductListMode.RECOMMENDATION,
                null, false, false, AppConfig.getInstance().getHomePage()
                .getRecentlyViewedImageResizing(), AppConfig.getInstance().getHomePage()
                .getRecentlyViewedImageRatioFormatted(), this);
        recommendationsAdapter.setHorizontal(true);
        recommendationsList.setAdapter(recommendationsAdapter);
        // Removing the item animator stops RecyclerView's change animations when
        // setRecommendations calls notifyDataSetChanged.
        recommendationsList.setItemAnimator(null);
        UiUtils.applyLinearLayout(DEFAULT_INDEX, recommendationsList);
        recommendationsList.addItemDecoration(new DividerDecoration(context,
                DividerStyle.DIVIDER_2.color,
                DividerStyle.DIVIDER_2.color,
                DividerStyle.DIVIDER_2.inset));
        // One listener class serves all three targets; the index (0 specifications, 1 reviews, 2
        // recommendations button) selects which action it runs.
        specificationsContainer.setOnClickListener(new ProductPageClickListener(this, 0));
        reviewsContainer.setOnClickListener(new ProductPageClickListener(this, 1));
        recommendationsButton.setOnClickListener(new ProductPageClickListener(this, 2));
    }

    /**
     * Runs before bindViews and setupViews, which both need productDatabase and the host set here.
     * A host that does not implement ActivityHost is reported to Crashlytics and rethrown with a
     * message such as "SomeActivity@1a2b must implement ActivityHost".
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        hostActivity = getActivity();
        productDatabase = cartManager = layoutMetrics = favorites = new CartManager(context);
        activity = hostActivity;
        try {
            productPageHost = ((ActivityHost) getActivity());
            activityHost = host = productPageHost;
        } catch (final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(hostActivity.toString() + " must implement " + ActivityHost.class.getSimpleName());
        }
    }

    /**
     * Logs a share event for currentProduct, then opens the system chooser with the URL as plain
     * text. The new-task flag is added to the send intent inside the chooser.
     */
    public final void shareProduct(final Context context, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("content_type", "product");
        Analytics.putItemId(currentProduct, bundle, "item_id");
        bundle.putString("item_name", currentProduct.getName());
        AnalyticsLogger.logEvent(context, "share", bundle);
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, ResourceUtils.getString(R.string.share_with)));
    }

    /**
     * Mirror of hideExpressCheckoutProgress. The text is cleared and clicks are blocked so the
     * spinner sits on an inert button, and the visibility guard makes repeated calls no-ops while
     * it is visible.
     */
    public final void showExpressCheckoutProgress() {
        if (expressCheckoutProgress != null && expressCheckoutProgress.getVisibility() != View.VISIBLE) {
            expressCheckoutButton.setText("");
            expressCheckoutButton.setClickable(false);
            expressCheckoutProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns no view, as Fragment's default does; a subclass that shows a page overrides this,
     * and bindViews then reads ids from the view it returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * With LOADER_1 the scroll view becomes INVISIBLE rather than GONE, so it keeps its layout
     * space. Animated pages get showLoadingPlaceholder, and other loaders get the subclass's
     * showErrorState.
     */
    public final void setLoadingState() {
        if (StoreSettings.isAnimatedProductPage()) {
            showLoadingPlaceholder();

        } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_1) {
            productScrollView.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);

        } else {
            showErrorState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * After detaching, the click handlers that cast productPageHost to MainActivity have no host
     * to use, so they rely on being called only while attached.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        productPageHost = null;
        activityHost = host = null;
    }

    /**
     * Updates the product label badge and the sale badge.
     *
     * @param discountName    name of the product label
     * @param discountColor   background color of the product label
     * @param isSale          whether the product is on sale
     * @param discountPercent discount in percent
     */
    public final void showDiscountLabel(final String discountName, final int discountColor,
                                        final boolean isSale, final double discountPercent) {
        // With a label name, for example "New": the first badge shows it in the label color and
        // the second badge shows the formatted discount only if sale labels are enabled and isSale
        // is true. With a null or blank name, the first badge is reused for the discount under the
        // same rule and the second is hidden.
        firstBadge.setVisibility((discountName == null || discountName.trim().isEmpty()) ? View.GONE : View.VISIBLE);
        firstBadge.setText(discountName);
        firstBadge.setBackgroundColor(discountColor);
        if (discountName == null || discountName.trim().isEmpty()) {
            firstBadge.setVisibility(!AppConfig.getInstance()
                    .getProductPage()
                    .isShowSaleLabel() || !isSale ? View.GONE : View.VISIBLE);
            firstBadge.setText(UiUtils.formatDiscount(discountPercent));
            firstBadge.setBackgroundColor(StoreSettings.getSaleLabelColor(firstBadge.getContext()));
            secondBadge.setVisibility(View.GONE);
        } else {
            secondBadge.setVisibility(!AppConfig.getInstance()
                    .getProductPage()
                    .isShowSaleLabel() || !isSale ? View.GONE : View.VISIBLE);
            secondBadge.setText(UiUtils.formatDiscount(discountPercent));
            secondBadge.setBackgroundColor(StoreSettings.getSaleLabelColor(secondBadge.getContext()));
        }
    }

    /**
     * onBackClicked and the other navigation handlers require the host to be a MainActivity; any
     * other ActivityHost makes the cast throw ClassCastException.
     */
    @Override
    public final void onBackClicked() {
        ((MainActivity) productPageHost).onBackPressed();
    }

    /**
     * Whether the product counts as on sale is computed from the price passed in, while the
     * discount percentage always comes from the product.
     */
    public final void updateSaleLabel(final Product product, final double price) {
        final String displayName = product.getProductLabelName();
        final int color = product.getProductLabelColorInt(firstBadge.getContext());
        showDiscountLabel(displayName, color, product.isSale(price), product.getDiscountPercentage());
    }

    /**
     * When reviews are disabled in the config the whole block is hidden and the rating is not set;
     * otherwise the count is passed as the format argument of the reviews string.
     */
    public final void showRating(final float rating, final int numberOfReviews) {
        if (AppConfig.getInstance().getProductPage().isShowReviews()) {
            ratingBar.setRating(rating);
            customerReviewsTitle.setText(String.format(ResourceUtils.getString(R.string.reviews),
                    numberOfReviews));
            reviewsContainer.setVisibility(View.VISIBLE);
        } else {
            reviewsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCartClicked() {
        ((MainActivity) productPageHost).openShoppingCart();
    }

    /**
     * Shows or hides the delivery time frame.
     */
    public final void updateDeliveryInfo(final StockMessages stockMessages, final ArrayList variantList) {
        // The loop stops at the first variant with stock above 0 and shows the in-stock message.
        // If none has stock, the out-of-stock message is shown, and a null argument or no stock
        // data hides the block.
        if (hasStockData() && stockMessages != null && variantList != null) {
            for (final ProductVariant productVariant : (ArrayList<ProductVariant>) variantList) {
                if (productVariant.getInStock() > 0) {
                    showStockMessage(stockMessages, true);
                    return;
                }
            }
            showStockMessage(stockMessages, false);
        } else {
            showStockMessage(null, false);
        }
    }

    @Override
    public final boolean isProductFavorite(final long id) {
        // check if item is already marked as added to favorites
        return productDatabase.isFavorite(id);
    }

    /**
     * A message that is null, empty or only whitespace counts as missing, and then the whole
     * delivery block is hidden rather than shown with blank text.
     */
    public final void showStockMessage(final StockMessages stockMessages, final boolean isInStock) {
        if (isInStock && stockMessages != null &&
                stockMessages.getInStockMessage() != null &&
                !stockMessages.getInStockMessage().trim().isEmpty()) {
            deliveryInfoTitle.setText(stockMessages.getInStockMessage());
            deliveryInfoContainer.setVisibility(View.VISIBLE);
        } else if (!isInStock && stockMessages != null &&
                stockMessages.getOutOfStockMessage() != null &&
                !stockMessages.getOutOfStockMessage().trim().isEmpty()) {
            deliveryInfoTitle.setText(stockMessages.getOutOfStockMessage());
            deliveryInfoContainer.setVisibility(View.VISIBLE);
        } else {
            deliveryInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the favorite by id, then refreshes both the top bar and the tab badges with fresh
     * counts, so topBar must have been assigned by then.
     */
    @Override
    public final void onFavoriteClicked(final Recommendation recommendation) {
        // remove existing recommendation from favorites
        if (productDatabase.isFavorite(recommendation.getId())) {
            productDatabase.removeFavorite(recommendation.getId());

            // add to favorites
        } else {
            productDatabase.addFavorite(recommendation);
        }
        topBar.updateCounts(productDatabase.getWishlistCount(), productDatabase.getCartCount());
        ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(),
                productDatabase.getCartCount());
    }

    public final void showStockCount(final int stockCount, final int colorInt, final boolean showLabel) {
        // Only show X in stock when is allowed in settings otherwise only show 'in stock' text
        if (StoreSettings.getProductStockType() == ProductStockType.PRODUCT_STOCK_5 && stockCount > 0) {
            // The template's %s takes the in-stock text, and the count fills whatever specifier
            // the resource string holds. With count 3 the result is the in-stock text, a space and
            // the resource text formatted with 3; a resource with no specifier drops the count.
            final String template = "%s " + ResourceUtils.getString(R.string.product_stock_value);
            showStockStatus(colorInt,
                    String.format(template, ResourceUtils.getString(R.string.in_stock), stockCount),
                    showLabel);
        } else {
            showStockStatus(colorInt,
                    ResourceUtils.getString(R.string.in_stock),
                    showLabel);
        }
    }

    /**
     * The label's visibility follows showLabel alone, so callers decide visibility while the text
     * and color are always written.
     */
    public final void showStockStatus(final int textColor, final String message, final boolean showLabel) {
        stockLabel.setText(message);
        stockLabel.setTextColor(textColor);
        setStockLabelVisible(showLabel);
    }

    /**
     * Updates the stock label from the list of variants.
     */
    public final void updateStockStatus(final ArrayList variants) {
        // product is in stock
        if (!StoreSettings.isOutOfStock(variants, false)) {
            final String message = ResourceUtils.getString(R.string.in_stock);
            showStockStatus(StoreSettings.getInStockColor(getContext()), message, StoreSettings.isStockLabelVisible());

            // product is available on backorder
        } else if (!StoreSettings.isOutOfStock(variants, true)) {
            final String message = ResourceUtils.getString(R.string.backorder);
            showStockStatus(StoreSettings.getBackorderColor(getContext()), message, StoreSettings.isStockLabelVisible());
        } else {
            // product is not in stock
            if (StoreSettings.isNotifyMeEnabled()) {
                // Out of stock and not backorderable: with notify-me on, the label is forced
                // visible whatever isStockLabelVisible says; with it off, the label is hidden.
                final String message = ResourceUtils.getString(R.string.not_in_stock);
                showStockStatus(StoreSettings.getOutOfStockColor(getContext()), message, true);
            } else {
                setStockLabelVisible(false);
            }
        }
    }

    @Override
    public final void onSearchClicked() {
        ((MainActivity) productPageHost).addFragment(
                SearchFragment2.newInstance(StoreSettings.getSearchArgument()), null);
    }

    /**
     * Cases: total stock above 0 gives in stock; otherwise backorder gives the backorder label.
     * Otherwise, with a non-null stock, notify-me on shows not-in-stock and notify-me off hides
     * the label. A null stock always hides it.
     */
    public final void updateStockStatusFromStock(final VariantList productStock) {
        if (productStock != null && productStock.getTotalStock() > 0) {
            final String message = ResourceUtils.getString(R.string.in_stock);
            showStockStatus(StoreSettings.getInStockColor(getContext()), message, StoreSettings.isStockLabelVisible());
        } else {
            if (productStock != null && productStock.isBackorder()) {
                final String message = ResourceUtils.getString(R.string.backorder);
                showStockStatus(StoreSettings.getBackorderColor(getContext()), message, StoreSettings.isStockLabelVisible());
            } else {
                if (productStock != null && productStock.getTotalStock() <= 0 && !productStock.isBackorder()) {
                    if (StoreSettings.isNotifyMeEnabled()) {
                        final String message = ResourceUtils.getString(R.string.not_in_stock);
                        showStockStatus(StoreSettings.getOutOfStockColor(getContext()), message, true);
                    } else {
                        setStockLabelVisible(false);
                    }
                } else {
                    setStockLabelVisible(false);
                }
            }
        }
    }

    /**
     * Updates the original price and the current price. The original price is hidden when it is
     * zero, or when prices are only shown to logged in customers and nobody is logged in.
     *
     * @param originalPriceInclVAT original price without discount
     * @param priceInclVAT         current price
     */
    public final void showPrices(final double originalPriceInclVAT, final double priceInclVAT) {
        // Exactly 0 hides the original price. Its text is still written in every case, and the
        // current price is never hidden here.
        originalPrice.setVisibility((originalPriceInclVAT == 0) || (StoreSettings.isPriceLoginRequired() && !Preferences.isLoggedIn())
                ? View.GONE
                : View.VISIBLE);
        originalPrice.setText(UiUtils.formatPrice(originalPriceInclVAT));
        price.setText(UiUtils.formatPrice(priceInclVAT));
    }

    /**
     * Records the tapped position for onImageReady, sets up the shared-element exit when animation
     * settings allow it, then opens the product page for the recommendation through
     * MainActivity.addFragment.
     */
    @Override
    public final void onProductClicked(final Recommendation recommendation, final String origin, final int position,
                                       final View itemView, final ProductListMode type,
                                       final ImageTransitionListener listener) {
        pagePosition = position;
        final boolean useShareElement = StoreSettings.isAnimatedProductPage()
                && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2
                && StoreSettings.isSharedElementTransitionEnabled();

        if (useShareElement) {
            // Marks that a shared-element exit has begun, so onImageReady may later start the
            // postponed enter transition.
            transitionPending.set(true);
            getHostFragment().setExitSharedElementCallback(new ImageSharedElementCallback(this, 1));

            final Transition transition = TransitionInflater
                    .from(getContext())
                    .inflateTransition(R.transition.fragment_exit_transition);
            transition.addListener(new FadeTransitionListener(this, 0));

            getHostFragment().setExitTransition(transition);
        }

        // The item view must contain a view with id image; its transition name and the view itself
        // go with the new fragment so the shared element can be matched by name.
        final ImageView recyclerImage = itemView.findViewById(R.id.image);
        final BundleBuilder builder = new BundleBuilder();
        builder.setProductId(recommendation.getId());
        builder.setOrigin(origin);
        builder.setBrand(recommendation.getBrand());
        builder.setName(recommendation.getName());
        builder.setFullTitle(recommendation.getFullTitle());
        builder.setPrice(recommendation.getPriceRespectVat());
        builder.setOriginalPrice(recommendation.getOriginalPriceRespectVat());
        builder.setManyPrices(recommendation.isManyPrices());
        builder.setAllVariants(recommendation.getAllVariants());
        builder.setLabelName(recommendation.getProductLabelName());
        builder.setLabelColor(recommendation.getProductLabelColorInt(getContext()));
        // The argument passed to isSale is 0.0 for PRODUCT_PAGE_9 and 15.0 for every other page
        // type.
        builder.setSale(recommendation.isSale(
                StoreSettings.getProductPageType() == ProductPageType.PRODUCT_PAGE_9 ? 0.0 : 15.0));
        builder.setDiscountPercentage(recommendation.getDiscountPercentage());
        // prepare() is called on the filled builder before build() produces the fragment.
        builder.prepare();
        final String transitionName = recyclerImage.getTransitionName();

        ((MainActivity) productPageHost).addFragment(
                builder.build(),
                new FormParamsMap(transitionName, recyclerImage, 2)
        );
    }

    /**
     * The adapter's list is replaced in place. A null or empty list becomes one ProductImage built
     * from two empty strings, so the pager still has exactly one page, and the pager returns to
     * page 0 after every update.
     */
    public final void setImages(final ArrayList images) {
        imageAdapter.items.clear();
        if (images != null && !images.isEmpty()) {
            imageAdapter.items.addAll(images);

        } else {
            imageAdapter.items.add(new ProductImage("", ""));
        }

        imageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(DEFAULT_INDEX, false);
    }

    /**
     * A null title becomes an empty string, so the view never keeps a previous product's title.
     */
    public final void setProductTitle(final String title) {
        final String userTitle = title == null ? "" : title;
        productTitle.setText(userTitle);
    }

    /**
     * SAME_BRAND puts the brand on a second line, for example "More from" and then "Brand",
     * whatever the list holds. The list is shown only when recommendations are enabled and
     * non-empty; otherwise the adapter is cleared too, so no stale items stay behind the hidden
     * container.
     */
    public final void setRecommendations(final String productBrand, final ArrayList productList) {
        if (StoreSettings.getRecommendationType() == RecommendationMode.SAME_BRAND) {
            recommendationsTitle.setText(String.format("%s\n%s", ResourceUtils.getString(R.string.more_from),
                    productBrand));
        }
        // only populate the list if needed
        if (StoreSettings.getRecommendationType() != RecommendationMode.NONE && productList != null && !productList.isEmpty()) {
            recommendationsAdapter.items.clear();
            recommendationsAdapter.items.addAll(productList);
            recommendationsAdapter.notifyDataSetChanged();
            recommendationsContainer.setVisibility(View.VISIBLE);
        } else {
            recommendationsAdapter.items.clear();
            recommendationsAdapter.notifyDataSetChanged();
            recommendationsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the specifications view.
     */
    public final void setSpecificationsVisible(final ArrayList specifications) {
        // Both the subclass's hasSpecifications and a non-empty list are needed; a null list hides
        // the block.
        if (hasSpecifications() && specifications != null && !specifications.isEmpty()) {
            specificationsContainer.setVisibility(View.VISIBLE);
        } else {
            specificationsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * For TOPBAR_20, TOPBAR_21 and TOPBAR_28 the title is shortTitle. For other bars in mode 6,
     * TOPBAR_2, TOPBAR_6, TOPBAR_32 and TOPBAR_35 show weblink while the rest show originalTitle;
     * outside mode 6 it is always originalTitle. The subtitle is shortTitle in every case.
     */
    public final void updateTopBar(final String weblink, final String originalTitle,
                                   final String shortTitle) {
        if (StoreSettings.getTopBarType() != TopBarType.TOPBAR_20 &&
                StoreSettings.getTopBarType() != TopBarType.TOPBAR_21 &&
                StoreSettings.getTopBarType() != TopBarType.TOPBAR_28_DUPLICATE_OF_TOPBAR_21) {
            final PageHeader header = topBar;
            String title = weblink;
            // only these top bars keep the first title in mode 6
            if (header.mode == 6) {
                switch (header.topBarType) {
                    case TOPBAR_2:
                    case TOPBAR_6:
                    case TOPBAR_32_DUPLICATE_OF_TOPBAR_2:
                    case TOPBAR_35:
                        break;
                    default:
                        title = originalTitle;
                        break;
                }
            } else {
                title = originalTitle;
            }
            header.setTitle(title);
        } else {
            topBar.setTitle(shortTitle);
        }

        topBar.setSubtitle(shortTitle);
    }

    @Override
    public final void onWishlistClicked() {
        ((MainActivity) productPageHost).addFragment(new WishlistTabsFragment(), null);
    }

    /**
     * Trace: with pagePosition 2, a callback for position 1 returns at once. A callback for 2 sets
     * enterTransitionDone, and if transitionPending was set it clears it and starts the postponed
     * transition. A second callback for 2 returns at the first flag.
     */
    @Override
    public final void onImageReady(final int position, final ProductListMode mode,
                                   final ImageTransitionListener listener) {
        // Ignore animation trigger since it's not the currently visible image.
        if (pagePosition != position) {
            return;
        }
        // Prevent multiple calls from animation listeners and other callbacks
        final boolean alreadyPerformedTransition = enterTransitionDone.getAndSet(true);

        if (alreadyPerformedTransition) {
            return;
        }

        // If no shared exit was pending, enterTransitionDone still stays true from the line above,
        // so later callbacks return early even if a transition becomes pending.
        final boolean wasTransitionPending = transitionPending.getAndSet(false);

        if (!wasTransitionPending) {
            return;
        }

        getHostFragment().startPostponedEnterTransition();
    }

    /**
     * Updates the theme and makes any needed stylistic changes.
     */
    public void applyTheme(final Context context) {
        // Colors come from the store settings on each call, so calling it again after settings
        // change restyles the same views.
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        dotsIndicator.setSelectedDotColor(StoreSettings.getAccentColor(context));
        expressCheckoutButton.setTextColor(StoreSettings.getButtonTextColor(context));
        deliveryInfoTitle.setTextColor(AppConfig.getInstance().getLayout().getDeliveryTimeFrameColorInt(context));
        // The original price's background must be a GradientDrawable. mutate() gives this view its
        // own drawable state, so the stroke colored here, with width from
        // price_strikethrough_size, does not spread to other views sharing that drawable.
        originalPrice.setTextColor(StoreSettings.getOriginalPriceColor(originalPrice.getContext()));
        ((GradientDrawable) originalPrice.getBackground().mutate())
                .setStroke((int) originalPrice.getResources().getDimension(R.dimen.price_strikethrough_size),
                        StoreSettings.getOriginalPriceColor(originalPrice.getContext()));
        specificationsNextIcon.setImageResource(R.drawable.icon_triangular_right);
        customerReviewsNextIcon.setImageResource(R.drawable.icon_triangular_right);

        // Update imageView aspect ratio from AppConfig.
        final ConstraintSetBuilder renderImg = new ConstraintSetBuilder();
        // The builder copies the container's current constraints, replaces only the pager's aspect
        // ratio with the configured one, and applies the set back to the same container.
        renderImg.copyFrom(viewPagerContainer);
        renderImg.setRatio(R.id.view_pager,
                AppConfig.getInstance().getProductPage().getImageRatioFormatted());
        renderImg.applyTo(viewPagerContainer);
    }

    /**
     * Sends the express checkout request for the given product.
     *
     * @param productId    the Id of product
     * @param quantity     of items
     * @param variantCode  of product
     * @param addressArray includes the customer addresses
     */
    public final void addToCart(final Context context, final long productId,
                                final int quantity, final String variantCode,
                                final ArrayList addressArray) {
        // Offline, any running spinner is cleared and a snackbar is shown; no request is built.
        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            hideExpressCheckoutProgress();
            snackbar = SnackbarFactory.make(coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            snackbar.show();
        } else {
            showExpressCheckoutProgress();
            final JSONObject args = new JSONObject();

            try {
                // Only logged-in customers get a customer object and address ids; a guest request
                // carries just the products array.
                if (Preferences.isLoggedIn()) {
                    args.put("customer", new AddressJsonBuilder(0));
                    // One platform type sends fixed placeholder id strings. The other looks up the
                    // default billing and delivery addresses in addressArray and sends their ids,
                    // or JSON null when none is found; other platforms send no ids.
                    if (StoreSettings.getPlatform() == PlatformType.LIGHTSPEED) {
                        args.put("billingaddressid", "billingaddress");
                        args.put("deliveryaddressid", "deliveryaddress");

                        // append billing & shipping id from the default addresses
                    } else if (StoreSettings.getPlatform() == PlatformType.SHOPIFY) {
                        final CustomerAddress billing = AppUtilsKt.findBillingAddress(addressArray);
                        final CustomerAddress delivery = AppUtilsKt.findDeliveryAddress(addressArray);
                        args.put("billingaddressid", billing == null ? null : billing.getId());
                        args.put("deliveryaddressid", delivery == null ? null : delivery.getId());
                    }
                }
                // The products array always holds exactly one entry, for the given product,
                // quantity and variant code.
                final JSONArray productArray = new JSONArray();
                productArray.put(new AddressJsonBuilder(productId, quantity, variantCode));
                args.put("products", productArray);

            } catch (final JSONException exception) {
                // A JSONException is logged and the request is still sent, with whatever keys were
                // put before the failure.
                UiUtils.logException(exception);
            }
            args.toString();
            DebugLog.trace();
            final String body = args.toString();
            final Pattern contentTypePattern = ContentTypes.PATTERN;
            final RequestBody reqBody = RequestBodies.create(body,
                    MediaType.parse("application/json; charset=utf-8"));
            // All API calls here use ApiClient.create(0, false); the response is handled
            // asynchronously by ResultCallback, which receives this fragment and the context.
            final ApiService service = ApiClient.create(0, false);
            pendingOrderRequest = service.expressCheckout(reqBody);
            pendingOrderRequest.enqueue(new ResultCallback(this, context, 14));
        }
    }

    @Override
    public final void onTransitionComplete() {
    }

    /**
     * Starts the express checkout. Without customer login the product is sent directly,
     * otherwise the customer is loaded first.
     */
    public final void addToCartWithCustomer(final Context context, final ArrayList customerAddressList) {
        if (!Preferences.isLoggedIn()) {
            // A guest goes straight to addToCart. The same list is passed to findSelectedVariant,
            // and no variant gives an empty code. A null addressArray is fine because addToCart
            // reads addresses only for logged-in customers, which this branch excludes.
            final ProductVariant selectedVariant = findSelectedVariant(customerAddressList);
            final String variantCode = selectedVariant == null ? "" : selectedVariant.getId();
            addToCart(context, currentProduct.getId(), getQuantity(), variantCode, null);

        } else if (!ApptonizeApplication.networkMonitor.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -1);
            snackbar.show();

        } else {
            showExpressCheckoutProgress();
            // Either stored id may be null if never saved. ProfileLoadCallback continues the
            // checkout with the loaded customer and the passed list, and the spinner stays on
            // until then.
            final String customerId = Preferences.getString("customer_id", null);
            final String customerIdentifier = Preferences.getString("customer_identifier", null);
            final ApiService service = ApiClient.create(0, false);
            pendingCustomerRequest = service.getCustomer(customerId, customerIdentifier);
            pendingCustomerRequest.enqueue(new ProfileLoadCallback(this, context, customerAddressList, 1));
        }
    }

    public final void loadProductImage(final ProductDataItem dataCustom01) {
        // A null item, a null first data value or a whitespace-only value hides the image.
        // Otherwise Glide loads the value as given, without transformation or animation, using the
        // app's default disk cache strategy.
        if (dataCustom01 == null ||
                dataCustom01.getData1() == null
                || dataCustom01.getData1().trim().isEmpty()) {
            productImage.setVisibility(View.GONE);
        } else {
            productImage.setVisibility(View.VISIBLE);
            Glide
                    .with(productImage.getContext())
                    .load(dataCustom01.getData1())
                    .apply(((RequestOptions) ((RequestOptions) new RequestOptions()
                            .dontTransform())
                            .dontAnimate())
                            .diskCacheStrategy(CacheStrategy.DEFAULT_STRATEGY))
                    .into(productImage);
        }
    }

    @Override
    public final void onMenuClicked() {
        ((MainActivity) productPageHost).navigationDrawer.openDrawer();
    }

    /**
     * The product page's title opens nothing.
     */
    @Override
    public final void onTitleClicked() {
    }

    /**
     * Requests the product by ID, slug or EAN, in that order. Without connectivity a
     * snackbar with a retry action is shown.
     */
    public final void loadProduct(final Context context, final Long productId,
                                  final String productSlug, final String productEan) {
        // check for connectivity before initiating an API request
        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            // The retry action gets all three identifiers, so a retry repeats the same lookup
            // through this method.
            final Snackbar retrySnackbar = SnackbarFactory.make(coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                    new ProductPageResultListener(this, context, productId, productSlug, productEan, 0));
            snackbar = retrySnackbar;
            retrySnackbar.show();

            // connectivity exists, initiate product page API request
        } else {
            // The loading state is shown before the request is built, and also for the not-found
            // case, which updatePageState then reverses.
            setLoadingState();
            final ApiService service = ApiClient.create(0, false);
            // Lookup precedence: an id above 0 wins, then a non-null slug, then a non-null EAN.
            // For example, id 0 with slug "shoe" loads by slug, and id null, slug null and EAN
            // null reaches showProductNotFound.
            if (productId != null && productId > 0) {
                pendingProductRequest = service.getProductById(productId);

            } else if (productSlug != null) {
                pendingProductRequest = service.getProductBySlug(productSlug);

            } else {
                // no product ID, slug or EAN set
                if (productEan == null) {
                    updatePageState();
                    showProductNotFound(context, productId, productSlug, productEan, null);
                    return;
                }
                pendingProductRequest = service.getProductByEan(productEan);
            }
            pendingProductRequest.enqueue(new ProductLoadCallback(this, productSlug, context, productId, productEan));
        }
    }

    /**
     * Shares the product website link, either directly or as a short dynamic link.
     */
    public final void shareProductLink(final Context context) {
        // An unparsable website URL ends the share silently. Sharing as a plain URL needs neither
        // network nor a link domain; the short link path needs both.
        final Uri uri = UriUtils.parse(currentProduct.getWebsiteUrl());
        if (uri == null) {
            return;
        }
        if (AppConfig.getInstance().getProductPage().isShowShareLinkAsUrl()) {
            shareProduct(context, uri.toString());
        } else if (StoreSettings.getDynamicLinkDomain().isEmpty()) {
            UiUtils.showToast(R.string.error_fdl_domain_missing, context);
        } else if (!ApptonizeApplication.networkMonitor.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -1);
            snackbar.show();
        } else {
            final Uri imageUri;
            // The first image's small URL becomes the link preview image; with no images Uri.EMPTY
            // is passed instead.
            if (currentProduct.getImages() != null && !currentProduct.getImages().isEmpty()) {
                imageUri = UriUtils.parse(((ProductImage) currentProduct.getImages().get(0)).getImgUrlSmall());
            } else {
                imageUri = null;
            }

            // build the long dynamic link parameters
            final DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
            builder.setLink(uri);
            final String domain = StoreSettings.getDynamicLinkDomain();
            builder.setDomainUriPrefix(domain);
            builder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder(context.getPackageName()).build());
            final String iosBundleId = AppConfig.getInstance().getFirebase().getDynamicLinkIosIbi();
            builder.setIosParameters(new DynamicLink.IosParameters.Builder(iosBundleId)
                    .setAppStoreId(AppConfig.getInstance().getFirebase().getDynamicLinkIosIsi()).build());
            builder.setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(currentProduct.getFullTitle())
                    .setDescription(currentProduct.getShortDescription())
                    .setImageUrl(imageUri == null ? Uri.EMPTY : imageUri).build());
            final DynamicLink dynamicLink = builder.buildDynamicLink();

            final String message = ResourceUtils.getString(R.string.creating_short_link);
            // Any previous dialog is closed first so only one progress dialog is ever referenced
            // by progressDialog.
            dismissShortLinkDialog();
            progressDialog = ResourceUtils.createProgressDialog(getContext(), message);
            // The short link request runs asynchronously; the long link built above is handed to
            // ShortLinkCompleteListener along with the completed task.
            progressDialog.show();

            // request the short link
            builder.buildShortDynamicLink()
                    .addOnCompleteListener(new ShortLinkCompleteListener(this, context, dynamicLink, 10));
        }
    }

    /**
     * Called by addToCartWithCustomer for guests; returning null makes the order use an empty
     * variant code.
     */
    public abstract ProductVariant findSelectedVariant(ArrayList customerAddressList);

    /**
     * The fragment whose shared-element enter and exit transitions are configured and started; it
     * may be this fragment or another one.
     */
    public abstract Fragment getHostFragment();

    /**
     * The quantity sent in a guest express checkout.
     */
    public abstract int getQuantity();

    /**
     * Gates the delivery time block in setupViews and updateDeliveryInfo; false keeps it hidden.
     */
    public abstract boolean hasStockData();

    /**
     * Gates the specifications block in setupViews and setSpecificationsVisible.
     */
    public abstract boolean hasSpecifications();

    /**
     * Called by updatePageState when the page is not animated and the loader is not LOADER_1.
     */
    public abstract void showProductPage();

    /**
     * Called by updatePageState for animated pages, and by the two placeholder-hiding names
     * further down.
     */
    public abstract void showOfflineState();

    /**
     * Called by loadProduct when no id, slug or EAN is given, with a null array, and by the two
     * error-state forwarders with the caller's array.
     */
    public abstract void showProductNotFound(Context context, Long productId,
                                             String productSlug, String productEan,
                                             String[] recommendationArray);

    /**
     * Called by setLoadingState for non-animated pages whose loader is not LOADER_1, and by
     * showLoadingProgress.
     */
    public abstract void showErrorState();

    /**
     * Called by setLoadingState for animated pages.
     */
    public abstract void showLoadingPlaceholder();

    // Other names that the page layouts use for the members above (one thing, several names).

    /** The shown product under the name of layouts 1, 7, 15 and 16; trackProductView sets it with currentProduct. */
    public Product loadedProduct, product;
    /**
     * All three CartManager aliases and productDatabase hold the one instance made in onAttach.
     */
    public CartManager cartManager, layoutMetrics, favorites;
    /**
     * Set from productPageHost in onAttach and cleared together with it in onDetach.
     */
    public ActivityHost activityHost, host;
    /** The top bar (topBar) under the names the listeners use; set once the view exists. */
    public PageHeader favoritesListener, pageCallback, favoriteBadge, cartSummaryView;
    /** The like icon of the layouts that name it favoriteIcon. */
    public ImageView favoriteIcon;
    /** The overlay over the image, faded in after the shared image transition (FadeTransitionListener). */
    public View loadingOverlay;
    /**
     * Same activity reference as hostActivity, set in onAttach.
     */
    public FragmentActivity activity;
    /**
     * Equal to DEFAULT_INDEX, that is 0.
     */
    public static final int INIT_MARKER = DEFAULT_INDEX;
    /**
     * Filled by bindViews; all of these hold the activity's coordinator layout.
     */
    public View rootView, snackbarAnchor, snackbarParent, rootLayout, anchorView;
    public View contentView, contentContainer, detailsContainer, productContainer, productContent, productLayout,
            contentLayout, mainContainer, pageContainer, infoContainer, placeholderContainer, skeletonContainer,
            loadingContainer, headerContainer;
    public ViewGroup imageContainer;
    public ViewPager2 imagePager;
    public View imagesContainer, productImagesRecycler, productImageView, image, mainImage,
            loaderContainer, headerView, crossSellContainer, imageLoaderContainer, adapter, brand, brandContainer, ean;
    /** The options list of the layouts that show a skeleton over it (each layout sets its own). */
    public View productInfoContainer, optionsLoaderView, optionsRecycler;
    public RecyclerView productOptionsContainer;
    public View stockLabelView, stock, stockInfoContainer, deliveryInfoView, deliveryTimeView, specificationsView,
            reviewsView, productPriceContainer;
    public TextView priceText;

    // The page state that the layouts save and restore, under their names for it (layouts 1, 7, 9, 12, 13,
    // 15, 16, 17 and the third product layout; the others keep it in the fields at the top).
    public long productId, loadId;
    /**
     * These page-state fields are separate variables, not linked to productSku, productUrl or the
     * other fields at the top; a layout keeps its own copy in sync.
     */
    public String productEan, productEAN, loadEan, loadUrl, productImageUrl, imageUrl, productFullTitle,
            productBrandName, productUrl3, productName3, productTitleText;
    public double productPrice, productOriginalPrice, badgeDiscountPercentage;
    public boolean productIsManyPrices, supportSharedTransitionAnim, fromCacheFlag, badgeIsSale,
            isFirebaseAnalyticsViewItemSent, firebaseViewItemSent, viewItemSent;
    public VariantList productAllVariants, allVariants;
    public ArrayList<ProductVariant> productVariants;
    public String badgeProductLabelName, badgeLabelName, badgeLabel;
    public int badgeProductLabelColor, badgeLabelColor, badgeColor, openedItemAdapterPosition;
    /**
     * Each of these is its own AtomicBoolean object, independent of transitionPending and
     * enterTransitionDone; setting one does not affect the flags onImageReady reads.
     */
    public AtomicBoolean postponedEnterTransitionStarted = new AtomicBoolean(),
            postponedTransitionStarted = new AtomicBoolean(), isRecommendationProductWasOpened = new AtomicBoolean(),
            recommendationWasOpened = new AtomicBoolean(), recommendationOpened = new AtomicBoolean();
    /** The fragment's arguments, read by layout 9 (set in onCreate). */
    public Bundle mArguments, arguments;
    public TextView addToCartLabel;

    /**
     * The arguments are stored before restoreState runs, so a layout's restoreState can read
     * mArguments or arguments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArguments = arguments = getArguments();
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The aliases copy the reference held at this moment; topBar must be assigned before
        // super.onViewCreated for them to match, and a later reassignment of topBar leaves them
        // pointing at the old value.
        favoritesListener = pageCallback = favoriteBadge = cartSummaryView = topBar;
    }

    /** Layouts 2, 9 and 16 read their saved state or arguments here (called from onCreate). */
    public void restoreState(final Bundle savedInstanceState) {
    }

    /**
     * The double rating is narrowed to float, so very fine decimals may round before reaching the
     * rating bar.
     */
    public final void showRating(final double rating, final int numberOfReviews) {
        showRating((float) rating, numberOfReviews);
    }

    /**
     * This and applyExtraData both load the extra image through loadProductImage.
     */
    public final void showExtraData(final ProductDataItem data) {
        loadProductImage(data);
    }

    public final void applyExtraData(final ProductDataItem data) {
        loadProductImage(data);
    }

    public final void showSpecifications(final ArrayList specifications) {
        setSpecificationsVisible(specifications);
    }

    public final void setSpecifications(final ArrayList specifications) {
        setSpecificationsVisible(specifications);
    }

    /**
     * Both recommendation names go through setRecommendations, with the same brand title and
     * visibility rules.
     */
    public final void showRecommendations(final String brand, final ArrayList productList) {
        setRecommendations(brand, productList);
    }

    public final void loadRecommendations(final String brand, final ArrayList productList) {
        setRecommendations(brand, productList);
    }

    /**
     * These four names all refresh the badges through updateSaleLabel with the given price.
     */
    public final void showProductBadges(final Product product, final double price) {
        updateSaleLabel(product, price);
    }

    public final void showProductLabels(final Product product, final double price) {
        updateSaleLabel(product, price);
    }

    public final void showProductBadge(final Product product, final double price) {
        updateSaleLabel(product, price);
    }

    public final void handleAnalytics2(final Product product, final double price) {
        updateSaleLabel(product, price);
    }

    /**
     * These two names take the variant list; setDeliveryInfoVisible below takes the in-stock flag
     * directly.
     */
    public final void showDeliveryTimeFrame(final StockMessages stockMessages, final ArrayList variantList) {
        updateDeliveryInfo(stockMessages, variantList);
    }

    public final void showDeliveryTime(final StockMessages stockMessages, final ArrayList variantList) {
        updateDeliveryInfo(stockMessages, variantList);
    }

    public final void setDeliveryInfoVisible(final StockMessages stockMessages, final boolean isInStock) {
        showStockMessage(stockMessages, isInStock);
    }

    /**
     * Both names set the title and subtitle through updateTopBar, with the same three-string
     * argument order.
     */
    public final void setNameAndBrand(final String weblink, final String originalTitle, final String shortTitle) {
        updateTopBar(weblink, originalTitle, shortTitle);
    }

    public final void setDisplayName(final String weblink, final String originalTitle, final String shortTitle) {
        updateTopBar(weblink, originalTitle, shortTitle);
    }

    /**
     * These price and stock names hand their arguments on unchanged.
     */
    public final void setPrices(final double originalPriceInclVAT, final double priceInclVAT) {
        showPrices(originalPriceInclVAT, priceInclVAT);
    }

    public final void setStockStatus(final int textColor, final String message, final boolean showLabel) {
        showStockStatus(textColor, message, showLabel);
    }

    public final void setStockCount(final int stockCount, final int colorInt, final boolean showLabel) {
        showStockCount(stockCount, colorInt, showLabel);
    }

    /**
     * Both names set the label from a VariantList total through updateStockStatusFromStock.
     */
    public final void setStockStatusFromStock(final VariantList stock) {
        updateStockStatusFromStock(stock);
    }

    public final void bindAllVariants(final VariantList stock) {
        updateStockStatusFromStock(stock);
    }

    /**
     * Both names drive the two badges through showDiscountLabel.
     */
    public final void updateDiscountLabel(final String name, final int color, final boolean isSale, final double percent) {
        showDiscountLabel(name, color, isSale, percent);
    }

    public final void showBadge(final String name, final int color, final boolean isSale, final double percent) {
        showDiscountLabel(name, color, isSale, percent);
    }

    /**
     * Same result as updateAddToCartButtonFromProduct further down; both reach the Product
     * overload.
     */
    public static void updateAddToCartButtonForProduct(final Button btn, final Product product) {
        updateAddToCartButton(btn, product);
    }

    /**
     * Another name for setLoadingState.
     */
    public final void showLoadingState() {
        setLoadingState();
    }

    /** What the layouts call when the page pauses or goes away: the short-link dialog is closed. */
    public final void cancelRequests() {
        dismissShortLinkDialog();
    }

    /**
     * All eight of these names run the same single step as cancelRequests.
     */
    public final void cancelLoading() {
        dismissShortLinkDialog();
    }

    public final void clearPendingWork() {
        dismissShortLinkDialog();
    }

    public final void clearPendingState() {
        dismissShortLinkDialog();
    }

    public final void stopPendingWork() {
        dismissShortLinkDialog();
    }

    public final void cancelPendingWork() {
        dismissShortLinkDialog();
    }

    public final void cancelLoads() {
        dismissShortLinkDialog();
    }

    public final void releaseResources() {
        dismissShortLinkDialog();
    }

    /** The layouts' names for postponing the enter transition until the shared image is ready. */
    public final void startEnterTransition() {
        // All seven of these names postpone this fragment's enter transition; none starts it. The
        // start comes from onImageReady calling startPostponedEnterTransition on
        // getHostFragment().
        postponeEnterTransition();
    }

    public final void playEntryAnimation() {
        postponeEnterTransition();
    }

    public final void runTransition() {
        postponeEnterTransition();
    }

    public final void runPostponedTransition() {
        postponeEnterTransition();
    }

    public final void playEnterTransition() {
        postponeEnterTransition();
    }

    public final void startEnterAnimation() {
        postponeEnterTransition();
    }

    public final void postponeSharedTransition() {
        postponeEnterTransition();
    }

    // The layouts' names for the page hooks declared above; a layout that implements one of these names also
    // gives the hook itself, handing it on.

    public Fragment getFragment() {
        // Each of these hands on to the abstract hook named in its body, returning its result
        // unchanged.
        return getHostFragment();
    }

    public int getSelectedQuantity() {
        return getQuantity();
    }

    public ProductVariant getVariantForSelection(final ArrayList selectedIds) {
        return findSelectedVariant(selectedIds);
    }

    public void showLoadError(final Context context, final Long productId, final String productSlug,
                              final String productEan, final String[] errors) {
        showProductNotFound(context, productId, productSlug, productEan, errors);
    }

    public void showErrorState(final Context context, final Long productId, final String productSlug,
                               final String productEan, final String[] errors) {
        showProductNotFound(context, productId, productSlug, productEan, errors);
    }

    /**
     * Both placeholder-hiding names call showOfflineState, the same hook updatePageState uses for
     * animated pages.
     */
    public void hideSkeletonLoaders() {
        showOfflineState();
    }

    public void hideLoadingPlaceholder() {
        showOfflineState();
    }

    /**
     * Calls showErrorState, the same hook setLoadingState uses for non-LOADER_1 loaders.
     */
    public void showLoadingProgress() {
        showErrorState();
    }

    /**
     * Both names return getQuantity() unchanged.
     */
    public int getOptionsViewType() {
        return getQuantity();
    }

    public int getPageMode() {
        return getQuantity();
    }

    /**
     * Both of these names return hasStockData(); isQuickView below returns hasSpecifications().
     */
    public boolean supportsQuantitySelection() {
        return hasStockData();
    }

    public boolean isEmbedded() {
        return hasStockData();
    }

    public boolean isQuickView() {
        return hasSpecifications();
    }

    /**
     * Chosen over the Product overload when the second argument is a boolean; it sets the button
     * from the notify-me flag alone.
     */
    public static void updateAddToCartButton(final Button btn, final boolean canBeNotified) {
        updateStockButton(btn, canBeNotified);
    }

    public static void updateAddToCartButtonFromProduct(final Button btn, final Product product) {
        updateAddToCartButton(btn, product);
    }

    /**
     * Overload picked by argument type: a boolean here goes straight to showStockMessage, while
     * the list version first scans variant stock.
     */
    public final void updateDeliveryInfo(final StockMessages stockMessages, final boolean isInStock) {
        showStockMessage(stockMessages, isInStock);
    }

    /**
     * Another name for setupViews.
     */
    public final void initViews(final Context context) {
        setupViews(context);
    }

    /** The value-list pages' names (OptionFilterListener): the stock over these variants, and the stock label. */
    public final void showVariants(final ArrayList variants) {
        // Hands the variants to updateStockStatus, which picks the in-stock, backorder or
        // not-in-stock label.
        updateStockStatus(variants);
    }

    public final void updateOptionViews(final boolean visible) {
        // Sets only the stock label's visibility, leaving its text and color.
        setStockLabelVisible(visible);
    }

    /** Whether the page is still added to its activity (FadeTransitionListener). */
    public final boolean isReady() {
        // Returns isAdded(), so it is false before onAttach and after the fragment is removed.
        return isAdded();
    }

    /** A search link of the description (ActionDispatcher, DispatchAdapter): a search overview for it. */
    public final void submitQuery(final String query) {
        // A new handler is made per query with index 0, and it receives this fragment.
        new LinkClickHandler(this, 0).onSearchQuery(query);
    }

    /**
     * Another name for submitQuery.
     */
    public final void runSearch(final String query) {
        submitQuery(query);
    }
}
