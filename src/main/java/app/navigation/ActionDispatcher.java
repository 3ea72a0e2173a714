/*
 * Routes many unrelated callbacks through one class. The int kind picks the behaviour, and the
 * Object target holds the state that behaviour casts and uses. Navigation callbacks for kinds 16,
 * 18 and the default forward categories, queries, links and URLs to the MainActivity behind the
 * target fragment. Task callbacks count down a CountDownLatch target, such as the one the kind 7
 * constructor creates, and the bottom-menu callback turns a tab tap into a screen change. A kind
 * must be paired with a target of the type its methods cast to, or calls throw ClassCastException.
 */
package app.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonIOException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;


import config.AppConfig;



import util.StringUtils;




import app.handlers.DeepLinkSuccessListener;


import androidx.appcompat.view.menu.MenuBuilder;



import app.ui.DialogHost;
import app.ui.SearchMode;
import app.ui.ProductQueryType;
import app.ui.ActionHost;
import app.ui.WishlistTabsFragment;
import app.ui.SearchFragment2;
import app.ui.ShoppingCartFragment;
import app.ui.ActionAfter;
import app.ui.ProfileTab;
import app.ui.ProfileFragment;
import app.ui.TabbedSignInFragment;
import fragments.OverviewListFragment;

import okhttp3.Route;

import app.product.ProductPageFragment7;
import app.product.ProductPageFragment2;
import app.product.ProductPageFragment3;
import app.product.ProductPageFragment5;
import app.product.ProductPageFragment10;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment12;
import app.product.ProductPageFragment13;
import app.product.ProductFragmentThird;
import app.product.ProductPageFragment16;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.StartupLink;

import resources.ResourceUtils;


import app.codec.AppUtilsKt;
import app.codec.StoreSettings;


import catalog.Category;



import app.analytics.MenuModeListener;
import app.analytics.Preferences;




