/*
 * Runs the shop app as one activity: a fragment container, a bottom tab bar and a navigation
 * drawer, with fragment screens pushed by addFragment or shown alone by replaceFragment. Startup
 * links, drawer items, intent extras, URLs and deep links become overview, category list, product,
 * page, cart or profile screens. Each open method also records the overview's query, sort and
 * preview types in fields, and onActivityResult uses them to rebuild the overview after filter or
 * sort. A payment finished outside the app is tracked in Preferences and checked again on resume.
 * Intents wait until the splash screen ends, and onSaveInstanceState and onCreate carry the fields
 * across recreation.
 */
package nl.galnolix.galnolix.app.activity;

import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.startup.OpeningPage;
import nl.galnolix.galnolix.app.model.NavigationMenuItem;
import nl.galnolix.galnolix.app.model.MenuItemModel;
import nl.galnolix.galnolix.app.model.MenuItemAction;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.StoreCategory;
import nl.galnolix.galnolix.app.model.gson.startup.LinkType;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import adapters.MenuAdapter;
import adapters.TabMenuAdapter;

import animation.RatingRunnable;

import app.api.ApiService;
import api.SortingType;

import androidx.appcompat.app.AppCompatActivity;
import listeners.HostActivity;
import androidx.appcompat.app.AlertDialog;

import badges.BadgeHelper;

import callbacks.AddressEditListener;
import callbacks.AddressSelectionListener;
import callbacks.AppSettingsListener;
import callbacks.BasketListener;
import callbacks.CartHost;
import callbacks.CategoryListener;
import callbacks.CheckoutHost;
import callbacks.ConnectionListener;
import callbacks.FilterHost;
import callbacks.HeaderListener;
import callbacks.ImageListener;
import callbacks.ListAdapterListener;
import callbacks.MainActivityCallbacks;
import callbacks.MainActivityView;
import callbacks.MainHost;
import callbacks.NavigationCallbacks;
import callbacks.NavigationHost;
import callbacks.OrderHost;
import callbacks.OrdersHistoryHost;
import callbacks.PaymentHost;
import callbacks.ProductCarouselListener;
import callbacks.ProductDetailHost;
import callbacks.ProductHost;
import callbacks.SearchListener;
import callbacks.SettingsListener;
import callbacks.SpecificationsListener;
import callbacks.StoreHost;
import callbacks.WishlistListener;
import callbacks.ProfileHost;
import callbacks.AddressFormHost;
import callbacks.ConfirmationHost;
import listeners.ActivityHost2;
import listeners.ForgotPasswordHost;
import listeners.GiftsHost;
import listeners.PageHost;
import hosts.ReviewHost;
import app.callbacks.SearchHost;
import app.callbacks.StartupCallback;
import app.callbacks.MainActivityHost;
import app.listener.AddressPickerHost;

import catalog.Category;
import catalog.DisplayType;
import app.model.Product;

import checks.ValueChecks;

import resources.ResourceUtils;

import config.AppConfig;


import drawer.DrawerCallbacks;
import app.drawer.NavigationDrawerController;

import drawerbuilder.DrawerSetup;

import draweritems.DrawerItemAdapter;
import draweritems.DrawerItemFilter;

import drawerlist.DrawerItemList;

import drawerview.DrawerHandle;

import app.model.catalog.FeaturedProduct;

import fonts.FontLoader;
import fonts.FontWeight;

import app.ui.ActionAfter;
import app.ui.ConfirmationAction;
import app.ui.AddressType;
import app.ui.ShopifyAddressType;
import app.ui.AddressesPickerFragment;
import app.ui.EditGuestAddressFragment;
import fragments.HomeFragment;
import app.ui.OrderDetailsFragment;
import fragments.OverviewListFragment;
import app.ui.ProfileTab;
import app.ui.PageFragment;
import app.analytics.PageType;
import app.ui.SearchMode;
import app.ui.PaymentConfirmationFragment;
import app.ui.PaymentDetailsFragment;
import app.ui.ProductQueryType;
import app.ui.ProductsOverviewFragment;
import app.ui.ProfileFragment;
import app.ui.SearchFragment2;
import app.ui.ShoppingCartFragment;
import app.ui.SplashFragment;
import app.ui.TabbedSignInFragment;
import app.ui.WishlistTabsFragment;

import com.google.android.gms.common.GoogleApiAvailability;

import app.handlers.ConfirmDialogListener;
import app.handlers.CloseSheetListener;
import app.handlers.CheckoutCallback;
import app.handlers.DialogDismissListener;
import app.handlers.DeepLinkSuccessListener;
import app.handlers.OrderListCallback;
import app.handlers.PaymentStatusCallback;
import app.handlers.CustomerClickListener;
import app.handlers.ActionClickListener2;
import app.handlers.ProfileLoadCallback;

import app.codec.AnalyticsLogger;
import app.codec.ApiClient;
import app.codec.AppUtils;
import helpers.ParseUtils;
import app.codec.StoreSettings;

import app.navigation.ActivityHost;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.TimeUnit;


import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import links.ProductFragmentBuilder;

import listadapter.AdapterExtension;
import listadapter.DrawerListAdapter;
import listadapter.IdAssigner;

import me.leolin.shortcutbadger.ShortcutBadgeException;

import com.google.android.material.snackbar.Snackbar;

import app.navigation.NavigationBar;


import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.CheckoutMethod;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.MenuStyle;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItem;
import nl.galnolix.galnolix.app.model.gson.startup.StartupLink;
import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeBottomNavigationView;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeCircularProgressIndicator;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;

import orders.PaymentStatus;
import orders.PurchaseOrder;

import platform.PlatformCallbacks;

import progress.ProgressIndicator;

import rateapp.RateAppActions;

import ratelisteners.RateClickListener;

import rating.RatingBarBase;

import setup.NavigationConfig;

import app.snackbar.SnackbarFactory;

import storage.Storage;

import tabs.TabSelectionListener;

import app.util.UiUtils;

import util.BottomTabsController;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import util.ProductsDatabaseHelper;
import util.StringUtils;


/**
 * Fragments and helper listeners call back into this activity through these host and listener
 * interfaces, so most public methods here are entry points used from other screens rather than
 * from this class.
 */
