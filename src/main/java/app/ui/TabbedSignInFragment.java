/*
 * Shows a sign-in screen whose pages sit in a ViewPager2 with matching tabs, and adjusts the host
 * activity's drawer, bottom navigation and selection for it. Three settings arrive through
 * arguments from newInstance or through the saved state. onCreate reads them, and
 * onSaveInstanceState writes them back under the same keys. onAttach must run before onCreateView,
 * because onCreateView casts the stored callbacks to MainActivity. onDestroyView undoes the tab
 * mediator and adapter that onCreateView set up.
 */
package app.ui;

import nl.galnolix.galnolix.app.model.gson.startup.NavigationItem;
import nl.galnolix.galnolix.app.model.gson.startup.UrlType;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import callbacks.MainActivityCallbacks;
import app.home.blocks.ActionClickListener;
import tabs.TabConfigurator;

public class TabbedSignInFragment extends Fragment implements LoginListener, RegisterListener {

    /**
     * Page the pager opens on, selected without a scroll animation.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * The three settings below are filled in onCreate, from saved state first and from arguments
     * otherwise.
     */
    public long selectedNavDrawerId;
    public ActionAfter actionAfter;
    public boolean isOrderAsAGuestPossible;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable between those two calls.
     */
    public MainActivityCallbacks callbacks;

    public FrameLayout toolbarWrapper;
    public ImageView logoImage;
    public ImageButton tabBackIcon;
    public RelativeLayout rootLayout;
    public ConstraintLayout tabContainer;

    public ViewPager2 viewPager;
    public TabLayoutMediator tabMediator;
    public TabLayout tabLayout;

    public TabbedSignInFragment() {
    }

