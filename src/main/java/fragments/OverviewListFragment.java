/*
 * Shows one catalogue list page and routes taps on its rows. The factory methods pack the drawer
 * id, title, list type and optional category into the arguments, and onCreate reads them back
 * under the same keys. onCreateView fills the shared items list from AppConfig's brands or
 * lookbooks, or from the category's subcategories, and then attaches ListAdapter. ListAdapter
 * reads those items by position and hands each tap to openItem, which pushes a deeper category
 * list or opens products through MainActivity. host is set in onAttach and cleared in onDetach, so
 * the methods that cast it need the fragment attached.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.codec.StoreSettings;
import app.ui.ProductQueryType;
import app.ui.ProductsOverviewFragment;
import app.ui.ProfileTab;
import app.ui.SearchMode;
import catalog.Category;
import app.model.catalog.Lookbook;
import app.ui.FilterFragment;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.Brand;
import nl.galnolix.galnolix.app.model.gson.startup.MainTab;
import resources.ResourceUtils;

/**
 * A list page of the catalogue: the subcategories of a category, all brands, or all lookbooks,
 * each from the start-up data. A tapped row opens its products, or the next level of categories.
 */
public class OverviewListFragment extends Fragment {
    public static final int INIT_MARKER = 0;

    /**
     * Null outside attach and detach; every cast of it to MainActivity assumes the hosting
     * activity is a MainActivity.
     */
    public FragmentActivity host;
    /**
     * Stays -1 when the arguments hold none; it is handed on to every page this one opens.
     */
    public long selectedNavDrawerId = -1L;
    public String title;
    /**
     * BRANDS and LOOKBOOKS pick those lists; any other value shows the category's subcategories.
     */
    public ProfileTab listType;
    public Category category;
    /**
     * Mixes Category, Brand and Lookbook values, depending on the list type; it is refilled in
     * onCreateView before a new adapter is set, and ListAdapter reads it by position.
     */
    public final ArrayList items = new ArrayList();
    public ListAdapter adapter;
    public RecyclerView listView;
    public TextView toolbarTitle, emptyMessage;

