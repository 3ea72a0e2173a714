/*
 * Builds the app's side navigation drawer and then drives its menu navigation. The constructor
 * inflates one of two drawer layouts, chosen by the store's menu style, and wraps the activity's
 * content view in a DrawerLayout. It then attaches a slider holding that layout and stores the
 * result in drawerResult, which the open, close and query methods read. The tab style shows items
 * in one recycler under a TabLayout. The other styles use two recyclers as panes, and activePane
 * says which one is in front. Opening a submenu pushes its list onto menuStack, and switchMenu
 * slides that list in on the hidden pane. Static helpers copy menu trees, number DrawerMenuItem
 * trees in preorder, and flatten startup menus into FlatMenuItem lists.
 */
package app.drawer;

import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import app.codec.ImageUrlResolver;
import nl.galnolix.galnolix.app.model.gson.startup.StartupMenu;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;

import callback.IndexedCallback;
import callbacks.NavigationCallbacks;

import catalog.Category;

import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import common.ThemeColors;

import compat.ResourceDrawables;
import compat.ColorResolver;

import config.AppConfig;

import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;

import app.adapter.DispatchAdapter;

import draweritem.StickyFooterItem;
import draweritem.StickyFooterViewHolder;


import extension.SelectExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import listadapter.DrawerListAdapter;

import menuadapter.DrawerMenuAdapter;
import menuadapter.DrawerTabAdapter;

import navdrawer.DrawerBuilder;
import navdrawer.DrawerToggleListener;

import app.navigation.ActionDispatcher;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.DrawerActionItem;
import nl.galnolix.galnolix.app.model.DrawerActionType;
import nl.galnolix.galnolix.app.model.DrawerMenuItem;
import nl.galnolix.galnolix.app.model.FlatMenuItem;
import nl.galnolix.galnolix.app.model.FlatMenuType;
import nl.galnolix.galnolix.app.model.gson.startup.Brand;
import nl.galnolix.galnolix.app.model.gson.startup.MenuStyle;

import resources.ResourceUtils;

import setup.DrawerSettings;

import app.task.IndexedRunnable;

import app.util.DataHolder;

import viewutil.ViewBackgrounds;

public final class NavigationDrawerController implements SelectableAdapter {

    /**
     * Wraps the DrawerBuilder made in the constructor. The drawer methods below reach
     * drawerLayout, sliderLayout and drawerGravity through its builder field, and each checks the
     * holder for null first.
     */
    public DataHolder drawerResult;

    public Context context;
    /**
     * Menu levels as ArrayLists with the current level on top. popToRoot keeps only the bottom
     * entry, which is the root level.
     */
    public Stack menuStack;
    /**
     * Value 1 puts primaryRecycler in front, and any other value puts secondaryRecycler in front.
     * getActiveRecycler reads it, and it starts at 1.
     */
    public int activePane;
    /**
     * Starts false. While it is true, handleItemClick and switchMenu return without doing
     * anything.
     */
    public boolean navigating;
    public int depth;
    public NavigationCallbacks callback;

    /**
     * Set only in non-tab styles. In the tab style both stay null, and getActiveRecycler returns
     * tabItemsRecycler instead.
     */
    public RecyclerView primaryRecycler;
    public RecyclerView secondaryRecycler;

    /**
     * Set only in the tab style (MENU_3), together with tabLayout.
     */
    public RecyclerView tabItemsRecycler;
    public TabLayout tabLayout;

    public DrawerTabAdapter tabAdapter;
    public DrawerMenuAdapter itemAdapter;
    public DrawerMenuAdapter secondaryItemAdapter;

    /**
     * In the tab style, refreshAdapter touches the adapter only when topItems or bottomItems is
     * non-null.
     */
    public ArrayList topItems;
    public ArrayList bottomItems;

    /**
     * Current selection, starting as null. popToRoot, switchMenu and refreshAdapter copy it into
     * the adapters so the highlighted row survives list changes.
     */
    public Long selectedId;
    public StartupItemType selectedType;