    /**
     * The keys written here must match the ones onCreate and onSaveInstanceState use, or the
     * values come back as 0, null or false.
     */
    public static TabbedSignInFragment newInstance(long selectedNavDrawerId, ActionAfter actionAfter, boolean isOrderAsAGuestPossible) {
        TabbedSignInFragment fragment = new TabbedSignInFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
        bundle.putSerializable("actionAfter", actionAfter);
        bundle.putBoolean("isOrderAsAGuestPossible", isOrderAsAGuestPossible);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A null activity casts without error and leaves callbacks null, while an activity of
            // the wrong type throws here.
            this.callbacks = (MainActivityCallbacks) getActivity();
        } catch (ClassCastException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            // The cast failure is recorded in Crashlytics first, then rethrown with the class name
            // and the interface it lacks.
            throw new ClassCastException(getActivity().toString() + " must implement " + MainActivityCallbacks.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority, so after recreation the values saved last win over the
        // original arguments.
        if (savedInstanceState != null) {
            selectedNavDrawerId = savedInstanceState.getLong("selectedNavDrawerId");
            actionAfter = (ActionAfter) savedInstanceState.getSerializable("actionAfter");
            isOrderAsAGuestPossible = savedInstanceState.getBoolean("isOrderAsAGuestPossible");
        } else {
            Bundle args = this.getArguments();
            if (args != null) {
                selectedNavDrawerId = args.getLong("selectedNavDrawerId");
                actionAfter = (ActionAfter) this.getArguments().getSerializable("actionAfter");
                isOrderAsAGuestPossible = this.getArguments().getBoolean("isOrderAsAGuestPossible");
            } else {
                // A fragment created without newInstance has no arguments and fails here.
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivity activity = (MainActivity) this.callbacks;
        // The drawer is locked only when actionAfter is not OPEN_HOMEPAGE and the bottom tabs are
        // non-null and contain MENU. With OPEN_HOMEPAGE it stays unlocked, and the next line also
        // hides the bottom navigation.
        activity.setDrawerLocked(actionAfter != ActionAfter.OPEN_HOMEPAGE && activity.bottomTabs != null && activity.bottomTabs.contains(MainTab.MENU));
        activity.setBottomNavigationVisible(actionAfter != ActionAfter.OPEN_HOMEPAGE);
        activity.setDrawerMode(1);
        activity.setNavigationSelection(selectedNavDrawerId, UrlType.URL_ACCOUNT);
        activity.updateTabSelection(NavigationItem.PROFILE);

        View view = inflater.inflate(R.layout.fragment_tabs_sign_in_up, container, false);

        rootLayout = view.findViewById(R.id.parent_layout);
        tabContainer = view.findViewById(R.id.tab_layout_container);
        toolbarWrapper = view.findViewById(R.id.toolbar_wrapper);
        logoImage = view.findViewById(R.id.logo_image);
        tabBackIcon = view.findViewById(R.id.tab_back_icon);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab_layout);

        final Context context = inflater.getContext();
        rootLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        tabBackIcon.setImageResource(R.drawable.icon_triangular_left);

        // Opening page layouts 2-4 show the toolbar with the logo instead of the back icon
        if(AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_2 || AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 || AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_4){
            toolbarWrapper.setVisibility(View.VISIBLE);
            tabBackIcon.setVisibility(View.GONE);
        } else {
            toolbarWrapper.setVisibility(View.GONE);
            tabBackIcon.setVisibility(View.VISIBLE);
        }

        tabContainer.setBackgroundColor(AppConfig.getTopBarColor(context));
        tabLayout.setBackgroundColor(AppConfig.getTopBarColor(context));
        // Unselected tabs use the top bar text color, and the selected tab uses that color at 0.85
        // alpha.
        tabLayout.setTabTextColors(
                AppConfig.getTopBarTextColor(context),
                UiUtils.withAlpha(0.85f, AppConfig.getTopBarTextColor(context))
        );
        tabLayout.setSelectedTabIndicatorColor(AppConfig.getMainColor(context));

        inflater.getContext();
        if (AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_2  || AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_3 || AppConfig.getOpeningPageLayout2() == PageType.OPENINGPAGE_4) {
            final String logoUrl = AppConfig.getLogoUrl();
            // A null or blank URL skips loading, so the image keeps whatever the layout gives it.
            if (logoUrl != null && !logoUrl.trim().isEmpty()) {
                // The image is loaded untransformed and without animation, and both source and
                // resized data are cached on disk.
                Glide.with(logoImage.getContext())
                        .load(logoUrl)
                        .apply(new RequestOptions()
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(logoImage);
            }
        }

        // Pages live in the child fragment manager and follow the view's lifecycle, so they are
        // torn down together with this fragment's view.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final androidx.lifecycle.LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        final androidx.lifecycle.Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();

        final ProfileTabsAdapter adapter = new ProfileTabsAdapter(
            this,
            fragmentManager,
            lifecycle,
            0
        );

        // The adapter must be set before the mediator attaches, because TabLayoutMediator refuses
        // to attach to a ViewPager2 without an adapter.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(DEFAULT_INDEX, false);
        // One page on each side of the current one is kept created offscreen.
        viewPager.setOffscreenPageLimit(1);

        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(12));

        // Attaching creates the tabs from the adapter's pages and keeps tab selection and pager
        // position in sync.
        tabMediator.attach();

        // Runs after attach so that the tabs the mediator created already exist to receive the
        // typeface.
        UiUtils.setTabsTypeface(tabLayout, FontLoader.load(FontWeight.MEDIUM));

        tabBackIcon.setOnClickListener(new ActionClickListener(this, 23));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // marks the lifecycle callback as handled
        super.onDestroyView();
        // Relies on onCreateView having set tabMediator. Detaching before the adapter is cleared
        // stops the mediator from reacting to the adapter change.
        tabMediator.detach();
        tabMediator = null;
        // Clearing the adapter releases the pages tied to the destroyed view.
        viewPager.setAdapter(null);
    }

    @Override
    public final void onDetach() {
        // marks the lifecycle callback as handled
        super.onDetach();
        // Drops the activity reference so it is not held after the fragment leaves it.
        this.callbacks = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads first on recreation.
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
        outState.putSerializable("actionAfter", actionAfter);
        outState.putBoolean("isOrderAsAGuestPossible", isOrderAsAGuestPossible);
    }

}
