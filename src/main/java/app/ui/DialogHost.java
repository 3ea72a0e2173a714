package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.codec.StoreSettings;
import app.home.HomepagePresenter;
import app.home.blocks.ContentAdapter;
import app.util.UiUtils;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import nl.galnolix.galnolix.app.model.gson.startup.StartupItemType;
import resources.ResourceUtils;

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
    public ContentAdapter contentAdapter;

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
        contentView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        // The blocks come with the start-up configuration, so the home page needs no request.
        ArrayList<ContentItem> items = new ArrayList<>();
        if (AppConfig.getStartupConfig().getHomePage().getContentItems() != null) {
            items.addAll(AppConfig.getStartupConfig().getHomePage().getContentItems());
        }
        contentAdapter = new ContentAdapter(items, AppConfig.getStartupConfig().getHomePage().getImageResizing(),
                ResourceUtils.getString(R.string.app_name), null, this);
        contentView.setAdapter(contentAdapter);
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
}
