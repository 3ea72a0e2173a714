/*
 * Runs a product detail screen. onCreate reads the product fields from saved state or from the
 * fragment arguments, and onCreateView inflates the layout, builds the top bar, the optional
 * header and the options list, and binds skeleton placeholders when skeleton loading is on.
 * onResume either renders an already loaded product through trackProductView or starts a load.
 * Option selections come back through the options adapter into onStockUpdate and onVariantChanged,
 * which update prices, stock and images. onPause cancels the pending requests and dismisses the
 * snackbars held in inherited fields.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.NavigationItemList;
import app.ui.ActionRequest;
import app.ui.ResultCallback;

import app.util.DataHolder;

import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;

import app.codec.ApiClient;
import app.codec.IconResources;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;

import app.navigation.ActionDispatcher;

import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;

import ui.shimmer.SkeletonView;

import app.loader.Loader;
import app.callbacks.ProductPageCallbacks;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import app.analytics.Analytics;
import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import app.decoration.DividerStyle;
import app.decoration.DividerDecoration;

import product.OptionValue;
import app.model.Product;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.model.Recommendation;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

// Product page with an options list, an HTML description and skeleton placeholders
public class ProductPageFragment7 extends ProductPageFragment4 implements ProductPageCallbacks {
  /**
   * Not a compile-time constant: it gets its value, 0, once in the static initializer when the
   * class is loaded.
   */
  public static final int INITIAL_STATE;

  static {
    INITIAL_STATE = 0;
  }

  /**
   * True while the full description is shown. It is saved and restored with the instance state,
   * and trackProductView sets it back to false on every render.
   */
  public boolean isDescriptionExpanded = false;

  // View references
  public LinearLayout productTitleContainer;
  public TextView selectedOptionView;
  public RecyclerView optionsRecyclerView;
  public FrameLayout addToCartContainer;
  /**
   * Holds the product's options and variants. trackProductView fills it, and findSelectedVariant
   * and onVariantChanged ask it which variant matches a list of selected option ids.
   */
  public ProductOptionAdapter optionsAdapter;
  /**
   * Shows the description as HTML; trackProductView loads either the full text or a shortened
   * form, depending on the description length.
   */
  public WebView descriptionWebView;
  /**
   * Its text is reset to the read-more string on each render, and a tap goes to
   * ProductTabClickListener kind 2.
   */
  public TextView readMoreView;
  public LinearLayout buttonsContainer;
  public ImageButton shareButton;
  public ImageButton likeButton;
  /**
   * Dimmed backdrop that requestProductData makes visible together with the loading progress when
   * it starts a request.
   */
  public LinearLayout progressBarBackground;

  // Skeleton loaders
  public SkeletonView titleShimmer;
  /**
   * These skeletons and titleShimmer are bound in onCreateView only when skeleton loading is
   * enabled, and stay null otherwise. showLoadingPlaceholder and showOfflineState use them without
   * null checks, so they depend on that setting.
   */
  public SkeletonView stockLabelShimmer;
  public SkeletonView selectedOptionShimmer;
  /**
   * A Loader rather than a SkeletonView, so its state is read through isShimmering() instead of
   * the isShimmering field. ProductOptionAdapter creates it over the options list.
   */
  public Loader optionsRecyclerLoader;
  public SkeletonView addToCartShimmer;
  public SkeletonView expressCheckoutShimmer;
  public SkeletonView deliveryInfoShimmer;
  public SkeletonView descriptionShimmer;
  public SkeletonView readMoreShimmer;
  public SkeletonView buttonsShimmer;
  public SkeletonView specificationsShimmer;
  public SkeletonView reviewsShimmer;

  // Image gallery skeleton loader
  public Loader productImageLoader;

  /**
   * This layout always reports that it has specifications.
   */
  @Override
  public final boolean hasSpecifications() {
    return true;
  }

  /**
   * This layout always reports that it has stock data.
   */
  @Override
  public final boolean hasStockData() {
    return true;
  }

  /**
   * Saved state, when present, wins over the arguments and also carries the position, transition,
   * expanded-description and analytics flags. On first creation only the product fields come from
   * the arguments, and those flags keep whatever value they already had.
   */
  @Override
  public final void onCreate(Bundle args) {
    super.onCreate(args);
    if (args != null) {
      productId = args.getLong("productId");
      productUrl3 = args.getString("productUrl");
      productEan = args.getString("productEAN");
      loadedProduct = args.getParcelable("loadedProduct");
      productImageUrl = args.getString("productImageUrl");
      productBrand = args.getString("productBrandStr");
      productName3 = args.getString("productName");
      productFullTitle = args.getString("productFullTitle");
      productPrice = args.getDouble("productPrice");
      productOriginalPrice = args.getDouble("productOriginalPrice");
      productIsManyPrices = args.getBoolean("productIsManyPrices");
      allVariants = args.getParcelable("productAllVariants");
      productVariants = args.getParcelableArrayList("productVariants");
      badgeLabelName = args.getString("badgeProductLabelName");
      badgeLabelColor = args.getInt("badgeProductLabelColor");
      badgeIsSale = args.getBoolean("badgeIsSale");
      badgeDiscountPercentage = args.getDouble("badgeDiscountPercentage");
      supportSharedTransitionAnim = args.getBoolean("supportSharedTransitionAnim");
      openedItemAdapterPosition = args.getInt("openedItemAdapterPosition");
      // Both transition flags are stored in the Bundle as plain booleans and are wrapped back into
      // AtomicBoolean here, because the rest of the code reads them with get().
      recommendationWasOpened = new AtomicBoolean(
          args.getBoolean("isRecommendationProductWasOpened"));
      postponedTransitionStarted = new AtomicBoolean(
          args.getBoolean("postponedEnterTransitionStarted"));
      isDescriptionExpanded = args.getBoolean("isDescriptionExpanded");
      firebaseViewItemSent = args.getBoolean("isFirebaseAnalyticsViewItemSent");
    } else {
      // First creation: there is no saved state, so the values come from the arguments the
      // fragment was created with.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
        productId = arguments.getLong("productId");
        productUrl3 = arguments.getString("productUrl");
        productEan = arguments.getString("productEAN");
        loadedProduct = arguments.getParcelable("loadedProduct");
        productImageUrl = arguments.getString("productImageUrl");
        // The argument key here is productBrand, while the saved-state key is productBrandStr.
        // Each branch has to keep matching the code that writes its Bundle.
        productBrand = arguments.getString("productBrand");
        productName3 = arguments.getString("productName");
        productFullTitle = arguments.getString("productFullTitle");
        productPrice = arguments.getDouble("productPrice");
        productOriginalPrice = arguments.getDouble("productOriginalPrice");
        productIsManyPrices = arguments.getBoolean("productIsManyPrices");
        allVariants = arguments.getParcelable("productAllVariants");
        productVariants = arguments.getParcelableArrayList("productVariants");
        badgeLabelName = arguments.getString("badgeProductLabelName");
        badgeLabelColor = arguments.getInt("badgeProductLabelColor");
        badgeIsSale = arguments.getBoolean("badgeIsSale");
        badgeDiscountPercentage = arguments.getDouble("badgeDiscountPercentage");
        supportSharedTransitionAnim = arguments.getBoolean("supportSharedTransitionAnim");
      } else {
        // A product page cannot be built without its arguments, so a missing Bundle fails at once.
        throw new IllegalArgumentException("getArguments() == null");
      }
    }
  }

  /**
   * Writes every field that the saved-state branch of onCreate reads, under the same keys,
   * including the flags the arguments do not carry. That lets the page be rebuilt after a
   * configuration change or process death. The AtomicBoolean values are unwrapped with get().
   */
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    outState.putLong("productId", productId);
    outState.putString("productUrl", productUrl3);
    outState.putString("productEAN", productEan);
    outState.putParcelable("loadedProduct", loadedProduct);
    outState.putString("productImageUrl", productImageUrl);
    outState.putString("productBrandStr", productBrand);
    outState.putString("productName", productName3);
    outState.putString("productFullTitle", productFullTitle);
    outState.putDouble("productPrice", productPrice);
    outState.putDouble("productOriginalPrice", productOriginalPrice);
    outState.putBoolean("productIsManyPrices", productIsManyPrices);
    outState.putParcelable("productAllVariants", allVariants);
    outState.putParcelableArrayList("productVariants", productVariants);
    outState.putString("badgeProductLabelName", badgeLabelName);
    outState.putInt("badgeProductLabelColor", badgeLabelColor);
    outState.putBoolean("badgeIsSale", badgeIsSale);
    outState.putDouble("badgeDiscountPercentage", badgeDiscountPercentage);
    outState.putBoolean("supportSharedTransitionAnim", supportSharedTransitionAnim);
    outState.putInt("openedItemAdapterPosition", openedItemAdapterPosition);
    outState.putBoolean("isRecommendationProductWasOpened", recommendationWasOpened.get());
    outState.putBoolean("postponedEnterTransitionStarted", postponedTransitionStarted.get());
    outState.putBoolean("isDescriptionExpanded", isDescriptionExpanded);
    outState.putBoolean("isFirebaseAnalyticsViewItemSent", firebaseViewItemSent);
  }

  /**
   * Gives the Fragment itself to code that only holds this object through the callback types.
   */
  @Override
  public final Fragment getHostFragment() {
    return this;
  }

  /**
   * The steps run in order: the top bar and optional header, view lookups, theming, the options
   * list, skeleton binding, initial content, then the click listeners. Lookups come first because
   * every later step works on the found views.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ((MainActivity) productPageHost).restoreNavigationState();
    View view = inflater.inflate(R.layout.fragment_productpage_10, container, false);

    // Every new view starts with a fresh, false flag, replacing any value restored in onCreate.
    postponedTransitionStarted = new AtomicBoolean();
    // Supplies the cart and wishlist counts for the top bar and the tab badges, and later tells
    // trackProductView whether the product is in the wishlist.
    layoutMetrics = new CartManager(inflater.getContext());

    // The top bar is configured with type 6 and the current counts, and it gets this fragment as
    // its listener plus separate share and favourite handlers.
    HeaderConfig builder = new HeaderConfig();
    builder.container = view.findViewById(R.id.toolbar_container);
    builder.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
    builder.type = 6;
    builder.cartCount = layoutMetrics.getCartCount();
    builder.wishlistCount = layoutMetrics.getWishlistCount();
    builder.listener = this;
    builder.shareCallback = new ProductRefreshCallback(this, inflater, 23);
    builder.favoriteRequest = new ActionRequest(this, 2);
    topBar = new PageHeader(builder);

    // The extra page header is built only when the store defines a product header style.
    if (StoreSettings.getProductHeaderStyle() != null) {
      DataHolder h = new DataHolder(18);
      h.values = view.findViewById(R.id.page_header_container);
      h.mapping = StoreSettings.getProductHeaderStyle();
      h.owner = PageType.PRODUCT;
      h.auth = new app.header.HeaderClickListener(this, 17);
      h.store = AppConfig.getInstance().getHeaderStyleProductPageHeader();
      h.startSession();
    }

    // Find views
    super.bindViews(view);
    // Looks up the views this class declares. findViewById returns null for any id missing from
    // fragment_productpage_10, so each id must exist in that layout.
    productTitleContainer = view.findViewById(R.id.product_title_container);
    selectedOptionView = view.findViewById(R.id.product_selected_option);
    optionsRecyclerView = view.findViewById(R.id.product_options_recyclerview);
    addToCartContainer = view.findViewById(R.id.add_to_cart_container);
    descriptionWebView = view.findViewById(R.id.description_web_view);
    readMoreView = view.findViewById(R.id.read_more_title);
    buttonsContainer = view.findViewById(R.id.buttons_container);
    shareButton = view.findViewById(R.id.share_icon);
    likeButton = view.findViewById(R.id.like_icon);
    progressBarBackground = view.findViewById(R.id.progress_bar_dimmed_background);

    super.applyTheme(inflater.getContext());
    // Starts with the not-liked icon; trackProductView switches to the liked icon once it knows
    // the product is in the wishlist.
    likeButton.setImageResource(IconResources.getLikeIcon());
    shareButton.setImageResource(IconResources.getShareIcon());

    Context context = inflater.getContext();

    // Config adjustments for views
    super.setupViews(context);
    // The read-more label is set in semi-bold and the selected-option line in regular weight.
    readMoreView.setText(ResourceUtils.getString(R.string.read_more));
    selectedOptionView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
    readMoreView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

    // Setup options recyclerview
    optionsAdapter = new ProductOptionAdapter(
        hostActivity.getSupportFragmentManager(),
        new ArrayList<>(),
        new ArrayList<>(),
        this);
    // Stable ids let rows be matched across setOptions calls; with the item animator removed
    // below, updates show in place without change animations.
    optionsAdapter.setHasStableIds(true);

    optionsRecyclerView.setAdapter(optionsAdapter);
    optionsRecyclerView.setItemAnimator(null);

    UiUtils.applyLayoutManager(1, optionsRecyclerView);
    // The divider colour and both size arguments all come from DIVIDER_3.
    optionsRecyclerView.addItemDecoration(
        new DividerDecoration(context, DividerStyle.DIVIDER_3.color, DividerStyle.DIVIDER_3.size,
            DividerStyle.DIVIDER_3.size));

    // Every skeleton field is assigned only inside this block.
    if (StoreSettings.isSkeletonLoadingEnabled()) {
      // Loader 5 shows placeholder option rows while loading
      if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
        optionsAdapter.setOptions(new NavigationItemList(0), new NavigationItemList(1));
      }

      // The image gallery and the options list get Loader objects from their adapters, and every
      // other section is wrapped in a SkeletonView. The description uses its own
      // item_product_description_skeleton layout.
      productImageLoader = ProductImageAdapter.createSkeleton(this.adapter);
      titleShimmer = SkeletonFactory.bind(productTitleContainer);
      stockLabelShimmer = SkeletonFactory.bind(stockLabelView);
      selectedOptionShimmer = SkeletonFactory.bind(selectedOptionView);
      optionsRecyclerLoader = ProductOptionAdapter.createSkeleton(optionsRecyclerView);
      addToCartShimmer = SkeletonFactory.bind(addToCartContainer);
      expressCheckoutShimmer = SkeletonFactory.bind(expressCheckoutContainer);
      deliveryInfoShimmer = SkeletonFactory.bind(deliveryInfoView);
      descriptionShimmer = SkeletonFactory.bindWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
      readMoreShimmer = SkeletonFactory.bind(readMoreView);
      buttonsShimmer = SkeletonFactory.bind(buttonsContainer);
      specificationsShimmer = SkeletonFactory.bind(specificationsView);
      reviewsShimmer = SkeletonFactory.bind(reviewsView);
    }

    // Runs only with skeletons and shared transitions enabled, this page allowing the transition,
    // and no loaded product yet. The header, badge, title, prices, one image and stock are filled
    // from the argument values, so those sections show real values while the full product loads.
    // When a product is already loaded, it is rendered in full instead.
    if (StoreSettings.isSkeletonLoadingEnabled() && StoreSettings.isSharedTransitionEnabled()
        && supportSharedTransitionAnim && (loadedProduct == null)) {
      updateTopBar(productName3, productFullTitle, productBrand);
      showDiscountLabel(badgeLabelName, badgeLabelColor, badgeIsSale, badgeDiscountPercentage);
      setProductTitle(productFullTitle);
      showPrices(productOriginalPrice, productPrice);

      // A single image whose full and thumbnail urls are the same string; skipped when no url was
      // passed or it is empty.
      if (productImageUrl != null && !productImageUrl.isEmpty()) {
        setImages(new ArrayList<>(Collections.singletonList(
            new ProductImage(productImageUrl, productImageUrl))));
      }

      // Stock is first set from allVariants, then updated again from the variant list when one was
      // passed.
      updateStockStatusFromStock(allVariants);
      if (productVariants != null) {
        updateStockStatus(productVariants);
      }
    } else if (loadedProduct != null) {
      // isSharedTransition is true when an EAN was passed; trackProductView then tries to
      // preselect the options matching that EAN.
      trackProductView(getContext(), loadedProduct, productEan != null);
    }

    // The loading state is set only while there is no product to show.
    if (StoreSettings.isSkeletonLoadingEnabled() && loadedProduct == null) {
      setLoadingState();
    }

    // One listener class serves four buttons, each with its own kind: 0 add to cart, 1 express
    // checkout, 2 read more, 3 share.
    addToCartButton.setOnClickListener(new ProductTabClickListener(this, context, 0));
    expressCheckoutButton.setOnClickListener(new ProductTabClickListener(this, context, 1));
    // The description's WebViewClient comes from DescriptionWebView and is given an
    // ActionDispatcher bound to this fragment.
    descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new ActionDispatcher(this, 18)));
    readMoreView.setOnClickListener(new ProductTabClickListener(this, context, 2));
    shareButton.setOnClickListener(new ProductTabClickListener(this, context, 3));
    likeButton.setOnClickListener(new WishlistClickListener2(this, 0));

    ((MainActivity) productPageHost).updateTabBadges(layoutMetrics.getWishlistCount(),
        layoutMetrics.getCartCount());
    return view;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Each request and snackbar is cancelled or dismissed only if it was created. Because onResume
    // loads again when no product is loaded, a request cancelled here is started again on return.
    releaseResources();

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
   * Runs on each return to the foreground. A loaded product is rendered again through
   * trackProductView; otherwise loading starts from the id, url and EAN.
   */
  @Override
  public final void onResume() {
    super.onResume();
    if (loadedProduct != null) {
      trackProductView(getContext(), loadedProduct, productEan != null);
    } else {
      loadProduct(getContext(), productId, productUrl3, productEan);
    }
  }

  /**
   * When offline, it shows an indefinite no-connection snackbar whose retry handler holds this
   * page and the same url, stores it in snackbar so onPause can dismiss it, and returns without a
   * request. When online, it shows the dimmed progress overlay unless the progress is already
   * visible, then enqueues the request. The handle is kept in pendingProductRequest so onPause can
   * cancel it.
   */
  public final void requestProductData(String requestUrl) {
    if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
      Snackbar noConnectionSnackbar = SnackbarFactory.make(rootLayout,
          ResourceUtils.getString(R.string.snackbar_no_connection),
          -2);
      noConnectionSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
          new app.adapter.ClickHandler(26, this, requestUrl));
      snackbar = noConnectionSnackbar;
      noConnectionSnackbar.show();
      return;
    }

    if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
      progressBarBackground.setVisibility(View.VISIBLE);
      loadingProgress.setVisibility(View.VISIBLE);
    }

    pendingProductRequest = ApiClient.create(0, false)
        .getProduct(requestUrl);
    pendingProductRequest.enqueue(new ResultCallback(this, requestUrl, 15));
  }

  /**
   * Renders a loaded product into every section after the superclass call: header, sale label,
   * title, prices, delivery, images, stock, rating, recommendations, specifications, options,
   * description and wishlist state. isSharedTransition decides whether the options adapter first
   * tries to preselect the variant matching productEan.
   */
  @Override
  public final void trackProductView(Context context, Product product, boolean isSharedTransition) {
    super.trackProductView(context, product, isSharedTransition);

    updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
    updateSaleLabel(product, 15.0);
    setProductTitle(product.getFullTitle());
    showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
    updateDeliveryInfo(product.getDeliveryTimeFrame(), product.getVariants());
    setImages(product.getImages());

    // Express checkout shows only when applyStockState returns false for the add-to-cart button
    // and the store enables express checkout.
    setExpressCheckoutVisible(!Analytics.applyStockState(addToCartButton, product, true)
        && StoreSettings.isExpressCheckoutEnabled());

    updateStockStatus(product.getVariants());
    loadProductImage(product.getExtraData());
    showRating(product.getAverageRating(), product.getNumberOfReviews());
    ArrayList<Recommendation> recommendationList = product.getRecommendations();
    setRecommendations(product.getBrand(), recommendationList);
    setSpecificationsVisible(product.getSpecifications());

    // Options are shown only when the product has both options and variants, each non-empty.
    // Otherwise the adapter is cleared and both option views are hidden.
    if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants()
        != null && !product.getVariants().isEmpty()) {
      optionsAdapter.setOptions(product.getOptions(), product.getVariants());

      // Applies when some option has a single value and the setting is HIDE or PREVIEW. Example:
      // with HIDE and only single-value options, the list is hidden and the label line shown. With
      // PREVIEW, or with HIDE and at least one multi-value option, the list stays visible and the
      // line is hidden.
      if (StoreSettings.hasSingleValueOption(product.getOptions(), product.getVariants())
          && (StoreSettings.getShowSingleVariant2() == HideMode.HIDE
          || StoreSettings.getShowSingleVariant2() == HideMode.PREVIEW)) {
        optionsRecyclerView.setVisibility(
            // If product has only single value options and it is prohibited to show it, hide the options section
            (StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                && StoreSettings.getShowSingleVariant2() == HideMode.HIDE)
                ? View.GONE
                : View.VISIBLE);

        // With an EAN, the options matching it are preselected. When the lookup returns null, the
        // single-value options are preselected, as in the case without an EAN.
        if (isSharedTransition) {
          ArrayList<ProductVariant> variantList = product.getVariants();
          ArrayList selectedOptionIds = StoreSettings.findOptionIdsByEan(this.productEan, variantList);
          if (selectedOptionIds != null) {
            optionsAdapter.setSelectedIds(selectedOptionIds);
          } else {
            optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(),
                product.getVariants()));
          }
        } else {
          optionsAdapter.setSelectedIds(StoreSettings.collectSingleValueOptionIds(product.getOptions(),
              product.getVariants()));
        }

        selectedOptionView.setVisibility(
            (StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
                && StoreSettings.getShowSingleVariant2() == HideMode.HIDE) ? View.VISIBLE : View.GONE);
        // The label uses the first value of the first option, whichever option has the single
        // value. The text is set even when the line is hidden.
        selectedOptionView.setText(
            String.format("%s: %s", ResourceUtils.getString(R.string.condition),
                ((OptionValue) ((ProductOption) product.getOptions().get(0)).getValues().get(0)).getName()));
      } else {
        // Multi-value options: the list is always shown, and options are preselected only when the
        // EAN lookup returns ids.
        optionsRecyclerView.setVisibility(View.VISIBLE);
        selectedOptionView.setVisibility(View.GONE);

        if (isSharedTransition) {
          ArrayList<ProductVariant> variantList = product.getVariants();
          ArrayList selectedOptionIds = StoreSettings.findOptionIdsByEan(this.productEan, variantList);
          if (selectedOptionIds != null) {
            optionsAdapter.setSelectedIds(selectedOptionIds);
          }
        }
      }
    } else {
      optionsAdapter.setOptions(null, null);
      optionsRecyclerView.setVisibility(View.GONE);
      selectedOptionView.setVisibility(View.GONE);
    }

    // Each render collapses the description again, matching the read-more text set below.
    isDescriptionExpanded = false;

    readMoreView.setText(ResourceUtils.getString(R.string.read_more));
    // Chosen by description length. 0 hides both views. Above 300, the HTML is formatted with
    // argument 300 and read more is shown. Otherwise it is formatted with 0 and read more is
    // hidden. Example: length 300 takes the last branch, and 301 takes the middle one.
    if (product.getDescriptionLength() == 0) {
      descriptionWebView.setVisibility(View.GONE);
      readMoreView.setVisibility(View.GONE);
    } else if (product.getDescriptionLength() > 300) {
      // The HTML is passed as a UTF-8 string with no base URL, so the WebView renders it directly
      // rather than fetching a page.
      descriptionWebView.loadDataWithBaseURL(null,
          product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
      descriptionWebView.setVisibility(View.VISIBLE);
      readMoreView.setVisibility(View.VISIBLE);
    } else {
      descriptionWebView.loadDataWithBaseURL(null,
          product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
      descriptionWebView.setVisibility(View.VISIBLE);
      readMoreView.setVisibility(View.GONE);
    }

    // The like icon and the top bar's liked state are set from the same wishlist check, so they
    // agree after every render.
    if (layoutMetrics.isInWishlist(product.getId())) {
      likeButton.setImageResource(IconResources.getLikedIcon());
      topBar.setLiked(true);
    } else {
      likeButton.setImageResource(IconResources.getLikeIcon());
      topBar.setLiked(false);
    }
  }

  /**
   * Stops each skeleton that is still shimmering so its real view shows, then reveals the details
   * container. Skeletons already showing content are left alone. Needs every skeleton field to
   * have been bound in onCreateView.
   */
  @Override
  public final void showOfflineState() {
    if (productImageLoader.isShimmering()) productImageLoader.showContent();
    if (titleShimmer.isShimmering) titleShimmer.showContent();
    if (stockLabelShimmer.isShimmering) stockLabelShimmer.showContent();
    if (selectedOptionShimmer.isShimmering) selectedOptionShimmer.showContent();
    if (optionsRecyclerLoader.isShimmering()) optionsRecyclerLoader.showContent();
    if (addToCartShimmer.isShimmering) addToCartShimmer.showContent();
    if (expressCheckoutShimmer.isShimmering) expressCheckoutShimmer.showContent();
    if (deliveryInfoShimmer.isShimmering) deliveryInfoShimmer.showContent();
    if (descriptionShimmer.isShimmering) descriptionShimmer.showContent();
    if (readMoreShimmer.isShimmering) readMoreShimmer.showContent();
    if (buttonsShimmer.isShimmering) buttonsShimmer.showContent();
    if (specificationsShimmer.isShimmering) specificationsShimmer.showContent();
    if (reviewsShimmer.isShimmering) reviewsShimmer.showContent();

    detailsContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Acts only when images are not skipped and the adapter reports no valid selection. If a variant
   * matches the option ids and has an image whose image and thumbnail URIs both resolve, that
   * single image is shown; any missing piece falls back to the product's gallery. With no matching
   * variant the images stay unchanged, but the stock label is still hidden.
   */
  @Override
  public final void onVariantChanged(ProductVariant activeVariant, String optionName, String optionValue, ArrayList options, ArrayList optionIds, ArrayList allVariants, boolean skipImages) {
    if (!skipImages && !optionsAdapter.hasValidSelection()) {
      ProductVariant variant = optionsAdapter.findVariantFor(optionIds);
      if (variant != null) {
        if (variant.getImage() != null) {
          Uri imageUrl = Analytics.getVariantImageUri(variant);
          if (imageUrl != null) {
            Uri thumbnailUrl = UiUtils.getVariantThumbnailUri(variant);
            if (thumbnailUrl != null) {
              setImages(new ArrayList<>(Collections.singletonList(
                  new ProductImage(imageUrl.toString(), thumbnailUrl.toString()))));
            } else {
              // Needs loadedProduct to be non-null here and in the two fallbacks below.
              setImages(loadedProduct.getImages());
            }
          } else {
            setImages(loadedProduct.getImages());
          }
        } else {
          setImages(loadedProduct.getImages());
        }
      }
      setStockLabelVisible(false);
    }
  }

  /**
   * Acts only while the progress is not already gone, so repeated calls change nothing.
   */
  @Override
  public final void showProductPage() {
    if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
      loadingProgress.setVisibility(View.GONE);
      pageContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The reverse of showProductPage: the page becomes invisible rather than gone, so it keeps its
   * layout space, and any error message is hidden.
   */
  @Override
  public final void showLoadingProgress() {
    if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
      pageContainer.setVisibility(View.INVISIBLE);
      errorMessage.setVisibility(View.GONE);
      loadingProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Details are hidden unless a shared transition runs, and recommendations are always hidden.
   * With a transition, the image, title and stock-label skeletons are not started. LOADER_3 starts
   * all the others; LOADER_4 hides the options list and also skips its loader, add to cart and
   * express checkout; LOADER_5 skips those three but keeps the list; any other type starts none.
   * Without a transition every skeleton starts, each only if not already shimmering.
   */
  @Override
  public final void showLoadingPlaceholder() {
    if (!StoreSettings.isSharedTransitionEnabled() || !supportSharedTransitionAnim) {
      detailsContainer.setVisibility(View.GONE);
    }

    recommendationsContainer.setVisibility(View.GONE);

    if (StoreSettings.isSharedTransitionEnabled()
        && supportSharedTransitionAnim) {
      if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
        if (!selectedOptionShimmer.isShimmering) selectedOptionShimmer.startShimmer();
        if (!optionsRecyclerLoader.isShimmering()) optionsRecyclerLoader.startShimmer();
        if (!addToCartShimmer.isShimmering) addToCartShimmer.startShimmer();
        // Express checkout shimmers only when the store enables it, because that section is
        // otherwise not shown.
        if (!expressCheckoutShimmer.isShimmering && StoreSettings.isExpressCheckoutEnabled()) expressCheckoutShimmer.startShimmer();
        if (!deliveryInfoShimmer.isShimmering) deliveryInfoShimmer.startShimmer();
        if (!descriptionShimmer.isShimmering) descriptionShimmer.startShimmer();
        if (!readMoreShimmer.isShimmering) readMoreShimmer.startShimmer();
        if (!buttonsShimmer.isShimmering) buttonsShimmer.startShimmer();
        if (!specificationsShimmer.isShimmering) specificationsShimmer.startShimmer();
        if (!reviewsShimmer.isShimmering) reviewsShimmer.startShimmer();
      } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_4) {
        optionsRecyclerView.setVisibility(View.GONE);
        if (!selectedOptionShimmer.isShimmering) selectedOptionShimmer.startShimmer();
        if (!deliveryInfoShimmer.isShimmering) deliveryInfoShimmer.startShimmer();
        if (!descriptionShimmer.isShimmering) descriptionShimmer.startShimmer();
        if (!readMoreShimmer.isShimmering) readMoreShimmer.startShimmer();
        if (!buttonsShimmer.isShimmering) buttonsShimmer.startShimmer();
        if (!specificationsShimmer.isShimmering) specificationsShimmer.startShimmer();
        if (!reviewsShimmer.isShimmering) reviewsShimmer.startShimmer();
      } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_5) {
        if (!selectedOptionShimmer.isShimmering) selectedOptionShimmer.startShimmer();
        if (!deliveryInfoShimmer.isShimmering) deliveryInfoShimmer.startShimmer();
        if (!descriptionShimmer.isShimmering) descriptionShimmer.startShimmer();
        if (!readMoreShimmer.isShimmering) readMoreShimmer.startShimmer();
        if (!buttonsShimmer.isShimmering) buttonsShimmer.startShimmer();
        if (!specificationsShimmer.isShimmering) specificationsShimmer.startShimmer();
        if (!reviewsShimmer.isShimmering) reviewsShimmer.startShimmer();
      }
    } else {
      if (!productImageLoader.isShimmering()) productImageLoader.startShimmer();
      if (!titleShimmer.isShimmering) titleShimmer.startShimmer();
      if (!stockLabelShimmer.isShimmering) stockLabelShimmer.startShimmer();
      if (!selectedOptionShimmer.isShimmering) selectedOptionShimmer.startShimmer();
      if (!optionsRecyclerLoader.isShimmering()) optionsRecyclerLoader.startShimmer();
      if (!addToCartShimmer.isShimmering) addToCartShimmer.startShimmer();
      if (!expressCheckoutShimmer.isShimmering && StoreSettings.isExpressCheckoutEnabled()) expressCheckoutShimmer.startShimmer();
      if (!deliveryInfoShimmer.isShimmering) deliveryInfoShimmer.startShimmer();
      if (!descriptionShimmer.isShimmering) descriptionShimmer.startShimmer();
      if (!readMoreShimmer.isShimmering) readMoreShimmer.startShimmer();
      if (!buttonsShimmer.isShimmering) buttonsShimmer.startShimmer();
      if (!specificationsShimmer.isShimmering) specificationsShimmer.startShimmer();
      if (!reviewsShimmer.isShimmering) reviewsShimmer.startShimmer();
    }
  }

  /**
   * Shows the error text over an invisible page: the server messages joined by a comma and line
   * break, or a generic message when there are none. Example: {"A","B"} becomes "A,\nB". An
   * indefinite snackbar offers retry through a listener built from the same context, id, url and
   * EAN, and it is stored in errorSnackbar so onPause dismisses it.
   */
  @Override
  public final void showProductNotFound(Context context, Long productId, String productUrl, String productEan, String[] errorMessages) {
    errorMessage.setText(errorMessages == null
        ? ResourceUtils.getString(R.string.error_loading_data_text)
        : TextUtils.join(",\n", errorMessages));
    pageContainer.setVisibility(View.INVISIBLE);
    errorMessage.setVisibility(View.VISIBLE);

    Snackbar retrySnackbar = SnackbarFactory.make(rootLayout,
        ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
        -2);
    retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
        new ProductPageResultListener(this, context, productId, productUrl, productEan, 1));
    errorSnackbar = retrySnackbar;
    retrySnackbar.show();
  }

  /**
   * With skeletons on, decides whether to postpone the enter transition. For ANIMATION_2 with no
   * recommendation opened, shared elements are set up and the transition is postponed on first
   * creation only. For ANIMATION_2 after a recommendation was opened, it is postponed only when a
   * recommendation mode is set and the loaded product has recommendations. Otherwise, with a
   * shared transition, it is postponed on first creation only.
   */
  @Override
  public final void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
    if (StoreSettings.isSkeletonLoadingEnabled()) {
      if (StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled()
          && supportSharedTransitionAnim && !recommendationWasOpened.get()) {
        setupSharedElementTransitions();
        // A null savedInstanceState marks first creation, so a restored page does not postpone its
        // transition again.
        if (savedInstanceState == null) {
          postponeEnterTransition();
        }
      } else if (StoreSettings.getAnimationType() == AnimationType.ANIMATION_2 && StoreSettings.isSharedTransitionEnabled()
          && recommendationWasOpened.get()) {
        if (StoreSettings.getRecommendationMode() != RecommendationMode.NONE && loadedProduct != null
            && loadedProduct.getRecommendations() != null && !loadedProduct.getRecommendations().isEmpty()) {
          postponeEnterTransition();
        }
      } else if (StoreSettings.isSharedTransitionEnabled() && supportSharedTransitionAnim) {
        if (savedInstanceState == null) {
          postponeEnterTransition();
        }
      }
    }
  }

  /**
   * Re-renders price, delivery, images, the add-to-cart button, express checkout and stock from
   * loadedProduct, which must be non-null. Express checkout shows only when isOutOfStock returns
   * false and the store enables it.
   */
  @Override
  public final void refreshProduct(String productUrl, String productEan, ArrayList options, ArrayList selectedOptionIds, ArrayList allVariants) {
    showPrices(loadedProduct.getOriginalPriceRespectVat(), loadedProduct.getPriceRespectVat());
    updateDeliveryInfo(loadedProduct.getDeliveryTimeFrame(), loadedProduct.getVariants());
    setImages(loadedProduct.getImages());
    ProductPageFragment4.updateAddToCartButton(addToCartButton, loadedProduct);
    setExpressCheckoutVisible(!StoreSettings.isOutOfStock(loadedProduct.getVariants(), true)
        && StoreSettings.isExpressCheckoutEnabled());
    updateStockStatus(loadedProduct.getVariants());
  }

  /**
   * Syncs prices, the stock message, images, buttons and the stock label to the active variant.
   * Null shows 0.0 prices and hides express checkout and the label. Otherwise the stock count
   * picks the branch. Examples: stock 0 or -1 without backorder follows the show-out-of-stock
   * setting. Stock 3 enables buying and shows the count. Stock 0 with backorder enables buying
   * with the backorder label. Images use the same variant-image fallback as onVariantChanged.
   */
  @Override
  public final void onStockUpdate(ProductVariant activeVariant, boolean skipImages) {
    if (activeVariant == null) {
      // No variant selected, reset
      showPrices(0.0, 0.0);
      showStockMessage(null, false);
      if (!skipImages) {
        setImages(loadedProduct.getImages());
      }
      ProductPageFragment4.updateStockButton(addToCartButton, false);
      setExpressCheckoutVisible(false);
      setStockLabelVisible(false);
    } else {
      showPrices(activeVariant.getOriginalPriceRespectVat(), activeVariant.getPriceRespectVat());
      showStockMessage(this.loadedProduct.getDeliveryTimeFrame(), activeVariant.getInStock() > 0);

      // Update images based on the new active variant
      if (!skipImages) {
        if (activeVariant.getImage() != null) {
          Uri imageUrl = Analytics.getVariantImageUri(activeVariant);
          if (imageUrl != null) {
            Uri thumbnailUrl = UiUtils.getVariantThumbnailUri(activeVariant);
            if (thumbnailUrl != null) {
              ArrayList<ProductImage> images = new ArrayList<>(
                  Collections.singletonList(new ProductImage(imageUrl.toString(), thumbnailUrl.toString())));
              setImages(images);
            } else {
              setImages(this.loadedProduct.getImages());
            }
          } else {
            setImages(this.loadedProduct.getImages());
          }
        } else {
          setImages(this.loadedProduct.getImages());
        }
      }

      // Checked first, so a variant with no stock and no backorder never reaches the branches that
      // enable buying.
      if (activeVariant.getInStock() <= 0 && !activeVariant.isBackorder()) {
        ProductPageFragment4.updateStockButton(addToCartButton, StoreSettings.isShowOutOfStockEnabled());
        setExpressCheckoutVisible(false);
        if (StoreSettings.isShowOutOfStockEnabled()) {
          showStockStatus(StoreSettings.getOutOfStockColor(getContext()),
              ResourceUtils.getString(R.string.not_in_stock), true);
        } else {
          setStockLabelVisible(false);
        }
      } else if (activeVariant.getInStock() > 0) {
        ProductPageFragment4.enableAddToCartButton(addToCartButton);
        setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
        showStockCount(activeVariant.getInStock(),
            StoreSettings.getInStockColor(getContext()),
            StoreSettings.isStockLabelEnabled());
      } else if (activeVariant.isBackorder()) {
        ProductPageFragment4.enableAddToCartButton(addToCartButton);
        setExpressCheckoutVisible(StoreSettings.isExpressCheckoutEnabled());
        showStockStatus(StoreSettings.getBackorderColor(getContext()),
            ResourceUtils.getString(R.string.backorder),
            StoreSettings.isStockLabelEnabled());
      }
    }
  }

  /**
   * This layout always adds a quantity of 1.
   */
  @Override
  public final int getQuantity() {
    return 1;
  }

  /**
   * The options adapter maps the selected option ids to a variant.
   */
  @Override
  public final ProductVariant findSelectedVariant(ArrayList selectedOptionIds) {
    return optionsAdapter.findVariantFor(selectedOptionIds);
  }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void showErrorState() {
        // Shows the loading progress over an invisible page and hides any error message.
        showLoadingProgress();
    }

    @Override
    public final void onVariantSelected(ProductVariant variant, boolean userSelected) {
        // userSelected is passed on as onStockUpdate's skipImages.
        onStockUpdate(variant, userSelected);
    }

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // Arguments pass through in order, so oldVariantId and newVariantId arrive as optionName
        // and optionValue, and userSelected becomes skipImages.
        onVariantChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /** The retry of a load by url (ClickHandler kind 26). */
    public final void openSearchResult(String requestUrl) {
        // Repeats the full request path, including the connectivity check and, when offline,
        // another retry snackbar.
        requestProductData(requestUrl);
    }
}
