/*
 * Displays a product detail page: it turns saved state or fragment arguments into fields, builds
 * the page's views, fills them from a loaded product and updates prices, images and stock status
 * when the shopper picks a variant. onCreate fills the fields inherited from ProductPageFragment4.
 * onCreateView then inflates the layout, sets up the top bar, the option list and the skeleton
 * shimmers, and shows either the loaded product or the preview data passed in. onResume renders
 * currentProduct, or calls loadProduct when none is held yet. Option changes arrive through
 * onSelectionChanged and onVariantSelected, which share the options adapter and currentProduct
 * with trackProductView. onPause cancels pending requests and dismisses any snackbars they left.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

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
import fonts.FontLoader;
import fonts.FontWeight;
import app.loader.Loader;
import app.model.Product;
import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Recommendation;
import app.navigation.ActionDispatcher;
import resources.ResourceUtils;
import app.snackbar.SnackbarFactory;
import app.analytics.Analytics;
import app.ui.ActionRequest;
import app.ui.ResultCallback;
import app.ui.navigation.NavigationCallbacks;
import app.util.DataHolder;
import app.util.UiUtils;
import app.payment.ui.ProductImageAdapter;
import productoptions.ProductOptionAdapter;
import ui.shimmer.ShimmerFrameLayout;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

/**
 * A product page fragment that also serves as the ProductPageCallbacks target for its header,
 * option adapter, click listeners and request callbacks.
 */
