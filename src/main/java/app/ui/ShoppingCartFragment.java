/*
 * Shows the shopping cart stored in the local cart database, reconciles it with product and gift
 * data from the server, and starts checkout. onCreateView binds the views and creates the
 * adapters. onResume then either runs syncCart on lists it already holds or fetches the products
 * through loadProducts. syncCart writes each correction to the database, rebuilds the shared
 * cartProducts list from it, and then calls updateTotals before updateGiftHeader, because the gift
 * check reads the total that updateTotals stores. checkout validates the rows in order and sends
 * the user to order details, sign-in or one of the two express paths that end in submitOrder.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.MenuItem;
import nl.galnolix.galnolix.app.model.gson.startup.DeepLinkTarget;
import app.http.RequestBodies;
import app.network.ApiCall;
import app.codec.ImageUrlResolver;
import okhttp3.RequestBody;
import ui.shimmer.ShimmerFrameLayout;

import okhttp3.MediaType;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.CartPage;
import nl.galnolix.galnolix.app.model.gson.startup.CartPageSettings;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.LoaderType;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;
import nl.galnolix.galnolix.app.model.gson.startup.PlatformType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ClickHandler;
import app.analytics.CartManager;
import app.analytics.DebugLog;
import app.analytics.HeaderConfig;
import app.analytics.MenuRegistry;
import app.analytics.PageHeader;
import app.analytics.Preferences;
import app.analytics.ProductFavoritesListener;
import app.codec.ApiClient;
import app.codec.AppUtilsKt;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import app.home.blocks.ActionClickListener;
import app.payment.ui.ArrayListSupplier;
import app.payment.ui.FilterPredicate;
import app.payment.ui.ProductItemHolder;
import app.payment.ui.VatRateAdapter;
import app.util.MultiComparator;
import catalog.GiftGroup;
import catalog.GiftProduct;
import catalog.LoadedProduct;
import app.util.UiUtils;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import host.ProductHostFragment;
import callbacks.StoreHost;
import product.OptionValue;
import app.model.ProductVariant;
import product.QuantityDiscount;
import progress.LoadingIndicator;
import resources.ResourceUtils;
import scroll.ScrollAction;
import scroll.ScrollActionImpl;
import app.loader.Loader;
import app.snackbar.SnackbarFactory;
import storage.Storage;
import tax.TaxAmount;

/**
 * Serves as its own page-header listener, since onCreateView sets headerConfig.listener to this,
 * so the search, wishlist, back and menu callbacks below are header taps.
 */
public class ShoppingCartFragment extends Fragment implements ProductHostFragment, ProductFavoritesListener {
    /** Read by the comparators and listeners that use this class before its first instance. */
    public static int flags;

    /**
     * Keys for the saved-instance bundle. The keys ending in "-uuid" hold only a random UUID
     * string, and Storage keeps the matching list under that string outside the bundle.
     */
    private static final String SHOPPING_CART_PRODUCTS = "shoppingCartProducts-uuid";
    private static final String LAST_DELETED_PRODUCT = "lastDeletedProduct";
    private static final String OPENED_ITEM_ADAPTER_POSITION = "openedItemAdapterPosition";
    private static final String IS_PRODUCT_WAS_OPENED = "isProductWasOpened";
    private static final String POSTPONED_ENTER_TRANSITION_STARTED = "postponedEnterTransitionStarted";
    private static final String LOADED_PRODUCT_VARIANTS = "loadedProductVariants-uuid";
    private static final String LOADED_GIFTS = "loadedGifts-uuid";
    private static final String LOADED_GIFTS_WITHOUT_CART_PRODUCTS = "loadedGiftsWithoutShopCartProducts-uuid";
    private static final String TOTAL_AMOUNT = "totalPrice";

    /**
     * Used both as the start value of openedItemPosition and as the index of the gift group picked
     * after sorting in updateGiftHeader.
     */
    public static final int defaultIndex = 0;

    /**
     * Adapter position of the product row last opened. startPostponedTransition only starts the
     * transition when the row being bound has this position.
     */
    public int openedItemPosition = defaultIndex;
    /**
     * Set when a product was opened from the cart. startPostponedTransition clears it with
     * getAndSet(false), so the postponed transition starts at most once per opening.
     */
    public AtomicBoolean productWasOpened = new AtomicBoolean();
    /**
     * Guards against starting the postponed transition twice. onCreateView replaces it with a
     * fresh false value each time the view is built.
     */
    public AtomicBoolean postponedTransitionStarted = new AtomicBoolean();

    /**
     * Set in onAttach; its support fragment manager is handed to the cart adapter in onCreateView.
     */
    public FragmentActivity hostActivity;
    // the cart rows' click handler (ClickHandler 3) names the host activity so
    public FragmentActivity host;
    public RelativeLayout parentLayout;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout checkoutContainer;
    public View checkoutShadow;
    public View discountGroup;
    public View dividerView;
    public TextView subtotalExclVatTitle;
    public TextView subtotalExclVatValue;
    public TextView discountTitle;
    public TextView discountValue;
    public TextView freeShippingFromTitle;
    public TextView freeShippingFromValue;
    public TextView totalInclVatTitle;
    public TextView totalInclVatValue;
    public TextView checkoutDisabledTitle;
    public Button checkoutButton;
    public FrameLayout expressCheckoutContainer;
    public Button expressCheckoutButton;
    public LoadingIndicator expressCheckoutProgressBar;
    public TextView errorMessage;
    public AppBarLayout appBarLayout;

    public LinearLayout giftHeader1;
    public TextView gettingGiftText;
    public TextView spendMoreText;
    public Button chooseGiftButton;
    public LinearLayout giftHeader2;
    public TextView cartExtraInformation;

    /**
     * Created in onCreateView from the inflater's context. Totals, badges and syncCart all read
     * the database through it rather than through cartProducts.
     */
    public CartManager cartDatabase;
    /** The cart database as the undo of a last-line deletion (handlers.ActionClickListener) names it. */
    public CartManager selection;
    /**
     * The same list instance is passed to the cart adapter in onCreateView, so syncCart and
     * updateGiftHeader change it in place and then notify the adapter instead of assigning a new
     * list.
     */
    public ArrayList<CartItem> cartProducts;
    /**
     * When this list and loadedGifts are both non-null, onCreateView and onResume call syncCart
     * with them instead of fetching products again.
     */
    public ArrayList<LoadedProduct> loadedProductVariants;
    public ArrayList<GiftGroup> loadedGifts;
    /**
     * Incl-VAT total before the tiered discount, stored by updateTotals. updateGiftHeader compares
     * gift rows' thresholds against it, so it must be current before that method runs.
     */
    public double totalPrice;
    /**
     * Kept across recreation as a parcelable in onSaveInstanceState and read back in onCreate.
     */
    public CartItem lastDeletedProduct = null;
    public ProductItemHolder cartAdapter;
    public RecyclerView cartRecyclerView;
    public Loader loaderView;
    public ShimmerFrameLayout loaderOverlay;
    /**
     * Gift groups minus products already in the cart, rebuilt by syncCart. While it is null,
     * updateGiftHeader hides the gift header without clearing gift rows.
     */
    public ArrayList<GiftGroup> loadedGiftsWithoutCartProducts;
    /**
     * updateTotals refills this adapter's own items list in place, one TaxAmount per non-zero VAT
     * rate.
     */
    public VatRateAdapter vatAdapter;
    public RecyclerView vatValuesRecyclerView;

    public PageHeader toolbarController;
    public CoordinatorLayout fragmentCoordinatorLayout;
    public LoadingIndicator progressBar;
    /**
     * The three snackbars are kept in fields so onPause can dismiss whichever ones are showing.
     */
    public Snackbar noConnectionSnackbar;
    public Snackbar itemDeletedSnackbar;
    public Snackbar retrySnackbar;
    public StoreHost hostListener;
    /**
     * Pending requests are kept so onPause can cancel them.
     */
    public ApiCall loadProductsCall;
    public ApiCall customerCall;
    public ApiCall submitCartCall;

    public ShoppingCartFragment() {
    }

    /**
     * Returns null when there are no variants or no selected option ids, so callers treat an empty
     * selection as "no variant". Otherwise it asks StoreSettings for the variant whose options
     * contain the given ids.
     */
    public static ProductVariant findVariant(
        final ArrayList<ProductVariant> variants,
        final ArrayList<String> optionsIds
    ) {
        if (variants == null || variants.isEmpty() || optionsIds == null || optionsIds.isEmpty()) {
            return null;
        }
        return StoreSettings.findVariantContaining(variants, optionsIds);
    }