    /**
     * Keeps the settings in arguments rather than fields so the framework can recreate the page
     * with them; onCreate reads them under the same keys.
     */
    public static OverviewListFragment newInstance(long selectedNavDrawerId, String title, ProfileTab listType) {
        OverviewListFragment fragment = new OverviewListFragment();
        Bundle args = new Bundle();
        args.putLong("selectedNavDrawerId", selectedNavDrawerId);
        args.putString("title", title);
        args.putSerializable("listType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    public static OverviewListFragment newCategoryInstance(long selectedNavDrawerId, String title, Category category) {
        // getArguments() is non-null here because newInstance has just set them.
        OverviewListFragment fragment = newInstance(selectedNavDrawerId, title, ProfileTab.CATEGORIES);
        fragment.getArguments().putParcelable("category", category);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        selectedNavDrawerId = args.getLong("selectedNavDrawerId", -1L);
        title = args.getString("title");
        listType = (ProfileTab) args.getSerializable("listType");
        // Null for brand and lookbook lists, which carry no category.
        category = args.getParcelable("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_overview_list, container, false);
        view.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        ImageButton backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        listView = view.findViewById(R.id.list_recyclerview);
        emptyMessage = view.findViewById(R.id.error_message);
        toolbarTitle.setText(title != null ? title : "");
        // Back goes through the activity's own back handling rather than removing the fragment
        // here.
        backButton.setOnClickListener(v -> ((MainActivity) host).onBackPressed());

        // Cleared first because the view may be created again while the fragment lives, and
        // refilling it would otherwise append duplicates.
        items.clear();
        if (listType == ProfileTab.BRANDS) {
            items.addAll(AppConfig.getBrands());
        } else if (listType == ProfileTab.LOOKBOOKS) {
            items.addAll(AppConfig.getLookbooks());
        } else if (category != null && category.getSubCategories() != null) {
            items.addAll(category.getSubCategories());
        }
        emptyMessage.setText(ResourceUtils.getString(R.string.no_products_found));
        emptyMessage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        adapter = new ListAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        return view;
    }

    /** The lookbooks are the Lookbooks tab's page; the other lists belong to no tab. */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) host).updateTabSelection(listType == ProfileTab.LOOKBOOKS ? MainTab.LOOKBOOKS : null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Any item that is neither a Category nor a Brand is cast to Lookbook, so any other type
     * throws ClassCastException.
     */
    public static String rowTitle(Object item) {
        if (item instanceof Category) {
            return ((Category) item).getName();
        } else if (item instanceof Brand) {
            return ((Brand) item).getTitle();
        }
        return ((Lookbook) item).getTitle();
    }

    /** A category with subcategories opens one level deeper; any other row opens its products. */
    public final void openItem(Object item) {
        MainActivity activity = (MainActivity) host;
        if (item instanceof Category) {
            Category tapped = (Category) item;
            // A null or empty subcategory list makes the category a leaf, which is opened as
            // products.
            if (tapped.getSubCategories() != null && !tapped.getSubCategories().isEmpty()) {
                // Pushes a new list one level deeper, titled with the tapped category's name.
                activity.addFragment(newCategoryInstance(selectedNavDrawerId, tapped.getName(), tapped), null);
            } else {
                activity.openCategory(tapped);
            }
        } else if (item instanceof Brand) {
            activity.openBrand(((Brand) item).getId());
        } else {
            Lookbook lookbook = (Lookbook) item;
            Bundle bundle = new Bundle();
            // Each assignment also stores the value on the activity, so the activity and the new
            // page agree: lookbook preview, no sorting, and loading by lookbook id.
            bundle.putSerializable("productsPreviewType", activity.productsPreviewType = StoreSettings.getLookbookPreviewType());
            bundle.putSerializable("productsSortingType", activity.productsSortingType = null);
            bundle.putSerializable("productsLoadingType", activity.productsLoadingType = ProductQueryType.BY_LOOKBOOK_ID);
            bundle.putSerializable("pageType", SearchMode.OVERVIEW);
            bundle.putLong("selectedNavDrawerId", selectedNavDrawerId);
            bundle.putLong("selectedLookbookId", lookbook.getId());
            bundle.putString("toolbarTitle", lookbook.getTitle());
            bundle.putBoolean("forceHideSortFilter", true);
            // Cleared before the new overview is made, so it cannot show products cached for an
            // earlier one.
            AppConfig.clearProductsCache();
            ProductsOverviewFragment fragment = new ProductsOverviewFragment();
            fragment.setArguments(bundle);
            activity.addFragment(fragment, null);
        }
    }

    /** A category id given as text; one that does not parse opens nothing. */
    public final void openCategory(String categoryId) {
        ((MainActivity) host).openCategoryById(categoryId);
    }

    /** A search typed on this page opens the search results. */
    public final void runSearch(String query) {
        // Takes the first of the overview's available views, so that array must hold at least one
        // view or this throws.
        FilterFragment.openSearch((MainActivity) host, query, StoreSettings.getOverviewAvailableViews()[0], null);
    }

    /** One row a category, brand or lookbook: its title. */
    public static final class ListAdapter extends RecyclerView.Adapter<ListAdapter.RowHolder> {
        public final OverviewListFragment fragment;

        public ListAdapter(OverviewListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            Object item = fragment.items.get(position);
            holder.title.setText(rowTitle(item));
            // The listener is set anew on each bind and captures this position's item, so a
            // recycled row opens what it now shows.
            holder.itemView.setOnClickListener(v -> fragment.openItem(item));
        }

        /** Every row ends a section, so a divider follows each. */
        @Override
        public int getItemViewType(int position) {
            // A single view type lets any row holder be recycled for any position.
            return 0;
        }

        @Override
        public int getItemCount() {
            return fragment.items.size();
        }

        public static final class RowHolder extends RecyclerView.ViewHolder {
            public final TextView title;

            public RowHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