    /**
     * Builds the whole drawer in one pass and throws on the first setup problem. settings.activity
     * must be a MainActivity, and settings.callbacks must be a NavigationCallbacks or null, or the
     * casts throw ClassCastException.
     */
    public NavigationDrawerController(DrawerSettings settings) {
        this.selectedId = null;
        this.selectedType = null;
        this.depth = 1;
        this.menuStack = new Stack();
        this.activePane = 1;
        this.navigating = false;

        this.context = (Context) settings.context;
        this.callback = (NavigationCallbacks) settings.callbacks;

        DrawerBuilder drawerBuilder = new DrawerBuilder();

        MainActivity hostActivity = (MainActivity) settings.activity;
        // The activity's content frame: its first child is later moved into the drawer layout.
        drawerBuilder.rootView = (ViewGroup) hostActivity.findViewById(android.R.id.content);
        drawerBuilder.activity = hostActivity;
        // Vertical layout (orientation 1), not reversed.
        drawerBuilder.layoutManager = new LinearLayoutManager(hostActivity, 1, false);

        // The tab style gets a tabbed layout with one recycler. Every other style gets two stacked
        // recyclers that act as sliding panes.
        boolean tabMenu = isTabMenu();
        Context ctx = this.context;
        int insetHeight;
        ViewGroup insetRoot;

        if (tabMenu) {
            insetRoot = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.layout_nav_drawer_tablayout, null, false);
            // Pads the layout by the platform status bar height so content starts below the status
            // bar. If the dimen is missing, the id is 0 and the padding is 0.
            int statusBarId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            insetHeight = statusBarId > 0 ? ctx.getResources().getDimensionPixelSize(statusBarId) : 0;
            insetRoot.setPaddingRelative(0, insetHeight, 0, 0);
            insetRoot.setBackgroundColor(StoreSettings.getThemeColor(this.context));

            tabItemsRecycler = (RecyclerView) insetRoot.findViewById(R.id.drawer_items_recyclerview);
            tabLayout = (TabLayout) insetRoot.findViewById(R.id.tab_layout);

            tabItemsRecycler.setBackgroundColor(StoreSettings.getThemeColor(this.context));

            // mutate() gives this drawable its own state, so recoloring it does not change other
            // users of the same resource. Children 0 and 1 follow the item order in the selector
            // resource. Child 0 gets the theme color at 0.7 alpha, and child 1 gets the full theme
            // color.
            StateListDrawable tabBg = (StateListDrawable) ResourceDrawables.getDrawable(this.context, R.drawable.background_lofty_drawer_tab).mutate();
            Drawable tabState0 = ((DrawableContainer.DrawableContainerState) tabBg.getConstantState()).getChildren()[0];
            ((GradientDrawable) tabState0).setColor(UiUtils.withAlpha(0.7f, StoreSettings.getThemeColor(this.context)));
            Drawable tabState1 = ((DrawableContainer.DrawableContainerState) tabBg.getConstantState()).getChildren()[1];
            ((GradientDrawable) tabState1).setColor(StoreSettings.getThemeColor(this.context));
            tabLayout.setBackground(tabBg);
        } else {
            insetRoot = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.layout_nav_drawer, null, false);
            int statusBarId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            insetHeight = statusBarId > 0 ? ctx.getResources().getDimensionPixelSize(statusBarId) : 0;
            insetRoot.setPaddingRelative(0, insetHeight, 0, 0);
            insetRoot.setBackgroundColor(StoreSettings.getThemeColor(this.context));

            // The _1 view is the starting front pane (activePane 1), and the _2 view is the hidden
            // pane that switchMenu slides in.
            primaryRecycler = (RecyclerView) insetRoot.findViewById(R.id.drawer_items_recyclerview_1);
            secondaryRecycler = (RecyclerView) insetRoot.findViewById(R.id.drawer_items_recyclerview_2);

