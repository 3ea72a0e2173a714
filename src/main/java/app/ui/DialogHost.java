package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import app.analytics.Preferences;
import app.codec.StoreSettings;
import app.home.HomepagePresenter;
import app.home.blocks.ActionClickListener;
import app.home.blocks.ContentAdapter;
import app.home.blocks.HomeSectionsAdapter;
import app.analytics.CartManager;
import app.codec.ApiClient;
import app.model.catalog.FeaturedProduct;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.startup.RecentlyViewedType;
import app.util.UiUtils;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItemGroup;
import nl.galnolix.galnolix.app.model.gson.startup.HomeStyleSlot;
import nl.galnolix.galnolix.app.model.gson.startup.ImageScaleType;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.SearchType;
import nl.galnolix.galnolix.app.model.gson.startup.StartupConfig;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle;
import nl.galnolix.galnolix.app.model.gson.startup.VatMode;

/**
 * The home page: the content blocks of the start-up configuration, one list. A tapped block opens
 * its link through the host activity.
 */
public class DialogHost extends Fragment implements HomepagePresenter {
    public FragmentActivity activityHost;
    /** The same host activity, under the name other callers use. */
    public FragmentActivity host;
    public long selectedNavDrawerId = -1L;
    public RecyclerView contentView;
    public ConcatAdapter contentAdapter;
    public HomeSectionsAdapter sectionsAdapter;
    public ApiCall featuredRequest;
    /** The styles whose blocks ContentAdapter shows together, as one ContentItemGroup: card lists and carousels. */
    private static final EnumSet<ContentBlockStyle> GROUP_STYLES = EnumSet.of(ContentBlockStyle.S_ROW_1, ContentBlockStyle.S_ROW_2,
            ContentBlockStyle.ROW_1_2, ContentBlockStyle.ROW_1_7, ContentBlockStyle.ROW_1_8, ContentBlockStyle.ROW_1_9, ContentBlockStyle.ROW_1_12);

    public static DialogHost newInstance(long selectedNavDrawerId) {
        return withArguments(new DialogHost(), selectedNavDrawerId);
    }

