/*
 * Shows the wishlist screen as a toolbar above a two-page ViewPager2 whose tab strip is shown only
 * for some wishlist page styles. It keeps the wishlist and cart counts on the toolbar and on the
 * bottom tabs. The toolbar is given this fragment as its listener, and the overridden click
 * methods act on MainActivity. openProductDetails, when shared-element transitions are configured,
 * sets productWasOpened so that onViewStateRestored can postpone the enter transition on return.
 * That flag and the selected page survive recreation through onSaveInstanceState and onCreate.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.NavigationTab;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationUrl;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.MenuRegistry;
import app.analytics.PageHeader;
import app.analytics.ProductFavoritesListener;
import app.navigation.BundleBuilder;
import app.callbacks.MainActivityHost;
import config.AppConfig;
import app.common.TabConfigurationStrategy;
import fonts.FontLoader;
import fonts.FontWeight;
import app.handlers.FormParamsMap;
import app.model.Recommendation;
import app.model.VariantList;
import resources.ResourceUtils;
import com.google.android.material.tabs.TabLayoutMediator;
import app.util.UiUtils;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.AnimationType;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle;
import nl.galnolix.galnolix.app.model.gson.startup.WishlistPage;

public class WishlistTabsFragment
extends Fragment
implements ProductFavoritesListener,
Marker,
ActionCallbacks {

    public static final int ZERO_INT = 0;
    /**
     * Set once a product is opened with shared-element transitions. onViewStateRestored reads it
     * to decide whether to postpone the enter transition.
     */
    public AtomicBoolean productWasOpened = new AtomicBoolean();
    /**
     * The page last selected in the pager, updated by the page change callback and saved under
     * selectedViewPagerPosition.
     */
    public int selectedPosition = 0;
    /**
     * Assigned in onAttach and cleared in onDetach. Every cast of it to MainActivity here relies
     * on the host activity being one.
     */
    public MainActivityHost host;
    public CartManager sessionStore;
    public PageHeader toolbarController;
    public ProfileTabsAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TabLayoutMediator tabLayoutMediator;
    public RelativeLayout parentLayout;

    @Override // androidx.fragment.app.s_2
    public final void onAttach(Context context) {
        super.onAttach(context);
        // An activity that is not a MainActivityHost is reported to Crashlytics and rethrown with
        // a message naming the activity and the interface.
        try {
            this.host = (MainActivityHost)getActivity();
        }
        catch (ClassCastException classCastException) {
            FirebaseCrashlytics.getInstance().recordException(classCastException);
            String activityName = getActivity().toString();
            Class hostClass = MainActivityHost.class;
            String hostName = hostClass.getSimpleName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(activityName);
            stringBuilder.append(" must implement ");
            stringBuilder.append(hostName);
            throw new ClassCastException(stringBuilder.toString());
        }
    }

    @Override // androidx.fragment.app.s_2
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the field defaults stand: no product opened and page 0.
        if (savedInstanceState != null) {
            boolean bl = savedInstanceState.getBoolean("isProductWasOpened");
            AtomicBoolean atomicBoolean = new AtomicBoolean(bl);
            this.productWasOpened = atomicBoolean;
            this.selectedPosition = savedInstanceState.getInt("selectedViewPagerPosition");
        }
    }

    @Override // androidx.fragment.app.s_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity)this.host;
        boolean showMenu;
        // showMenu is true when the configured top bar already has a menu button, or else when the
        // bottom tabs contain a MENU tab. With neither, including when there are no bottom tabs,
        // it is false.
        if (!PageHeader.hasMenuButton(AppConfig.getNavigationTopBar())) {
            MenuRegistry bottomTabs = mainActivity.bottomTabs;
            showMenu = bottomTabs != null && bottomTabs.hasTab(NavigationTab.MENU);
        } else {
            showMenu = true;
        }
        UiUtils.setupBars(mainActivity, showMenu, true, 1);
        mainActivity.setNavigationSelection(-1L, NavigationUrl.URL_WISHLIST);
        mainActivity.updateTabSelection(NavigationTab.WISHLIST);
        View view = inflater.inflate(R.layout.fragment_tabs_wishlist_and_purchased, group, false);
        Context context = inflater.getContext();
        this.sessionStore = new CartManager(context);
        // The header is configured with the current wishlist and cart counts and with this
        // fragment as its listener.
        HeaderConfig pageToolbar = new HeaderConfig();
        pageToolbar.container = (ViewGroup)view.findViewById(R.id.toolbar_container);
        pageToolbar.navigationStyle = AppConfig.getNavigationTopBar();
        pageToolbar.type = 1;
        pageToolbar.wishlistCount = this.sessionStore.getWishlistCount();
        pageToolbar.cartCount = this.sessionStore.getCartCount();
        pageToolbar.listener = this;
        this.toolbarController = new PageHeader(pageToolbar);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)getActivity().findViewById(R.id.fragment_coordinator_layout);
        this.parentLayout = (RelativeLayout)view.findViewById(R.id.parent_layout);
        this.viewPager = (ViewPager2)view.findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        Context context3 = inflater.getContext();
        this.parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context3));
        this.tabLayout.setBackgroundColor(AppConfig.getTabBarColor(context3));
        TabLayout tabLayout2 = this.tabLayout;
        // TabLayout.setTabTextColors takes the normal color and then the selected color.
        // Unselected tabs therefore use the full tab text color, and the selected tab uses the
        // same color at 0.85 alpha.
        int textColor = AppConfig.getTabTextColor(context3);
        int fadedTextColor = UiUtils.withAlpha(0.85F, AppConfig.getTabTextColor(context3));
        tabLayout2.setTabTextColors(textColor, fadedTextColor);
        this.tabLayout.setSelectedTabIndicatorColor(AppConfig.getAccentColor(context3));
        // 8 and 0 are View.GONE and View.VISIBLE. The tab strip appears only for
        // WISHLISTPAGE_7_DEV and WISHLISTPAGE_8 and is gone for every other wishlist page.
        this.tabLayout.setVisibility(AppConfig.getWishlistPage() != WishlistPage.WISHLISTPAGE_7_DEV
                && AppConfig.getWishlistPage() != WishlistPage.WISHLISTPAGE_8 ? 8 : 0);
        inflater.getContext();
        this.toolbarController.setTitle(ResourceUtils.getString(R.string.wishlist_title));
        // This must run after toolbarController and sessionStore are set above, because it reads
        // counts from the store and writes them to the toolbar.
        this.refreshTabBadges();
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // The adapter is built with the child fragment manager and this view's lifecycle;
        // onDestroyView removes it again.
        androidx.lifecycle.LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        androidx.lifecycle.Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
        ProfileTabsAdapter profileTabsAdapter = this.pagerAdapter = new ProfileTabsAdapter(this, fragmentManager, lifecycle, 1);
        this.viewPager.setAdapter(profileTabsAdapter);
        // The pager always starts on page 0 without animation, and one page on each side is kept
        // off screen.
        this.viewPager.setCurrentItem(0, false);
        this.viewPager.setOffscreenPageLimit(1);
        ViewPager2 viewPager2 = this.viewPager;
        // The selected page is kept for onSaveInstanceState and onViewStateRestored.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
            }
        });
        TabLayout tabLayout7 = this.tabLayout;
        ViewPager2 viewPager23 = this.viewPager;
        // The mediator links the tab strip to the pager's pages and uses TabConfigurationStrategy
        // 13 to set up each tab. attach() must come after the pager has its adapter, which was set
        // above.
        TabConfigurationStrategy strategy = new TabConfigurationStrategy(13);
        (this.tabLayoutMediator = new TabLayoutMediator(tabLayout7, viewPager23, strategy)).attach();
        UiUtils.setTabsTypeface(this.tabLayout, FontLoader.getTypeface(FontWeight.MEDIUM));
        return view;
    }

    @Override // androidx.fragment.app.s_2
    public final void onDestroyView() {
        super.onDestroyView();
        // The mediator is detached and the adapter removed together with the view, and the next
        // onCreateView rebuilds both. With pagerAdapter null, getFirstTabFragment and
        // getSecondTabFragment return null.
        this.tabLayoutMediator.detach();
        this.tabLayoutMediator = null;
        this.viewPager.setAdapter(null);
        this.pagerAdapter = null;
    }

    @Override // androidx.fragment.app.s_2
    public final void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public final void onBackClicked() {
        ((MainActivity)this.host).onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCartClicked() {
        MainActivity activity = (MainActivity)this.host;
        activity.addFragment(new ShoppingCartFragment(), null);
    }

    @Override // androidx.fragment.app.s_2
    public final void onSaveInstanceState(Bundle outState) {
        // The AtomicBoolean is saved by value and rebuilt as a new instance in onCreate.
        outState.putBoolean("isProductWasOpened", this.productWasOpened.get());
        outState.putInt("selectedViewPagerPosition", this.selectedPosition);
    }

    @Override // androidx.fragment.app.s_2
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (this.productWasOpened.get() && AppConfig.isTransitionsEnabled()
                && AppConfig.getAnimationType() == AnimationType.ANIMATION_2 && AppConfig.isSharedElementEnabled()) {
            // Postpone the enter transition only when the selected tab already shows items; their images start it
            boolean hasItems = false;
            // Example: on page 1 with a second tab holding two items, hasItems stays false after
            // this first check. The second check then finds the list non-empty and the transition
            // is postponed. On page 1 with an empty or missing list, the method returns without
            // postponing.
            if (this.selectedPosition == 0 && this.getFirstTabFragment() != null) {
                ArrayList list = this.getFirstTabFragment().items;
                hasItems = list != null && !list.isEmpty();
            }
            if (!hasItems) {
                if (this.selectedPosition != 1 || this.getSecondTabFragment() == null) {
                    return;
                }
                ArrayList list = this.getSecondTabFragment().items;
                if (list == null || list.isEmpty()) {
                    return;
                }
            }
            postponeEnterTransition();
        }
    }

    @Override
    public final void onSearchClicked() {
        MainActivity mainActivity = (MainActivity)this.host;
        mainActivity.addFragment(SearchFragment2.newInstance(AppConfig.isEnableEanSearch2()), null);
    }

    /**
     * The view passed in must contain an ImageView with id image, whose transition name is sent
     * with the details screen. With ANIMATION_2 shared-element transitions configured, the method
     * first sets productWasOpened, an exit shared-element callback, and an exit transition
     * inflated from fragment_exit_transition with an end listener.
     */
    public final void openProductDetails(Recommendation recommendation, String source, int position, View view) {
        if (AppConfig.isTransitionsEnabled() && AppConfig.getAnimationType() == AnimationType.ANIMATION_2
                && AppConfig.isSharedElementEnabled()) {
            this.productWasOpened.set(true);
            this.setExitSharedElementCallback(new DeferredAction(4, this));
            Transition transition = TransitionInflater.from(this.getContext())
                    .inflateTransition(R.transition.fragment_exit_transition);
            transition.addListener(new TransitionEndListener(4, this));
            this.setExitTransition(transition);
        }
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        MainActivityHost host = this.host;
        long id = recommendation.getId();
        String brand = recommendation.getBrand();
        String name = recommendation.getName();
        String fullTitle = recommendation.getFullTitle();
        double priceRespectVat = recommendation.getPriceRespectVat();
        double originalPriceRespectVat = recommendation.getOriginalPriceRespectVat();
        boolean manyPrices = recommendation.isManyPrices();
        String productLabelName = recommendation.getProductLabelName();
        int productLabelColorInt = recommendation.getProductLabelColorInt(this.getContext());
        // isSale receives 0.0 when the product page style is PRODUCT_PAGE_9 and 15.0 for every
        // other style.
        boolean sale = recommendation.isSale(AppConfig.getProductPage() == ProductPageStyle.PRODUCT_PAGE_9 ? 0.0 : 15.0);
        double discountPercentage = recommendation.getDiscountPercentage();
        VariantList variantList = recommendation.getAllVariants();
        String transitionName = imageView.getTransitionName();
        MainActivity mainActivity = (MainActivity)host;
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.setId(id);
        bundleBuilder.setSource(source);
        bundleBuilder.setBrand(brand);
        bundleBuilder.setName(name);
        bundleBuilder.setFullTitle(fullTitle);
        bundleBuilder.setPrice(priceRespectVat);
        bundleBuilder.setOriginalPrice(originalPriceRespectVat);
        bundleBuilder.setManyPrices(manyPrices);
        bundleBuilder.setVariants(variantList);
        bundleBuilder.setLabelName(productLabelName);
        bundleBuilder.setLabelColor(productLabelColorInt);
        bundleBuilder.setSale(sale);
        bundleBuilder.setDiscountPercentage(discountPercentage);
        bundleBuilder.markFromWishlist();
        // The product data goes to the new fragment through a BundleBuilder marked as coming from
        // the wishlist. The image view and its transition name travel with it in FormParamsMap.
        mainActivity.addFragment(bundleBuilder.build(), new FormParamsMap(transitionName, imageView, 3));
    }

    @Override
    public final void onTitleClicked() {}

    public final ConfirmationFragment getSecondTabFragment() {
        // Null is returned while the adapter is unset, that is before onCreateView or after
        // onDestroyView. It is also returned when the page fragment has not been created yet or is
        // not a ConfirmationFragment.
        if (this.viewPager != null && this.pagerAdapter != null) {
            // ViewPager2 tags its page fragments as "f" + item id
            Fragment fragment = this.getChildFragmentManager().findFragmentByTag("f" + this.pagerAdapter.getItemId(1));
            if (fragment instanceof ConfirmationFragment) {
                return (ConfirmationFragment)fragment;
            }
        }
        return null;
    }

    /**
     * Returns the first page's fragment when it exists and is an ItemsOwner, found by the same "f"
     * plus item id tag as the second page. Otherwise it returns null.
     */
    public final ItemsOwner getFirstTabFragment() {
        if (this.viewPager != null && this.pagerAdapter != null) {
            Fragment fragment = this.getChildFragmentManager().findFragmentByTag("f" + this.pagerAdapter.getItemId(0));
            if (fragment instanceof ItemsOwner) {
                return (ItemsOwner)fragment;
            }
        }
        return null;
    }

    @Override
    public final void onWishlistClicked() {}

    public final void openAccount() {
        MainActivity mainActivity = (MainActivity)this.host;
        mainActivity.addFragment(new ShoppingCartFragment(), null);
    }

    /**
     * The counts are read again from the CartManager on each call. The toolbar title shows the
     * wishlist count only when the tab strip is hidden, using the same page-style test as
     * onCreateView, and gets null otherwise. The toolbar counts are always updated; the bottom-tab
     * badges are updated only when bottom tabs exist.
     */
    public final void refreshTabBadges() {
        this.toolbarController.setTitleCount(AppConfig.getWishlistPage() != WishlistPage.WISHLISTPAGE_7_DEV
                && AppConfig.getWishlistPage() != WishlistPage.WISHLISTPAGE_8
                ? Integer.valueOf(this.sessionStore.getWishlistCount()) : null);
        this.toolbarController.setCounts(this.sessionStore.getWishlistCount(), this.sessionStore.getCartCount());
        MainActivityHost host = this.host;
        int wishlistCount = this.sessionStore.getWishlistCount();
        int cartCount = this.sessionStore.getCartCount();
        MainActivity mainActivity = (MainActivity)host;
        MenuRegistry bottomTabs = mainActivity.bottomTabs;
        if (bottomTabs != null) {
            bottomTabs.setBadge(NavigationTab.WISHLIST, wishlistCount);
            mainActivity.bottomTabs.setBadge(NavigationTab.CART, cartCount);
        }
    }

    @Override
    public final void onMenuClicked() {
        ((MainActivity)this.host).navigationDrawer.openDrawer();
    }
}