            primaryRecycler.setBackgroundColor(StoreSettings.getThemeColor(this.context));
            secondaryRecycler.setBackgroundColor(StoreSettings.getThemeColor(this.context));
        }

        drawerBuilder.customView = insetRoot;

        // The tab style takes three quarters of the screen width, using integer division; for
        // example 1080 px gives 1080 - 270 = 810. Drawer-panel styles take the full width. Other
        // styles use -1, which triggers the computed width further down.
        drawerBuilder.drawerWidth = isTabMenu()
                ? UiUtils.getScreenSize(context).x - (UiUtils.getScreenSize(context).x / 4)
                : usesDrawerPanel() ? UiUtils.getScreenSize(context).x : -1;
        drawerBuilder.statusBarPadding = true;
        drawerBuilder.translucentStatusBar = false;
        // Item clicks are handled by an IndexedRunnable that is given this controller and the
        // settings.
        drawerBuilder.itemClickListener = new IndexedRunnable(24, this, settings);

        // The checks run in order: a builder that was already used, then a missing activity. The
        // used flag is set only after both pass.
        if (drawerBuilder.used) {
            throw new RuntimeException("you must not reuse a DrawerBuilder builder");
        } else if (drawerBuilder.activity == null) {
            throw new RuntimeException("please pass an activity");
        } else {
            drawerBuilder.used = true;
            // The default material_drawer layout is inflated only when no drawer layout was set.
            // The root is passed for layout params but not attached.
            if (drawerBuilder.drawerLayout == null) {
                drawerBuilder.drawerLayout = (DrawerLayout) drawerBuilder.activity.getLayoutInflater().inflate(
                        R.layout.material_drawer, drawerBuilder.rootView, false);
            }

            Activity activity = drawerBuilder.activity;
            ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup view = drawerBuilder.rootView;
            boolean fullscreen = drawerBuilder.translucentStatusBar;

            DrawerLayout rootView = drawerBuilder.drawerLayout;
            ViewGroup content = drawerBuilder.drawerLayout;
            if (content == null) {
                throw new RuntimeException("please pass a container");
            } else {
                // Swaps views so the drawer wraps the screen. The content frame's first child
                // moves into the drawer layout at full size, and the drawer layout takes its place
                // in the content frame.
                View child = view.getChildAt(0);
                view.removeView(child);
                content.addView(child, new FrameLayout.LayoutParams(-1, -1));
                view.addView(rootView, new ViewGroup.LayoutParams(-1, -1));

                // Handle translucent options
                if (fullscreen) {
                    activity.getWindow().addFlags(Integer.MIN_VALUE);
                }
                if (fullscreen) {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams winParams = window.getAttributes();
                    winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(winParams);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

                DrawerLayout mDrawerLayout = drawerBuilder.drawerLayout;

                // The DrawerToggleListener is built from the builder and registered, so it
                // receives the drawer layout's open, close and slide events.
                DrawerToggleListener mActionBarDrawerToggle = new DrawerToggleListener(drawerBuilder);

                // add the DrawerListener to the drawerLayout
                mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

                // Inflate drawer slider (Drawer)
                drawerBuilder.sliderLayout = (ScrimInsetsRelativeLayout) drawerBuilder.activity.getLayoutInflater()
                        .inflate(R.layout.material_drawer_slider, drawerBuilder.drawerLayout, false);

                // Uses the theme's material_drawer_background attribute, with the color resource
                // as a fallback.
                drawerBuilder.sliderLayout.setBackgroundColor(ThemeColors.resolveColor(drawerBuilder.activity,
                        R.attr.material_drawer_background, R.color.material_drawer_background));

                // Width and gravity are adjusted only when the inflated slider has DrawerLayout
                // params.
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerBuilder.sliderLayout.getLayoutParams();
                if (params != null) {
                    params.gravity = drawerBuilder.drawerGravity; // Set the gravity
                    // With right or end gravity, the right margin is reset to zero and the drawer
                    // margin dimen is applied.
                    if (drawerBuilder.drawerGravity == Gravity.RIGHT || drawerBuilder.drawerGravity == Gravity.END) { // Resetting Margins
                        params.rightMargin = 0;
                        params.setMarginEnd(0);
                        params.leftMargin = drawerBuilder.activity.getResources().getDimensionPixelSize(R.dimen.material_drawer_margin);
                        params.setMarginEnd(drawerBuilder.activity.getResources().getDimensionPixelSize(R.dimen.material_drawer_margin));
                    }

                    // If the width is changed to a value > -1 we will use it as width
                    if (drawerBuilder.drawerWidth > -1) {
                        params.width = drawerBuilder.drawerWidth;
                    } else {
                        int actionBarSize = 0;
                        // Calculate ActionBar Height
                        TypedArray actionbarSizeTypedArray = null;
                        // The finally block recycles the TypedArray even if reading it throws. A
                        // missing attribute yields 0, which selects the AppCompat default height
                        // below.
                        try {
                            actionbarSizeTypedArray = drawerBuilder.activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                            actionBarSize = actionbarSizeTypedArray.getDimensionPixelSize(0, 0);
                        } finally {
                            if (actionbarSizeTypedArray != null) {
                                actionbarSizeTypedArray.recycle();
                            }
                        }

                        if (actionBarSize == 0) {
                            actionBarSize = drawerBuilder.activity.getResources().getDimensionPixelSize(
                                    R.dimen.abc_action_bar_default_height_material);
                        }

                        int drawerWidth = drawerBuilder.activity.getResources().getDisplayMetrics().widthPixels - actionBarSize;
                        int maxDrawerWidth = drawerBuilder.activity.getResources().getDimensionPixelSize(R.dimen.material_drawer_width);
                        params.width = Math.min(drawerWidth, maxDrawerWidth);
                    }
                    drawerBuilder.sliderLayout.setLayoutParams(params);
                }

                // A custom view fills the slider with weight 1. Without one, a default recycler is
                // built and given the adapter, footer and selection handling below.
                if (drawerBuilder.customView != null) {
                    LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    contentViewLayoutParams.weight = 1;
                    drawerBuilder.sliderLayout.addView(drawerBuilder.customView, contentViewLayoutParams);
                } else {
                    // create the default recycler view if none was set
                    View recyclerRoot = drawerBuilder.recyclerView;
                    // A recycler is created only when none was supplied. Clip-to-padding is turned
                    // off so items scroll under the top padding instead of being cut off at it.
                    if (recyclerRoot == null) {
                        recyclerRoot = LayoutInflater.from(drawerBuilder.activity).inflate(R.layout.material_drawer_recycler_view, drawerBuilder.sliderLayout, false);
                        drawerBuilder.recyclerView = (RecyclerView) recyclerRoot.findViewById(R.id.material_drawer_recycler_view);
                        drawerBuilder.recyclerView.setItemAnimator(drawerBuilder.itemAnimator);
                        drawerBuilder.recyclerView.setFadingEdgeLength(0);
                        drawerBuilder.recyclerView.setClipToPadding(false);
                        drawerBuilder.recyclerView.setLayoutManager(drawerBuilder.layoutManager);


                        int statusBarHeight = 0;
                        // A null statusBarPadding counts as true. The top padding is the status
                        // bar height, replaced by tool_bar_top_padding when that height is 0, and
                        // forced to 0 when the toolbar padding is 0. For example, 0 and 48 give
                        // 48, while 63 and 0 give 0.
                        if (drawerBuilder.statusBarPadding == null || drawerBuilder.statusBarPadding) { // Add Padding for TranslucentSystemUI

                            int resourceId = drawerBuilder.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

                            if (resourceId > 0) {
                                statusBarHeight = drawerBuilder.activity.getResources().getDimensionPixelSize(resourceId);
                            }
                            int toolbarTopPadding = drawerBuilder.activity.getResources().getDimensionPixelSize(R.dimen.tool_bar_top_padding);
                            if (toolbarTopPadding == 0) {
                                statusBarHeight = 0;
                            } else if (statusBarHeight == 0) {
                                statusBarHeight = toolbarTopPadding;
                            }
                        }

                        int rotation = drawerBuilder.activity.getResources().getConfiguration().orientation;
                        drawerBuilder.recyclerView.setPadding(0, statusBarHeight, 0, 0);
                    }
                    LinearLayout.LayoutParams recyclerViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    recyclerViewLayoutParams.weight = 1;
                    drawerBuilder.sliderLayout.addView(recyclerRoot, recyclerViewLayoutParams);

                    // only process the background if we use a default slider
                    if (drawerBuilder.sliderBackgroundColorRes != -1) {
                        drawerBuilder.sliderLayout.setBackgroundColor(ColorResolver.getColor(
                                drawerBuilder.activity, drawerBuilder.sliderBackgroundColorRes));
                    } else if (drawerBuilder.sliderBackgroundDrawableRes != -1) {
                        ViewBackgrounds.setBackground(
                                drawerBuilder.sliderLayout, ResourceDrawables.getDrawable(
                                        drawerBuilder.sliderLayout.getContext(), drawerBuilder.sliderBackgroundDrawableRes));
                    }


                    Context ctx2 = drawerBuilder.sliderLayout.getContext();

                    // handle stickyDrawerFooter
                    ArrayList stickyDrawerItems = drawerBuilder.stickyDrawerItems;
                    // The sticky footer container is built only for a non-empty sticky item list.
                    // It stacks vertically and matches the slider background.
                    if (stickyDrawerItems != null && stickyDrawerItems.size() > 0) {
                        LinearLayout.LayoutParams stickyFooterLayoutParams;
                        LinearLayout footerView = new LinearLayout(ctx2);
                        stickyFooterLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        footerView.setLayoutParams(stickyFooterLayoutParams);
                        footerView.setOrientation(LinearLayout.VERTICAL);
                        footerView.setBackgroundColor(ThemeColors.resolveColor(
                                ctx2, R.attr.material_drawer_background,
                                R.color.material_drawer_background));

                        Iterator stickyIterator = stickyDrawerItems.iterator();
                        if (stickyIterator.hasNext()) {
                            StickyFooterItem item = (StickyFooterItem) stickyIterator.next();
                            View itemView = LayoutInflater.from(footerView.getContext())
                                    .inflate(R.layout.material_drawer_item_container, footerView, false);
                            StickyFooterViewHolder holder = new StickyFooterViewHolder(itemView);
                            item.bindView(holder);
                            // fails with a NullPointerException as soon as a sticky item exists
                            throw null;
                        }
                        // The finished footer is stored in stickyFooterView, and the next block
                        // attaches it.
                        footerView.setPadding(0, 0, 0, 0);
                        drawerBuilder.stickyFooterView = footerView;
                    }

                    // create the sticky footer view and add it to the slider
                    if (drawerBuilder.stickyFooterView != null) {
                        RelativeLayout.LayoutParams stickyFooterLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        stickyFooterLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                        drawerBuilder.stickyFooterView.setId(R.id.material_drawer_sticky_footer);
                        drawerBuilder.sliderLayout.addView(drawerBuilder.stickyFooterView, stickyFooterLayoutParams);

                        //now we make sure the content is positioned correctly
                        RelativeLayout.LayoutParams recyclerViewLayoutParams2 = (RelativeLayout.LayoutParams) drawerBuilder.recyclerView.getLayoutParams();
                        recyclerViewLayoutParams2.addRule(RelativeLayout.ABOVE, R.id.material_drawer_sticky_footer);
                        drawerBuilder.recyclerView.setLayoutParams(recyclerViewLayoutParams2);

                        // The optional shadow is a view as tall as the sticky footer elevation
                        // dimen, placed directly above the footer.
                        if (drawerBuilder.stickyFooterShadow) {
                            drawerBuilder.stickyFooterShadowView = new View(ctx2);
                            drawerBuilder.stickyFooterShadowView.setBackgroundResource(R.drawable.material_drawer_shadow_top);
                            drawerBuilder.sliderLayout.addView(drawerBuilder.stickyFooterShadowView, ViewGroup.LayoutParams.MATCH_PARENT, ctx2.getResources().getDimensionPixelSize(R.dimen.material_drawer_sticky_footer_elevation));
                            RelativeLayout.LayoutParams stickyFooterShadowLayoutParams = (RelativeLayout.LayoutParams) drawerBuilder.stickyFooterShadowView.getLayoutParams();
                            stickyFooterShadowLayoutParams.addRule(RelativeLayout.ABOVE, R.id.material_drawer_sticky_footer);
                            drawerBuilder.stickyFooterShadowView.setLayoutParams(stickyFooterShadowLayoutParams);
                        }

                        // set a bottom padding for the footer
                        RecyclerView recyclerView = drawerBuilder.recyclerView;
                        // Only the bottom padding changes, to material_drawer_padding. The left,
                        // top and right padding stay as they were.
                        recyclerView.setPadding(recyclerView.getPaddingLeft(), drawerBuilder.recyclerView.getPaddingTop(), drawerBuilder.recyclerView.getPaddingRight(), ctx2.getResources().getDimensionPixelSize(R.dimen.material_drawer_padding));
                    }

                    // Selection is disabled before the adapter is attached. The select extension
                    // then visits every item from position 0 with its callback, the whole list is
                    // rebound, and position 0 is selected.
                    drawerBuilder.adapter.selectExtension.selectionEnabled = false;
                    drawerBuilder.recyclerView.setAdapter(drawerBuilder.adapter);
                    SelectExtension selectExtension = drawerBuilder.adapter.selectExtension;
                    selectExtension.owner.visitItems(new IndexedCallback(selectExtension, 9), 0, false);

                    selectExtension.owner.notifyDataSetChanged();
                    drawerBuilder.adapter.selectExtension.selectPosition(0);

                    // Both click and long-click handlers are created from the builder, so they can
                    // reach its views.
                    drawerBuilder.adapter.onClickListener = new ActionDispatcher(drawerBuilder, 10);
                    drawerBuilder.adapter.onLongClickListener = new IndexedCallback(drawerBuilder, 10);

                    RecyclerView recyclerView = drawerBuilder.recyclerView;
                    if (recyclerView != null) {
                        // Scrolls to the first item so the drawer shows its top.
                        recyclerView.scrollToPosition(0);
                    }
                }

                // Wraps the builder in the holder that drawerResult will keep.
                DataHolder result = new DataHolder(drawerBuilder);

                // clear the activity reference held by the builder
                drawerBuilder.activity = null;

                // give the slider an id so it can be identified
                drawerBuilder.sliderLayout.setId(R.id.material_drawer_slider_layout);

                // add the slider to the drawer layout
                content.addView(drawerBuilder.sliderLayout, 1);

                // Assigned only after the slider is attached, so the drawer methods can use the
                // built views.
                drawerResult = result;
            }
        }
    }

    /**
     * Deep copy of the menu stack: every level gets a new list of cloned items. Iterating a Stack
     * runs bottom to top, and pushing in that order keeps the level order. Every element must be
     * an ArrayList of DrawerMenuItem and, first in a level, its back or close DrawerActionItem.
     */
    public static Stack copyStack(Stack original) {
        Stack copy = new Stack();
        for (ArrayList<DrawerMenuItem> menuItemList : (Stack<ArrayList<DrawerMenuItem>>) original) {
            // Presized to the level's size. Elements that are not DrawerMenuItem go into the copy
            // as the same object, not clones.
            ArrayList menuListCopy = new ArrayList(menuItemList.size());
            for (Object menuItem : menuItemList) {
                menuListCopy.add(menuItem instanceof DrawerMenuItem ? ((DrawerMenuItem) menuItem).clone() : menuItem);
            }
            copy.push(menuListCopy);
        }

        return copy;
    }

    /**
     * Returns a new list of StartupMenu clones in the same order; how deep each copy goes depends
     * on StartupMenu.clone. Every element must be a StartupMenu, or a ClassCastException is
     * thrown.
     */
    public static ArrayList copyMenus(ArrayList original) {
        ArrayList copy = new ArrayList(original.size());

        for (StartupMenu menuElement : (ArrayList<StartupMenu>) original) {
            copy.add(menuElement.clone());
        }

        return copy;
    }

    /**
     * Adds one DEFAULT-style divider decoration, with the style's size for both size arguments,
     * for the ten listed styles only. Other styles get no divider. Each call adds another
     * decoration to the recycler.
     */
    public static void configureMenuTheme(Context ctx, final DrawerMenuAdapter adapter, RecyclerView recycler) {

        if (StoreSettings.getMenuStyle() == MenuStyle.MENU_4
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_5
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_6
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_7
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_8
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_9
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_10_DEMO
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_11
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_12
                || StoreSettings.getMenuStyle() == MenuStyle.MENU_13) {
            DividerStyle style = DividerStyle.DEFAULT;
            float size = style.size;
            DividerDecoration decoration = new DividerDecoration(ctx, style.color, size, size);
            decoration.listener = new DispatchAdapter(adapter, 27);
            recycler.addItemDecoration(decoration);
        }
    }

    /**
     * The tab style ignores the flag and always returns tabItemsRecycler. Otherwise, with
     * activePane 1, true returns primaryRecycler and false returns secondaryRecycler; any other
     * activePane reverses this.
     */
    public final RecyclerView getActiveRecycler(boolean active) {

        if (this.isTabMenu()) {
            return this.tabItemsRecycler;
        }

        if (active) {
            return this.activePane == 1 ? this.primaryRecycler : this.secondaryRecycler;
        } else {
            return this.activePane == 1 ? this.secondaryRecycler : this.primaryRecycler;
        }
    }

    /**
     * Returns false while there is no result, drawer layout or slider. Otherwise it asks the
     * DrawerLayout whether the side given by drawerGravity is open.
     */
    public final boolean isDrawerOpen() {
        boolean open = false;
        if (drawerResult != null) {
            DrawerBuilder builder = (DrawerBuilder) drawerResult.builder;
            DrawerLayout drawerLayout = builder.drawerLayout;
            if (drawerLayout == null || builder.sliderLayout == null) {
                return false;
            }

            open = drawerLayout.isDrawerOpen(builder.drawerGravity);
            return open;
        }

        return false;
    }

    /**
     * Ignored during a pane animation. In drawer-panel styles, an item with a submenu becomes a
     * new stack level shown with switchMenu. A leaf item, or any item in other styles, is opened
     * through MainActivity.openStartupItem, which needs callback to be a MainActivity. The
     * subMenus list is copied so the action item can be inserted without changing the item's own
     * list.
     */
    public final void handleItemClick(DrawerMenuItem item) {
        if (navigating) {
            return;
        }

        if (this.usesDrawerPanel()) {

            if (item.getSubMenus() != null) {

                // While having submenu add a back button to pop back and close drawer button (or over button) to pop to root
                ArrayList previousDrawerList = new ArrayList(item.getSubMenus());
                // Six styles get a combined back-and-close row at position 0. The others,
                // including MENU_7, MENU_11 and MENU_13, get a close row only.
                previousDrawerList.add(
                        0,
                        StoreSettings.getMenuStyle() == MenuStyle.MENU_2
                                || StoreSettings.getMenuStyle() == MenuStyle.MENU_4
                                || StoreSettings.getMenuStyle() == MenuStyle.MENU_6
                                || StoreSettings.getMenuStyle() == MenuStyle.MENU_8
                                || StoreSettings.getMenuStyle() == MenuStyle.MENU_10_DEMO
                                || StoreSettings.getMenuStyle() == MenuStyle.MENU_12
                                ? new DrawerActionItem(DrawerActionType.BACK_AND_CLOSE)
                                : new DrawerActionItem(DrawerActionType.CLOSE)
                );
                // The new level is pushed before switchMenu so that peek returns it.
                menuStack.push(previousDrawerList);

                // switch subMenu
                this.switchMenu((ArrayList) this.menuStack.peek(), false);
            } else {
                if (this.callback != null) {
                    ((MainActivity) this.callback).openStartupItem(item.getIdentifier(), item.getAsMenu());
                }
            }
        } else {
            if (this.callback != null) {
                ((MainActivity) this.callback).openStartupItem(item.getIdentifier(), item.getAsMenu());
            }
        }

    }

    public final void closeDrawer() {
        DataHolder drawerBuilder;
        if ((drawerBuilder = this.drawerResult) != null) {
            DrawerBuilder builder = (DrawerBuilder) drawerBuilder.builder;
            DrawerLayout view;
            if ((view = builder.drawerLayout) != null) {
                view.closeDrawer(builder.drawerGravity);
            }
        }
    }

    public final void openDrawer() {
        DataHolder drawerBuilder;
        if ((drawerBuilder = drawerResult) != null) {
            DrawerBuilder builder = (DrawerBuilder) drawerBuilder.builder;
            DrawerLayout view;
            if ((view = builder.drawerLayout) != null && builder.sliderLayout != null) {
                view.openDrawer(builder.drawerGravity);
            }
        }
    }

    /**
     * Does nothing in the tab style or at the root. subList(1, size).clear() removes every level
     * above the bottom one; for example, a stack of size 3 drops to 1. The root list is then set
     * directly on the front pane, without animation or a pane swap.
     */
    public final void popToRoot() {
        if (!this.isTabMenu() && this.menuStack.size() > 1) {
            this.menuStack.subList(1, this.menuStack.size()).clear();
            ((DrawerMenuAdapter) this.getActiveRecycler(true).getAdapter()).setItems((List) this.menuStack.peek(), this.selectedId, this.selectedType);
        }
    }

    /**
     * Loads menuList into the hidden pane and animates it over 300 ms with deceleration. Panes are
     * placed according to forward. The update listener, given the direction, applies each value,
     * and an AnimationFlagListener watches the run. With forward false and a 1080 px slider, the
     * hidden pane starts at x 1080 with z 1, above the front pane at z 0. The values then run from
     * 1080 to 0. The call is skipped in the tab style, during navigation, or before the drawer
     * exists.
     */
    public final void switchMenu(ArrayList menuList, boolean forward) {
        if (!this.isTabMenu() && !this.navigating) {
            if (drawerResult == null) {
                return;
            }

            final boolean animateForward = forward;

            int startX = animateForward ? 0 : ((DrawerBuilder) drawerResult.builder).sliderLayout.getWidth();
            int endX = animateForward ? ((DrawerBuilder) drawerResult.builder).sliderLayout.getWidth() : 0;

            float backZ = animateForward ? 1.0F : 0.0F;
            float frontZ = !animateForward ? 1.0F : 0.0F;
            // The front pane is reset to x 0 before the animation, so an earlier run cannot leave
            // it offset.
            this.getActiveRecycler(true).setTranslationX(0);
            this.getActiveRecycler(true).setTranslationZ(backZ);
            this.getActiveRecycler(false).setTranslationX((float) startX);
            this.getActiveRecycler(false).setTranslationZ(frontZ);
            ((DrawerMenuAdapter) this.getActiveRecycler(
                    false).getAdapter()).setItems(menuList, this.selectedId, this.selectedType);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) startX, (float) endX).setDuration(
                    300L);


            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new PaneAnimationUpdateListener(this, animateForward));

            valueAnimator.addListener(new app.ui.AnimationFlagListener(this, 17));
            valueAnimator.start();
        }
    }

    /**
     * Copies the current selection into the front adapter and rebinds all rows. Nothing happens if
     * that recycler has no adapter. The tab style also needs topItems or bottomItems to be set.
     */
    public final void refreshAdapter() {
        if (this.isTabMenu()) {
            DrawerTabAdapter adapter;
            if ((this.topItems != null || this.bottomItems != null) && (adapter = (DrawerTabAdapter) this.getActiveRecycler(
                    true).getAdapter()) != null) {

                adapter.selectedId = this.selectedId;
                adapter.selectedType = this.selectedType;

                adapter.notifyDataSetChanged();
            }

        } else {
            DrawerMenuAdapter adapter;
            if (this.menuStack != null
                    && (adapter = (DrawerMenuAdapter) this.getActiveRecycler(
                    true).getAdapter()) != null) {

                adapter.selectedId = this.selectedId;
                adapter.selectedType = this.selectedType;

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts every node in the tree: each item adds 1 plus its subtree. For [A(sub [B, C(sub
     * [D])]), E], A gives 1 + (1 + 2) = 4 and E gives 1, so the total is 5. Every element must be
     * a DrawerMenuItem.
     */
    public static int countItems(ArrayList items) {
        int count = 0;

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            DrawerMenuItem item = (DrawerMenuItem) iterator.next();
            count += 1;
            if (item.getSubMenus() != null) {
                ArrayList subList = item.getSubMenus();
                count += countItems(subList);
            }
        }

        return count;
    }

    /**
     * Rebuilds the list in preorder, giving each item a running index. A URL_BRANDS item expands
     * into one child per configured brand, at depth + 1. Submenus recurse with the item's
     * rootLevel + 1 and never add the all-brands row. Leaves keep their rootLevel and copy the
     * item. Whatever the branch, index advances past the item and its subtree.
     */
    public static ArrayList buildBrandMenu(int depth, int index, ArrayList items, boolean addAllBrandsListItem) {
        ArrayList menuList = new ArrayList();

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            DrawerMenuItem item = (DrawerMenuItem) iterator.next();
            int itemsAdded;
            ArrayList subList;
            if (item.getType() == StartupItemType.URL_BRANDS) {
                // With no brands the URL_BRANDS item is dropped. The ++index below still runs, so
                // the next sibling's index skips one value.
                if (!AppConfig.getBrands().isEmpty()) {
                    itemsAdded = index + 1;
                    subList = new ArrayList();

                    for (Iterator iterator1 = AppConfig.getBrands().iterator(); iterator1.hasNext();) {
                        Brand listItem = (Brand) iterator1.next();
                        subList.add(new DrawerMenuItem(depth + 1, itemsAdded,
                                listItem.getTitle(), StartupItemType.BRAND.id(),
                                String.valueOf(listItem.getId()), null));
                        ++itemsAdded;
                    }

                    menuList.add(new DrawerMenuItem(depth, index, item.getName(),
                            item.getType().id(), item.getUrl(), subList));
                    // The brand leaves count as n, so brands take indexes index+1 to index+n. The
                    // all-brands row is inserted after counting, so it needs its own ++index. For
                    // example, index 0 with 3 brands gives parent 0, brands 1 to 3, all-brands row
                    // 4, next sibling 5. Without that row, the next sibling gets 4.
                    index = index + countItems(subList);
                    if (addAllBrandsListItem) {
                        ++index;
                        subList.add(0, new DrawerMenuItem(depth, index, item.getName(),
                                item.getType().id(), item.getUrl(), null));
                    }
                }
            } else if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
                itemsAdded = index + 1;
                subList = buildBrandMenu(item.getRootLevel() + 1, itemsAdded, item.getSubMenus(), false);
                menuList.add(new DrawerMenuItem(
                        item.getRootLevel(), index, item.getName(),
                        item.getType().id(), item.getUrl(), subList));
                index = index + countItems(subList);
            } else {
                menuList.add(new DrawerMenuItem(
                        item.getRootLevel(), index, item));
            }

            ++index;
        }

        return menuList;
    }

    /**
     * Rebuilds the list with preorder indexes and expands items whose URL holds an id found in
     * AppConfig's categories. An expanded entry gets its subcategories as children plus a leading
     * row for the entry itself. A matched category without subcategories becomes a plain CATEGORY
     * leaf. An unmatched item with submenus recurses into them, and any other item is copied as a
     * leaf.
     */
    public static ArrayList buildCategoryMenu(int depth, int index, ArrayList items) {
        ArrayList menuList = new ArrayList();

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            DrawerMenuItem item = (DrawerMenuItem) iterator.next();
            ArrayList items2 = AppConfig.getCategories();
            // A URL with no parsable id gives null. Such an item skips the category lookup and is
            // handled by the submenu or leaf branches.
            Long categoryId = ImageUrlResolver.parseId(item.getUrl(), (Long) null);
            final Category mainCategory = categoryId != null
                    ? AppUtilsKt.findCategory(categoryId,
                    items2) : null;
            int itemsAdded;
            ArrayList subList;
            if (mainCategory != null) {
                // The labeled block lets the subcategory branch break out before the plain
                // CATEGORY leaf below is added, so each item adds exactly one entry.
                categoryEntry:
                {
                    if (mainCategory.getSubCategories() != null && !mainCategory.getSubCategories().isEmpty()) {
                        itemsAdded = index + 1;
                        subList = new ArrayList();

                        for (Iterator iterator2 = mainCategory.getSubCategories().iterator(); iterator2.hasNext();) {
                            Category listItem = (Category) iterator2.next();
                            subList.add(new DrawerMenuItem(depth, itemsAdded,
                                    listItem.getName(), StartupItemType.CATEGORY.id(),
                                    String.valueOf(listItem.getId()), null));
                            ++itemsAdded;
                        }

                        // The loop's leaf rows are rebuilt by the recursion at depth + 1, starting
                        // at index + 1. A subcategory whose id matches a category with its own
                        // subcategories is expanded again there.
                        subList = buildCategoryMenu(depth + 1, index + 1, subList);
                        menuList.add(new DrawerMenuItem(depth, index,
                                item.getName(), item.getType().id(),
                                item.getUrl(), subList));
                        // The parent row takes index and its subtree follows. The leading overview
                        // row then takes the next value; for example, index 0 with two leaf
                        // subcategories gives parent 0, subcategories 1 and 2, overview row 3,
                        // next sibling 4.
                        index = index + countItems(subList);
                        ++index;
                        subList.add(
                                0,
                                new DrawerMenuItem(depth, index, item.getName(),
                                        StartupItemType.CATEGORY.id(),
                                        item.getUrl(), null));
                        break categoryEntry;
                    }

                    menuList.add(new DrawerMenuItem(depth, index,
                            item.getName(), StartupItemType.CATEGORY.id(),
                            item.getUrl(), null));
                }
            } else if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
                // Same numbering as the category branch, but the leading row keeps the item's own
                // type instead of CATEGORY.
                itemsAdded = index + 1;
                subList = buildCategoryMenu(depth + 1, itemsAdded, item.getSubMenus());
                menuList.add(new DrawerMenuItem(depth, index,
                        item.getName(), item.getType().id(),
                        item.getUrl(), subList));
                index = index + countItems(subList);
                ++index;
                subList.add(
                        0,
                        new DrawerMenuItem(depth, index, item.getName(),
                                item.getType().id(),
                                item.getUrl(), null));
            } else {
                menuList.add(new DrawerMenuItem(depth, index,
                        item.getName(), item.getType().id(),
                        item.getUrl(), null));
            }

            ++index;
        }

        return menuList;
    }

    /**
     * Converts a StartupMenu tree into DrawerMenuItems, with depth growing per level and indexes
     * in preorder. For [A(sub [B, C]), D] starting at 0, this gives A 0, B 1, C 2, D 3. An empty
     * submenu list is treated as a leaf.
     */
    public static ArrayList wrapMenuItems(int depth, int index, ArrayList items) {
        ArrayList menuList = new ArrayList();

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            StartupMenu item = (StartupMenu) iterator.next();
            if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
                ArrayList subList = wrapMenuItems(depth + 1, index + 1,
                        item.getSubMenus());
                menuList.add(new DrawerMenuItem(depth, index, item,
                        subList));
                index = index + countItems(subList);
            } else {
                menuList.add(new DrawerMenuItem(depth, index, item, (ArrayList) null));
            }

            ++index;
        }

        return menuList;
    }

    /**
     * Builds one flat list with consecutive identifiers starting at id. First each entry of items
     * becomes a SUBITEM; a null list adds nothing. Then each originalItems entry becomes an ITEM
     * followed by its direct submenus as SUBCATEGORY, one level only. Home and settings come last.
     * With id 100, two items, and originalItems [X with 2 subs, Y], the identifiers are 100 to
     * 101, 102 to 104 for X and its subs, 105 for Y, 106 for home and 107 for settings.
     * originalItems must be non-null.
     */
    public static ArrayList flattenMenus(long id, ArrayList items, ArrayList originalItems) {
        ArrayList flatMenu = new ArrayList();
        long identifier = id;

        if (items != null) {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                StartupMenu menuElement = (StartupMenu) iterator.next();
                flatMenu.add(new FlatMenuItem(0, identifier, menuElement, FlatMenuType.SUBITEM));
                ++identifier;
            }
        }

        Iterator iterator1 = originalItems.iterator();

        while (iterator1.hasNext()) {
            StartupMenu item1 = (StartupMenu) iterator1.next();
            if (item1.getSubMenus() == null) {
                flatMenu.add(new FlatMenuItem(0, identifier, item1, FlatMenuType.ITEM));
                ++identifier;
            } else {
                flatMenu.add(new FlatMenuItem(0, identifier, item1, FlatMenuType.ITEM));
                ++identifier;

                for (Iterator iterator3 = item1.getSubMenus().iterator(); iterator3.hasNext();) {
                    StartupMenu item = (StartupMenu) iterator3.next();
                    flatMenu.add(new FlatMenuItem(
                            0, identifier, item, FlatMenuType.SUBCATEGORY));
                    ++identifier;
                }
            }
        }

        FlatMenuItem homeElement = new FlatMenuItem(0, identifier, new StartupMenu(ResourceUtils.getString(R.string.bottom_bar_home), StartupItemType.UI_HOME.id()), FlatMenuType.HOME);
        flatMenu.add(homeElement);

        // Settings uses identifier + 1 without advancing identifier, because it is the last entry.
        FlatMenuItem settingsElement = new FlatMenuItem(0, identifier + 1, new StartupMenu(ResourceUtils.getString(R.string.settings), StartupItemType.UI_SETTINGS.id()), FlatMenuType.SETTINGS);
        flatMenu.add(settingsElement);

        return flatMenu;
    }

    /**
     * Only MENU_3 is the tab style. It gets the tabbed layout, three-quarter width, and no pane
     * navigation.
     */
    public static boolean isTabMenu() {
        return StoreSettings.getMenuStyle() == MenuStyle.MENU_3;
    }

    /**
     * MENU_12 is also a drawer-panel style and one of the styles that get the back-and-close row.
     */
    public static boolean isCompactMenu() {
        return StoreSettings.getMenuStyle() == MenuStyle.MENU_12;
    }

    /**
     * The nine listed styles open submenus as sliding panes and get a full-screen-width drawer.
     * Any other style, including MENU_3, MENU_5 and MENU_9, opens every clicked item directly.
     */
    public static boolean usesDrawerPanel() {
        return StoreSettings.getMenuStyle() == MenuStyle.MENU_2 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_4 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_6 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_7 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_8 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_10_DEMO ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_11 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_12 ||
                StoreSettings.getMenuStyle() == MenuStyle.MENU_13;
    }
}