    public static <T extends DialogHost> T withArguments(T fragment, long selectedNavDrawerId) {
        Bundle args = new Bundle();
        args.putLong("selectedNavDrawerId", selectedNavDrawerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityHost = requireActivity();
        host = activityHost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            selectedNavDrawerId = args.getLong("selectedNavDrawerId", -1L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root page: the drawer opens and the bottom tabs show (the splash hid them), HOME chosen.
        MainActivity activity = (MainActivity) activityHost;
        UiUtils.configureActivity(activity, true, true, 1);
        activity.setNavigationSelection(selectedNavDrawerId, StartupItemType.URL_HOME);
        activity.updateTabSelection(MainTab.HOME);

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.setBackgroundColor(StoreSettings.getBackgroundColor(inflater.getContext()));
        contentView = view.findViewById(R.id.home_recyclerview);

        // The blocks come with the start-up configuration, so the home page needs no request.
        ArrayList<ContentItem> items = new ArrayList<>();
        if (AppConfig.getStartupConfig().getHomePage().getContentItems() != null) {
            items.addAll(AppConfig.getStartupConfig().getHomePage().getContentItems());
        }
        // One run of blocks per home slot (the items' homeNumber), each with the image ratio and
        // resizing the settings give that slot.
        contentAdapter = new ConcatAdapter();
        ArrayList<ContentItem> shownItems = new ArrayList<>();
        // Above the blocks: the search block that the setting searchType asks for.
        HomeSectionsAdapter searchAdapter = new HomeSectionsAdapter(this);
        if (AppConfig.getHomeSearchType() != null && AppConfig.getHomeSearchType() != SearchType.SEARCH_1) {
            searchAdapter.items.add(AppConfig.getHomeSearchType());
            shownItems.add(null);
        }
        for (HomeStyleSlot slot : HomeStyleSlot.values()) {
            ArrayList<ContentItem> slotItems = new ArrayList<>();
            for (ContentItem item : items) {
                ContentItem last = slotItems.isEmpty() ? null : slotItems.get(slotItems.size() - 1);
                if (item.getHomeNumber() != slot.ordinal() + 1) {
                    continue;
                } else if (!GROUP_STYLES.contains(item.getContentBlockStyle())) {
                    slotItems.add(item);
                } else if (last instanceof ContentItemGroup && last.getContentBlockStyle() == item.getContentBlockStyle()) {
                    ((ContentItemGroup) last).getItems().add(item);
                } else {
                    slotItems.add(new ContentItemGroup(item));
                }
            }
            shownItems.addAll(slotItems);
            if (!slotItems.isEmpty()) {
                ImageScaleType scaleType = StartupConfig.sameName(ImageScaleType.class, AppConfig.getHomeImageResizing(slot));
                contentAdapter.addAdapter(new ContentAdapter(slotItems,
                        scaleType != null ? scaleType : AppConfig.getStartupConfig().getHomePage().getImageResizing(),
                        AppConfig.getHomeImageRatioFormatted(slot), null, this));
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), BlockSpans.SPANS);
        layoutManager.setSpanSizeLookup(new BlockSpans(shownItems));
        contentView.setLayoutManager(layoutManager);
        // Below the blocks: the featured products sections and the recently viewed products.
        sectionsAdapter = new HomeSectionsAdapter(this);
        contentView.setAdapter(new ConcatAdapter(searchAdapter, contentAdapter, sectionsAdapter));
        loadSections();

        // The home top bar TOPBAR_37 lets the user show prices with or without VAT; the choice is
        // stored where AppConfig.getVatMode reads it, so every price shown from then on follows it.
        CompoundButton vatToggle = view.findViewById(R.id.vat_toggle);
        if (AppConfig.getNavigationTopBarHome() == TopBarStyle.TOPBAR_37) {
            vatToggle.setVisibility(View.VISIBLE);
            vatToggle.setChecked(AppConfig.getVatMode() == VatMode.INCL_VAT);
            vatToggle.setOnCheckedChangeListener((button, inclVat) -> {
                synchronized (Preferences.class) {
                    Preferences.getSharedPreferences().edit().putInt("vat_toggle_value", inclVat ? 1 : 0).apply();
                }
                contentAdapter.notifyDataSetChanged();
            });
        }

        // The preview app reloads the shop's start-up settings and design from its home page.
        View reloadButton = view.findViewById(R.id.reload_button);
        reloadButton.setVisibility(UiUtils.isShopIdPickerEnabled() ? View.VISIBLE : View.GONE);
        reloadButton.setOnClickListener(new ActionClickListener(this, 18));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("selectedNavDrawerId", selectedNavDrawerId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityHost = null;
        host = null;
    }

    /** A content block carries a start-up link: category, product, page, brand, lookbook or url. */
    @Override
    public void openContentItem(ContentItem item) {
        ((MainActivity) activityHost).openStartupLink(item);
    }

    public void onContentItemClicked(ContentItem item) {
        openContentItem(item);
    }

    public void openContentPage(ContentItem content) {
        openContentItem(content);
    }

    /** Opens the products of a home section as an overview of those ids, in their order. */
    public void openProductList(String title, long[] productIds) {
        MainActivity activity = (MainActivity) activityHost;
        Bundle bundle = new Bundle();
        activity.productsPreviewType = StoreSettings.getOverviewAvailableViews()[0];
        bundle.putSerializable("productsPreviewType", activity.productsPreviewType);
        activity.productsSortingType = null;
        bundle.putSerializable("productsSortingType", null);
        activity.productsLoadingType = ProductQueryType.BY_PRODUCTS_IDS;
        bundle.putSerializable("productsLoadingType", ProductQueryType.BY_PRODUCTS_IDS);
        bundle.putSerializable("pageType", SearchMode.OVERVIEW);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putString("toolbarTitle", title);
        bundle.putSerializable("productsIds", productIds);
        bundle.putBoolean("forceHideSortFilter", true);
        AppConfig.clearProductsCache();
        ProductsOverviewFragment fragment = new ProductsOverviewFragment();
        fragment.setArguments(bundle);
        activity.addFragment(fragment, null);
    }

    public void openHomePage() {
        ((MainActivity) activityHost).replaceFragment(newInstance(selectedNavDrawerId));
    }

    /** The search button of the home page's top bar. */
    public void handleClick() {
        onSearchClicked();
    }

    public void onSearchClicked() {
        ((MainActivity) activityHost).addFragment(SearchFragment2.newInstance(StoreSettings.getSearchMode()), null);
    }

    /**
     * The recently viewed products from the local database (when the setting keeps them), and the
     * featured products from the shop (when the setting asks for them); a failed request leaves
     * the sections out.
     */
    public void loadSections() {
        if (StoreSettings.getRecentlyViewedType() != RecentlyViewedType.RECENTLY_VIEWED_1) {
            LinkedHashMap<Long, String> viewed = new CartManager(requireContext()).getRecentlyViewed();
            long[] ids = new long[viewed.size()];
            int i = 0;
            for (Long id : viewed.keySet()) {
                ids[i++] = id;
            }
            sectionsAdapter.setRecentlyViewed(ids, new ArrayList<>(viewed.values()));
        }
        if (AppConfig.isHomeCheckFeaturedProducts()) {
            featuredRequest = ApiClient.create(0, false).getFeaturedProducts();
            featuredRequest.enqueue(new retrofit2.Callback<ArrayList<FeaturedProduct>>() {
                @Override
                public void onResponse(retrofit2.Call<ArrayList<FeaturedProduct>> call, retrofit2.Response<ArrayList<FeaturedProduct>> response) {
                    if (!call.isCanceled() && response.isSuccessful() && response.body() != null) {
                        sectionsAdapter.setFeaturedProducts(response.body());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ArrayList<FeaturedProduct>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (featuredRequest != null) {
            featuredRequest.cancel();
        }
    }

    /** A ROW_n_... block stands n to a row (ROW_2_2: two side by side); other blocks take the width. */
    static final class BlockSpans extends GridLayoutManager.SpanSizeLookup {
        static final int SPANS = 12;
        private final ArrayList<ContentItem> items;

        BlockSpans(ArrayList<ContentItem> items) {
            this.items = items;
        }

        @Override
        public int getSpanSize(int position) {
            if (position >= items.size() || items.get(position) == null) {
                return SPANS;
            }
            ContentBlockStyle style = items.get(position).getContentBlockStyle();
            String name = style == null ? "" : style.name();
            return name.matches("ROW_[1-4]_.*") ? SPANS / (name.charAt(4) - '0') : SPANS;
        }
    }
}