public final class ActionDispatcher implements MenuBuilder.Callback, OnFailureListener,
        OnSuccessListener, OnCanceledListener, com.google.gson.internal.ObjectConstructor,
        StartupLinkListener, ContentActionListener, MenuModeListener {
    // selects which behaviour the shared callback methods run
    public int kind;
    /**
     * Holds whatever object the current kind works on. Each method casts it to the type its kind
     * expects. The swipe-behaviour constructor leaves it null.
     */
    public Object target;

    /**
     * Stores the action as target under kind 3, which has no case of its own, so it takes the
     * default branch in every switch below.
     */
    public ActionDispatcher(RecaptchaAction action) {
        kind = 3;
        target = action;
    }

    @Override
    public final void onCategorySelected(Category category) {
        // Kind 16 expects an ActionHost, 18 a ProductPageFragment7, and any other kind a
        // ProductPageFragment13.
        switch (kind) {
            case 16:
                {
                    // Each of the three sort and load settings is assigned to the activity and put
                    // in the bundle in one expression, so the activity's current values always
                    // match the new screen's arguments. The preview type is the first entry of
                    // StoreSettings.previewTypes().
                    MainActivity activity = (MainActivity) ((ActionHost) target).activity;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productsPreviewType",
                            activity.productsPreviewType = StoreSettings.previewTypes()[0]);
                    bundle.putSerializable("productsSortingType",
                            activity.productsSortingType = category.getSortingType());
                    bundle.putSerializable("productsLoadingType",
                            activity.productsLoadingType = ProductQueryType.BY_CATEGORY_ID);
                    bundle.putSerializable("pageType", SearchMode.OVERVIEW);
                    // The drawer id is fixed at -1, while the category id comes from the selected
                    // category.
                    bundle.putLong("selectedNavDrawerId", -1L);
                    bundle.putLong("selectedCategoryId", category.getId());
                    // Runs after the arguments are prepared and before the new ActionHost screen
                    // is added to the activity.
                    AppConfig.onNavigate();
                    Fragment fragment = new ActionHost();
                    fragment.setArguments(bundle);
                    activity.addFragment(fragment, null);
                    return;
                }
            // Kind 18 and the default leave category handling to MainActivity.openCategory instead
            // of building the screen here.
            case 18:
                ((MainActivity) ((ProductPageFragment7) target).activity).openCategory(category);
                return;
            default:
                ((MainActivity) ((ProductPageFragment13) target).activity).openCategory(category);
                return;
        }
    }

    /**
     * Forwards the query unchanged to the target's own submitQuery, with the same target type per
     * kind as onCategorySelected.
     */
    @Override
    public final void onQuerySubmitted(String query) {
        switch (kind) {
            case 16:
                ((ActionHost) target).submitQuery(query);
                return;
            case 18:
                ((ProductPageFragment7) target).submitQuery(query);
                return;
            default:
                ((ProductPageFragment13) target).submitQuery(query);
                return;
        }
    }

    /**
     * All three branches open the link the same way, through ResourceUtils.openLink with the
     * target's MainActivity; only the cast differs.
     */
    @Override
    public final void onLinkClicked(String link) {
        switch (kind) {
            case 16:
                {
                    MainActivity activity = (MainActivity) ((ActionHost) target).activity;
                    ResourceUtils.openLink(activity, link);
                    return;
                }
            case 18:
                {
                    MainActivity activity = (MainActivity) ((ProductPageFragment7) target).activity;
                    ResourceUtils.openLink(activity, link);
                    return;
                }
            default:
                {
                    MainActivity activity = (MainActivity) ((ProductPageFragment13) target).activity;
                    ResourceUtils.openLink(activity, link);
                    return;
                }
        }
    }

    @Override
    public final void onUrlClicked(String url) {
        switch (kind) {
            case 16:
                {
                    MainActivity activity = (MainActivity) ((ActionHost) target).activity;
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so an intent: URI is parsed into a
                        // full Intent rather than a plain data URI.
                        Intent intent = Intent.parseUri(url, 1);
                        // Marking the intent browsable, clearing component and selector, and
                        // masking out the four URI grant flags means the parsed intent names no
                        // explicit component and passes no URI permissions to its handler.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        activity.handleDeepLink(intent);
                    } catch (URISyntaxException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                        AppUtilsKt.makeMessage(activity, ResourceUtils.getString(R.string.error_url_not_found)).show();
                    }
                    return;
                }
            // Kind 18 and the default hand the raw string to parseAndHandleUri rather than parsing
            // it here.
            case 18:
                ((MainActivity) ((ProductPageFragment7) target).activity).parseAndHandleUri(url);
                return;
            default:
                ((MainActivity) ((ProductPageFragment13) target).activity).parseAndHandleUri(url);
                return;
        }
    }

    /**
     * Returns false for every kind.
     */
    @Override
    public final boolean isSectionStart(int position) {
        return false;
    }

    /**
     * Synchronized on this dispatcher. The target must be a Set, such as the LinkedHashSet the
     * kind 29 constructor makes; removing a route that is not present leaves the set unchanged.
     */
    public final synchronized void removeRoute(Route route) {
        ((Set) target).remove(route);
    }

    /**
     * Kind 9 reports a collection target's size. Every other kind treats target as a flat array of
     * alternating names and values, so six strings give 3 pairs, and seven also give 3 because
     * integer division drops the unpaired last string.
     */
    public final int size() {
        switch (kind) {
            case 9:
                return ((java.util.Collection) target).size();
            default:
                return ((String[]) target).length / 2;
        }
    }

    /**
     * Kinds 20 to 26 each cast target to a different product page fragment, and the default casts
     * it to ProductFragmentThird, read through its hostActivity field. Every branch ends in
     * MainActivity.openStartupLink.
     */
    @Override
    public final void onStartupLinkClicked(StartupLink link) {
        switch (kind) {
            case 20:
                ((MainActivity) ((ProductPageFragment2) target).activity).openStartupLink(link);
                return;
            case 21:
                ((MainActivity) ((ProductPageFragment11) target).activity).openStartupLink(link);
                return;
            case 22:
                ((MainActivity) ((ProductPageFragment16) target).activity).openStartupLink(link);
                return;
            case 23:
                ((MainActivity) ((ProductPageFragment5) target).activity).openStartupLink(link);
                return;
            case 24:
                ((MainActivity) ((ProductPageFragment12) target).activity).openStartupLink(link);
                return;
            case 25:
                ((MainActivity) ((ProductPageFragment3) target).activity).openStartupLink(link);
                return;
            case 26:
                ((MainActivity) ((ProductPageFragment10) target).activity).openStartupLink(link);
                return;
            default:
                ((MainActivity) ((ProductFragmentThird) target).hostActivity).openStartupLink(link);
                return;
        }
    }

    /**
     * Only kind 15 marks section ends, at positions whose adapter view type is 0; every other kind
     * returns false.
     */
    @Override
    public final boolean isSectionEnd(int position) {
        switch (kind) {
            case 15:
                return ((OverviewListFragment) target).adapter.getItemViewType(position) == 0;
            default:
                return false;
        }
    }

    /**
     * Cancellation, success and, except under kind 2, failure each count the latch target down. A
     * thread waiting on a one-count latch is therefore released however the task ends.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        // Kind 2 ignores failures and leaves the target untouched.
        switch (kind) {
            case 2:
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {}

    /**
     * Returns true only when a selected listener is set and the tapped item is either the current
     * tab or one handled without a new screen: menu drawer, WhatsApp, Messenger, lookbooks or an
     * unmatched id. Home, Wishlist, Search, Cart and Profile return false.
     */
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The target must be a NavigationBarContainer. When its selected listener is present, it
        // must be a DeepLinkSuccessListener that holds the MainActivity to navigate in.
        TaskListener listener = ((NavigationBarContainer) target).selectedListener;
        boolean consumed = false;
        if (listener != null) {
            MainActivity activity = ((DeepLinkSuccessListener) listener).activity;
            MainTab currentTab = activity.selectedTab;
            // 1 when the item opens a new screen, 0 otherwise
            int opensScreen;
            // Reselecting the tab that is already current does nothing and counts as consumed.
            if (currentTab == null || currentTab.id() != item.getItemId()) {
                if (item.getItemId() == MainTab.HOME.id()) {
                    // Home goes through replaceFragment, while the other screen-opening tabs use
                    // addFragment.
                    activity.replaceFragment(DialogHost.newInstance(-1L));
                    opensScreen = 1;
                } else if (item.getItemId() == MainTab.MENU.id()) {
                    activity.navigationDrawer.openDrawer();
                    opensScreen = 0;
                } else if (item.getItemId() == MainTab.WISHLIST.id()) {
                    activity.addFragment(new WishlistTabsFragment(), null);
                    opensScreen = 1;
                } else if (item.getItemId() == MainTab.SEARCH.id()) {
                    activity.addFragment(SearchFragment2.newInstance(StoreSettings.defaultSearch()), null);
                    opensScreen = 1;
                } else if (item.getItemId() == MainTab.CART.id()) {
                    activity.addFragment(new ShoppingCartFragment(), null);
                    opensScreen = 1;
                } else if (item.getItemId() != MainTab.PROFILE.id()) {
                    if (item.getItemId() == MainTab.WHATSAPP.id()) {
                        // The WhatsApp contact and the Messenger key both come from the general
                        // section of the startup config.
                        ResourceUtils.openWhatsapp(activity, AppConfig.getStartupConfig().getGeneral().getWhatsapp());
                    } else if (item.getItemId() == MainTab.MESSENGER.id()) {
                        String facebookMessengerKey =
                                AppConfig.getStartupConfig().getGeneral().getFacebookMessengerKey();
                        try {
                            // Targets the Messenger package directly with FLAG_ACTIVITY_NEW_TASK
                            // (268435456). If no activity handles it, the store page for that
                            // package opens instead.
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://m.me/" + facebookMessengerKey));
                            intent.setPackage("com.facebook.orca");
                            intent.addFlags(268435456);
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            FirebaseCrashlytics.getInstance().recordException(exception);
                            exception.printStackTrace();
                            ResourceUtils.openStore(activity, "com.facebook.orca");
                        }
                    } else if (item.getItemId() == MainTab.LOOKBOOKS.id()) {
                        activity.addFragment(
                                OverviewListFragment.newInstance(-1L, item.getTitle().toString(), ProfileTab.LOOKBOOKS), null);
                    }
                    opensScreen = 0;
                } else {
                    // Profile shows the profile screen when logged in; otherwise it shows the
                    // tabbed sign-in screen, set to open the profile afterwards.
                    if (Preferences.isLoggedIn()) {
                        activity.addFragment(ProfileFragment.newInstance(-1L), null);
                    } else {
                        activity.addFragment(
                                TabbedSignInFragment.newInstance(-1L, ActionAfter.OPEN_MY_PROFILE, false), null);
                    }
                    opensScreen = 1;
                }
            } else {
                opensScreen = 0;
            }
            if (opensScreen == 0) {
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public final String toString() {
        // Kind 12 prints each name/value pair of the string array target as "name: value" on its
        // own line, so {"a","1","b","2"} gives "a: 1\nb: 2\n". Other kinds use Object.toString.
        switch (kind) {
            case 12:
                {
                    StringBuilder builder = new StringBuilder();
                    // The pair count comes from size(), whose default branch halves the array
                    // length.
                    int count = size();
                    for (int index = 0; index < count; index++) {
                        int position = index * 2;
                        String value = null;
                        String name;
                        if (position >= 0) {
                            String[] entries = (String[]) target;
                            if (position < entries.length) {
                                name = entries[position];
                            } else {
                                name = null;
                            }
                        } else {
                            name = null;
                        }
                        builder.append(name);
                        builder.append(": ");
                        if (++position >= 0) {
                            String[] entries = (String[]) target;
                            if (position < entries.length) {
                                value = entries[position];
                            }
                        }
                        builder.append(value);
                        builder.append("\n");
                    }
                    return builder.toString();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public final Object construct() {
        // As a Gson object constructor it never builds an object; every call throws
        // JsonIOException with target as the message.
        throw new JsonIOException((String) target);
    }

    public ActionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 7 gets a fresh one-count CountDownLatch, kind 29 an empty LinkedHashSet, and any other
     * kind a null target.
     */
    public ActionDispatcher(int kind) {
        this.kind = kind;
        if (kind != 7) {
            if (kind != 29) {
                target = null;
                return;
            }
            target = new LinkedHashSet<>();
            return;
        }
        target = new CountDownLatch(1);
    }

    public ActionDispatcher() {
        // The no-argument form is the latch dispatcher, kind 7.
        this(7);
    }

    /**
     * Configures the given swipe behaviour and keeps no target. Alpha fades between 10% and 60% of
     * the view width, and swipe direction 0 is SWIPE_DIRECTION_START_TO_END.
     */
    public ActionDispatcher(SwipeDismissBehavior behavior) {
        kind = 1;
        behavior.setStartAlphaSwipeDistance(0.1F);
        behavior.setEndAlphaSwipeDistance(0.6F);
        behavior.setSwipeDirection(0);
    }
}