public class ProductPageFragment3 extends
        ProductPageFragment4 implements ProductPageCallbacks {
  public static final int STATE_NONE = 0;

  public LinearLayout productTitleContainer;
  public RecyclerView optionsRecycler;
  public ConstraintLayout addToCartContainer;
  public WebView descriptionWebView;
  public FrameLayout likeIconContainer;
  public ImageButton likeIcon;
  public LinearLayout progressBarBackground;
  public TextView readMoreTitle;
  public ProductOptionAdapter optionsAdapter;
  /**
   * Reset to false each time trackProductView renders a product, and saved and restored across
   * instance state.
   */
  public boolean descriptionExpanded = false;

  /* Skeleton placeholders shown while the product loads */
  public Loader optionsLoader, optionsFader;
  /**
   * These wrappers are assigned in onCreateView only when the product loader is animated;
   * otherwise they stay null.
   */
  public ShimmerFrameLayout titleFader;
  public ShimmerFrameLayout priceFader;
  public ShimmerFrameLayout addToCartFader;
  public ShimmerFrameLayout buttonFader;
  public ShimmerFrameLayout imageFader;
  public ShimmerFrameLayout skeletonFader;
  public ShimmerFrameLayout readMoreFader;
  public ShimmerFrameLayout infoFader;
  public ShimmerFrameLayout ratingFader;

  /**
   * Order matters here: the views must be bound and themed before they are filled. The option
   * adapter and skeletons must exist before the loading path below uses them. Click listeners are
   * attached last, once every target view is bound.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    ((MainActivity) productPageHost).restoreNavigationState();

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View rootView = inflater.inflate(R.layout.fragment_productpage_6, parent, false);

    // initializes enterTransitionDone atomic Boolean to false by default
    enterTransitionDone = new AtomicBoolean();

    // This store supplies the cart and wishlist counts for the top bar and tab badges, and the
    // liked state in trackProductView.
    productDatabase = new CartManager(inflater.getContext());

    // Every field must be set before the config is passed to the PageHeader constructor below.
    HeaderConfig cfg = new HeaderConfig();
    cfg.container = rootView.findViewById(R.id.toolbar_container);
    cfg.navigationStyle = StoreSettings.getNavigationTopBarProductPage();
    cfg.type = 6;
    cfg.cartCount = productDatabase.getCartCount();
    cfg.wishlistCount = productDatabase.getWishlistCount();
    cfg.listener = this;
    cfg.shareCallback =
            new ProductRefreshCallback(this, inflater, 9);

    cfg.favoriteRequest =
            new ActionRequest(this, 18);

    topBar = new PageHeader(cfg);
    // The extra page header is built only when a product header style is configured; otherwise
    // that container is left as inflated.
    if (StoreSettings.getProductHeaderStyle() != null) {
      DataHolder b = new DataHolder(18);
      b.container = rootView.findViewById(R.id.page_header_container);
      b.headerConfig = StoreSettings.getProductHeaderStyle();
      b.pageType = PageType.PRODUCT;
      b.actionListener = new ActionDispatcher(this, 25);
      b.headerStyle = AppConfig.getInstance().getHeaderStyleProductPageHeader();
      b.build();
    }

    // Binds the superclass's views from this layout before they are themed and set up in the lines
    // that follow.
    super.bindViews(rootView);
    productTitleContainer = rootView.findViewById(R.id.product_title_container);
    optionsRecycler = rootView.findViewById(R.id.product_options_recyclerview);
    addToCartContainer = rootView.findViewById(R.id.add_to_cart_container);
    descriptionWebView = rootView.findViewById(R.id.description_web_view);
    readMoreTitle = rootView.findViewById(R.id.read_more_title);
    likeIconContainer = rootView.findViewById(R.id.like_icon_container);
    likeIcon  = rootView.findViewById(R.id.like_icon);
    progressBarBackground = rootView.findViewById(R.id.progress_bar_dimmed_background);
    super.applyTheme(inflater.getContext());
    // Starts as unliked; trackProductView switches it to the liked icon when the product is in the
    // wishlist.
    likeIcon.setImageResource(IconResources.getUnlikedIcon());
    Context context = inflater.getContext();
    super.setupViews(context);
    readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
    originalPrice.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
    readMoreTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

    // The adapter starts with empty option and variant lists; trackProductView replaces them
    // through setOptions once a product is known.
    optionsAdapter = new ProductOptionAdapter(hostActivity.getSupportFragmentManager(), new ArrayList<>(), new ArrayList<>(), this);
    optionsAdapter.setHasStableIds(true);
    optionsRecycler.setAdapter(optionsAdapter);
    // With no item animator, changes to the option rows show at once, without change animations.
    optionsRecycler.setItemAnimator(null);
    UiUtils.setLinearLayoutManager(RecyclerView.VERTICAL, optionsRecycler);
    optionsRecycler.addItemDecoration(new DividerDecoration(context, DividerStyle.DIVIDER_3.color, 
            DividerStyle.DIVIDER_3.thickness, DividerStyle.DIVIDER_3.thickness));

    // With the animated LOADER_5 style, the adapter is given two DefaultOptionList instances,
    // built with 0 and 1. trackProductView later replaces them with the product's own options.
    if (StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
      optionsAdapter.setOptions(new DefaultOptionList(0), new DefaultOptionList(1));
    }

    // The skeletons exist only when the loader is animated. The options and images get Loader
    // objects, and the other sections get ShimmerFrameLayout wrappers.
    if (StoreSettings.isProductLoaderAnimated()) {
      optionsLoader = ProductImageAdapter.createSkeleton(imageContainer);
      titleFader = SkeletonFactory.wrap(productTitleContainer);
      priceFader = SkeletonFactory.wrap(priceContainer);
      optionsFader = ProductOptionAdapter.createSkeleton(optionsRecycler);
      addToCartFader = SkeletonFactory.wrap(addToCartContainer);
      buttonFader = SkeletonFactory.wrap(expressCheckoutContainer);
      imageFader = SkeletonFactory.wrap(deliveryInfoContainer);
      skeletonFader = SkeletonFactory.wrapWithLayout(descriptionWebView, R.layout.item_product_description_skeleton);
      readMoreFader = SkeletonFactory.wrap(readMoreTitle);
      infoFader = SkeletonFactory.wrap(specificationsContainer);
      ratingFader = SkeletonFactory.wrap(reviewsContainer);
    }

    // The else branch runs only when the loader is animated, fast loading is on, isLoadingPrices
    // is set and no product is held yet. In that case it shows the preview title, prices, image
    // and stock from the arguments. Otherwise a held product is rendered in full, and nothing is
    // drawn when there is none.
    if (!(StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() &&
            isLoadingPrices && currentProduct == null)) {
      if (currentProduct != null) {
        trackProductView(getContext(), currentProduct, (cachedTitle != null));
      }
    } else {
      updateTopBar(productUrl, productSku, productBrand);
      showDiscountLabel(selectedOption, selectedPosition, isRefreshing, discountPercent);
      setProductTitle(productSku);
      showPrices(maxPrice, minPrice);

      if (productName != null && !productName.isEmpty()) {
        // The single preview image URL serves as both the full image and the thumbnail.
        setImages(new ArrayList<>(Collections.singletonList(new ProductImage(productName, productName))));
      }

      // Stock status comes from productStock first; relatedProducts refines it when present.
      updateStockStatusFromStock(productStock);
      if (relatedProducts != null) {
        updateStockStatus(relatedProducts);
      }
    }


    // The placeholders start only while nothing is loaded; when currentProduct is already set, the
    // view was just filled above.
    if (StoreSettings.isProductLoaderAnimated() && currentProduct == null) {
      setLoadingState();
    }

    // Each ProductDetailClickListener gets this fragment, the context and a different int, which
    // sets it apart from the listeners on the other buttons.
    addToCartButton.setOnClickListener(new ProductDetailClickListener(this, context, 0));
    expressCheckoutButton.setOnClickListener(new ProductDetailClickListener(this, context, 1));
    descriptionWebView.setWebViewClient(DescriptionWebView.createWebViewClient(
        context,
        new NavigationCallbacks(this, 24)));

    readMoreTitle.setOnClickListener(new ProductDetailClickListener(this, context, 2));
    likeIconContainer.setOnClickListener(new WishlistClickListener(this, 0));

    ((MainActivity) productPageHost).updateTabBadges(productDatabase.getWishlistCount(), productDatabase.getCartCount());

    return rootView;
  }

  /**
   * Starts the skeletons for the sections still waiting for data. Each one is checked first, so a
   * repeated call does not restart an animation already running.
   */
  @Override
  public final void showLoadingPlaceholder() {
    // The placeholder container stays visible only in the fast-loading preview case; in every
    // other case it is hidden.
    if (!StoreSettings.isProductEnableFastLoading() || !isLoadingPrices) {
      placeholderContainer.setVisibility(View.GONE);
    }
    recommendationsContainer.setVisibility(View.GONE);
    // In the fast-loading preview the title, price and image already hold preview data, so only
    // the later sections shimmer. LOADER_3 covers options, cart, express checkout, description,
    // read more and rating. LOADER_4 hides the option list and shimmers the last three. LOADER_5
    // shimmers only those three.
    if (StoreSettings.isProductEnableFastLoading() && isLoadingPrices) {
      if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_3) {
        if (!optionsFader.isActive()) optionsFader.start();
        if (!addToCartFader.isShimmering) addToCartFader.startShimmer();
        // The express checkout skeleton starts only when express checkout is enabled for the
        // product page.
        if (!buttonFader.isShimmering && StoreSettings.isProductShowExpressCheckout())
          buttonFader.startShimmer();
        if (!skeletonFader.isShimmering) skeletonFader.startShimmer();
        if (!readMoreFader.isShimmering) readMoreFader.startShimmer();
        if (!ratingFader.isShimmering) ratingFader.startShimmer();
      } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_4) {
        optionsRecycler.setVisibility(View.GONE);
        if (!skeletonFader.isShimmering) skeletonFader.startShimmer();
        if (!readMoreFader.isShimmering) readMoreFader.startShimmer();
        if (!ratingFader.isShimmering) ratingFader.startShimmer();
      } else if (StoreSettings.getProductLoaderStyle() == LoaderType.LOADER_5) {
        if (!skeletonFader.isShimmering) skeletonFader.startShimmer();
        if (!readMoreFader.isShimmering) readMoreFader.startShimmer();
        if (!ratingFader.isShimmering) ratingFader.startShimmer();
      }
    } else {
      // The full loading path shimmers every section except the delivery info (imageFader) and
      // specifications (infoFader) wrappers.
      if (!optionsLoader.isActive()) {
        optionsLoader.start();
      }
      if (!titleFader.isShimmering) titleFader.startShimmer();
      if (!priceFader.isShimmering) priceFader.startShimmer();
      if (!optionsFader.isActive()) optionsFader.start();
      if (!addToCartFader.isShimmering) addToCartFader.startShimmer();
      if (!buttonFader.isShimmering && StoreSettings.isProductShowExpressCheckout())
        buttonFader.startShimmer();
      if (!skeletonFader.isShimmering) skeletonFader.startShimmer();
      if (!readMoreFader.isShimmering) readMoreFader.startShimmer();
      if (!ratingFader.isShimmering) ratingFader.startShimmer();
    }

  }

  /**
   * Hides the content and the error text and shows loadingProgress. Nothing happens when there is
   * no progress view or it is already visible.
   */
  @Override
  public final void showErrorState() {
    if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
      productContent.setVisibility(View.INVISIBLE);
      errorMessage.setVisibility(View.GONE);
      loadingProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stops every loader and shimmer still running, including the two that showLoadingPlaceholder
   * never starts. It then shows the placeholder container.
   */
  @Override
  public final void showOfflineState() {
    if (optionsLoader.isActive()) optionsLoader.stop();
    if (titleFader.isShimmering) titleFader.showContent();
    if (priceFader.isShimmering) priceFader.showContent();
    if (optionsFader.isActive()) optionsFader.stop();
    if (addToCartFader.isShimmering) addToCartFader.showContent();
    if (buttonFader.isShimmering) buttonFader.showContent();
    if (imageFader.isShimmering) imageFader.showContent();
    if (skeletonFader.isShimmering) skeletonFader.showContent();
    if (readMoreFader.isShimmering) readMoreFader.showContent();
    if (infoFader.isShimmering) infoFader.showContent();
    if (ratingFader.isShimmering) ratingFader.showContent();

    placeholderContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Cancels the product, customer and order requests still in flight, so their callbacks do not
   * update this page while it is paused. It also dismisses the three snackbars these paths store.
   */
  @Override
  public final void onPause() {
    super.onPause();

    dismissShortLinkDialog();

    if (pendingProductRequest != null) pendingProductRequest.cancel();
    if (pendingCustomerRequest != null) pendingCustomerRequest.cancel();
    if (pendingOrderRequest != null) pendingOrderRequest.cancel();

    if (snackbar != null) snackbar.dismiss();
    if (pendingSnackbar != null) pendingSnackbar.dismiss();
    if (errorSnackbar != null) errorSnackbar.dismiss();
  }

  /**
   * For example, when the page was opened with a loadedProduct argument, the product is rendered
   * straight away. Without one, loadProduct gets the values read from the keys productId,
   * productUrl and productEAN.
   */
  @Override
  public final void onResume() {
    super.onResume();

    if (currentProduct != null) {
      // hasEan is true when an EAN value was provided, which lets trackProductView preselect the
      // matching variant.
      trackProductView(getContext(), currentProduct, (cachedTitle != null));
    } else {
      loadProduct(getContext(), lastUpdateTime, cachedVariantCode, cachedTitle);
    }
  }

  /**
   * The keys must match the ones onCreate reads back. Note that the field names differ from the
   * keys: the productUrl field is saved under "productName" and cachedTitle under "productEAN".
   */
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    outState.putLong("productId", lastUpdateTime);
    outState.putString("productUrl", cachedVariantCode);
    outState.putString("productEAN", cachedTitle);
    // currentProduct and productStock are stored as Parcelables, and relatedProducts as a
    // Parcelable list.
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
    outState.putBoolean("isDescriptionExpanded", descriptionExpanded);
    outState.putBoolean("isFirebaseAnalyticsViewItemSent", viewRecorded);
  }

  /**
   * The adapter holds the product's variants and maps a set of selected option ids to the matching
   * variant.
   */
  @Override
  public final ProductVariant findSelectedVariant(ArrayList selectedOptionIds) {
    return optionsAdapter.findVariantFor(selectedOptionIds);
  }

  /**
   * This layout reports no specifications to its callers.
   */
  @Override
  public final boolean hasSpecifications() {
    return false;
  }

  /**
   * Saved state, when present, takes precedence over the arguments. On a fresh start the arguments
   * are required, and an IllegalArgumentException is thrown without them.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      // Only this branch restores pagePosition, transitionPending, enterTransitionDone,
      // descriptionExpanded and viewRecorded; a fresh start leaves them as they are.
      lastUpdateTime = savedInstanceState.getLong("productId");
      cachedVariantCode = savedInstanceState.getString("productUrl");
      cachedTitle = savedInstanceState.getString("productEAN");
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
      transitionPending = new AtomicBoolean(savedInstanceState.getBoolean("isRecommendationProductWasOpened"));
      enterTransitionDone = new AtomicBoolean(savedInstanceState.getBoolean("postponedEnterTransitionStarted"));
      descriptionExpanded = savedInstanceState.getBoolean("isDescriptionExpanded");
      viewRecorded = savedInstanceState.getBoolean("isFirebaseAnalyticsViewItemSent");
    } else {
      if (getArguments() == null) throw new IllegalArgumentException("getArguments() == null");
      lastUpdateTime = getArguments().getLong("productId");
      cachedVariantCode = getArguments().getString("productUrl");
      cachedTitle = getArguments().getString("productEAN");
      currentProduct = getArguments().getParcelable("loadedProduct");
      productName = getArguments().getString("productImageUrl");
      // The arguments store the brand under "productBrand", while saved state uses
      // "productBrandStr".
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

  /**
   * Reached through onSelectionChanged, whose userSelected value arrives here as isApp. The body
   * runs only when isApp is false and the adapter has no valid selection.
   */
  @Override
  public final void onRecommendationsLoaded(ProductVariant selectedVariant, String variantCode, String variantSkuValue, ArrayList variantSkuOptions, ArrayList selectedOptionIds, ArrayList productVariants, boolean isApp) {
    if (!isApp && !optionsAdapter.hasValidSelection()) {
      // The shown image follows the variant's image only when it has both an image URI and a
      // thumbnail URI. In any other case the product's full image list is shown, and when no
      // variant matches the images stay as they are.
      ProductVariant variant = optionsAdapter.findVariantFor(selectedOptionIds);

      if (variant != null) {
        if (variant.getImage() != null) {
          Uri uri = Analytics.getImageUri(variant);
          if (uri != null) {
            Uri thumbnailUri = UiUtils.getThumbnailUri(variant);
            if (thumbnailUri != null) {
              setImages(new ArrayList<>(Collections.singletonList(new ProductImage(uri.toString(), thumbnailUri.toString()))));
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

      // The stock label is hidden whether or not a variant matched.
      setStockLabelVisible(false);
    }
  }

  /**
   * Decides whether the enter transition must wait. A postponed enter transition stays paused
   * until startPostponedEnterTransition is called.
   */
  @Override
  public final void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
    // First case: the animated ANIMATION_2 style with fast loading, isLoadingPrices set and no
    // recommendation opened. Shared element transitions are set up, and the enter transition is
    // postponed only on first creation.
    if ((StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2)
        && StoreSettings.isProductEnableFastLoading() && isLoadingPrices && !transitionPending.get()) {
      setupSharedElementTransitions();
      if (savedInstanceState == null) {
        postponeEnterTransition();
      }
    } else if ((StoreSettings.isProductLoaderAnimated() && StoreSettings.getProductAnimationStyle() == AnimationType.ANIMATION_2)
            && StoreSettings.isProductEnableFastLoading() && transitionPending.get()) {
      if (!(StoreSettings.getProductRecommendations() == RecommendationMode.NONE)) {
        if (currentProduct != null && currentProduct.getRecommendations() != null && !currentProduct.getRecommendations().isEmpty()) {
          postponeEnterTransition();
        }
      }
    } else if (StoreSettings.isProductLoaderAnimated() && StoreSettings.isProductEnableFastLoading() && isLoadingPrices
            && savedInstanceState == null) {
      postponeEnterTransition();
    }
  }

  /**
   * The two price arguments are passed in the order original price, then current price.
   */
  @Override
  public final void onVariantSelected(ProductVariant selectedVariant, boolean app) {
    // When no variant matches, the prices show 0.0, the express checkout and stock label are
    // hidden, and the product images come back unless the change came from the app.
    if (selectedVariant == null) {
      showPrices(0.0, 0.0);
      if (!app) {
        setImages(currentProduct.getImages());
      }
      
      // updateStockButton receives false here; in the out-of-stock branch below it receives the
      // back-in-stock setting instead.
      ProductPageFragment4.updateStockButton(addToCartButton, false);
      setExpressCheckoutVisible(false);
      setStockLabelVisible(false);
    } else {
      showPrices(selectedVariant.getOriginalPriceRespectVat(), selectedVariant.getPriceRespectVat());
      if (!app) {
        // Same image rule as in onRecommendationsLoaded: the variant's image is shown only when
        // both its URI and its thumbnail URI exist.
        if (selectedVariant.getImage() != null) {
          Uri uri = Analytics.getImageUri(selectedVariant);
          if (uri != null) {
            Uri thumbnailUri = UiUtils.getThumbnailUri(selectedVariant);
            if (thumbnailUri != null) {
              setImages(new ArrayList<>(Collections.singletonList(new ProductImage(uri.toString(), thumbnailUri.toString()))));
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
      
      // The branch order decides the case. With inStock 0 and no backorder, the item is out of
      // stock. With inStock 3, the count is shown even when backorder is set. With inStock 0 and
      // backorder set, the third branch shows the backorder label.
      if (selectedVariant.getInStock() <= 0 && !selectedVariant.isBackorder()) {
        ProductPageFragment4.updateStockButton(addToCartButton, StoreSettings.isBackInStockNotifications2());
        setExpressCheckoutVisible(false);

        // The "not in stock" label appears only when back-in-stock notifications are enabled;
        // otherwise the stock label is hidden.
        if (StoreSettings.isBackInStockNotifications2()) {
          final String notInStock = ResourceUtils.getString(R.string.not_in_stock);
          showStockStatus(StoreSettings.getNotInStockColor(getContext()), notInStock, true);
        } else {
          setStockLabelVisible(false);
        }
      } else if (selectedVariant.getInStock() > 0) {
        ProductPageFragment4.enableAddToCartButton(addToCartButton);
        setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());
        // The stock count is passed along with its colour and the show-stock setting, which
        // decides whether it is displayed.
        showStockCount(selectedVariant.getInStock(), StoreSettings.getStockColor(getContext()),
                StoreSettings.isProductShowStock());
      } else if (selectedVariant.isBackorder()) {
        ProductPageFragment4.enableAddToCartButton(addToCartButton);
        setExpressCheckoutVisible(StoreSettings.isProductShowExpressCheckout());

        final String backorder = ResourceUtils.getString(R.string.backorder);
        showStockStatus(StoreSettings.getBackorderColor(getContext()), backorder, StoreSettings.isProductShowStock());
      }
    }
  }

  /**
   * When offline, shows an indefinite snackbar (-2 is Snackbar.LENGTH_INDEFINITE) whose retry
   * action gets the same URL. It is stored in snackbar, so onPause can dismiss it.
   */
  public final void fetchProduct(String productUrl) {
    if (!ApptonizeApplication.ConnectivityChecker.isConnected()) {
      Snackbar retryBar = SnackbarFactory.make(
          rootView,
          ResourceUtils.getString(R.string.snackbar_no_connection),
          -2);
      retryBar
          .setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(this, productUrl, 9));
      snackbar = retryBar;
      retryBar.show();
    } else {
      // The dimmed background and the spinner are shown together, and only when the spinner is not
      // already visible.
      if (loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
        progressBarBackground.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
      }

      // The call is kept in pendingProductRequest, so onPause can cancel it; its result is handled
      // by the ResultCallback bound to the same URL.
      pendingProductRequest = ApiClient.create(0, false)
          .getProductByUrl(productUrl);
      pendingProductRequest.enqueue(new ResultCallback(this, productUrl, 28));
    }
  }

  /**
   * Gives the callback interface access to this fragment.
   */
  @Override
  public final Fragment getHostFragment() {
    return this;
  }

  /**
   * This layout reports no stock data to its callers.
   */
  @Override
  public final boolean hasStockData() {
    return false;
  }

  /**
   * This layout always adds a quantity of 1.
   */
  @Override
  public final int getQuantity() {
    return 1;
  }

  /**
   * Shows the content again and hides the spinner. It does nothing when there is no spinner or it
   * is already gone.
   */
  @Override
  public final void showProductPage() {
    if (loadingProgress != null && loadingProgress.getVisibility() != View.GONE) {
      loadingProgress.setVisibility(View.GONE);
      productContent.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The superclass runs first, and then every section is filled from the product. Calling it again
   * fully re-renders the page, including resetting the description to its collapsed form.
   */
  @Override
  public final void trackProductView(Context context, Product product, boolean hasEan) {
    super.trackProductView(context, product, hasEan);
    updateTopBar(product.getName(), product.getFullTitle(), product.getBrand());
    showProductLabels(product, 15.0);
    setProductTitle(product.getFullTitle());
    showPrices(product.getOriginalPriceRespectVat(), product.getPriceRespectVat());
    showDeliveryTime(product.getDeliveryTimeFrame(), product.getVariants());
    setImages(product.getImages());
    // Express checkout is shown only when Analytics.applyStockState, which also sets up the
    // add-to-cart button, returns false and the setting allows it.
    setExpressCheckoutVisible(!Analytics.applyStockState(addToCartButton, product, true)
        && StoreSettings.isProductShowExpressCheckout());
    updateStockStatus(product.getVariants());
    showExtraData(product.getExtraData());
    showRating(product.getAverageRating(), product.getNumberOfReviews());
    ArrayList<Recommendation> recommendations = product.getRecommendations();
    showRecommendations(product.getBrand(), recommendations);
    showSpecifications(product.getSpecifications());

    // The option list is used only when the product has both options and variants; otherwise the
    // adapter is cleared and the list hidden.
    if (product.getOptions() != null && !product.getOptions().isEmpty() && product.getVariants() != null
        && !product.getVariants().isEmpty()) {
      optionsAdapter.setOptions(product.getOptions(), product.getVariants());
      // Preselect the options of the variant matching the requested EAN
      ArrayList eanSelection = null;
      if (hasEan) {
        ArrayList<ProductVariant> variants = product.getVariants();
        eanSelection = StoreSettings.findOptionsForEan(cachedTitle, variants);
      }
      // The selection rule runs in this order: an EAN match first, then the preselect rule, then
      // nothing. The list is hidden only when every option has a single value and the
      // single-option mode is HIDE.
      if (eanSelection != null) {
        optionsRecycler.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
            && StoreSettings.getSingleOptionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
        optionsAdapter.selectOptions(eanSelection);
      } else if (StoreSettings.canPreselectOptions(product.getOptions(), product.getVariants())) {
        HideMode mode = StoreSettings.getSingleOptionMode();
        // HIDE and PREVIEW both preselect the options; only HIDE can also hide the list. Any other
        // mode keeps the list visible with nothing selected.
        if (mode == HideMode.HIDE || StoreSettings.getSingleOptionMode() == HideMode.PREVIEW) {
          optionsRecycler.setVisibility(StoreSettings.hasOnlySingleValueOptions(product.getOptions(), product.getVariants())
              && StoreSettings.getSingleOptionMode() == HideMode.HIDE ? View.GONE : View.VISIBLE);
          optionsAdapter.selectOptions(StoreSettings.getPreselectedOptions(product.getOptions(), product.getVariants()));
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

    // Each render starts collapsed, with the read-more label reset, so an expanded state from an
    // earlier product is not carried over.
    descriptionExpanded = false;
    readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
    if (product.getDescriptionLength() != 0) {
      // Long descriptions are shortened and can be expanded with "read more"
      if (product.getDescriptionLength() > 300) {
        // A null base URL loads the HTML as standalone data; link taps go to the WebViewClient set
        // in onCreateView.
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
    // The page's like icon and the top bar's liked flag are kept in step from the same wishlist
    // lookup.
    if (productDatabase.isInWishlist(product.getId())) {
      likeIcon.setImageResource(IconResources.getLikedIcon());
      topBar.setLiked(true);
    } else {
      likeIcon.setImageResource(IconResources.getUnlikedIcon());
      topBar.setLiked(false);
    }
  }

  /**
   * With no messages, a default error text is shown. Otherwise the messages are joined, so {"A",
   * "B"} becomes "A," then a newline, then "B".
   */
  @Override
  public final void showProductNotFound(Context context, Long lastUpdateTime,
      String productVariantUrl, String productEAN, String[] errorMessages) {
    this.errorMessage.setText(errorMessages == null
        ? ResourceUtils.getString(R.string.error_loading_data_text)
        : TextUtils.join(",\n", errorMessages));
    // INVISIBLE keeps the content's layout space while the error text is shown.
    productContent.setVisibility(View.INVISIBLE);
    this.errorMessage.setVisibility(View.VISIBLE);

    // The indefinite retry snackbar gets the same id, URL and EAN to load again. It is kept in
    // errorSnackbar, so onPause can dismiss it.
    Snackbar retryBar = SnackbarFactory.make(
        rootView,
        ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
        -2);
    retryBar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
        new ProductPageResultListener(this, context, lastUpdateTime, productVariantUrl, productEAN, 17));
    errorSnackbar = retryBar;
    retryBar.show();
  }

  /**
   * Refreshes the prices, images, add-to-cart button, express checkout and stock status from
   * currentProduct, which must be set when this is called.
   */
  @Override
  public final void bindPreviewProduct(String fullTitle,
      String htmlDescription, ArrayList productOptions, ArrayList variants,
      ArrayList selectedOptionIds) {
    showPrices(currentProduct.getOriginalPriceRespectVat(), currentProduct.getPriceRespectVat());
    setImages(currentProduct.getImages());
    ProductPageFragment4.updateAddToCartButton(addToCartButton, currentProduct);
    // Express checkout is hidden when allVariantsOutOfStock reports every variant as out of stock,
    // or when the setting is off.
    setExpressCheckoutVisible(!StoreSettings.allVariantsOutOfStock(currentProduct.getVariants(), true) &&
        StoreSettings.isProductShowExpressCheckout());
    updateStockStatus(currentProduct.getVariants());
  }

    // The page hooks and option callbacks, handed on to this layout's own names for them.

    @Override
    public final void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId,
                                         ArrayList oldSelectedIds, ArrayList selectedIds,
                                         ArrayList selectableOptions, boolean userSelected) {
        // The arguments are forwarded in their positions, so userSelected becomes isApp; a true
        // value makes onRecommendationsLoaded do nothing.
        onRecommendationsLoaded(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }
}