    /**
     * Undoes showExpressCheckoutProgress. It restores the button label that was cleared and makes
     * both checkout buttons clickable again. The visibility check makes repeated calls harmless.
     */
    public final void hideExpressCheckoutProgress() {
        if (expressCheckoutProgressBar != null && expressCheckoutProgressBar.getVisibility() != View.GONE) {
            expressCheckoutProgressBar.setVisibility(View.GONE);
            expressCheckoutButton.setText(ResourceUtils.getString(R.string.cart_express_checkout_button));
            expressCheckoutButton.setClickable(true);
            checkoutButton.setClickable(true);
        }
    }

    /**
     * Checks the cart rows in order and stops at the first one that fails. If a row fails, the
     * list scrolls to it. If all pass, it checks the minimum order value and then chooses the
     * checkout path from the login state and the expressCheckout flag.
     */
    public final void checkout(final Context context, final boolean expressCheckout) {
        // Ends the loop as -1 when every row passes; otherwise it keeps the position of the first
        // failing row for the scroll below.
        int index = 0;
        while (true) {
            if (index >= cartProducts.size()) {
                // every item is ready for checkout
                index = -1;
                break;
            }
            CartItem item = cartProducts.get(index);
            ArrayList<String> unmatchedOptions = new ArrayList<String>();
            // Option names are only collected when the product has both options and variants and
            // the selection is missing or incomplete. For example, 3 options with 2 selected ids
            // gives the name of the unselected option.
            if ((item.getSelectedOptionsIds() == null || item.getSelectedOptionsIds().isEmpty() || (item.getOptions() != null && item.getOptions().size() != item.getSelectedOptionsIds().size())) &&
                item.getOptions() != null && !item.getOptions().isEmpty() && item.getVariants() != null && !item.getVariants().isEmpty()) {
                unmatchedOptions = StoreSettings.getUnmatchedOptionNames(item.getOptions(), item.getSelectedOptionsIds());
            }

            ProductVariant selectedVariant = findVariant(item.getVariants(), item.getSelectedOptionsIds());
            String message = null;
            // Gift rows skip the stock and order-amount checks and are only checked for unmatched
            // options.
            if (!(item.isGift())){
                int quantity = item.getQuantity();
                // With backorder, only the maximum order amount caps the quantity; without it, the
                // lower of stock and maximum does. For example, stock 2, max 10, quantity 3 and no
                // backorder gives min 2 < 3, which fails. The same numbers with backorder pass.
                if (selectedVariant != null &&
                    (selectedVariant.getMaxOrderAmount() < quantity && selectedVariant.isBackorder() ||
                        Math.min(selectedVariant.getInStock(), selectedVariant.getMaxOrderAmount()) < quantity && !selectedVariant.isBackorder())) {
                    // Message precedence: the maximum order amount is reported first, then a stock
                    // of exactly 1, then a larger stock with its count.
                    if (selectedVariant.getMaxOrderAmount() < quantity) {
                        message = String.format(
                            ResourceUtils.getString(R.string.max_order_amount),
                            selectedVariant.getMaxOrderAmount());
                    } else if (selectedVariant.getInStock() == 1) {
                        message = ResourceUtils.getString(R.string.only_1_item_in_stock);
                    } else if (selectedVariant.getInStock() > 1) {
                        message = String.format(
                            ResourceUtils.getString(R.string.only_items_in_stock_formatted),
                            selectedVariant.getInStock());
                    }
                }

                // The minimum order amount is only checked when no upper-limit message was set.
                // For example, a minimum of 2 with quantity 1 yields the minimum message.
                if (message == null && selectedVariant != null &&
                    selectedVariant.getMinOrderAmount() > quantity && selectedVariant.getMinOrderAmount() > quantity) {
                    message = String.format(
                        ResourceUtils.getString(R.string.min_order_amount),
                        selectedVariant.getMinOrderAmount());
                }
            }

            // Missing options are reported before quantity problems. Either break leaves index on
            // the failing row.
            if (!unmatchedOptions.isEmpty()) {
                UiUtils.showFormattedToast(
                    "%s: %s",
                    new Object[] {
                        ResourceUtils.getString(R.string.please_select),
                        TextUtils.join(", ", unmatchedOptions.toArray(new String[0]))
                    },
                    context
                );
                break;
            }else if (message != null) {
                AppUtilsKt.createCloseDialog(context, message).show();
                break;
            }
            index++;
        }

        // Only reached with a failing row; it smooth-scrolls the cart list to that row and does
        // not continue to checkout.
        if (index != -1) {
            ScrollAction scrollAction = new ScrollActionImpl(this, context, 3);
            scrollAction.setTargetPosition(index);
            cartRecyclerView.getLayoutManager().startSmoothScroll(scrollAction);
            return;
        }

        // The minimum-order check sums getPriceRespectVat times quantity over cartProducts, which
        // is a different price getter and source than the database sums in updateTotals.
        double price = 0.0;
        for (CartItem item : cartProducts) {
            price += item.getPriceRespectVat() * item.getQuantity();
        }
        if (price < AppConfig.getInstance().getCartPage().getMinimumOrderValue()) {
            UiUtils.showToast(R.string.minimum_order_amount, context);
            return;
        }

        // Regular checkout: a logged-in user goes to order data, anyone else to sign-in with
        // OPEN_ORDER_DETAILS as the follow-up. Express checkout: a logged-in user's customer
        // record is fetched first, and a guest's cart is submitted directly with no addresses.
        final boolean userAuthenticated = Preferences.isLoggedIn();
        if (!expressCheckout) {
            final MainActivity activity = (MainActivity) hostListener;
            if (userAuthenticated) {
                activity.loadOrderData();
            } else {
                // The sign-in fragment is told it is the default checkout for every opening page
                // type except OPENINGPAGE_5.
                final boolean isDefaultCheckout = StoreSettings.getOpeningPageType() != PageType.OPENINGPAGE_5;
                activity.addFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_ORDER_DETAILS, isDefaultCheckout), null);
            }
        } else if (userAuthenticated) {
            // The customer record is requested with the stored id and identifier, or null when
            // they are absent. OrderResponseCallback mode 0 handles the reply.
            if (ApptonizeApplication.connectivityMonitor.isConnected()) {
                showExpressCheckoutProgress();
                customerCall = ApiClient.create(0, false).getCustomer(Preferences.getString("customer_id", null), Preferences.getString("customer_identifier", null));
                customerCall.enqueue(new OrderResponseCallback(this, context, 0));
            } else {
                noConnectionSnackbar = SnackbarFactory.make(
                    fragmentCoordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection),
                    -1);
                noConnectionSnackbar.show();
            }
        } else {
            submitOrder(context, cartProducts, null);
        }
    }

    /**
     * Writes the row's new quantity first, then the prices for that quantity. A quantity tier of
     * the variant wins over the variant's own prices, and the row's current prices are written
     * back when there is no variant. It then refreshes totals before the gift header, in the order
     * that method needs.
     */
    public final void updateCartItem(
        final CartItem item,
        final ProductVariant variant
    ) {
        cartDatabase.updateQuantity(item.getId(), item.getSelectedVariantId(), item.getSelectedOptionsIds(), item.getQuantity(), true);

        // For example, a variant with a tier from 5 pieces makes a quantity of 6 store the tier's
        // four prices instead of the variant's base prices.
        final QuantityDiscount quantityDiscount = variant == null ? null : variant.getQuantityDiscountByQty(item.getQuantity());
        if (quantityDiscount != null) {
            cartDatabase.updatePrices(
                item.getId(),
                item.getSelectedVariantId(),
                item.getSelectedOptionsIds(),
                quantityDiscount.getPriceInclVat(),
                quantityDiscount.getPriceExclVat(),
                quantityDiscount.getOriginalPriceInclVat(),
                quantityDiscount.getOriginalPriceExclVat());
        } else if (variant != null) {
            cartDatabase.updatePrices(
                item.getId(),
                item.getSelectedVariantId(),
                item.getSelectedOptionsIds(),
                variant.getPriceInclVat(),
                variant.getPriceExclVat(),
                variant.getOriginalPriceInclVat(),
                variant.getOriginalPriceExclVat());
        } else {
            cartDatabase.updatePrices(
                item.getId(),
                item.getSelectedVariantId(),
                item.getSelectedOptionsIds(),
                item.getPriceInclVat(),
                item.getPriceExclVat(),
                item.getOriginalPriceInclVat(),
                item.getOriginalPriceExclVat());
        }
        updateTotals();
        updateGiftHeader();
    }

    /**
     * Clears the express button label, shows the progress bar in its place and disables both
     * checkout buttons while an order request is pending. The visibility check keeps a second call
     * from doing anything.
     */
    public final void showExpressCheckoutProgress() {
        if (expressCheckoutProgressBar != null && expressCheckoutProgressBar.getVisibility() != View.VISIBLE) {
            expressCheckoutButton.setText("");
            expressCheckoutButton.setClickable(false);
            checkoutButton.setClickable(false);
            expressCheckoutProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The undo action gets a ClickHandler of kind 21 holding the deleted item. The snackbar is
     * kept in a field so onPause can dismiss it.
     */
    public final void showItemDeletedSnackbar(final CartItem item) {
        itemDeletedSnackbar = SnackbarFactory.make(
            fragmentCoordinatorLayout,
            ResourceUtils.getString(R.string.snackbar_item_deleted),
            0);
        itemDeletedSnackbar.setAction(ResourceUtils.getString(R.string.snackbar_undo), new ClickHandler(21, this, item));
        itemDeletedSnackbar.show();
    }

    /**
     * Recomputes the excl and incl subtotals and per-rate VAT amounts from the database rows, then
     * updates the summary views, the discount, totalPrice and the badge counts.
     */
    public final void updateTotals() {
        double totalPriceExclVat = 0.0;
        double totalPriceInclVat = 0.0;

        // Maps each tax rate to rate × excl price × quantity summed over rows. For example, rows
        // (0.21, 10.00 × 2) and (0.21, 5.00 × 1) give the single entry 0.21 → 4.20 + 1.05 = 5.25.
        HashMap<Double, Double> vatRatesAmounts = new HashMap<>();
        for (CartItem item : cartDatabase.getCartProducts()) {
            totalPriceExclVat += (item.getPriceExclVat() * item.getQuantity());
            totalPriceInclVat += (item.getPriceInclVat() * item.getQuantity());
            if (vatRatesAmounts.get(item.getTaxRateManually()) == null) {
                vatRatesAmounts.put(item.getTaxRateManually(), item.getTaxRateManually() * (item.getPriceExclVat() * item.getQuantity()));
            } else {
                vatRatesAmounts.put(item.getTaxRateManually(), vatRatesAmounts.get(item.getTaxRateManually()) + item.getTaxRateManually() * (item.getPriceExclVat() * item.getQuantity()));
            }
        }
        // The excl-VAT subtotal is hidden when it equals the incl total, meaning no VAT was added,
        // and always in layouts CARTPAGE_2 and CARTPAGE_10.
        if (totalPriceExclVat == totalPriceInclVat || StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_2 || StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_10) {
            subtotalExclVatTitle.setVisibility(View.GONE);
            subtotalExclVatValue.setVisibility(View.GONE);
            subtotalExclVatValue.setText("");
        } else {
            subtotalExclVatTitle.setVisibility(View.VISIBLE);
            subtotalExclVatValue.setVisibility(View.VISIBLE);
            subtotalExclVatValue.setText(UiUtils.formatPrice(totalPriceExclVat));
        }

        // A free-shipping threshold of 0 hides the line. Otherwise, with a threshold of 50 and a
        // total of 35, the value reads 15.00 and the title shows. At 60 the value shows the
        // free-shipping text and the title turns INVISIBLE, so it still keeps its space.
        if (StoreSettings.getCartFreeShippingFrom() == 0) {
            freeShippingFromTitle.setVisibility(View.GONE);
            freeShippingFromValue.setVisibility(View.GONE);
        } else {
            freeShippingFromTitle.setText(ResourceUtils.getString(R.string.free_shipping_from));
            freeShippingFromValue.setText(totalPriceInclVat < StoreSettings.getCartFreeShippingFrom() ? UiUtils.formatPrice(StoreSettings.getCartFreeShippingFrom() - totalPriceInclVat) : ResourceUtils.getString(R.string.free_shipping));
            freeShippingFromTitle.setVisibility(totalPriceInclVat < StoreSettings.getCartFreeShippingFrom() ? View.VISIBLE : View.INVISIBLE);
            freeShippingFromValue.setVisibility(View.VISIBLE);
        }

        // VAT rows are hidden in layouts 2 and 10 or with an empty cart. Rate 0 entries are
        // dropped, so a cart with only untaxed rows shows an empty but visible list.
        if (vatRatesAmounts.isEmpty() || StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_2 || StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_10) {
            vatValuesRecyclerView.setVisibility(View.GONE);
        } else {
            ArrayList<TaxAmount> items = new ArrayList<TaxAmount>();
            for (Map.Entry<Double, Double> rateAmount : vatRatesAmounts.entrySet()) {
                if (rateAmount.getKey() != 0.0) {
                    items.add(new TaxAmount(rateAmount.getKey(), rateAmount.getValue()));
                }
            }

            vatValuesRecyclerView.setVisibility(View.VISIBLE);
            // Refills the adapter's own list instead of creating a new adapter, so the
            // RecyclerView keeps the same adapter instance.
            final ArrayList<TaxAmount> adapterItems = vatAdapter.items;
            adapterItems.clear();
            adapterItems.addAll(items);
            vatAdapter.notifyDataSetChanged();
        }

        // Layout CARTPAGE_5 gives a tiered discount on the incl-VAT total: 2% from 75 and 4% from
        // 100. For example, 80 shows a discount of 1.60 and a total of 78.40; 120 shows 4.80 and
        // 115.20.
        if (totalPriceInclVat >= 75 && StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_5) {
            discountGroup.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if (totalPriceInclVat >= 100) {
                discountValue.setText(UiUtils.formatPrice(totalPriceInclVat * 0.04F));
                totalInclVatValue.setText(UiUtils.formatPrice(totalPriceInclVat - totalPriceInclVat * 0.04F));
            } else {
                discountValue.setText(UiUtils.formatPrice(totalPriceInclVat * 0.02F));
                totalInclVatValue.setText(UiUtils.formatPrice(totalPriceInclVat - totalPriceInclVat * 0.02F));
            }
        } else {
            discountGroup.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            totalInclVatValue.setText(UiUtils.formatPrice(totalPriceInclVat));
        }
        // Stores the undiscounted total even when the discount above lowered the shown total.
        totalPrice = totalPriceInclVat;
        // Badge counts go to the toolbar and, when the host has bottom tabs, to the wishlist and
        // cart tabs.
        toolbarController.setBadges(cartDatabase.getWishlistCount(), cartDatabase.getCartCount());
        toolbarController.setCartBadge(cartDatabase.getCartCount());
        final int wishlistCount = cartDatabase.getWishlistCount();
        final int cartCount = cartDatabase.getCartCount();
        final MainActivity activity = (MainActivity) hostListener;
        final MenuRegistry menuRegistry = activity.bottomTabs;
        if (menuRegistry != null) {
            menuRegistry.setBadge(MenuItem.WISHLIST, wishlistCount);
            activity.bottomTabs.setBadge(MainTab.CART, cartCount);
        }
    }

    /**
     * Styles and fills the two gift headers for the current cart layout. For layouts 2, 4, 5 and
     * 10 it also shows the spend-more or choose-gift state and removes gift rows whose threshold
     * the cart total no longer reaches.
     */
    public final void updateGiftHeader() {
        CartPage cartPageLayout = StoreSettings.getCartPageLayout();

        // This local total shadows the field. It is recomputed from the database and is what the
        // spend-more amount below uses.
        double totalPrice = 0.0;
        for (CartItem item : cartDatabase.getCartProducts()) {
            totalPrice += (item.getPriceInclVat() * item.getQuantity());
        }

        //if shopping cart is empty gift header will be hidden
        if (totalPrice <= 0.0){
            hideGiftHeader(true);
            giftHeader2.setVisibility(View.GONE);
            return;
        }

        // Layouts not named in this switch keep the header styling they already have.
        switch (cartPageLayout) {
            case CARTPAGE_1:
            case CARTPAGE_3:
            case CARTPAGE_7:
                hideGiftHeader(true);
                giftHeader2.setVisibility(View.GONE);
                break;
            // Layout 2 uses narrow 4dp side margins and tints the header background with the
            // primary color lightened by the factor 0.9.
            case CARTPAGE_2:
                LinearLayout.LayoutParams cartPage9LayoutParams = (LinearLayout.LayoutParams) giftHeader1.getLayoutParams();
                cartPage9LayoutParams.setMargins(
                    (int) UiUtils.dpToPx(4.0f), cartPage9LayoutParams.topMargin,
                    (int) UiUtils.dpToPx(4.0f), cartPage9LayoutParams.bottomMargin);
                giftHeader1.setLayoutParams(cartPage9LayoutParams);
                giftHeader1.setBackgroundResource(R.drawable.background_gift_header_1);
                giftHeader1.setBackgroundTintList(ColorStateList.valueOf(UiUtils.lighten(0.9f, StoreSettings.getPrimaryColor(getContext()))));
                giftHeader1.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                gettingGiftText.setTextColor(StoreSettings.getPrimaryColor(getContext()));
                spendMoreText.setTextColor(StoreSettings.getPrimaryColor(getContext()));
                chooseGiftButton.setTextColor(Color.WHITE);
                chooseGiftButton.setBackgroundResource(R.drawable.background_button_rectangle_main);
                break;
            case CARTPAGE_4:
            case CARTPAGE_5:
            case CARTPAGE_10:
                LinearLayout.LayoutParams giftHeaderLayoutParams1 = (LinearLayout.LayoutParams) giftHeader1.getLayoutParams();
                giftHeaderLayoutParams1.setMargins(
                    (int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f),
                    (int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f));
                giftHeader1.setLayoutParams(giftHeaderLayoutParams1);
                giftHeader1.setBackgroundResource(R.drawable.background_gift_header_2);
                gettingGiftText.setTextColor(Color.BLACK);
                spendMoreText.setTextColor(Color.BLACK);
                chooseGiftButton.setTextColor(Color.WHITE);
                chooseGiftButton.setBackgroundResource(R.drawable.background_button_rectangle_main);
                break;
            // Layouts 6 and 9 reuse the spend-more text to show the extra-information string in
            // the first header. They have no gift logic, because the block below only covers
            // layouts 2, 4, 5 and 10.
            case CARTPAGE_6:
            case CARTPAGE_9:
                LinearLayout.LayoutParams giftHeaderLayoutParams2 = (LinearLayout.LayoutParams) giftHeader1.getLayoutParams();
                giftHeaderLayoutParams2.setMargins(
                    (int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f),
                    (int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f));
                giftHeader1.setLayoutParams(giftHeaderLayoutParams2);
                giftHeader1.setBackgroundResource(R.drawable.background_gift_header_2);
                spendMoreText.setTextSize(2, 14.0F);
                spendMoreText.setTextColor(Color.BLACK);
                spendMoreText.setMaxLines(4);
                giftHeader1.setVisibility(View.VISIBLE);
                spendMoreText.setVisibility(View.VISIBLE);
                gettingGiftText.setVisibility(View.GONE);
                chooseGiftButton.setVisibility(View.GONE);
                spendMoreText.setText(ResourceUtils.getString(R.string.cart_extra_information));
                giftHeader2.setVisibility(View.GONE);
                break;
        }
        if (cartPageLayout == CartPage.CARTPAGE_2 || cartPageLayout == CartPage.CARTPAGE_4 ||
            cartPageLayout == CartPage.CARTPAGE_5 || cartPageLayout == CartPage.CARTPAGE_10) {
            chooseGiftButton.setBackgroundTintList(ColorStateList.valueOf(StoreSettings.getPrimaryColor(getContext())));
            // The second header carries the extra-information text only in layouts 2 and 4, and
            // only when that string is not blank after trimming.
            if ((cartPageLayout == CartPage.CARTPAGE_2 || cartPageLayout == CartPage.CARTPAGE_4) &&
                !ResourceUtils.getString(R.string.cart_extra_information).trim().isEmpty()) {
                LinearLayout.LayoutParams giftLayoutParams2 = (LinearLayout.LayoutParams) giftHeader2.getLayoutParams();
                giftLayoutParams2.setMargins((int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f), (int) UiUtils.dpToPx(16.0f), (int) UiUtils.dpToPx(8.0f));
                giftHeader2.setLayoutParams(giftLayoutParams2);
                giftHeader2.setBackgroundResource(R.drawable.background_gift_header_2);
                cartExtraInformation.setTextColor(Color.BLACK);
                giftHeader2.setVisibility(View.VISIBLE);
                cartExtraInformation.setText(ResourceUtils.getString(R.string.cart_extra_information));
            } else {
                giftHeader2.setVisibility(View.GONE);
            }

            // Null means gifts were never loaded, so the header is hidden but gift rows stay in
            // the database (clearCart false).
            if (loadedGiftsWithoutCartProducts == null) {
                hideGiftHeader(false);
                giftHeader2.setVisibility(View.GONE);
            } else {
                if (!loadedGiftsWithoutCartProducts.isEmpty()) {
                    // The list is sorted with MultiComparator(5), and the first group after
                    // sorting supplies the amount the cart must reach.
                    Collections.sort(loadedGiftsWithoutCartProducts, new MultiComparator(5));
                    final GiftGroup giftGroup = loadedGiftsWithoutCartProducts.get(defaultIndex);

                    boolean deleteGift = false;
                    // Collects the rows chosen by FilterPredicate(1). If any of them has a
                    // threshold above the stored totalPrice, all of them are removed from the list
                    // and every gift row is cleared in the database.
                    final ArrayList<CartItem> giftItems = (ArrayList<CartItem>) cartProducts.stream()
                        .filter(new FilterPredicate(1))
                        .collect(Collectors.toCollection(new ArrayListSupplier(1)));
                    for (CartItem giftItem : giftItems) {
                        if (giftItem.getGiftFromAmount() > this.totalPrice) {
                            deleteGift = true;
                            break;
                        }
                    }
                    if (deleteGift) {
                        cartProducts.removeAll(giftItems);
                        cartAdapter.notifyDataSetChanged();
                        cartDatabase.clearGifts();
                    }

                    giftHeader1.setVisibility(View.VISIBLE);
                    // For example, a group starting at 50 and a cart total of 42.50 shows the
                    // spend-another text with 7.50. At 50 or more, the choose-gift button shows
                    // instead.
                    if (totalPrice >= giftGroup.getFromAmount()) {
                        spendMoreText.setVisibility(View.GONE);
                        gettingGiftText.setVisibility(View.VISIBLE);
                        chooseGiftButton.setVisibility(View.VISIBLE);
                    } else {
                        String formattedTotalAmount = UiUtils.formatPrice(giftGroup.getFromAmount() - totalPrice);
                        spendMoreText.setText(SkeletonFactory.fromHtml(String.format(
                            ResourceUtils.getString(R.string.spend_another_for_gift), formattedTotalAmount)));
                        spendMoreText.setVisibility(View.VISIBLE);
                        gettingGiftText.setVisibility(View.GONE);
                        chooseGiftButton.setVisibility(View.GONE);
                    }
                } else {
                    hideGiftHeader(true);
                }
            }
        }
    }

    /**
     * Reconciles every database row with the loaded products, rebuilds cartProducts from the
     * database, and builds the gift groups minus products already in the cart. It also checks and
     * appends the stored gift rows, then refreshes the list, empty state, totals and gift header.
     */
    public final void syncCart(
        final ArrayList<LoadedProduct> products,
        final ArrayList<GiftGroup> gifts
    ) {
        // The first pass copies images, variants and options from the loaded product with the same
        // id. A row with no such product is deleted from the database.
        for (CartItem item : cartDatabase.getCartProducts()) {
            boolean exist = false;
            for (LoadedProduct product : products) {
                if (item.getId() == product.getId()) {
                    item.setImgUrl(product.getImgUrl());
                    item.setImgUrlSmall(product.getImgUrlSmall());
                    item.setVariants(product.getVariants());
                    item.setOptions(product.getOptions());
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                //delete product that is no longer loaded
                cartDatabase.deleteProduct(item, false);
            } else {
                final ProductVariant actualVariant = findVariant(item.getVariants(), item.getSelectedOptionsIds());
                // Runs when the stored options no longer resolve to a variant, or resolve to one
                // whose id differs from the stored variant id.
                if (actualVariant == null || !(actualVariant.getId().equalsIgnoreCase(item.getSelectedVariantId()))) {
                    //handle product with options
                    if (item.getOptions() != null &&
                        !item.getOptions().isEmpty() &&
                        item.getVariants() != null &&
                        !item.getVariants().isEmpty()) {
                        // If the options can still be chosen and the hide mode is HIDE or PREVIEW,
                        // the row moves to the default option selection. Otherwise it is reset to
                        // no selection with quantity 1.
                        if (StoreSettings.hasSelectableVariants(item.getOptions(), item.getVariants()) && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
                            ProductVariant variant;
                            String productVariantId;
                            final ArrayList<String> newOptionsIds = StoreSettings.getDefaultOptionsIds(item.getOptions(), item.getVariants());
                            variant = findVariant(item.getVariants(), newOptionsIds);
                            productVariantId = variant == null ? "" : variant.getId();

                            int quantity;
                            Uri uri;
                            QuantityDiscount quantityDiscount;
                            final ArrayList<String> newOptionsValues = StoreSettings.getOptionValues(item.getOptions(), newOptionsIds);
                            // Without a variant the quantity becomes 1. With one it is clamped
                            // like in checkout. For example, max 5, backorder and quantity 8 gives
                            // 5; a minimum of 3 with quantity 1 gives 3.
                            quantity = 1;
                            if (variant != null) {
                                quantity = item.getQuantity();
                                if (variant.getMaxOrderAmount() < item.getQuantity() && variant.isBackorder() ||
                                    Math.min(variant.getInStock(), variant.getMaxOrderAmount()) < item.getQuantity() && !variant.isBackorder()) {
                                    if (variant.getMaxOrderAmount() < item.getQuantity()) {
                                        quantity = variant.getMaxOrderAmount();
                                    } else if (variant.getInStock() == 1) {
                                        quantity = variant.getInStock();
                                    } else if (variant.getInStock() > 1) {
                                        quantity = variant.getInStock();
                                    }
                                } else if (variant.getMinOrderAmount() > item.getQuantity() &&
                                    variant.getMinOrderAmount() > item.getQuantity()) {
                                    quantity = variant.getMinOrderAmount();
                                }
                            }
                            // The image comes from the variant when it has one, otherwise from the
                            // row's small image URL.
                            uri = variant != null && variant.getImage() != null ?
                                UiUtils.getVariantImageUri(variant) : null;
                            if (uri == null) {
                                uri = ImageUrlResolver.parseUri(item.getImgUrlSmall());
                            }
                            quantityDiscount = variant == null ? null : variant.getQuantityDiscountByQty(quantity);

                            // The row is found by its old variant and options and rewritten with
                            // the new ones. The image and price updates that follow use the new
                            // keys, so this call must come first.
                            cartDatabase.updateVariant(item.getId(), item.getSelectedVariantId(), productVariantId, item.getSelectedOptionsIds(), newOptionsIds, newOptionsValues, quantity, false);

                            cartDatabase.updateImages(
                                item.getId(),
                                productVariantId,
                                newOptionsIds,
                                item.getImgUrl(),
                                item.getImgUrlSmall(),
                                uri == null ? "" : uri.toString());

                            // Without a quantity tier for the clamped quantity, the row keeps the
                            // prices it had.
                            if (quantityDiscount != null) {
                                cartDatabase.updatePrices(
                                    item.getId(),
                                    productVariantId,
                                    newOptionsIds,
                                    quantityDiscount.getPriceInclVat(),
                                    quantityDiscount.getPriceExclVat(),
                                    quantityDiscount.getOriginalPriceInclVat(),
                                    quantityDiscount.getOriginalPriceExclVat());
                            }
                        } else {
                            //reset to the not selected variant "" without options
                            final ArrayList<String> optionsIds = new ArrayList<>();
                            final ArrayList<String> optionsValues = new ArrayList<>();
                            cartDatabase.updateVariant(item.getId(), item.getSelectedVariantId(), "", item.getSelectedOptionsIds(), optionsIds, optionsValues, 1, false);

                            cartDatabase.updateImages(
                                item.getId(),
                                "",
                                optionsIds,
                                item.getImgUrl(),
                                item.getImgUrlSmall(),
                                item.getImgUrlSmall());

                            // Prices for the reset row come from the default variant's tier for 1
                            // piece, else from the default variant itself, and are zero when there
                            // is no default variant.
                            ProductVariant defaultProductVariant = StoreSettings.getDefaultVariant(item.getVariants());
                            QuantityDiscount quantityDiscount = defaultProductVariant != null ? defaultProductVariant.getQuantityDiscountByQty(1) : null;

                            if (defaultProductVariant == null) {
                                cartDatabase.updatePrices(
                                    item.getId(),
                                    "",
                                    optionsIds,
                                    0.0,
                                    0.0,
                                    0.0,
                                    0.0
                                );
                            } else if (quantityDiscount != null) {
                                cartDatabase.updatePrices(
                                    item.getId(),
                                    "",
                                    optionsIds,
                                    quantityDiscount.getPriceInclVat(),
                                    quantityDiscount.getPriceExclVat(),
                                    quantityDiscount.getOriginalPriceInclVat(),
                                    quantityDiscount.getOriginalPriceExclVat()
                                );
                            } else {
                                cartDatabase.updatePrices(
                                    item.getId(),
                                    "",
                                    optionsIds,
                                    defaultProductVariant.getPriceInclVat(),
                                    defaultProductVariant.getPriceExclVat(),
                                    defaultProductVariant.getOriginalPriceInclVat(),
                                    defaultProductVariant.getOriginalPriceExclVat()
                                );
                            }
                        }
                    } else {
                        //reset to the not selected variant "" when the product has no options or variants
                        final ArrayList<String> optionsIds = new ArrayList<>();
                        final ArrayList<String> optionsValues = new ArrayList<>();
                        cartDatabase.updateVariant(item.getId(), item.getSelectedVariantId(), "", item.getSelectedOptionsIds(), optionsIds, optionsValues, 1, false);

                        cartDatabase.updateImages(
                            item.getId(),
                            "",
                            optionsIds,
                            item.getImgUrl(),
                            item.getImgUrlSmall(),
                            item.getImgUrlSmall());
                    }
                } else if (item.getSelectedVariantId().equalsIgnoreCase(actualVariant.getId())) {
                    QuantityDiscount quantityDiscount;
                    Uri uri;
                    quantityDiscount = null;
                    uri = null;

                    // Finds the selected variant by id, ignoring case, to get its tier for the
                    // current quantity and its image.
                    if (item.getVariants() != null && !item.getVariants().isEmpty()) {
                        for (ProductVariant productVariant : item.getVariants()) {
                            if (item.getSelectedVariantId().equalsIgnoreCase(productVariant.getId())) {
                                quantityDiscount = productVariant.getQuantityDiscountByQty(item.getQuantity());
                                uri = productVariant.getImage() != null ? UiUtils.getVariantImageUri(productVariant) : null;
                                break;
                            }
                        }
                    }
                    //update image url
                    if (uri == null) {
                        uri = ImageUrlResolver.parseUri(item.getImgUrlSmall());
                    }
                    cartDatabase.updateImages(
                        item.getId(),
                        item.getSelectedVariantId(),
                        item.getSelectedOptionsIds(),
                        item.getImgUrl(),
                        item.getImgUrlSmall(),
                        uri == null ? "" : uri.toString()
                    );

                    if (quantityDiscount != null) {
                        cartDatabase.updatePrices(
                            item.getId(),
                            item.getSelectedVariantId(),
                            item.getSelectedOptionsIds(),
                            quantityDiscount.getPriceInclVat(),
                            quantityDiscount.getPriceExclVat(),
                            quantityDiscount.getOriginalPriceInclVat(),
                            quantityDiscount.getOriginalPriceExclVat());
                    } else {
                        cartDatabase.updatePrices(
                            item.getId(),
                            item.getSelectedVariantId(),
                            item.getSelectedOptionsIds(),
                            actualVariant.getPriceInclVat(),
                            actualVariant.getPriceExclVat(),
                            actualVariant.getOriginalPriceInclVat(),
                            actualVariant.getOriginalPriceExclVat());
                    }
                    //update tax rate value for product variant
                    final SQLiteOpenHelper database = cartDatabase;
                    final double taxRate = actualVariant.getTaxRate();
                    synchronized (database) {
                        final SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        final ContentValues values = new ContentValues();
                        values.put("product_tax_rate", Double.valueOf(taxRate));
                        writableDatabase.update("products_shoppingcart_table", values,
                            String.format("%s = ? AND %s = ? AND %s = ?", "product_id",
                                "product_selected_variant_id", "product_selected_options_ids"),
                            new String[]{String.valueOf(item.getId()), item.getSelectedVariantId(),
                                CartManager.joinOptionIds(item.getSelectedOptionsIds())});
                        DebugLog.log();
                        writableDatabase.close();
                    }

                    // Rewrites the stored option ids with the ids of the option values that
                    // StoreSettings finds for the current selection.
                    if (item.getOptions() != null && !item.getSelectedOptionsIds().isEmpty()) {
                        final ArrayList<OptionValue> optionValues = StoreSettings.findOptionValues(item.getOptions(), item.getSelectedOptionsIds());
                        final ArrayList<String> optionIds = new ArrayList<>();
                        for (OptionValue optionValue : optionValues) {
                            optionIds.add(optionValue.getId());
                        }
                        cartDatabase.updateOptions(item.getId(), item.getSelectedVariantId(), item.getSelectedOptionsIds(), optionIds, item.getSelectedOptionsValues());
                    }
                }
            }
        }
        // Refills the list in place from the database, since the adapter holds this same instance.
        // Gift rows are appended separately below.
        cartProducts.clear();
        cartProducts.addAll(cartDatabase.getCartProducts());
        // For each loaded group, the products already in the cart are removed from a new GiftGroup
        // built from it. A group left with no products is dropped. For example, products A, B, C
        // with B in the cart leave A and C.
        loadedGiftsWithoutCartProducts = new ArrayList<>();
        for (GiftGroup giftClone : gifts) {
            GiftGroup g = new GiftGroup(giftClone);
            Iterator<GiftProduct> itr = g.getProducts().iterator();
            while (itr.hasNext()) {
                GiftProduct giftProduct = itr.next();
                for (CartItem cartItem : cartProducts) {
                    if (giftProduct.getId() == cartItem.getId()) {
                        itr.remove();
                        break;
                    }
                }
            }
            if (!g.getProducts().isEmpty()) {
                loadedGiftsWithoutCartProducts.add(g);
            }
        }

        // A stored gift row is deleted when its product is in no remaining group. It is also
        // deleted when stock without backorder is below its quantity, or when its stored variant
        // id (null read as "") differs from the resolved variant id.
        ArrayList<CartItem> cartGiftProducts = cartDatabase.getGiftProducts();
        for (CartItem item : cartGiftProducts) {
            boolean removeItem = false;

            boolean giftProductExist = false;
            for (GiftGroup giftGroup : loadedGiftsWithoutCartProducts) {
                if (giftGroup.getProducts() == null || giftGroup.getProducts().isEmpty())
                    continue;
                for (GiftProduct giftProduct : giftGroup.getProducts()) {
                    if (item.getId() == giftProduct.getId()) {
                        item.setVariants(giftProduct.getVariants());
                        item.setOptions(giftProduct.getOptions());
                        giftProductExist = true;
                        break;
                    }
                }
                if (giftProductExist) {
                    break;
                }
            }
            if (!giftProductExist) {
                cartDatabase.deleteGiftProduct(item);
                continue;
            }

            final ProductVariant variant = findVariant(item.getVariants(), item.getSelectedOptionsIds());
            //remove when the stock is lower than the quantity
            if (!removeItem && variant != null && !variant.isBackorder()) {
                if (variant.getInStock() < item.getQuantity()) {
                    removeItem = true;
                }
            }
            if (!removeItem) {
                final String selectedVariantId = !(item.getSelectedVariantId() == null) ? item.getSelectedVariantId() : "";
                final String variantId = !(variant == null) ? variant.getId() : "";
                if (!(selectedVariantId.equalsIgnoreCase(variantId) && (variant == null || variant.isBackorder() || variant.getInStock() >= item.getQuantity()))) {
                    removeItem = true;
                }
            }
            if (removeItem) {
                cartDatabase.deleteGiftProduct(item);
            }
        }
        // Rereads the gift rows after the deletions. Each one found in a group is appended with
        // that group's starting amount, which updateGiftHeader compares against totalPrice.
        cartGiftProducts.clear();
        cartGiftProducts.addAll(cartDatabase.getGiftProducts());
        for (CartItem cartGiftProduct : cartGiftProducts) {
            boolean cartItemMatched = false;
            for (GiftGroup giftGroup : loadedGiftsWithoutCartProducts) {
                if (giftGroup.getProducts() == null) {
                    continue;
                }
                for (GiftProduct giftProduct : giftGroup.getProducts()) {
                    if (giftProduct.getId() == cartGiftProduct.getId()) {
                        cartGiftProduct.setGiftFromAmount(giftGroup.getFromAmount());
                        cartProducts.add(cartGiftProduct);
                        cartItemMatched = true;
                        break;
                    }
                }
                if (cartItemMatched) break;
            }
        }

        // Copies each loaded product's variants and options onto the reread rows, because checkout
        // and findVariant read them from the row objects.
        for (CartItem item : cartProducts) {
            for (LoadedProduct product : products) {
                if (item.getId() == product.getId()) {
                    item.setVariants(product.getVariants());
                    item.setOptions(product.getOptions());
                    break;
                }
            }
        }

        cartAdapter.notifyDataSetChanged();

        // A cart left empty after syncing shows the empty state and drops any gift rows.
        if (cartDatabase.getCartCount() == 0) {
            setEmptyState(true);
            cartDatabase.clearGifts();
        }
        updateTotals();
        updateGiftHeader();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        hostActivity = getActivity();
        host = hostActivity;
        try {
            hostListener = (StoreHost) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " +
                StoreHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            openedItemPosition = savedInstanceState.getInt(OPENED_ITEM_ADAPTER_POSITION);
            productWasOpened = new AtomicBoolean(savedInstanceState.getBoolean(IS_PRODUCT_WAS_OPENED));
            postponedTransitionStarted = new AtomicBoolean(savedInstanceState.getBoolean(POSTPONED_ENTER_TRANSITION_STARTED));
            cartProducts  = Storage.restore(
                savedInstanceState.getString(SHOPPING_CART_PRODUCTS),
                CartItem.CREATOR,
                true,
                null
            );
            lastDeletedProduct = savedInstanceState.getParcelable(LAST_DELETED_PRODUCT);
            loadedProductVariants = Storage.restore(
                savedInstanceState.getString(LOADED_PRODUCT_VARIANTS), LoadedProduct.CREATOR, true, null);
            loadedGifts = Storage.restore(
                savedInstanceState.getString(LOADED_GIFTS), GiftGroup.CREATOR, true, null);
            loadedGiftsWithoutCartProducts = Storage.restore(
                savedInstanceState.getString(LOADED_GIFTS_WITHOUT_CART_PRODUCTS), GiftGroup.CREATOR, true, null);
            totalPrice = savedInstanceState.getDouble(TOTAL_AMOUNT);
        }
    }

    @Override
    public final View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container, Bundle savedInstanceState) {
        final MainActivity activity = (MainActivity) hostListener;
        boolean menuAvailable;
        // The bottom bar is told a menu exists either when the top bar has a navigation menu or
        // when the bottom tabs contain a menu entry.
        if (!PageHeader.hasNavigationMenu(StoreSettings.getNavigationTopBar())) {
            final MenuRegistry menuRegistry = activity.bottomTabs;
            menuAvailable = menuRegistry != null && menuRegistry.contains(MenuItem.MENU);
        } else {
            menuAvailable = true;
        }
        UiUtils.updateBottomBar(activity, menuAvailable, true, 1);
        activity.setNavigationSelection(-1L, DeepLinkTarget.URL_CART);
        activity.updateTabSelection(MenuItem.CART);

        final View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        postponedTransitionStarted = new AtomicBoolean();
        // The cart database is created here, so every method that reads it must run after the view
        // is created.
        cartDatabase = new CartManager(inflater.getContext());
        selection = cartDatabase;

        final HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = StoreSettings.getNavigationTopBar();
        headerConfig.type = 1;
        headerConfig.wishlistCount = cartDatabase.getWishlistCount();
        headerConfig.cartCount = cartDatabase.getCartCount();
        headerConfig.listener = this;
        toolbarController = new PageHeader(headerConfig);
        fragmentCoordinatorLayout = getActivity().findViewById(R.id.fragment_coordinator_layout);
        parentLayout = view.findViewById(R.id.parent_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        checkoutContainer = view.findViewById(R.id.checkout_container);
        checkoutShadow = view.findViewById(R.id.checkout_shadow);
        subtotalExclVatTitle = view.findViewById(R.id.subtotal_excl_vat_title);
        subtotalExclVatValue = view.findViewById(R.id.subtotal_excl_vat_value);
        vatValuesRecyclerView = view.findViewById(R.id.vat_values_recyclerview);
        freeShippingFromTitle = view.findViewById(R.id.free_shipping_from_title);
        freeShippingFromValue = view.findViewById(R.id.free_shipping_from_value);
        totalInclVatTitle = view.findViewById(R.id.total_incl_vat_title);
        totalInclVatValue = view.findViewById(R.id.total_incl_vat_value);
        checkoutDisabledTitle = view.findViewById(R.id.checkout_disabled_title);
        checkoutButton = view.findViewById(R.id.checkout);
        expressCheckoutContainer = view.findViewById(R.id.express_checkout_container);
        expressCheckoutButton = view.findViewById(R.id.express_checkout);
        expressCheckoutProgressBar = view.findViewById(R.id.express_checkout_progress_bar);
        cartRecyclerView = view.findViewById(R.id.shopping_cart_recyclerview);
        errorMessage = view.findViewById(R.id.error_message);
        appBarLayout = view.findViewById(R.id.appbar_layout);

        giftHeader1 = view.findViewById(R.id.gift_header_1);
        gettingGiftText = view.findViewById(R.id.getting_gift);
        spendMoreText = view.findViewById(R.id.spend_more);
        chooseGiftButton = view.findViewById(R.id.choose_gift);
        giftHeader2 = view.findViewById(R.id.gift_header_2);
        cartExtraInformation = view.findViewById(R.id.cart_extra_information);
        progressBar = view.findViewById(R.id.progress_bar);

        discountTitle = view.findViewById(R.id.discount_title);
        discountValue = view.findViewById(R.id.discount_value);
        discountGroup = view.findViewById(R.id.discount_group);
        dividerView = view.findViewById(R.id.divider_view);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        checkoutContainer.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        final CartPageSettings cartPage = AppConfig.getInstance().getCartPage();
        // Express checkout shows only when the cart settings enable it, and never for the
        // LIGHTSPEED platform type.
        expressCheckoutContainer.setVisibility((StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED ? false : cartPage.isShowExpressCheckout()) ? View.VISIBLE : View.GONE);
        expressCheckoutButton.setTextColor(StoreSettings.getPrimaryColor(context));
        freeShippingFromTitle.setTextColor(AppConfig.getInstance().getLayout().getFreeShippingTextColorInt(context));
        freeShippingFromValue.setTextColor(AppConfig.getInstance().getLayout().getFreeShippingTextColorInt(context));
        // Layout CARTPAGE_9 replaces the checkout button with a disabled-checkout title. INVISIBLE
        // keeps the button's space in the layout.
        if (StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_9) {
            checkoutButton.setVisibility(View.INVISIBLE);
            checkoutDisabledTitle.setVisibility(View.VISIBLE);
        } else {
            checkoutButton.setVisibility(View.VISIBLE);
            checkoutDisabledTitle.setVisibility(View.GONE);
        }
        final Context appContext = inflater.getContext();
        toolbarController.setTitle(ResourceUtils.getString(R.string.shopping_cart_title));
        subtotalExclVatTitle.setText(ResourceUtils.getString(R.string.subtotal_excl_vat));
        totalInclVatTitle.setText(ResourceUtils.getString(R.string.total_incl_vat));
        checkoutDisabledTitle.setText(ResourceUtils.getString(R.string.cart_checkout_disabled));
        checkoutButton.setText(ResourceUtils.getString(R.string.checkout));
        gettingGiftText.setText(ResourceUtils.getString(R.string.you_are_getting_gift));
        chooseGiftButton.setText(ResourceUtils.getString(R.string.choose_gift));
        discountTitle.setText(ResourceUtils.getString(R.string.discount));
        expressCheckoutButton.setText(ResourceUtils.getString(R.string.cart_express_checkout_button));
        subtotalExclVatTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        subtotalExclVatValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        discountTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        discountValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        freeShippingFromTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        freeShippingFromValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        totalInclVatTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        totalInclVatValue.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        checkoutDisabledTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        checkoutButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        expressCheckoutButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        errorMessage.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        gettingGiftText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        spendMoreText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        chooseGiftButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        cartExtraInformation.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // A new empty list is handed to the adapter, so rows appear only after syncCart refills
        // it.
        cartProducts = new ArrayList<>();
        cartAdapter = new ProductItemHolder(hostActivity.getSupportFragmentManager(), cartProducts, this);
        cartAdapter.setHasStableIds(true);
        cartRecyclerView.setAdapter(cartAdapter);
        cartRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(RecyclerView.VERTICAL, cartRecyclerView);
        cartRecyclerView.addItemDecoration(new DividerDecoration(appContext,
            DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.inset, DividerStyle.DEFAULT.inset));

        ArrayList<TaxAmount> taxAmounts = new ArrayList<TaxAmount>();
        vatAdapter = new VatRateAdapter(taxAmounts);
        vatAdapter.setHasStableIds(true);
        vatValuesRecyclerView.setAdapter(vatAdapter);
        vatValuesRecyclerView.setItemAnimator(null);
        UiUtils.setLinearLayoutManager(RecyclerView.VERTICAL, vatValuesRecyclerView);

        // Syncing must happen before the totals and the gift header, so they see the corrected
        // database rows.
        if (loadedProductVariants != null && loadedGifts != null) {
            syncCart(loadedProductVariants, loadedGifts);
        }
        updateTotals();
        updateGiftHeader();
        loaderOverlay = SkeletonFactory.createOverlay(coordinatorLayout);
        // The skeleton shows as many placeholder rows as there are items in the cart.
        loaderView = SkeletonFactory.createRecyclerSkeleton(R.layout.item_shopping_cart, cartDatabase.getCartCount(), cartRecyclerView);

        // The two checkout buttons share one listener class: mode 0 is the regular checkout and
        // mode 1 the express checkout.
        checkoutButton.setOnClickListener(new CheckoutClickListener(this, appContext, 0));
        expressCheckoutButton.setOnClickListener(new CheckoutClickListener(this, appContext, 1));
        chooseGiftButton.setOnClickListener(new ActionClickListener(this, 22));
        return view;
    }

    @Override
    public final void onDestroyView() {
        // marks the lifecycle callback as handled
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // After detaching, the methods that cast hostListener to MainActivity must not be called.
        super.onDetach();
        hostListener = null;
    }

    @Override
    public final void onPause() {
        // Cancels any pending product, customer or order request and dismisses the snackbars
        // before the fragment leaves the foreground.
        super.onPause();

        if (loadProductsCall != null) {
            loadProductsCall.cancel();
        }
        if (customerCall != null) {
            customerCall.cancel();
        }
        if (submitCartCall != null) {
            submitCartCall.cancel();
        }
        if (noConnectionSnackbar != null) {
            noConnectionSnackbar.dismiss();
        }
        if (itemDeletedSnackbar != null) {
            itemDeletedSnackbar.dismiss();
        }
        if (retrySnackbar != null) {
            retrySnackbar.dismiss();
        }
    }

    @Override
    public final void onResume() {
        // An empty cart shows the empty state and drops gift rows. Otherwise held lists are synced
        // directly; without them the product ids are fetched.
        super.onResume();

        setEmptyState(cartDatabase.getCartCount() == 0);

        if (cartDatabase.getCartCount() == 0) {
            cartDatabase.clearGifts();
        } else {
            if (loadedProductVariants != null && loadedGifts != null) {
                syncCart(loadedProductVariants, loadedGifts);
                return;
            }
            // A TreeSet removes duplicate ids and keeps them in ascending order for the
            // comma-joined request.
            final TreeSet<Long> productsIds = new TreeSet<>();
            for (CartItem item : cartDatabase.getCartProducts()) {
                productsIds.add(item.getId());
            }
            loadProducts(productsIds);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        outState.putInt(OPENED_ITEM_ADAPTER_POSITION, openedItemPosition);
        outState.putBoolean(IS_PRODUCT_WAS_OPENED, productWasOpened.get());
        outState.putBoolean(POSTPONED_ENTER_TRANSITION_STARTED, postponedTransitionStarted.get());
        outState.putString(SHOPPING_CART_PRODUCTS, UUID.randomUUID().toString());
        Storage.store(outState.getString(SHOPPING_CART_PRODUCTS), cartProducts);
        outState.putParcelable(LAST_DELETED_PRODUCT, lastDeletedProduct);
        outState.putString(LOADED_PRODUCT_VARIANTS, UUID.randomUUID().toString());
        Storage.store(outState.getString(LOADED_PRODUCT_VARIANTS), loadedProductVariants);
        outState.putString(LOADED_GIFTS, UUID.randomUUID().toString());
        Storage.store(outState.getString(LOADED_GIFTS), loadedGifts);
        outState.putString(LOADED_GIFTS_WITHOUT_CART_PRODUCTS, UUID.randomUUID().toString());
        Storage.store(outState.getString(LOADED_GIFTS_WITHOUT_CART_PRODUCTS), loadedGiftsWithoutCartProducts);
        outState.putDouble(TOTAL_AMOUNT, totalPrice);
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Postpones the enter transition only when returning from an opened product with
        // shared-element animation type 2 on a non-empty cart with held data. In that case the
        // rows are bound right away and can call startPostponedTransition.
        if (productWasOpened.get() && StoreSettings.isAnimationEnabled() && StoreSettings.getAnimationType() == AnimationType.ANIMATION_2) {
            if (StoreSettings.isSharedElementEnabled()) {
                if (cartDatabase.getCartCount() != 0 && loadedProductVariants != null && loadedGifts != null) {
                    postponeEnterTransition();
                }
            }
        }
    }

    @Override
    public final void onSearchClicked() {
        final MainActivity activity = (MainActivity) hostListener;
        activity.addFragment(SearchFragment2.newInstance(StoreSettings.getSearchType()), null);
    }

    @Override
    public final void onWishlistClicked() {
        final MainActivity activity = (MainActivity) hostListener;
        activity.addFragment(new WishlistTabsFragment(), null);
    }

    @Override
    public final void onBackClicked() {
        final MainActivity activity = (MainActivity) hostListener;
        activity.onBackPressed();
    }

    @Override
    public final void onCartClicked() {

    }

    @Override
    public final void onTitleClicked() {

    }

    @Override
    public final void onMenuClicked() {
        ((MainActivity) hostListener).navigationDrawer.openDrawer();
    }

    /**
     * Starts the postponed transition when the bound row is the opened one, only once per view,
     * and only after a product was opened. For example, with row 3 opened, binding row 2 does
     * nothing.
     */
    public final void startPostponedTransition(final int adapterPosition) {
        if (openedItemPosition != adapterPosition) return;

        if (postponedTransitionStarted.getAndSet(true)) return;

        if (!productWasOpened.getAndSet(false)) return;

        startPostponedEnterTransition();
    }

    public final void submitOrder(
        final Context context,
        final ArrayList<CartItem> items,
        final ArrayList<CustomerAddress> addresses
    ) {
        if (ApptonizeApplication.connectivityMonitor.isConnected()) {
            showExpressCheckoutProgress();

            JSONObject body = new JSONObject();
            try {
                // Customer and address ids are only added for a logged-in user. Which address
                // fields are written depends on the platform type.
                if (Preferences.isLoggedIn()) {
                    body.put("customer", new AddressJsonBuilder());
                    if (StoreSettings.getPlatformType() == PlatformType.LIGHTSPEED) {
                        body.put("billingaddressid", "billingaddress");
                        body.put("deliveryaddressid", "deliveryaddress");
                    } else if (StoreSettings.getPlatformType() == PlatformType.SHOPIFY) {
                        final CustomerAddress billingAddress = AppUtilsKt.findBillingAddress(addresses);
                        final CustomerAddress deliveryAddress = AppUtilsKt.findDeliveryAddress(addresses);

                        // When no matching address exists the value is null, and JSONObject.put
                        // with a null value removes the key instead of writing it.
                        body.put("billingaddressid", billingAddress == null ? null : billingAddress.getId());
                        body.put("deliveryaddressid", deliveryAddress == null ? null : deliveryAddress.getId());
                    }
                }

                final JSONArray products = new JSONArray();
                // Non-gift rows become entries of "products" with id, numberofitems and, when not
                // blank, variantid. Each gift row overwrites the single "gift" object, so only the
                // last gift row is sent.
                for (CartItem item : items) {
                    if (!item.isGift()) {
                        JSONObject productObject = new JSONObject();
                        productObject.put("id", item.getId());
                        productObject.put("numberofitems", item.getQuantity());

                        if (!item.getSelectedVariantId().trim().isEmpty()) {
                            productObject.put("variantid", item.getSelectedVariantId());
                        }
                        products.put(productObject);
                    } else {
                        JSONObject productObject = new JSONObject();
                        productObject.put("giftid", item.getGiftId());
                        productObject.put("productid", item.getId());
                        body.put("gift", productObject);
                    }
                }
                body.put("products", products);
            } catch (JSONException exception) {
                UiUtils.logException(exception);
            }
            body.toString();
            DebugLog.log();

            RequestBody requestBody = RequestBodies.create(
                body.toString(),
                MediaType.parse("application/json; charset=utf-8")
            );

            submitCartCall = ApiClient.create(0, false).submitCart(requestBody);
            // OrderResponseCallback mode 1 handles the submit reply, while mode 0 is used for the
            // customer fetch in checkout.
            submitCartCall.enqueue(new OrderResponseCallback(this, context, 1));
        } else {
            hideExpressCheckoutProgress();
            noConnectionSnackbar = SnackbarFactory.make(
                fragmentCoordinatorLayout,
                ResourceUtils.getString(R.string.snackbar_no_connection),
                -1);
            noConnectionSnackbar.show();
        }
    }

    public final void loadProducts(final Set<Long> products) {
        // Shows the loading state for the configured loader type, then requests the products by
        // their comma-joined ids. Offline, an indefinite snackbar offers a retry with the same
        // ids.
        if (ApptonizeApplication.connectivityMonitor.isConnected()) {
            // LOADER_3 shimmers the skeleton and hides the app bar and checkout bar. LOADER_1
            // hides the content, including the progress bar. Other types show the progress bar,
            // and change nothing when it is already visible.
            if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
                if (!(loaderOverlay.isShimmering)) {
                    loaderOverlay.startShimmer();
                }
                if (!(loaderView.isShowing())) {
                    loaderView.show();
                }
                appBarLayout.setVisibility(View.GONE);
                checkoutContainer.setVisibility(View.GONE);
                checkoutShadow.setVisibility(View.GONE);
            } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_1) {
                checkoutContainer.setVisibility(View.GONE);
                checkoutShadow.setVisibility(View.GONE);
                cartRecyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                checkoutContainer.setVisibility(View.GONE);
                checkoutShadow.setVisibility(View.GONE);
                cartRecyclerView.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            loadProductsCall = ApiClient.create(10, false).getProducts(TextUtils.join(",", products));
            loadProductsCall.enqueue(new ProductsResponseCallback(this, products, 11));
        } else {
            final Snackbar snackbar = SnackbarFactory.make(
                fragmentCoordinatorLayout,
                ResourceUtils.getString(R.string.snackbar_no_connection),
                -2);
            // The retry listener in mode 0 gets the same id set so it can repeat this request.
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new SelectionClickListener(this, products, 0));
            noConnectionSnackbar = snackbar;
            snackbar.show();
        }
    }

    /**
     * Hides only the first gift header. With clearCart true it also deletes every gift row from
     * the database; the second header is left to the caller.
     */
    public final void hideGiftHeader(final boolean clearCart) {
        giftHeader1.setVisibility(View.GONE);
        if (clearCart) {
            cartDatabase.clearGifts();
        }
    }

    /**
     * Switches between the empty-cart message and the cart list with its checkout bar.
     */
    public final void setEmptyState(final boolean emptyState) {
        if (emptyState) {
            checkoutContainer.setVisibility(View.GONE);
            checkoutShadow.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.GONE);
            errorMessage.setText(ResourceUtils.getString(R.string.empty_shopping_cart));
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            errorMessage.setVisibility(View.GONE);
            checkoutContainer.setVisibility(View.VISIBLE);
            checkoutShadow.setVisibility(View.VISIBLE);
            cartRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses what loadProducts showed for the same loader type. For the default loader it acts
     * only while the progress bar is not gone.
     */
    public static void hideLoading(final ShoppingCartFragment fragment) {
        if (StoreSettings.getLoaderType() == LoaderType.LOADER_3) {
            final ShimmerFrameLayout loaderOverlay = fragment.loaderOverlay;
            if (loaderOverlay.isShimmering) {
                loaderOverlay.showContent();
            }
            if (fragment.loaderView.isShowing()) {
                fragment.loaderView.hide();
            }
            fragment.appBarLayout.setVisibility(View.VISIBLE);
            fragment.checkoutContainer.setVisibility(View.VISIBLE);
            fragment.checkoutShadow.setVisibility(View.VISIBLE);
        } else if (StoreSettings.getLoaderType() == LoaderType.LOADER_1) {
            fragment.checkoutContainer.setVisibility(View.VISIBLE);
            fragment.checkoutShadow.setVisibility(View.VISIBLE);
            fragment.cartRecyclerView.setVisibility(View.VISIBLE);
        } else if (fragment.progressBar != null && fragment.progressBar.getVisibility() != View.GONE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.checkoutContainer.setVisibility(View.VISIBLE);
            fragment.checkoutShadow.setVisibility(View.VISIBLE);
            fragment.cartRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the joined error lines, or a generic text when there are none, in place of the list.
     * For example, {"A", "B"} shows "A,\nB". An indefinite retry snackbar gets
     * SelectionClickListener mode 1 with the same ids.
     */
    public static void showError(
        final ShoppingCartFragment fragment,
        final Set products,
        final String[] error
    ) {
        fragment.errorMessage.setText(error == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", error));
        fragment.checkoutContainer.setVisibility(View.GONE);
        fragment.checkoutShadow.setVisibility(View.GONE);
        fragment.cartRecyclerView.setVisibility(View.GONE);
        fragment.errorMessage.setVisibility(View.VISIBLE);
        fragment.retrySnackbar = SnackbarFactory.make(
            fragment.fragmentCoordinatorLayout,
            ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed),
            -2);
        fragment.retrySnackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new SelectionClickListener(fragment, products, 1));
        fragment.retrySnackbar.show();
    }
}