public class MainActivity extends AppCompatActivity implements DrawerCallbacks, ProductCarouselListener, MainActivityView, PlatformCallbacks, AppSettingsListener, HostActivity,
        ActivityHost, FilterHost, CartHost, SearchListener, StoreHost, MainActivityCallbacks, NavigationCallbacks,
        ImageListener, SettingsListener, AddressSelectionListener, ConnectionListener, AddressEditListener,
        PaymentHost, CheckoutHost, ProductHost, BasketListener, OrderHost, OrdersHistoryHost,
        MainHost, HeaderListener, WishlistListener, NavigationHost, SpecificationsListener, CategoryListener, ProductDetailHost, ListAdapterListener,
        ProfileHost, AddressFormHost, ConfirmationHost, ActivityHost2, ForgotPasswordHost, GiftsHost, PageHost, ReviewHost, SearchHost,
        StartupCallback, MainActivityHost, AddressPickerHost {

    public static final int ZERO_INT;

    // alert dialogs
    public AlertDialog rateAppDialog = null;
    /**
     * The dialog fields let each show method refuse to open a second copy while one is showing,
     * and let onPause dismiss whatever is still on screen.
     */
    public AlertDialog deliveryBillingDialog = null;              // when customer doesn't have a billing/delivery address
    public AlertDialog provinceDialog = null;                     // when the province of an address is missing
    public AlertDialog phoneNumberDialog = null;                  // when customer doesn't have a (mobile) phone number

    /**
     * The bottom tab last passed to updateTabSelection; null means no tab is checked. It is saved
     * under "currentSelectedTab" and restored in onCreate.
     */
    public MainTab selectedTab = null;
    /**
     * Gates intent handling in onNewIntent and the payment check in onResume; it becomes true only
     * as the last step of onSplashScreenFinished and is carried through saved state.
     */
    public boolean splashScreenFinished = false;
    /**
     * Together with receivedIntent this holds an intent that arrived before the splash finished;
     * onSplashScreenFinished hands it to handleIntent, which resets both fields.
     */
    public boolean newIntentReceived = false;
    public Intent receivedIntent = null;

    /**
     * True for two seconds after a back press on the root screen; a second press inside that
     * window closes the task in onBackPressed.
     */
    public boolean backPressedOnce = false;

    /**
     * -1 means no drawer item is selected; setNavigationSelection and openStartupItem store the
     * clicked item's id here.
     */
    public long selectedNavDrawerId = -1L;
    public long selectedCategoryId = -1L;
    public long selectedBrandId = -1L;
    /**
     * Never put into a Bundle directly: onActivityResult stores it in Storage under a fresh UUID
     * key and passes only that key to the rebuilt overview.
     */
    public ArrayList selectedCategoriesHistory = null;
    public String searchInput = null;
    /**
     * Price range of the last search filter, saved and restored with the other search fields and
     * reused when only the sort order changes.
     */
    public double[] searchPrice = null;
    public long searchBrandId = -1L;
    public long searchCategoryId = -1L;
    public String loadedBrandName = null;
    /**
     * Both navigation values are passed unchanged into every overview that onActivityResult
     * rebuilds; onCreate restores the stack from saved state as a new Stack.
     */
    public boolean alternativeNavigation = false;
    public Stack navigationDrawerStack = null;

    /**
     * These three fields mirror the products overview opened last. The open methods assign them
     * inline while filling the Bundle, and onActivityResult branches on productsLoadingType to
     * decide how to rebuild the overview after filter or sort.
     */
    public ProductQueryType productsLoadingType = null;
    public OverviewType productsPreviewType = null;
    public SortingType productsSortingType = null;

    /**
     * Checkout data kept while the user edits addresses, set by openAddresses and
     * openAddressManagement; onBackPressed reads it to rebuild the order details when leaving the
     * address picker.
     */
    public Customer orderCustomerInfo = null;
    public ArrayList orderAddresses = new ArrayList<>();
    public PurchaseOrder purchaseOrderData = null;
    public String appliedDiscountCode = null;
    public String userComments = null;
    public long productId;

    public NavigationDrawerController navigationDrawer;
    public NavigationBar bottomNavigationBar;
    public ProgressIndicator progressBar;
    public RelativeLayout parentLayout;
    public CoordinatorLayout coordinatorLayout;
    public BottomTabsController bottomTabs;
    /**
     * Each running request is kept here so onPause can cancel it; a new request of the same kind
     * overwrites the old handle.
     */
    public ApiCall searchRequest;
    public ApiCall customerRequest;
    public ApiCall rateRequest;
    public ApiCall orderRequest;
    public ApiCall paymentCheckRequest;
    public ApiCall productRequest;

    /**
     * Created in onCreate before setupNavigation, which reads the wishlist and cart counts from
     * it; clearShoppingCart also uses it as its lock.
     */
    public ProductsDatabaseHelper databaseHelper;
    /**
     * One fragment lifecycle listener shared by addFragment and replaceFragment, created on first
     * use and re-registered on every transaction.
     */
    public CloseSheetListener backStackListener;

    static {
        ZERO_INT = 0;
    }

    /**
     * Removes all five payment-tracking keys while holding the Preferences class lock, so other
     * code that syncs on the same lock sees either all keys or none of them.
     */
    public static void clearPurchaseOrderPreferences() {
        synchronized (Preferences.class) {
            Preferences.remove("should_check_payment_later");
            Preferences.remove("payment_leaving_time");
            Preferences.remove("purchase_order_id");
            Preferences.remove("purchase_order_identifier");
            Preferences.remove("purchase_order_payment_method");
        }

    }

    /**
     * Empties the cart table, resets the pending-payment keys, tells the helper the cart was
     * cleared and sets the cart tab badge to zero.
     */
    public final void clearShoppingCart() {

        clearPurchaseOrderPreferences();

        // remove all content from the cart
        synchronized (databaseHelper) {
            // Deleting with a null where clause removes every row; holding the helper's lock keeps
            // other blocks that lock on it from using the database while it is open here, and the
            // database is closed before the lock is released.
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete("products_shoppingcart_table", null, null);
            DebugLog.trace();
            db.close();
        }

        databaseHelper.notifyCartCleared();

        // update tab badge (cart tab)
        if (bottomTabs != null) {
            bottomTabs.setBadge(MainTab.CART, 0);
        }
    }

    /**
     * Called after the splash and on every resume once the splash is done. An invoice order
     * empties the cart at once. Otherwise, when a payment check is pending, the order is checked,
     * and onError is false only if the user left less than five minutes ago: leaving at 10:00 and
     * returning at 10:03 gives 3 minutes and false, returning at 10:10 gives 10 and true.
     */
    public final void checkPendingPayment() {

        // clearShoppingCart also clears the pending-payment keys, so an invoice order is settled
        // here and is not checked on later resumes.
        if ("invoice".equalsIgnoreCase(Preferences.getString("purchase_order_payment_method", null))) {
            clearShoppingCart();
        } else if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - Preferences.getLong("payment_leaving_time")) < 5 && Preferences.getBoolean("should_check_payment_later")) {
            // user left the app less than 5 minutes ago to finish the payment
            checkOrderStatus(Preferences.getString("purchase_order_id", null), Preferences.getString("purchase_order_identifier", null), false);
        } else if (Preferences.getBoolean("should_check_payment_later")) {
            // Reached when the check flag is set but five or more minutes have passed; the same
            // order is checked with onError true.
            checkOrderStatus(Preferences.getString("purchase_order_id", null), Preferences.getString("purchase_order_identifier", null), true);
        }

    }

    /**
     * With a tabs controller the bar follows the argument; without one the raw view is always
     * hidden, even when visible is true.
     */
    public final void setBottomNavigationVisible(boolean visible) {

        if (bottomTabs != null && visible) {
            bottomTabs.navigationView.setVisibility(View.VISIBLE);
        } else if (bottomTabs != null) {
            bottomTabs.navigationView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_navigation_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Locks the drawer closed when disabled, so it can be neither swiped nor shown; nothing
     * happens before setupNavigation has built the drawer or after the drawer result is gone.
     */
    public final void setDrawerEnabled(boolean enabled) {
        if (navigationDrawer != null) {
            if (navigationDrawer.drawerResult != null) {
                DrawerSetup d = (DrawerSetup) navigationDrawer.drawerResult.builder;
                d.drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * The opposite of setDrawerEnabled: a locked drawer cannot be swiped open.
     */
    public final void setDrawerLocked(boolean locked) {
        setDrawerEnabled(!locked);
    }

    /**
     * Turns extras and URI query parameters into screens, then asks the dynamic-link service about
     * the same intent. A null intent still reaches handleDeepLink, which returns at once, and
     * still resets the pending-intent fields.
     */
    public final void handleIntent(Intent intent) {

        if (intent != null && intent.getExtras() != null) {

            // Every extra is examined, so an intent carrying several recognised keys pushes one
            // screen per key, each on top of the last.
            for (String key : intent.getExtras().keySet()) {
                // Bundle.getString returns null for extras that are not strings, so such values
                // reach the open methods as null.
                String value = intent.getExtras().getString(key);

                DebugLog.trace();

                if (key.trim().equalsIgnoreCase("category_id")) {
                    openCategoryById(value);
                } else if (key.trim().equalsIgnoreCase("brand_id")) {
                    openBrandById(value);
                } else if (key.trim().equalsIgnoreCase("product_id")) {
                    // The product screen is opened only when the value parses; a non-numeric id is
                    // skipped without a message.
                    Long productId = ParseUtils.toLong(value, null);
                    if (productId != null) {
                        ProductFragmentBuilder builder = new ProductFragmentBuilder();
                        builder.setProductId(productId);
                        addFragment(builder.build(), null);
                    }
                } else if (key.trim().equalsIgnoreCase("page_id")) {
                    Long pageId = ParseUtils.toLong(value, null);
                    if (pageId != null) {
                        addFragment(PageFragment.newInstance(pageId), null);
                    }
                } else if (key.trim().equalsIgnoreCase("shopping_cart")) {
                    addFragment(new ShoppingCartFragment(), null);
                }
            }
        }

        // Unlike the extras loop, only the first parameter found in this order is used: a URI with
        // both category_id and product_id opens just the category.
        if (intent != null && intent.getData() != null) {

            if (intent.getData().getQueryParameter("category_id") != null) {
                openCategoryById(intent.getData().getQueryParameter("category_id"));
            } else if (intent.getData().getQueryParameter("brand_id") != null) {
                openBrandById(intent.getData().getQueryParameter("brand_id"));
            } else if (intent.getData().getQueryParameter("product_id") != null) {
                Long productId = ParseUtils.toLong(intent.getData().getQueryParameter("product_id"), null);
                if (productId != null) {
                    ProductFragmentBuilder builder = new ProductFragmentBuilder();
                    builder.setProductId(productId);
                    addFragment(builder.build(), null);
                }
            } else if (intent.getData().getQueryParameter("page_id") != null) {
                Long pageId = ParseUtils.toLong(intent.getData().getQueryParameter("page_id"), null);
                if (pageId != null) {
                    addFragment(PageFragment.newInstance(pageId), null);
                }
            } else if (intent.getData().getQueryParameter("shopping_cart") != null) {
                addFragment(new ShoppingCartFragment(), null);
            }
        }

        /* FIREBASE DYNAMIC LINKS */
        handleDeepLink(intent);

        // Reset/Remove intent extras & data
        if (intent != null) {
            // The extras and data are wiped from the Intent object itself, so the same object,
            // which getIntent keeps returning, holds nothing to act on a second time.
            intent.replaceExtras((Bundle) null);
            intent.setData(null);
        }

        newIntentReceived = false;
        receivedIntent = null;
    }

    /**
     * Reverses showLoading: content, bottom bar and drawer return only if the progress bar was
     * visible, so repeated calls do nothing.
     */
    public final void hideProgressBar() {

        if (progressBar != null && (progressBar.getVisibility() != View.GONE)) {
            progressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
            setBottomNavigationVisible(true);
            setDrawerEnabled(true);
        }
    }

    /**
     * Logs a begin_checkout event with amount and store currency, marks that a payment must be
     * checked later, records when the user left and opens the payment page outside the app.
     */
    public final void startPayment(String redirectUrl, double paymentValue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", paymentValue);
        bundle.putString("currency", StoreSettings.getCurrency());
        AnalyticsLogger.logEvent(this, "begin_checkout", bundle);

        // schedule the payment check and clear the previous purchase order data
        Preferences.setFlag("should_check_payment_later");
        // checkPendingPayment measures its five-minute window from this timestamp. The order id
        // keys are removed here; if none are stored afterwards, checkOrderStatus finds them
        // missing, clears the keys and shows the awaiting-payment confirmation.
        Preferences.putLong(System.currentTimeMillis(), "payment_leaving_time");
        Preferences.remove("purchase_order_id");
        Preferences.remove("purchase_order_identifier");
        Preferences.remove("purchase_order_payment_method");

        ResourceUtils.openPaymentUrl(this, redirectUrl);
    }

    /**
     * Opens the target of a startup link by its type; types without a branch, like NONE, do
     * nothing. Product, page and brand ids come from the link URL.
     */
    public final void openStartupLink(StartupLink clickedLink) {

        if (clickedLink.getLinkType() == LinkType.NONE) {
            // When link type is None, users should not navigate to any other screen
        } else if (clickedLink.getLinkType() == LinkType.CATEGORY) {
            // -1 is the fallback given to ParseUtils.toLong, and no category is found for an id
            // that does not parse.
            Category category = AppUtils.findCategoryById(ParseUtils.toLong(clickedLink.getLinkUrl(), -1L), AppConfig.getCategories());

            // A category shows its sub-category list only when it exists, its display type is not
            // the products type and it has at least one sub-category; a category with display type
            // products and ten sub-categories still opens as a products overview.
            if (category != null && !category.getDisplayType().equals(DisplayType.PRODUCTS.getId()) && category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                addFragment(OverviewListFragment.newCategoryInstance(-1L, category.getName(), category), null);
            } else {
                Bundle bundle = new Bundle();
                // Each value is also stored in its field by the inline assignment, which is what
                // onActivityResult later reads after filter or sort. The first configured preview
                // type is used, so that array must not be empty.
                bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
                bundle.putSerializable("productsSortingType", productsSortingType = category != null ? category.getSortingType() : null);
                bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
                bundle.putSerializable("pageType", PageType.OVERVIEW);
                bundle.putLong("selectedNavDrawerId", -1L);
                bundle.putLong("selectedCategoryId", ParseUtils.toLong(clickedLink.getLinkUrl(), -1L));
                // The cached product list is cleared before every new overview so the new screen
                // does not show the previous query's products.
                AppConfig.clearProductsCache();

                ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
                productsFragment.setArguments(bundle);

                addFragment(productsFragment, null);
            }

        } else if (clickedLink.getLinkType() == LinkType.PRODUCT) {
            // A URL that does not parse gives -1, and then no product screen opens.
            long productId = ParseUtils.toLong(clickedLink.getLinkUrl(), -1L);
            if (productId != -1L) {
                ProductFragmentBuilder builder = new ProductFragmentBuilder();
                builder.setProductId(productId);
                addFragment(builder.build(), null);
            }

        } else if (clickedLink.getLinkType() == LinkType.PAGE) {
            long pageId = ParseUtils.toLong(clickedLink.getLinkUrl(), -1L);
            if (pageId != -1L) {
                addFragment(PageFragment.newInstance(pageId), null);
            }
        } else if (clickedLink.getLinkType() == LinkType.CUSTOM_URL) {
            // handleUrl returns false only for a null or blank URL, so the error message appears
            // only then.
            boolean handled = handleUrl(clickedLink.getLinkUrl(), clickedLink.getText1());
            if (!handled) {
                AppUtils.makeMessage(this, ResourceUtils.getString(R.string.error_url_not_found)).show();
            }

        } else if (clickedLink.getLinkType() == LinkType.BRAND) {
            // Brand overviews always sort by newest and set forceHideSortFilter, and the drawer
            // selection id is -1 because the link does not come from the drawer.
            Bundle bundle = new Bundle();
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
            bundle.putSerializable("productsSortingType", productsSortingType = SortingType.NEWEST);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_BRAND_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", -1L);
            bundle.putLong("selectedBrandId", ParseUtils.toLong(clickedLink.getLinkUrl(), -1L));
            bundle.putBoolean("forceHideSortFilter", true);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);
        } else if (clickedLink.getLinkType() == LinkType.LOOKBOOK) {
            Bundle bundle = new Bundle();
            // Lookbooks use their own preview type and pass a null sort type.
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getLookbookPreviewType());
            bundle.putSerializable("productsSortingType", productsSortingType = null);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_LOOKBOOK_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", -1L);
            bundle.putLong("selectedLookbookId", ParseUtils.toLong(clickedLink.getLinkUrl(), -1L));
            bundle.putBoolean("forceHideSortFilter", true);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);
        } else if (clickedLink.getLinkType() == LinkType.URL_LOOKBOOKS) {
            // Opens the list of all lookbooks, titled with the link's first text.
            addFragment(OverviewListFragment.newInstance(-1L, clickedLink.getText1(), ProfileTab.LOOKBOOKS), null);
        }
    }

    /**
     * Opens the screen for a drawer or tab item. The item's id is kept as selectedNavDrawerId
     * before any branch, even for NONE. Unlike openStartupLink, item overviews also pass the
     * drawer panel flag and stack, and home replaces the whole back stack.
     */
    public final void openStartupItem(long navigationActionId, StartupItem startupItem) {
        DebugLog.trace();
        selectedNavDrawerId = navigationActionId;

        if (startupItem.getType() == StartupItemType.NONE) {
            // If navigation item type is None, users should not navigate to any other screen
        } else if (startupItem.getType() == StartupItemType.CATEGORY) {
            Category category = AppUtils.findCategoryById(ParseUtils.toLong(startupItem.getUrl(), -1L), AppConfig.getCategories());

            // Besides the checks in openStartupLink, menu styles 7, 8, 12 and 13 always open a
            // products overview, even for a category with sub-categories.
            if (category != null && !category.getDisplayType().equals(DisplayType.PRODUCTS.getId()) && category.getSubCategories() != null && !category.getSubCategories().isEmpty()
                    && StoreSettings.getMenuStyle() != MenuStyle.MENU_7 && StoreSettings.getMenuStyle() != MenuStyle.MENU_8 && StoreSettings.getMenuStyle() != MenuStyle.MENU_12 && StoreSettings.getMenuStyle() != MenuStyle.MENU_13) {
                addFragment(OverviewListFragment.newCategoryInstance(navigationActionId, category.getName(), category), null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
                bundle.putSerializable("productsSortingType", productsSortingType = category != null ? category.getSortingType() : null);
                bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
                bundle.putSerializable("pageType", PageType.OVERVIEW);
                bundle.putLong("selectedNavDrawerId", navigationActionId);
                bundle.putLong("selectedCategoryId", ParseUtils.toLong(startupItem.getUrl(), -1L));
                // When the drawer panel is used, the overview gets the flag and
                // NavigationDrawerController.copyStack of the drawer's current menu stack;
                // otherwise the stack argument is null.
                bundle.putBoolean("useAlternativeNavigation", NavigationDrawerController.usesDrawerPanel());
                bundle.putSerializable("navigationDrawerStack", NavigationDrawerController.usesDrawerPanel() ? NavigationDrawerController.copyStack(navigationDrawer.menuStack) : null);
                AppConfig.clearProductsCache();

                ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
                productsFragment.setArguments(bundle);

                addFragment(productsFragment, null);
            }
        } else if (startupItem.getType() == StartupItemType.PAGE) {
            long pageId = ParseUtils.toLong(startupItem.getUrl(), -1L);
            if (pageId != -1L) {
                addFragment(PageFragment.newInstance(pageId), null);
            }
        } else if (startupItem.getType() == StartupItemType.CUSTOM_URL) {
            boolean handled = handleUrl(startupItem.getUrl(), startupItem.getName());
            if (!handled) {
                AppUtils.makeMessage(this, ResourceUtils.getString(R.string.error_url_not_found)).show();
            }

        } else if (startupItem.getType() == StartupItemType.BRAND) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
            bundle.putSerializable("productsSortingType", productsSortingType = SortingType.NEWEST);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_BRAND_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", navigationActionId);
            bundle.putLong("selectedBrandId", ParseUtils.toLong(startupItem.getUrl(), -1L));
            bundle.putBoolean("forceHideSortFilter", true);
            bundle.putBoolean("useAlternativeNavigation", NavigationDrawerController.usesDrawerPanel());
            bundle.putSerializable("navigationDrawerStack", NavigationDrawerController.usesDrawerPanel() ? NavigationDrawerController.copyStack(navigationDrawer.menuStack) : null);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);

        } else if (startupItem.getType() == StartupItemType.LOOKBOOK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getLookbookPreviewType());
            bundle.putSerializable("productsSortingType", productsSortingType = null);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_LOOKBOOK_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", navigationActionId);
            bundle.putLong("selectedLookbookId", ParseUtils.toLong(startupItem.getUrl(), -1L));
            bundle.putBoolean("forceHideSortFilter", true);
            bundle.putBoolean("useAlternativeNavigation", NavigationDrawerController.usesDrawerPanel());
            bundle.putSerializable("navigationDrawerStack", NavigationDrawerController.usesDrawerPanel() ? NavigationDrawerController.copyStack(navigationDrawer.menuStack) : null);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);
        } else if (startupItem.getType() == StartupItemType.UI_HOME || startupItem.getType() == StartupItemType.URL_HOME) {
            // Home and its URL form use replaceFragment, so the back stack holds only the home
            // screen afterwards and the next back press at root asks to exit.
            replaceFragment(HomeFragment.newInstance(navigationActionId));
        } else if (startupItem.getType() == StartupItemType.UI_SETTINGS || startupItem.getType() == StartupItemType.URL_ACCOUNT) {
            // The account item shows the profile when logged in; otherwise sign-in opens with
            // OPEN_MY_PROFILE as the action after it.
            if (Preferences.isLoggedIn()) {
                addFragment(ProfileFragment.newInstance(navigationActionId), null);
            } else {
                addFragment(TabbedSignInFragment.newInstance(navigationActionId, ActionAfter.OPEN_MY_PROFILE, false), null);
            }
        } else if (startupItem.getType() == StartupItemType.UI_BRANDS || startupItem.getType() == StartupItemType.URL_BRANDS) {
            addFragment(OverviewListFragment.newInstance(navigationActionId, ResourceUtils.getString(R.string.brands_menu), ProfileTab.BRANDS), null);
        } else if (startupItem.getType() == StartupItemType.URL_WISHLIST) {
            addFragment(new WishlistTabsFragment(), null);
        } else if (startupItem.getType() == StartupItemType.URL_CART) {
            addFragment(new ShoppingCartFragment(), null);
        } else if (startupItem.getType() == StartupItemType.URL_SEARCH) {
            // The search screen opens in the mode set in the store settings.
            addFragment(SearchFragment2.newInstance(StoreSettings.getSearchMode()), null);
        } else if (startupItem.getType() == StartupItemType.URL_LOOKBOOKS) {
            addFragment(OverviewListFragment.newInstance(navigationActionId, startupItem.getName(), ProfileTab.LOOKBOOKS), null);
        }
    }

    /** The checkout passes the picker's address kind as a ShopifyAddressType; same constant names. */
    public final void openShopifyAddresses(ShopifyAddressType addressType, String billingId, String deliveryId, PurchaseOrder purchaseOrderData, String appliedDiscountCode, String userComments) {
        // The constant is looked up by name; Enum.valueOf throws IllegalArgumentException if
        // AddressType has no constant of that name.
        openAddresses(AddressType.valueOf(addressType.name()), billingId, deliveryId, purchaseOrderData, appliedDiscountCode, userComments);
    }

    /**
     * Saves the order data, discount code and comments, then pushes the address picker for the
     * given address type with the current billing and delivery ids. onBackPressed later uses the
     * saved values to rebuild the order details.
     */
    public final void openAddresses(AddressType addressType, String billingId, String deliveryId, PurchaseOrder purchaseOrderData, String appliedDiscountCode, String userComments) {
        this.purchaseOrderData = purchaseOrderData;
        this.appliedDiscountCode = appliedDiscountCode;
        this.userComments = userComments;

        AddressesPickerFragment addressesPickerFragment = new AddressesPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressType", addressType);
        bundle.putString("billingId", billingId);
        bundle.putString("deliveryId", deliveryId);
        addressesPickerFragment.setArguments(bundle);

        addFragment(addressesPickerFragment, null);
    }

    /**
     * Same saved order state as openAddresses, but opens the guest address form, which is told to
     * open the order details when done.
     */
    public final void openAddressManagement(AddressType addressType, PurchaseOrder purchaseOrderData, String appliedDiscountCode, String userComments) {
        this.purchaseOrderData = purchaseOrderData;
        this.appliedDiscountCode = appliedDiscountCode;
        this.userComments = userComments;

        EditGuestAddressFragment guestAddressEditFragment = new EditGuestAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressType", addressType);
        bundle.putSerializable("actionAfter", ActionAfter.OPEN_ORDER_DETAILS);
        guestAddressEditFragment.setArguments(bundle);

        addFragment(guestAddressEditFragment, null);
    }

    /**
     * Removes the top back-stack entry, then pushes the payment details; only the first flag
     * differs, true for the web view checkout method.
     */
    public final void openCheckoutPayment(double totalAmount, String purchaseOrderId, String purchaseOrderIdentifier) {

        clearStack(1);

        if (StoreSettings.getCheckoutMethod() == CheckoutMethod.WEBVIEW) {
            addFragment(PaymentDetailsFragment.newInstance(true, null, totalAmount, 0L, null, purchaseOrderId, purchaseOrderIdentifier), null);
        } else {
            addFragment(PaymentDetailsFragment.newInstance(false, null, totalAmount, 0L, null, purchaseOrderId, purchaseOrderIdentifier), null);
        }
    }

    /**
     * Settles a payment result. An invoice method first empties the cart, and the tracking keys
     * are always cleared before the status is examined, so only an awaiting payment writes them
     * again. PAID may empty the cart, shows the confirmation alone and checks the rate prompt.
     */
    public final void handlePaymentStatus(PaymentStatus paymentStatus, long leavingTime, String orderSequenceAsString, String purchaseOrderId, String purchaseOrderIdentifier, String purchaseOrderPaymentMethod) {

        if ("invoice".equalsIgnoreCase(purchaseOrderPaymentMethod)) {
            clearShoppingCart();
        }

        clearPurchaseOrderPreferences();

        switch (paymentStatus) {
            // Whether a paid order empties the cart is a store setting; invoice orders were
            // already emptied above.
            case PAID:

                // remove cart only if defined in the store settings
                if (StoreSettings.shouldClearCartAfterPayment()) {
                    clearShoppingCart();
                }

                // replaceFragment clears the back stack, so the confirmation becomes the only
                // screen.
                replaceFragment(PaymentConfirmationFragment.newInstance(orderSequenceAsString, false));

                checkRateBanner();

                break;
            // There is no break: after the failure message CANCELLED falls into the shared branch,
            // which only pops the top entry because the AWAITING checks are false.
            case CANCELLED:
                AppUtils.makeMessage(this, ResourceUtils.getString(R.string.payment_failed)).show();
            case AWAITING:
            // AWAITING stores the check flag, the given leaving time and the order ids so
            // checkPendingPayment can ask again later; the method key stays removed.
            default:
                if (paymentStatus == PaymentStatus.AWAITING) {
                    // payment awaiting, schedule checking it later
                    Preferences.setFlag("should_check_payment_later");
                    Preferences.putLong(leavingTime, "payment_leaving_time");
                    Preferences.putString("purchase_order_id", purchaseOrderId);
                    Preferences.putString("purchase_order_identifier", purchaseOrderIdentifier);
                    Preferences.remove("purchase_order_payment_method");
                }

                // One entry is popped for every non-PAID status; only AWAITING then shows the
                // awaiting confirmation alone.
                clearStack(1);
                if (paymentStatus == PaymentStatus.AWAITING) {
                    replaceFragment(PaymentConfirmationFragment.newInstance(null, true));
                }

                break;
        }
    }

    /**
     * Sets the wishlist and cart badges; without bottom tabs there is nowhere to show them and the
     * call does nothing. refreshTabBadges does the same.
     */
    public final void updateTabBadges(int itemCountWishlist, int totalCartQuantity) {

        if (bottomTabs != null) {
            // update tab badge (wishlist tab)
            bottomTabs.setBadge(MainTab.WISHLIST, itemCountWishlist);

            // update tab badge (cart tab)
            bottomTabs.setBadge(MainTab.CART, totalCartQuantity);
        }
    }

    /**
     * Opens a brand overview sorted by newest with sort and filter hidden, as the brand branches
     * of the startup link and item methods do, but with no drawer selection.
     */
    public final void openBrand(long brandId) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
        bundle.putSerializable("productsSortingType", productsSortingType = SortingType.NEWEST);
        bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_BRAND_ID);
        bundle.putSerializable("pageType", PageType.OVERVIEW);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putLong("selectedBrandId", brandId);
        bundle.putBoolean("forceHideSortFilter", true);
        AppConfig.clearProductsCache();

        ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
        productsFragment.setArguments(bundle);

        addFragment(productsFragment, null);
    }

    /**
     * The category must not be null, since its sort type and id are read directly. It always opens
     * a products overview, whatever its display type or sub-categories.
     */
    public final void openCategory(Category category) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
        bundle.putSerializable("productsSortingType", productsSortingType = category.getSortingType());
        bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
        bundle.putSerializable("pageType", PageType.OVERVIEW);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putLong("selectedCategoryId", category.getId());
        AppConfig.clearProductsCache();

        ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
        productsFragment.setArguments(bundle);

        addFragment(productsFragment, null);
    }

    /**
     * Resets the drawer, tab bar and selections to their base state. With no navigation menu title
     * the drawer is enabled; with a title it is enabled only if the tab bar is shown and has a
     * MENU tab. For example, a title with the tab bar hidden leaves the drawer locked.
     */
    public final void restoreNavigationState() {
        boolean drawerEnabled;
        if (!StringUtils.isEmpty(StoreSettings.getNavigationMenuTitle())) {
            if (AppConfig.getStartupSettings().getProductPage().isShowTabBar()) {
                drawerEnabled = bottomTabs != null && bottomTabs.hasTab(MainTab.MENU);
            } else {
                drawerEnabled = false;
            }
        } else {
            drawerEnabled = true;
        }
        setDrawerEnabled(drawerEnabled);
        setBottomNavigationVisible(AppConfig.getStartupSettings().getProductPage().isShowTabBar());
        // Mode 1 also pops the drawer's menus back to the root, and the selection calls below
        // uncheck every drawer item and tab.
        setDrawerMode(1);
        setNavigationSelection(-1L, null);
        updateTabSelection(null);
    }

    /**
     * Turns a link string into an Intent and hands it to handleDeepLink; a string that cannot be
     * parsed is recorded in Crashlytics and shown as the URL-not-found message.
     */
    public final void parseAndHandleUri(String deeplinkUrl) {
        Intent parsedIntent;
        try {
            // With URI_INTENT_SCHEME a plain web address becomes a view intent whose data is that
            // address, which is what handleDeepLink compares with the dynamic-link domain.
            parsedIntent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
            handleDeepLink(parsedIntent);
        } catch (URISyntaxException ex) {
            FirebaseCrashlytics.getInstance()
                    .recordException(ex);
            ex.printStackTrace();
            AppUtils.makeMessage(this, ResourceUtils.getString(R.string.error_url_not_found)).show();
        }
    }

    /**
     * Null links are ignored so that callers can pass an unset link.
     */
    public final void handleStartupLink(StartupLink clickedLink) {
        if (clickedLink != null) {
            openStartupLink(clickedLink);
        }
    }

    /**
     * The product object itself goes to the product screen as the loadedProduct argument, unlike
     * the id-based openings elsewhere.
     */
    public final void openProduct(Product product) {
        ProductFragmentBuilder builder = new ProductFragmentBuilder();
        builder.arguments.putParcelable("loadedProduct", product);
        addFragment(builder.build(), null);
    }

    public final void openShoppingCart() {
        addFragment(new ShoppingCartFragment(), null);
    }

    public final void refreshTabBadges(int itemCountWishlist, int totalCartQuantity) {

        if (bottomTabs != null) {
            bottomTabs.setBadge(MainTab.WISHLIST, itemCountWishlist);
            bottomTabs.setBadge(MainTab.CART, totalCartQuantity);
        }
    }

    /**
     * Opens the filter activity with request code 1; its result reaches onActivityResult, which
     * rebuilds the overview from the fields set when that overview opened. Any page type other
     * than overview or search sends neither id nor search text.
     */
    public final void openFilter(OverviewType previewType, PageType pageType) {
        this.productsPreviewType = previewType;

        Intent intent = new Intent(this, FilterActivity.class);
        if (pageType == PageType.OVERVIEW) {
            intent.putExtra("selectedCategoryId", selectedCategoryId);
        } else if (pageType == PageType.SEARCH) {
            intent.putExtra("selectedSearchInput", searchInput);
        }
        // The page type extra is sent as a SearchMode, not as the PageType received here.
        intent.putExtra("pageType", pageType == PageType.SEARCH ? SearchMode.SEARCH : SearchMode.OVERVIEW);
        startActivityForResult(intent, 1);
    }

    /** The overview and the sort screen name the page by its SearchMode. */
    public final void openFilter(OverviewType previewType, SearchMode pageType) {
        // The SearchMode is mapped to PageType by constant name; Enum.valueOf throws
        // IllegalArgumentException if PageType lacks that name.
        openFilter(previewType, PageType.valueOf(pageType.name()));
    }

    /**
     * Shown when an address has no province; while it is showing, further calls return without a
     * second dialog. The add button's listener gets the activity, addresses, address and customer.
     */
    public final void showProvinceMissingDialog(Customer customer, CustomerAddress address, ArrayList addresses) {
        if (provinceDialog != null && provinceDialog.isShowing()) {
            return;
        }

        provinceDialog = AppUtils.createDialog(this, "", ResourceUtils.getString(R.string.province_missing),
                ResourceUtils.getString(R.string.alert_dialog_close), new DialogDismissListener(1),
                ResourceUtils.getString(R.string.add), new ActionClickListener2(this, addresses, address, customer, 0));
        provinceDialog.show();
    }

    /**
     * Same guard for the missing delivery and billing address message; the add button passes the
     * customer and the requested action on to ConfirmDialogListener.
     */
    public final void showAddressesMissingDialog(Customer customer, ConfirmationAction addressAction) {
        if (deliveryBillingDialog != null && deliveryBillingDialog.isShowing()) {
            return;
        }

        deliveryBillingDialog = AppUtils.createDialog(this, "", ResourceUtils.getString(R.string.delivery_billing_addresses_missing),
                ResourceUtils.getString(R.string.alert_dialog_close), new DialogDismissListener(0),
                ResourceUtils.getString(R.string.add_address), new ConfirmDialogListener(this, customer, addressAction));
        deliveryBillingDialog.show();
    }

    /**
     * Shares phoneNumberDialog with showPhoneRequiredDialog, so while either phone dialog is
     * showing, neither can open again.
     */
    public final void showMobilePhoneRequiredDialog(UserData customerData) {
        if (phoneNumberDialog != null && phoneNumberDialog.isShowing()) {
            return;
        }

        phoneNumberDialog = AppUtils.createDialog(this, "", ResourceUtils.getString(R.string.mobile_phone_number_required),
                ResourceUtils.getString(R.string.alert_dialog_close), new DialogDismissListener(3),
                ResourceUtils.getString(R.string.add), new CustomerClickListener(this, customerData, 1));
        phoneNumberDialog.show();
    }

    /**
     * The general phone variant; only the message text and the numbers passed to the two listeners
     * differ from the mobile one.
     */
    public final void showPhoneRequiredDialog(UserData customerData) {
        if (phoneNumberDialog != null && phoneNumberDialog.isShowing()) {
            return;
        }

        phoneNumberDialog = AppUtils.createDialog(this, "", ResourceUtils.getString(R.string.phone_number_required),
                ResourceUtils.getString(R.string.alert_dialog_close), new DialogDismissListener(2),
                ResourceUtils.getString(R.string.add), new CustomerClickListener(this, customerData, 0));
        phoneNumberDialog.show();
    }

    /**
     * Finishes start-up once the splash is done: sets up the bar, progress view, background and
     * menus, counts the opening, shows the first screen, then checks any pending payment and
     * handles the intent held back. The pending intent is handled after the first screen, so its
     * screen is pushed on top.
     */
    public final void onSplashScreenFinished() {
        ((ApptonizeBottomNavigationView) bottomNavigationBar).setup(this);
        ((ApptonizeCircularProgressIndicator) progressBar).setup(this, null);
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(this));
        setupNavigation(this);

        // This counter is what checkRateBanner compares with the configured number of visits.
        Preferences.putLong(Preferences.getLong("app_opened_times") + 1L, "app_opened_times");

        // The && terms bind tighter than ||: home opens when the opening page is none of pages 2,
        // 3 and 4, or when the user is logged in; a guest with page 3 gets sign-in, which then
        // opens the homepage.
        if (StoreSettings.getOpeningPage() != OpeningPage.OPENINGPAGE_2
                && StoreSettings.getOpeningPage() != OpeningPage.OPENINGPAGE_3
                && StoreSettings.getOpeningPage() != OpeningPage.OPENINGPAGE_4 || Preferences.isLoggedIn()) {
            replaceFragment(HomeFragment.newInstance(-1L));
        } else {
            replaceFragment(TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_HOMEPAGE, false));
        }

        checkPendingPayment();

        if (this.selectedTab == null) {
            updateTabSelection(this.selectedTab);
        }

        // The flag is set by onCreate on a fresh start and by onNewIntent while the splash runs.
        if (newIntentReceived) {
            handleIntent(receivedIntent);
        }

        // Set last, so an intent arriving during the steps above is still stored by onNewIntent
        // and not handled halfway through start-up.
        splashScreenFinished = true;
    }

    /**
     * A start-up response that arrives after the splash replaces the stored start-up data, and the
     * background and navigation menus are rebuilt from it.
     */
    public final void applyStartup(StartupResponse startupResponse) {
        // Stored first because the background colour and setupNavigation below read the new data
        // through StoreSettings and AppConfig.
        AppConfig.storeStartup(startupResponse);
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(this));
        setupNavigation(this);
    }

    /**
     * Sends the user to this app's store page when Play services allow it, else shows a toast. It
     * then closes every activity of the task, or carries on with start-up as if the splash had
     * just finished.
     */
    public final void openAppStorePage(boolean closeApp) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 1) {
            ResourceUtils.openStore(this, getPackageName());
        } else {
            Toast.makeText(this, ResourceUtils.getString(R.string.error_google_play_services_missing), Toast.LENGTH_LONG).show();
        }

        if (closeApp) {
            finishAffinity();
        } else {
            onSplashScreenFinished();
        }
    }

    /**
     * Routes a link and reports whether it did anything; it returns false only for a null or blank
     * URL. Whatsapp links open the configured whatsapp contact, links on the dynamic-link domain
     * become deep links, links on the shop website open their category or a search, and all other
     * links are opened outside the app.
     */
    public final boolean handleUrl(String urlLink, String link) {

        if (urlLink == null || urlLink.trim().isEmpty()) {
            return false;
        }

        // The check is case-insensitive, so a link starting with WhatsApp: is also caught; the
        // rest of the URL is not used.
        if (urlLink.toLowerCase().startsWith("whatsapp:")) {
            ResourceUtils.openWhatsapp(this, AppConfig.getStartupSettings().getGeneral().getWhatsapp());
            return true;
        }

        // A URL that does not parse gives a null Uri, and each host test below needs both Uris and
        // both hosts to be present.
        Uri uriDeepLink = ParseUtils.toUri(urlLink);
        Uri uriHomepage = ParseUtils.toUri(StoreSettings.getDynamicLinkDomain());
        Uri uriHome = ParseUtils.toUri(StoreSettings.getWebsiteUrl());

        if (uriHomepage != null && uriDeepLink != null && uriHomepage.getHost() != null && uriDeepLink.getHost() != null && uriHomepage.getHost().equalsIgnoreCase(uriDeepLink.getHost())) {
            parseAndHandleUriSafe(urlLink);
        } else if (uriHome != null && uriDeepLink != null && uriHome.getHost() != null && uriDeepLink.getHost() != null && uriHome.getHost().equalsIgnoreCase(uriDeepLink.getHost())) {

            // A website link that matches no category is sent to the URL search, with the link
            // title used for the results screen.
            Category category = AppUtils.findCategoryByUrl(uriDeepLink.toString(), AppConfig.getCategories());
            if (category != null) {
                openCategoryFromLink(category);
            } else {
                searchProducts(urlLink, link);
            }

        } else {
            ResourceUtils.openUrl(this, urlLink);
        }

        // Reached for every non-blank URL, including those opened outside the app.
        return true;
    }

    /**
     * Gets the customer and addresses needed for the order details. A guest with stored guest data
     * skips the network. Otherwise an offline device gets a retry snackbar, and an online one
     * shows loading and fetches the customer with the stored id and identifier; CheckoutCallback
     * handles the reply.
     */
    public final void loadOrderData() {

        // a guest with stored order data doesn't need to load the customer
        boolean isLoggedIn = Preferences.isLoggedIn();

        // A logged-in user always takes the network path, even if guest data is stored.
        if (!isLoggedIn && Preferences.hasGuestData()) {
            orderCustomerInfo = Preferences.getGuestCustomer();
            orderAddresses.clear();
            orderAddresses.addAll(Preferences.getGuestAddresses());
            addFragment(OrderDetailsFragment.newInstance(orderCustomerInfo, orderAddresses), null);
        } else {
            if (!ApptonizeApplication.networkMonitor.isConnected()) {
                Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
                // Retry calls this method again, so the guest and connection checks are repeated
                // on each try.
                snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> loadOrderData());
                snackbar.show();
            } else {
                showLoading();
                // The request is kept in customerRequest so onPause can cancel it; onPause also
                // hides the loading view.
                customerRequest = ApiClient.create(0, false).getCustomer(Preferences.getString("customer_id", null), Preferences.getString("customer_identifier", null));
                customerRequest.enqueue(new CheckoutCallback(this, 0));
            }
        }

    }

    /**
     * Intent and URI form of openBrand: the id arrives as text and nothing opens when it does not
     * parse.
     */
    public final void openBrandById(String brandIdString) {

        Long brandId = ParseUtils.toLong(brandIdString, null);
        if (brandId != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
            bundle.putSerializable("productsSortingType", productsSortingType = SortingType.NEWEST);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_BRAND_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", -1L);
            bundle.putLong("selectedBrandId", brandId);
            bundle.putBoolean("forceHideSortFilter", true);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);
        }

    }

    /**
     * Opens a products overview for a text id that parses, even for a category with
     * sub-categories. An id missing from the stored categories still opens, with a null sort type.
     */
    public final void openCategoryById(String categoryIdString) {

        Long categoryId = ParseUtils.toLong(categoryIdString, null);
        if (categoryId != null) {
            Category category = AppUtils.findCategoryById(categoryId, AppConfig.getCategories());

            Bundle bundle = new Bundle();
            bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
            bundle.putSerializable("productsSortingType", productsSortingType = category != null ? category.getSortingType() : null);
            bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
            bundle.putSerializable("pageType", PageType.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", -1L);
            bundle.putLong("selectedCategoryId", categoryId);
            AppConfig.clearProductsCache();

            ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
            productsFragment.setArguments(bundle);

            addFragment(productsFragment, null);
        }

    }

    /**
     * Pops the top fragmentsToKeepAlive entries, counted from the top. With 5 entries and 1, the
     * entry at index 4 is popped and 4 remain; with 2, indices 3 and 4 go and 3 remain. When the
     * count is not above the argument nothing is popped, so one entry survives clearStack(1).
     */
    public final void clearStack(int fragmentsToKeepAlive) {

        FragmentManager mFragmentManager = this.getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() > fragmentsToKeepAlive) {
            FragmentManager.BackStackEntry first = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - fragmentsToKeepAlive);
            mFragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** A tab named by one of MainTab's other enums (NavigationTab, BottomTab, ...), by constant name. */
    public final void updateTabSelection(Enum<?> tabType) {
        // The tab is matched by constant name; Enum.valueOf throws IllegalArgumentException when
        // MainTab has no such name, and null unchecks every tab.
        updateTabSelection(tabType == null ? null : MainTab.valueOf(tabType.name()));
    }

    /** A selection named by one of StartupItemType's other enums (NavigationUrl, UrlType, ...). */
    public final void setNavigationSelection(long navigationActionId, Enum<?> navigationType) {
        // A null type stays null, so the call then selects by id alone.
        setNavigationSelection(navigationActionId, navigationType == null ? null : StartupItemType.fromId(navigationType.name()));
    }

    /**
     * Stores the tab and checks only the menu item whose item id equals the tab's id; a null tab,
     * or one missing from the bar, leaves every item unchecked.
     */
    public final void updateTabSelection(MainTab tabType) {

        selectedTab = tabType;

        if (bottomTabs != null) {
            for (int i = 0; i < bottomTabs.navigationView.getMenu().size(); i++) {
                boolean checked = tabType != null && (tabType.id() == bottomTabs.navigationView.getMenu().getItem(i).getItemId());
                bottomTabs.navigationView.getMenu().getItem(i).setChecked(checked);
            }
        }
    }

    /**
     * Marks the drawer entry to highlight. A type wins over an id and clears it, an id other than
     * -1 is used when no type is given, and -1 with no type clears both; every case refreshes the
     * drawer adapter.
     */
    public final void setNavigationSelection(long navigationActionId, StartupItemType navigationType) {
        selectedNavDrawerId = navigationActionId;

        if (navigationDrawer != null) {
            if (navigationType != null) {
                navigationDrawer.selectedId = null;
                navigationDrawer.selectedType = navigationType;
                navigationDrawer.refreshAdapter();
            } else if (navigationActionId != -1L) {
                navigationDrawer.selectedId = navigationActionId;
                navigationDrawer.selectedType = null;
                navigationDrawer.refreshAdapter();
            } else {
                navigationDrawer.selectedId = null;
                navigationDrawer.selectedType = null;
                navigationDrawer.refreshAdapter();
            }
        }
    }

    /**
     * Empties the back stack, then shows the fragment as its only entry, so a back press on it
     * leads to the exit prompt. Calls made while the activity is finishing or destroyed are
     * ignored.
     */
    public final void replaceFragment(Fragment fragment) {

        if (!isFinishing() && !isDestroyed()) {
            FragmentManager fm = getSupportFragmentManager();

            if (fm.getBackStackEntryCount() > 0) {
                // popBackStack with a null name and the inclusive flag removes every entry; the
                // pop is scheduled and runs before the transaction below.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // The single CloseSheetListener is created by whichever of replaceFragment or
            // addFragment runs first. Its second argument (0 here, 1 in addFragment) is fixed by
            // that first call and then reused.
            if (backStackListener != null) {
                // First remove the listener, otherwise it could be added 1+ times
                fm.unregisterFragmentLifecycleCallbacks(backStackListener);
            } else {
                backStackListener = new CloseSheetListener(this, 0);
            }
            // Add the listener
            fm.registerFragmentLifecycleCallbacks(backStackListener, false);

            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);

            // The tag and back-stack name are both the class's canonical name; onBackPressed and
            // addFragment find the top fragment by looking up the back entry's name as a tag,
            // which relies on this.
            ft.replace(R.id.fragment_container, fragment, fragment.getClass().getCanonicalName());
            ft.addToBackStack(fragment.getClass().getCanonicalName());
            // Committing while allowing state loss lets this run after onSaveInstanceState, where
            // a normal commit would throw, at the cost of the change possibly not being restored.
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Sets the drawer's depth; depth 1 also pops the menu stack back to its root. Does nothing
     * before the drawer exists.
     */
    public final void setDrawerMode(int drawerType) {
        if (navigationDrawer != null) {
            navigationDrawer.depth = drawerType;

            if (drawerType == 1) {
                navigationDrawer.popToRoot();
            }
        }
    }

    /**
     * Hides the keyboard when a tap ends outside the focused field. The event is first dispatched
     * to the views, then the keyboard stays open if focus is unchanged and the tap is inside the
     * focused view, or if focus moved to another EditText; otherwise the keyboard is hidden and
     * focus cleared.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            View view = getCurrentFocus();

            if (view != null) {
                // Let the views handle the touch first
                boolean ret = super.dispatchTouchEvent(motionEvent);

                // Get the focused view again
                View focusedView = getCurrentFocus();
                // If the touch left nothing focused, the old view is used so its window token can
                // still hide the keyboard.
                if (focusedView == null) {
                    focusedView = view;
                }

                if (focusedView.equals(view)) {
                    // Keep the keyboard open when the touch is inside the focused view
                    Rect outRect = new Rect();
                    int[] locationOnScreen = new int[2];
                    view.getLocationOnScreen(locationOnScreen);
                    outRect.set(locationOnScreen[0], locationOnScreen[1], locationOnScreen[0] + view.getWidth(), locationOnScreen[1] + view.getHeight());

                    // The focused view's bounds on screen are compared with the event's X and Y; a
                    // tap inside leaves the keyboard up.
                    if (outRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        return ret;
                    }
                } else if (focusedView instanceof EditText) {
                    return ret;
                }

                // Other touch actions and touches with no focused view take the plain dispatch
                // below.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                focusedView.clearFocus();

                return ret;
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Same steps as parseAndHandleUri; this is the one handleUrl uses for links on the
     * dynamic-link domain.
     */
    public final void parseAndHandleUriSafe(String deeplinkUrl) {
        Intent parsedIntent;
        try {
            parsedIntent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME);
            handleDeepLink(parsedIntent);
        } catch (URISyntaxException ex) {
            FirebaseCrashlytics.getInstance()
                    .recordException(ex);
            ex.printStackTrace();
            AppUtils.makeMessage(this, ResourceUtils.getString(R.string.error_url_not_found)).show();
        }
    }

    /**
     * Opens a category found from a website link; it always opens the products overview, like
     * openCategory.
     */
    public final void openCategoryFromLink(Category category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", productsPreviewType = StoreSettings.getPreviewTypes()[0]);
        bundle.putSerializable("productsSortingType", productsSortingType = category.getSortingType());
        bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
        bundle.putSerializable("pageType", PageType.OVERVIEW);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putLong("selectedCategoryId", category.getId());
        AppConfig.clearProductsCache();

        ProductsOverviewFragment productsFragment = new ProductsOverviewFragment();
        productsFragment.setArguments(bundle);

        addFragment(productsFragment, null);
    }

    // region lifecycle
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes: 1 for the filter screen, 2 for sorting and 4 for the
        // barcode scanner. Results other than RESULT_OK, or with no data, are ignored. The filter
        // and sort branches rebuild the overview from the fields set when it opened, and
        // addFragment swaps it for the current overview.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {
                if (data == null) {
                    return;
                }

                // Category overviews and overviews rebuilt from a filtered id list take this path;
                // brand and lookbook overviews are not rebuilt after filtering.
                if (productsLoadingType == ProductQueryType.BY_CATEGORY_ID || productsLoadingType == ProductQueryType.BY_PRODUCTS_IDS_WITH_CATEGORY) {
                    long selectedCategoryIdFromPageCategory = data.getLongExtra("selectedCategoryId", -1L);
                    String selectedCategoryNameFromPageCategory = data.getStringExtra("selectedCategoryName");
                    long[] loadedProductsIdsFromPageCategory = AppConfig.getLoadedProductIds();

                    // The filtered overview needs the chosen category id, its name and the product
                    // ids loaded by the filter; if any is missing, nothing opens.
                    if (selectedCategoryIdFromPageCategory != -1L && selectedCategoryNameFromPageCategory != null && loadedProductsIdsFromPageCategory != null) {
                        Category category = AppUtils.findCategoryById(selectedCategoryIdFromPageCategory, AppConfig.getCategories());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("productsPreviewType", productsPreviewType);
                        bundle.putSerializable("productsSortingType", productsSortingType = category != null ? category.getSortingType() : null);
                        // From now on the overview shows the filtered id list, and the field
                        // records that, so a later sort takes the BY_PRODUCTS_IDS_WITH_CATEGORY
                        // branch.
                        bundle.putSerializable("productsLoadingType", productsLoadingType = ProductQueryType.BY_PRODUCTS_IDS_WITH_CATEGORY);
                        bundle.putSerializable("pageType", PageType.OVERVIEW);
                        // The drawer selection survives only when the filter kept the same
                        // category: category 12 before and 12 after keeps the drawer id, 12 then
                        // 15 sends -1.
                        bundle.putLong("selectedNavDrawerId", selectedCategoryId != selectedCategoryIdFromPageCategory ? -1L : selectedNavDrawerId);
                        bundle.putLong("selectedCategoryId", selectedCategoryIdFromPageCategory);
                        ArrayList categoriesHistory = selectedCategoriesHistory;
                        // The history list is stored in Storage under a random UUID and only the
                        // key goes into the Bundle; each rebuild uses a new key.
                        bundle.putString("selectedCategoriesIdsHistoryUuid", UUID.randomUUID().toString());
                        Storage.put(bundle.getString("selectedCategoriesIdsHistoryUuid"), categoriesHistory);
                        bundle.putString("toolbarTitle", selectedCategoryNameFromPageCategory);
                        bundle.putSerializable("productsIds", loadedProductsIdsFromPageCategory);
                        bundle.putBoolean("useAlternativeNavigation", alternativeNavigation);
                        bundle.putSerializable("navigationDrawerStack", navigationDrawerStack);

                        Fragment productsFragment = new ProductsOverviewFragment();
                        productsFragment.setArguments(bundle);

                        addFragment(productsFragment, null);
                    }

                } else if (productsLoadingType == ProductQueryType.BY_SEARCH_INPUT) {
                    // The filter's price, brand and category go into the new overview, but unlike
                    // the sort branch they are not saved to the search fields.
                    double[] selectedSearchPrice = data.getDoubleArrayExtra("selectedSearchPrice");
                    long selectedSearchBrandId = data.getLongExtra("selectedSearchBrandId", -1L);
                    long selectedSearchCategoryId = data.getLongExtra("selectedSearchCategoryId", -1L);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productsPreviewType", productsPreviewType);
                    bundle.putSerializable("productsSortingType", productsSortingType);
                    bundle.putSerializable("productsLoadingType", productsLoadingType);
                    bundle.putSerializable("pageType", PageType.SEARCH);
                    bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
                    bundle.putString("searchInput", searchInput);
                    bundle.putDoubleArray("searchPrice", selectedSearchPrice);
                    bundle.putLong("searchBrandId", selectedSearchBrandId);
                    bundle.putLong("searchCategoryId", selectedSearchCategoryId);
                    // The title reads the searched-for label followed by the search text in
                    // quotes, for example the label, then "shoes".
                    bundle.putString("toolbarTitle", String.format("%s \"%s\"", ResourceUtils.getString(R.string.searched_for), searchInput));
                    bundle.putBoolean("useAlternativeNavigation", alternativeNavigation);
                    bundle.putSerializable("navigationDrawerStack", navigationDrawerStack);

                    Fragment productsFragment = new ProductsOverviewFragment();
                    productsFragment.setArguments(bundle);

                    addFragment(productsFragment, null);
                }

            } else if (requestCode == 2) {
                if (data == null) {
                    return;
                }

                SortingType selectedSortingType = (SortingType) data.getSerializableExtra("selectedSortingType");

                // Choosing the sort order already in use changes nothing; otherwise the overview
                // matching productsLoadingType is rebuilt with the new order.
                if (selectedSortingType != null && selectedSortingType != productsSortingType) {

                    if (productsLoadingType == ProductQueryType.BY_CATEGORY_ID) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("productsPreviewType", productsPreviewType);
                        bundle.putSerializable("productsSortingType", selectedSortingType);
                        bundle.putSerializable("productsLoadingType", productsLoadingType);
                        bundle.putSerializable("pageType", PageType.OVERVIEW);
                        bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
                        bundle.putLong("selectedCategoryId", selectedCategoryId);
                        ArrayList categoriesHistory = selectedCategoriesHistory;
                        bundle.putString("selectedCategoriesIdsHistoryUuid", UUID.randomUUID().toString());
                        Storage.put(bundle.getString("selectedCategoriesIdsHistoryUuid"), categoriesHistory);
                        bundle.putBoolean("useAlternativeNavigation", alternativeNavigation);
                        bundle.putSerializable("navigationDrawerStack", navigationDrawerStack);

                        Fragment productsFragment = new ProductsOverviewFragment();
                        productsFragment.setArguments(bundle);

                        addFragment(productsFragment, null);
                    } else if (productsLoadingType == ProductQueryType.BY_PRODUCTS_IDS_WITH_CATEGORY) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("productsPreviewType", productsPreviewType);
                        bundle.putSerializable("productsSortingType", selectedSortingType);
                        bundle.putSerializable("productsLoadingType", productsLoadingType);
                        bundle.putSerializable("pageType", PageType.OVERVIEW);
                        bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
                        bundle.putLong("selectedCategoryId", selectedCategoryId);
                        ArrayList categoriesHistory = selectedCategoriesHistory;
                        bundle.putString("selectedCategoriesIdsHistoryUuid", UUID.randomUUID().toString());
                        Storage.put(bundle.getString("selectedCategoriesIdsHistoryUuid"), categoriesHistory);
                        // Here the title comes from the stored category tree; a missing category
                        // gives an empty title instead of a failure.
                        Category category = AppUtils.findStoreCategory(selectedCategoryId, AppConfig.getCategoryTree().getCategories());
                        bundle.putString("toolbarTitle", category == null ? "" : category.getName());
                        // A missing id list is sent as an empty array, so the rebuilt overview
                        // always receives one.
                        bundle.putSerializable("productsIds", AppConfig.getLoadedProductIds() == null ? new long[0] : AppConfig.getLoadedProductIds());
                        bundle.putBoolean("useAlternativeNavigation", alternativeNavigation);
                        bundle.putSerializable("navigationDrawerStack", navigationDrawerStack);

                        Fragment productsFragment = new ProductsOverviewFragment();
                        productsFragment.setArguments(bundle);

                        addFragment(productsFragment, null);
                    } else if (productsLoadingType == ProductQueryType.BY_SEARCH_INPUT) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("productsPreviewType", productsPreviewType);
                        bundle.putSerializable("productsSortingType", selectedSortingType);
                        bundle.putSerializable("productsLoadingType", productsLoadingType);
                        bundle.putSerializable("pageType", PageType.SEARCH);
                        bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
                        bundle.putString("searchInput", searchInput);
                        bundle.putDoubleArray("searchPrice", searchPrice);
                        bundle.putLong("searchBrandId", searchBrandId);
                        bundle.putLong("searchCategoryId", searchCategoryId);
                        bundle.putString("toolbarTitle", String.format("%s \"%s\"", ResourceUtils.getString(R.string.searched_for), searchInput));
                        bundle.putBoolean("useAlternativeNavigation", alternativeNavigation);
                        bundle.putSerializable("navigationDrawerStack", navigationDrawerStack);

                        Fragment productsFragment = new ProductsOverviewFragment();
                        productsFragment.setArguments(bundle);

                        addFragment(productsFragment, null);
                    }

                    // Stored even when the loading type matched no branch, so a later sort
                    // compares against the newly chosen order.
                    productsSortingType = selectedSortingType;
                }

            } else if (requestCode == 4) {
                if (data == null) {
                    return;
                }

                // A non-blank barcode opens the product screen looked up by its EAN.
                String barcodeValue = data.getStringExtra("detectedBarcode");

                if (barcodeValue != null && !barcodeValue.trim().isEmpty()) {
                    // add productEAN argument to the new fragment
                    ProductFragmentBuilder builder = new ProductFragmentBuilder();
                    builder.arguments.putString("productEAN", barcodeValue);
                    addFragment(builder.build(), null);
                }
            }
        }
    }

    /**
     * Back press order: close an open drawer; with more than one entry, pop or take one of two
     * special routes; at the root, ask for a second press within two seconds before closing the
     * task.
     */
    @Override
    public final void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else if (count > 1) {
            // get the most top fragment in the stack
            FragmentManager fm = getSupportFragmentManager();
            // The top fragment is found by the back entry's name, which works because addFragment
            // and replaceFragment use the class name as both tag and name.
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(count - 1);
            Fragment fragment = fm.findFragmentByTag(backEntry.getName());

            // from the addresses picker go back to the order details with the edited addresses
            if (fragment instanceof AddressesPickerFragment) {
                // Leaving the address picker pops it and the entry beneath, then pushes fresh
                // order details built from the picker's addresses and the saved order data.
                clearStack(2);
                Customer customer = orderCustomerInfo;
                ArrayList addresses;

                AddressesPickerFragment instance = (AddressesPickerFragment) fragment;
                // The addresses are cloned and their delivery, billing and default flags reset, so
                // the picker's own items are left as they are.
                if (instance.addressesAdapter.getItemCount() == 0) {
                    addresses = new ArrayList<>();
                } else {
                    addresses = new ArrayList<>(instance.addressesAdapter.items.size());

                    for (CustomerAddress address : (ArrayList<CustomerAddress>) instance.addressesAdapter.items) {
                        addresses.add(address.clone());
                    }

                    // The default comes from the picker's selected row; with no selection, from
                    // the first clone that was already default; failing both, the first address.
                    // Three addresses, no selection and the second marked default give index 1.
                    int defaultIndex = instance.addressesAdapter.selectedIndex;
                    int newDefaultIndex = -1;
                    for (int i = 0; i < addresses.size(); i++) {
                        if (((CustomerAddress) addresses.get(i)).isDefault() && newDefaultIndex == -1) {
                            newDefaultIndex = i;
                        }
                        ((CustomerAddress) addresses.get(i)).setDeliveryAddress(false);
                        ((CustomerAddress) addresses.get(i)).setBillingAddress(false);
                        ((CustomerAddress) addresses.get(i)).setDefault(false);
                    }

                    if (!addresses.isEmpty()) {
                        if (defaultIndex == -1) {
                            defaultIndex = newDefaultIndex;
                        }
                        defaultIndex = defaultIndex == -1 ? 0 : defaultIndex;
                        ((CustomerAddress) addresses.get(defaultIndex)).setDefault(true);
                    }
                }
                // The order details are rebuilt with the checkout data saved by openAddresses or
                // openAddressManagement.
                addFragment(OrderDetailsFragment.newInstance(customer, addresses, purchaseOrderData, appliedDiscountCode, userComments), null);

            } else if (fragment instanceof PaymentDetailsFragment && "invoice".equalsIgnoreCase(Preferences.getString("purchase_order_payment_method", null))) {
                // when the payment method is invoice, clear the cart and show the confirmation

                if ("invoice".equalsIgnoreCase(Preferences.getString("purchase_order_payment_method", null))) {
                    clearShoppingCart();
                }
                // Leaving the payment details for an invoice order empties the cart and shows the
                // awaiting confirmation as the only screen.
                replaceFragment(PaymentConfirmationFragment.newInstance(null, true));
            } else {
                // otherwise navigate backwards
                clearStack(1);
            }
        } else {
            // The second press within the window closes every activity of the task.
            if (backPressedOnce) {
                finishAffinity();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, ResourceUtils.getString(R.string.click_back_to_exit), Toast.LENGTH_SHORT).show();

            // The flag resets two seconds later, so a slower second press only shows the toast
            // again.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000L);
        }
    }

    /**
     * Loads the stored start-up data before the activity is created. If loading throws, the stored
     * data is wiped and the saved state dropped, so the fragment manager restores nothing and a
     * fresh splash starts. Fields come back from saved state, views are bound, and a fresh start
     * shows the splash and holds back the launch intent.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        boolean isDataInitialized;
        try {
            // Load the stored startup data
            AppConfig.getStartupSettings();
            // These getters are called only for their loading; any exception, including from bad
            // stored data, lands in the catch below.
            AppConfig.getNavigationItems();
            AppConfig.getTabs();
            AppConfig.getPages();
            AppConfig.getBrands();
            AppConfig.getLookbooks();
            AppConfig.getCategories();
            AppConfig.getBanners();

            // Make sure a featured products list is stored
            if (Storage.read("STARTUP_FEATUREDPRODUCTS", FeaturedProduct.CREATOR, false, null) == null) {
                // An empty list is stored when none is present, so later reads of the featured
                // products get a list.
                Storage.put("STARTUP_FEATUREDPRODUCTS", new ArrayList<>());
            }
            isDataInitialized = true;

        } catch (Throwable ex) {
            // Report the failure and clear the stored startup data
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            // Clearing Storage throws away the stored data that failed to load.
            Storage.clear();
            isDataInitialized = false;
        }

        // The saved state must be replaced before super.onCreate, because that call restores
        // fragments from it.
        savedInstanceState = isDataInitialized ? savedInstanceState : null;		// Ignore the saved state when the startup data could not be loaded
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The keys read here must match those written in onSaveInstanceState; some differ from the
        // field names, such as selectedSearchInput for searchInput.
        if (savedInstanceState != null) {
            selectedTab = (MainTab) savedInstanceState.getSerializable("currentSelectedTab");
            splashScreenFinished = savedInstanceState.getBoolean("isSplashScreenFinished");
            newIntentReceived = savedInstanceState.getBoolean("isNewIntentReceived");
            receivedIntent = savedInstanceState.getParcelable("receivedIntent");
            // The back-press window is never carried over, so a recreated activity always needs
            // two presses to exit.
            backPressedOnce = false;
            selectedNavDrawerId = savedInstanceState.getLong("selectedNavDrawerId");
            selectedCategoryId = savedInstanceState.getLong("selectedCategoryId");
            selectedBrandId = savedInstanceState.getLong("selectedBrandId");
            searchInput = savedInstanceState.getString("selectedSearchInput");
            searchPrice = savedInstanceState.getDoubleArray("selectedSearchPrice");
            searchBrandId = savedInstanceState.getLong("selectedSearchBrandId");
            searchCategoryId = savedInstanceState.getLong("selectedSearchCategoryId");
            loadedBrandName = savedInstanceState.getString("loadedBrandName");
            alternativeNavigation = savedInstanceState.getBoolean("productsOverviewAlternativeNavigation");
            // The stack is saved as a Serializable and rebuilt as a new Stack holding the saved
            // items; without a saved stack the field stays null.
            Collection navigationStackArray = (Collection) savedInstanceState.getSerializable("navigationDrawerStack");
            if (navigationStackArray != null) {
                navigationDrawerStack = new Stack<>();
                navigationDrawerStack.addAll(navigationStackArray);
            }
            productsLoadingType = (ProductQueryType) savedInstanceState.getSerializable("productOverviewLoadingType");
            productsPreviewType = (OverviewType) savedInstanceState.getSerializable("productOverviewPreviewType");
            productsSortingType = (SortingType) savedInstanceState.getSerializable("productOverviewSortingType");
            orderCustomerInfo = (Customer) savedInstanceState.getParcelable("orderCustomerInfo");
            // This replaces the initial empty list, and is null if no list was saved under that
            // key.
            orderAddresses = savedInstanceState.getParcelableArrayList("orderAddresses");
            purchaseOrderData = (PurchaseOrder) savedInstanceState.getParcelable("purchaseOrderData");
            appliedDiscountCode = savedInstanceState.getString("appliedDiscountCode");
            userComments = savedInstanceState.getString("userComments");
            productId = savedInstanceState.getLong("productId");
        }

        // Created before setupNavigation below, which reads the badge counts from it.
        databaseHelper = new ProductsDatabaseHelper(this);

        // retrieve layout views
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.fragment_coordinator_layout);
        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        bottomNavigationBar = (NavigationBar) findViewById(R.id.bottom_navigation_bar);
        progressBar = (ProgressIndicator) findViewById(R.id.progress_bar);

        // Navigation is built now only if the data loaded; otherwise onSplashScreenFinished builds
        // it once the splash is done.
        if (isDataInitialized) {
            // Initialize background color and navigation menus (bottom nav bar and navigation drawer)
            parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(this));
            setupNavigation(this);
        }

        // Only a fresh start shows the splash and keeps the launch intent; a restored activity
        // relies on the restored fragments and saved fields.
        if (savedInstanceState == null) {
            replaceFragment(SplashFragment.newInstance(UiUtils.isShopIdPickerEnabled(), false));

            newIntentReceived = true;
            receivedIntent = getIntent();
        }
    }

    /**
     * The intent is always stored, and handled at once only after the splash; until then
     * onSplashScreenFinished picks it up.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        newIntentReceived = true;
        receivedIntent = intent;

        if (splashScreenFinished) {
            handleIntent(intent);
        }
    }

    /**
     * Leaving the screen hides the loading view, cancels every request that was started and
     * dismisses open dialogs, so no callback or dialog is left waiting for a screen in the
     * background.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Hide any visible progress bar
        hideProgressBar();

        // A cancelled request's callback is left to the network library, and the loading view was
        // already hidden above.
        if (searchRequest != null) {
            searchRequest.cancel();
        }

        if (customerRequest != null) {
            customerRequest.cancel();
        }

        if (rateRequest != null) {
            rateRequest.cancel();
        }

        if (orderRequest != null) {
            orderRequest.cancel();
        }

        if (paymentCheckRequest != null) {
            paymentCheckRequest.cancel();
        }

        if (productRequest != null) {
            productRequest.cancel();
        }

        // Each dialog is dismissed only if showing; the fields still hold them, so the isShowing
        // guards in the show methods let them open again later.
        if (rateAppDialog != null && rateAppDialog.isShowing()) {
            rateAppDialog.dismiss();
        }

        if (deliveryBillingDialog != null && deliveryBillingDialog.isShowing()) {
            deliveryBillingDialog.dismiss();
        }

        if (provinceDialog != null && provinceDialog.isShowing()) {
            provinceDialog.dismiss();
        }

        if (phoneNumberDialog != null && phoneNumberDialog.isShowing()) {
            phoneNumberDialog.dismiss();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Checks a pending payment on every return, for example from the payment page, but only once
     * start-up has finished; before that onSplashScreenFinished does the check.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (splashScreenFinished) {
            // check if awaiting for a payment when activity recreated
            checkPendingPayment();

            if (this.selectedTab == null) {
                updateTabSelection(this.selectedTab);
            }
        }
    }

    /**
     * Writes every navigation, overview and checkout field under the keys onCreate reads back; a
     * key changed on one side must also be changed on the other.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("currentSelectedTab", selectedTab);
        outState.putBoolean("isSplashScreenFinished", splashScreenFinished);
        outState.putBoolean("isNewIntentReceived", newIntentReceived);
        outState.putParcelable("receivedIntent", receivedIntent);
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
        outState.putLong("selectedCategoryId", selectedCategoryId);
        outState.putLong("selectedBrandId", selectedBrandId);
        outState.putString("selectedSearchInput", searchInput);
        outState.putDoubleArray("selectedSearchPrice", searchPrice);
        outState.putLong("selectedSearchBrandId", searchBrandId);
        outState.putLong("selectedSearchCategoryId", searchCategoryId);
        outState.putString("loadedBrandName", loadedBrandName);
        outState.putBoolean("productsOverviewAlternativeNavigation", alternativeNavigation);
        outState.putSerializable("navigationDrawerStack", navigationDrawerStack);
        outState.putSerializable("productOverviewLoadingType", productsLoadingType);
        outState.putSerializable("productOverviewPreviewType", productsPreviewType);
        outState.putSerializable("productOverviewSortingType", productsSortingType);
        outState.putParcelable("orderCustomerInfo", orderCustomerInfo);
        outState.putParcelableArrayList("orderAddresses", orderAddresses);
        outState.putParcelable("purchaseOrderData", purchaseOrderData);
        outState.putString("appliedDiscountCode", appliedDiscountCode);
        outState.putString("userComments", userComments);
        outState.putLong("productId", productId);
    }
    // endregion lifecycle

    public final void addFragment(Fragment fragment, Map sharedElements) {

        // Pushes the fragment as a new back-stack entry, optionally with shared-element
        // transitions. A products overview first replaces an overview on top of the stack instead
        // of stacking, and calls made while the activity is finishing or destroyed are ignored.
        if (!isFinishing() && !isDestroyed()) {
            FragmentManager fm = this.getSupportFragmentManager();

            if (fragment instanceof ProductsOverviewFragment) {
                // Remove the last fragment in case it is a products overview too
                int count = fm.getBackStackEntryCount();

                // With more than one entry and an overview on top, that overview is popped first;
                // an overview as the only entry stays under the new one.
                if (count > 1 && fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName()) instanceof ProductsOverviewFragment) {
                    clearStack(1);
                }
            }

            // Unregister first so the listener is never registered twice; a first call here
            // creates it with 1, a first call in replaceFragment with 0.
            if (backStackListener != null) {
                // First remove the listener, otherwise it could be added 1+ times
                fm.unregisterFragmentLifecycleCallbacks(backStackListener);
            } else {
                backStackListener = new CloseSheetListener(this, 1);
            }
            // Add the listener
            fm.registerFragmentLifecycleCallbacks(backStackListener, false);

            FragmentTransaction ft = fm.beginTransaction();
            ft.setReorderingAllowed(true);

            // Each entry maps a transition name to the view that carries it into the new fragment.
            if (sharedElements != null) {
                for (Map.Entry entry : (Set<Map.Entry>) sharedElements.entrySet()) {
                    View sharedElement = (View) entry.getValue();
                    String sourceName = (String) entry.getKey();
                    ft.addSharedElement(sharedElement, sourceName);
                }
            }

            ft.replace(R.id.fragment_container, fragment, fragment.getClass().getCanonicalName());
            ft.addToBackStack(fragment.getClass().getCanonicalName());
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Builds the bottom tabs and the drawer from the stored start-up data and can be called again,
     * as applyStartup does. An existing drawer is first restored and torn down, then a new
     * controller is created and filled with either the tab menu or a menu built for the current
     * menu style.
     */
    public final void setupNavigation(Context context) {

        // There are no bottom tabs when none are configured or the style is TABBAR_5; bottomTabs
        // is then null, which the badge and selection methods check for.
        if (!AppConfig.getTabs().isEmpty() && StoreSettings.getNavigationStyle() != NavigationStyle.TABBAR_5) {
            // Initialize and setup bottom (main) navigation bar
            BottomTabsController tabsBuilder = new BottomTabsController();

            tabsBuilder.navigationView = bottomNavigationBar;
            tabsBuilder.tabs = AppConfig.getTabs();
            tabsBuilder.listener = new DeepLinkSuccessListener(this);

            // The new controller is built from a configured template that holds the bar view, tab
            // list and listener.
            bottomTabs = new BottomTabsController(tabsBuilder);
        } else {
            bottomTabs = null;
            bottomNavigationBar.setVisibility(View.GONE);
        }
        // Badges come straight from the database counts, so the helper must exist before this
        // runs.
        updateTabBadges(databaseHelper.getWishlistCount(), databaseHelper.getCartCount());

        if (navigationDrawer != null) {
            // Restore the original drawer content
            DrawerHandle drawer = navigationDrawer.drawerResult;
            ValueChecks.verify(drawer.savedClickListener);
            // When the drawer still holds saved content, its original items are put back,
            // filtering is cleared, adapter extensions get their saved state and the saved fields
            // are emptied, before the slider is cleared below.
            if (drawer.savedItems != null || drawer.savedState != null) {
                ValueChecks.verify(drawer.savedClickListener);
                ValueChecks.verify(drawer.savedLongClickListener);
                List savedItems = (List) drawer.savedItems;
                DrawerItemAdapter itemAdapter = ((DrawerSetup) drawer.builder).itemAdapter;
                // Items pass through the adapter's intercept step, and get ids when the adapter
                // assigns them, using the default assigner if none is set.
                ArrayList items = itemAdapter.intercept(savedItems);
                if (itemAdapter.useIdAssigner) {
                    IdAssigner idAssigner = itemAdapter.idAssigner;
                    (idAssigner == null ? IdAssigner.DEFAULT : idAssigner).assignIds(items);
                }
                DrawerItemFilter itemFilter = itemAdapter.itemFilter;
                // A leftover filter text is removed so the restored list shows all items.
                if (itemFilter.constraint != null) {
                    itemFilter.performFiltering(null);
                }
                itemAdapter.registerItemTypes(items);
                DrawerItemList itemList = (DrawerItemList) itemAdapter.itemList;
                itemList.items = new ArrayList<>(items);
                DrawerListAdapter listAdapter = itemList.adapter;
                if (listAdapter != null) {
                    listAdapter.refreshAll();
                }
                DrawerListAdapter adapter = ((DrawerSetup) drawer.builder).adapter;
                Bundle savedState = (Bundle) drawer.savedState;
                for (Object extension : adapter.extensions.values()) {
                    ((AdapterExtension) extension).restoreState(savedState);
                }
                // Emptying the saved content means this restore runs only once for that drawer.
                drawer.savedClickListener = null;
                drawer.savedLongClickListener = null;
                drawer.savedItems = null;
                drawer.savedState = null;
                ((DrawerSetup) drawer.builder).recyclerView.smoothScrollToPosition(0);
                if (((DrawerSetup) drawer.builder).stickyHeaderView != null) {
                    ((DrawerSetup) drawer.builder).stickyHeaderView.setVisibility(View.VISIBLE);
                }
                if (((DrawerSetup) drawer.builder).stickyFooterView != null) {
                    ((DrawerSetup) drawer.builder).stickyFooterView.setVisibility(View.VISIBLE);
                }
            }

            ((DrawerSetup) navigationDrawer.drawerResult.builder).sliderLayout.removeAllViews();

            // Clear variables
            navigationDrawer.drawerResult = null;
            // Every reference held by the old controller is dropped before it is replaced,
            // including its menu stack, which is emptied first.
            navigationDrawer.context = null;
            navigationDrawer.callback = null;
            navigationDrawer.primaryRecycler = null;
            navigationDrawer.secondaryRecycler = null;
            navigationDrawer.itemAdapter = null;
            navigationDrawer.secondaryItemAdapter = null;
            navigationDrawer.menuStack.clear();
            navigationDrawer.menuStack = null;
            navigationDrawer.tabItemsRecycler = null;
            navigationDrawer.tabAdapter = null;
            navigationDrawer.tabLayout = null;
            navigationDrawer.topItems = null;
            navigationDrawer.bottomItems = null;

            navigationDrawer = null;
        }

        NavigationConfig navigationConfig = new NavigationConfig(14);
        navigationConfig.activity = this;
        navigationConfig.context = context;
        navigationConfig.callbacks = this;
        // The new controller is created from the config holding this activity as its callbacks.
        navigationDrawer = new NavigationDrawerController(navigationConfig);

        // In tab menu style, up to two top navigation items become tabs; each tab lists its own
        // sub menus followed by all remaining top items.
        if (NavigationDrawerController.isTabMenu()) {
            navigationDrawer.tabLayout.removeAllTabs();

            ArrayList<StartupItem> startupItems = NavigationDrawerController.copyMenus(AppConfig.getNavigationItems());
            for (int i = 0; i < startupItems.size() && i < 2; i++) {
                TabLayout tabLayout = navigationDrawer.tabLayout;
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(startupItems.get(i).getName());
                // Only the first added tab is selected, because the tab count is zero only on the
                // first pass.
                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
            }

            UiUtils.setTabsTypeface(navigationDrawer.tabLayout, FontLoader.getTypeface(FontWeight.EXTRA_BOLD));

            if (navigationDrawer.tabLayout.getTabCount() >= 1) {
                // With four items A, B, C, D, the tabs are A and B, and the top list holds A's sub
                // menus then C and D, numbered from 0.
                navigationDrawer.topItems = NavigationDrawerController.flattenMenus(0L, startupItems.get(0).getSubMenus(), new ArrayList<>(startupItems.subList(navigationDrawer.tabLayout.getTabCount(), startupItems.size())));
            }
            if (navigationDrawer.tabLayout.getTabCount() >= 2) {
                // B's list is numbered from the size of the top list, so the two lists never share
                // ids.
                navigationDrawer.bottomItems = NavigationDrawerController.flattenMenus(navigationDrawer.topItems.size(), startupItems.get(1).getSubMenus(), new ArrayList<>(startupItems.subList(navigationDrawer.tabLayout.getTabCount(), startupItems.size())));
            }

            if (navigationDrawer.tabAdapter == null) {
                navigationDrawer.tabAdapter = new TabMenuAdapter(navigationDrawer);
            }
            // The tab menu shows the first tab's items, highlighting the current drawer selection.
            navigationDrawer.tabAdapter.setItems(navigationDrawer.topItems, navigationDrawer.selectedId, navigationDrawer.selectedType);

            navigationDrawer.tabItemsRecycler.setAdapter(navigationDrawer.tabAdapter);
            navigationDrawer.tabItemsRecycler.setItemAnimator(null);		// Improve animation for changing adapter
            UiUtils.setLinearLayout(1, navigationDrawer.tabItemsRecycler);

            // Tab layout selection listener
            TabLayout tabLayout = navigationDrawer.tabLayout;
            TabSelectionListener onTabSelectedListener = new TabSelectionListener(navigationDrawer);
            // The listener switches the list when another tab is chosen.
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        } else {
            // Normal implementation
            navigationDrawer.menuStack.clear();
            ArrayList defaultMenuItems;
            // The demo style builds the menu from the categories, not the navigation items, and
            // numbers every entry with one counter across all levels.
            if (StoreSettings.getMenuStyle() == MenuStyle.MENU_10_DEMO) {
                ArrayList<Category> categories = AppConfig.getCategories();
                defaultMenuItems = new ArrayList<>();
                int lvl1counter = 0;
                for (Category category : categories) {
                    if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                        // Sub-category entries are numbered from the parent's number plus one: a
                        // parent at 0 with two sub-categories gives them 1 and 2.
                        int firstSubIndex = lvl1counter + 1;
                        ArrayList subitems = new ArrayList<>();
                        int lvl2counter = firstSubIndex;
                        for (Category subCategory : category.getSubCategories()) {
                            subitems.add(new NavigationMenuItem(0, lvl2counter, subCategory.getName(), StartupItemType.CATEGORY.id(), String.valueOf(subCategory.getId()), null));
                            lvl2counter++;
                        }
                        ArrayList subItems = NavigationDrawerController.buildCategoryMenu(1, firstSubIndex, subitems);
                        defaultMenuItems.add(new NavigationMenuItem(0, lvl1counter, category.getName(), StartupItemType.CATEGORY.id(), String.valueOf(category.getId()), subItems));
                        // The category itself is listed first within its sub items
                        int categoryItemIndex = NavigationDrawerController.countItems(subItems) + lvl1counter + 1;
                        // The category's own entry goes first among its sub items, numbered after
                        // everything counted in them; if countItems reports 2 for a parent at 0,
                        // that entry gets 3.
                        subItems.add(0, new NavigationMenuItem(0, categoryItemIndex, category.getName(), StartupItemType.CATEGORY.id(), String.valueOf(category.getId()), null));
                        // The counter moves past the category entry, and the increment below moves
                        // it to the next free number, 4 in that example.
                        lvl1counter = categoryItemIndex;
                    } else {
                        defaultMenuItems.add(new NavigationMenuItem(0, lvl1counter, category.getName(), StartupItemType.CATEGORY.id(), String.valueOf(category.getId()), null));
                    }

                    lvl1counter++;
                }

            } else {

                ArrayList<StartupItem> allMenuItems = NavigationDrawerController.copyMenus(AppConfig.getNavigationItems());
                if (StoreSettings.getMenuStyle() == MenuStyle.MENU_4) {
                    // Style 4 adds home and settings entries before the configured items.
                    allMenuItems.add(0, new StartupItem(ResourceUtils.getString(R.string.bottom_bar_home), StartupItemType.UI_HOME.id()));
                    allMenuItems.add(1, new StartupItem(ResourceUtils.getString(R.string.settings), StartupItemType.UI_SETTINGS.id()));
                }
                if (StoreSettings.getMenuStyle() == MenuStyle.MENU_9) {
                    // Style 9 inserts brands before the last item: with three items it goes at
                    // index 2, and with none at 0.
                    int brandsPosition = Math.max(allMenuItems.size() - (1), 0);
                    allMenuItems.add(brandsPosition, new StartupItem(ResourceUtils.getString(R.string.brands_menu), StartupItemType.UI_BRANDS.id()));
                }

                // These styles list sub menus right under their parent at depth 1, numbered
                // straight after it: a parent at 0 with two sub menus gives 1 and 2, and the next
                // parent 3.
                if (StoreSettings.getMenuStyle() == MenuStyle.MENU_1 || StoreSettings.getMenuStyle() == MenuStyle.MENU_5 || StoreSettings.getMenuStyle() == MenuStyle.MENU_9) {
                    ArrayList menuItems = new ArrayList<>();
                    int itemIndex = 0;
                    for (StartupItem startupItem : allMenuItems) {
                        int nextIndex = itemIndex + 1;
                        menuItems.add(new NavigationMenuItem(0, itemIndex, startupItem, null));
                        if (startupItem.getSubMenus() != null && !startupItem.getSubMenus().isEmpty()) {
                            for (StartupItem subMenu : startupItem.getSubMenus()) {
                                menuItems.add(new NavigationMenuItem(1, nextIndex, subMenu, null));
                                nextIndex++;
                            }
                        }
                        itemIndex = nextIndex;
                    }
                    defaultMenuItems = NavigationDrawerController.buildBrandMenu(0, 0, menuItems, true);
                } else {
                    if (StoreSettings.getMenuStyle() == MenuStyle.MENU_4
                            || StoreSettings.getMenuStyle() == MenuStyle.MENU_7
                            || StoreSettings.getMenuStyle() == MenuStyle.MENU_8
                            || StoreSettings.getMenuStyle() == MenuStyle.MENU_12
                            || StoreSettings.getMenuStyle() == MenuStyle.MENU_13) {
                        // These styles pass the wrapped items through the category menu builder
                        // before the brand menu builder; all other styles skip the category step.
                        defaultMenuItems = NavigationDrawerController.buildBrandMenu(0, 0, NavigationDrawerController.buildCategoryMenu(0, 0, NavigationDrawerController.wrapMenuItems(0, 0, allMenuItems)), true);
                    } else {
                        defaultMenuItems = NavigationDrawerController.buildBrandMenu(0, 0, NavigationDrawerController.wrapMenuItems(0, 0, allMenuItems), true);
                    }
                }
            }

            // Compact menus get a close entry at the very top of the root list.
            if (NavigationDrawerController.isCompactMenu()) {
                // Append the Close button right at the beginning
                defaultMenuItems.add(0, new MenuItemModel(MenuItemAction.CLOSE));
            }

            // The finished list becomes the root of the menu stack, and the primary adapter shows
            // whatever is on top of it.
            navigationDrawer.menuStack.push(defaultMenuItems);

            if (navigationDrawer.itemAdapter == null) {
                navigationDrawer.itemAdapter = new MenuAdapter(navigationDrawer);
            }
            // The second adapter is created here but gets no items; both lists are then attached
            // and themed.
            navigationDrawer.itemAdapter.setItems((List) navigationDrawer.menuStack.peek(), navigationDrawer.selectedId, navigationDrawer.selectedType);
            if (navigationDrawer.secondaryItemAdapter == null) {
                navigationDrawer.secondaryItemAdapter = new MenuAdapter(navigationDrawer);
            }		// second recyclerview adapter init

            navigationDrawer.primaryRecycler.setAdapter(navigationDrawer.itemAdapter);
            navigationDrawer.primaryRecycler.setItemAnimator(null);		// Improve animation for changing adapter
            UiUtils.setLinearLayout(1, navigationDrawer.primaryRecycler);
            navigationDrawer.secondaryRecycler.setAdapter(navigationDrawer.secondaryItemAdapter);
            navigationDrawer.secondaryRecycler.setItemAnimator(null);		// Improve animation for changing adapter
            UiUtils.setLinearLayout(1, navigationDrawer.secondaryRecycler);

            NavigationDrawerController.configureMenuTheme(navigationDrawer.context, navigationDrawer.itemAdapter, navigationDrawer.primaryRecycler);
            NavigationDrawerController.configureMenuTheme(navigationDrawer.context, navigationDrawer.secondaryItemAdapter, navigationDrawer.secondaryRecycler);
        }

        // The app icon badge is reset to zero whenever navigation is built; a launcher without
        // badge support throws ShortcutBadgeException, which is only logged when debug logging is
        // on for that tag.
        try {
            // Clear the app icon badge
            BadgeHelper.applyCount(this, 0);
        } catch (ShortcutBadgeException ex) {
            if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                Log.d("ShortcutBadger", "Unable to execute badge", ex);
            }
        }

    }

    /**
     * Hides the content, bottom bar and drawer while a request runs; nothing happens if the
     * progress bar is already visible. hideProgressBar undoes it.
     */
    public final void showLoading() {

        if (progressBar != null && (progressBar.getVisibility() != View.VISIBLE)) {
            coordinatorLayout.setVisibility(View.GONE);
            setBottomNavigationVisible(false);
            setDrawerEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the rate-the-app dialog at most once at a time, with buttons that pass negative or
     * positive to RateAppActions, then animates the stars.
     */
    public final void showRateAppDialog() {
        // Check if there is an already rendered alert dialog
        if (rateAppDialog != null && rateAppDialog.isShowing()) {
            return;
        }

        RateAppActions rateAppActions = new RateAppActions(this);

        // Init and customize alert dialog layout
        View dialogView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_alertdialog_rateapp, null, false);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.rate_app_subtitle);
        RatingBarBase rbRateUs = (ApptonizeRatingBar) dialogView.findViewById(R.id.rating_bar);

        tvSubtitle.setText(ResourceUtils.getString(R.string.rate_app_subtitle));
        tvSubtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        // The inflated view's stars start at 5; after the dialog is shown they are set to 1 and
        // animated from there.
        rbRateUs.setRating(5.0F);

        // Init and customize alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        String negativeText = ResourceUtils.getString(R.string.no_thanks);
        RateClickListener negativeListener = new RateClickListener(rateAppActions, 0);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(ResourceUtils.getString(R.string.rate_us), new RateClickListener(rateAppActions, 1));
        builder.setCancelable(true);

        // Render alert dialog
        rateAppDialog = builder.create();
        rateAppDialog.show();

        // Animate the rating bar
        RatingBarBase ratingBar = (ApptonizeRatingBar) rateAppDialog.findViewById(R.id.rating_bar);
        if (ratingBar != null) {
            // The bar is found again in the shown dialog; if it is missing, the dialog shows
            // without animation.
            ratingBar.setRating(1.0F);

            Handler handler = new Handler();
            int delay = 100;
            // The first step runs after the 100 ms delay, and the runnable gets the handler and
            // delay to post its own later steps.
            handler.postDelayed(new RatingRunnable(ratingBar, handler, delay, 7), delay);
        }
    }

    /**
     * Decides whether to ask for a rating. With the visits setting at 1 a logged-in customer's
     * orders are fetched and OrderListCallback decides; above 1 the dialog shows once the app has
     * opened at least that many times, for example at the fifth opening with a setting of 5.
     * Either way, only if the shown flag is not set.
     */
    public final void checkRateBanner() {

        // should check rate banner?
        if (StoreSettings.getRateBannerVisits() == 1 && Preferences.isLoggedIn() && !Preferences.getBoolean("rate_banner_shown")) {
            String customerId = Preferences.getString("customer_id", null);
            String customerIdentifier = Preferences.getString("customer_identifier", null);
            int rateBannerVisits = StoreSettings.getRateBannerVisits();

            // When offline, nothing happens and no message is shown; the check runs again at the
            // next paid order.
            if (ApptonizeApplication.networkMonitor.isConnected()) {

                if (customerId != null && customerIdentifier != null) {
                    ApiService service = ApiClient.create(0, false);
                    rateRequest = service.getOrders(customerId, customerIdentifier);
                    rateRequest.enqueue(new OrderListCallback(this, rateBannerVisits, service, customerId, customerIdentifier));
                }

            }

        } else if (StoreSettings.getRateBannerVisits() > 1 && Preferences.getLong("app_opened_times") >= StoreSettings.getRateBannerVisits() && !Preferences.getBoolean("rate_banner_shown")) {
            showRateAppDialog();
        }

    }

    /**
     * Asks the server about a purchase order; PaymentStatusCallback gets the reply with the
     * onError flag. Missing ids clear the tracking keys and show the awaiting confirmation alone.
     */
    public final void checkOrderStatus(String purchaseOrderId, String purchaseOrderIdentifier, boolean onError) {

        if (purchaseOrderId == null || purchaseOrderIdentifier == null) {
            clearPurchaseOrderPreferences();
            replaceFragment(PaymentConfirmationFragment.newInstance(null, true));
        } else {
            // When offline nothing happens and the keys stay set, so the next resume tries again.
            if (ApptonizeApplication.networkMonitor.isConnected()) {
                ApiService service = ApiClient.create(0, false);
                paymentCheckRequest = service.getPurchaseOrder(purchaseOrderId, purchaseOrderIdentifier);
                paymentCheckRequest.enqueue(new PaymentStatusCallback(this, onError));
            }
        }

    }

    /**
     * Asks the dynamic-link service to resolve the intent; DeepLinkSuccessListener handles a
     * result, and failures are only printed. A null intent returns at once.
     */
    public final void handleDeepLink(Intent intent) {

        if (intent == null) {
            return;
        }

        // When the domain does not parse, the host test below fails and the whole intent is passed
        // to the service.
        Uri homeUri = ParseUtils.toUri(StoreSettings.getDynamicLinkDomain());

        Task pendingDynamicLinkData;

        if (intent.getData() != null
                && homeUri != null
                && intent.getData().getHost() != null
                && homeUri.getHost() != null
                && intent.getData().getHost().equalsIgnoreCase(homeUri.getHost())) {
            Uri data = intent.getData();
            // A link on the dynamic-link domain is resolved from its URI alone.
            pendingDynamicLinkData = FirebaseDynamicLinks.getInstance().getDynamicLink(data);
        } else {
            // Get deep link from result (may be null if no link is found)
            pendingDynamicLinkData = FirebaseDynamicLinks.getInstance().getDynamicLink(intent);
        }

        // Both listeners are tied to this activity, so they are removed when it stops.
        pendingDynamicLinkData.addOnSuccessListener(this, new DeepLinkSuccessListener(this))
                .addOnFailureListener(this, exception -> exception.printStackTrace());

    }

    /**
     * Looks up products by a website URL. Offline, a retry snackbar calls this again with the same
     * arguments; online, loading is shown and ProfileLoadCallback gets the URL and link title. The
     * request handle lets onPause cancel it.
     */
    public final void searchProducts(String searchInput, String linkTitle) {

        if (!ApptonizeApplication.networkMonitor.isConnected()) {
            Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> searchProducts(searchInput, linkTitle));
            snackbar.show();
        } else {
            showLoading();
            ApiService service = ApiClient.create(0, false);
            searchRequest = service.searchByUrl(searchInput);
            searchRequest.enqueue(new ProfileLoadCallback(this, searchInput, linkTitle, 0));
        }

    }

}
