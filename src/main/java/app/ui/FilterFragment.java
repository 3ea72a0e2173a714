package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.DispatchAdapter;
import app.analytics.CartManager;
import app.analytics.HeaderConfig;
import app.analytics.PageHeader;
import app.analytics.PageType;
import app.analytics.ProductFavoritesListener;
import app.api.ProductFilter;
import callbacks.MainActivityView;
import listeners.HostActivity;
import app.codec.AppUtilsKt;
import app.codec.ApiClient;
import app.codec.StoreSettings;
import catalog.Category;
import app.model.catalog.Lookbook;
import app.model.ProductVariant;
import api.SortingType;
import app.model.Product;
import app.model.Recommendation;
import app.payment.ui.OverviewAdapter;
import app.payment.ui.SortByAdapter;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import config.AppConfig;
import links.ProductFragmentBuilder;
import listener.OverviewListener;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product overview: the products of a category, a brand, a lookbook, a list of product ids or a
 * search, in pages of PAGE_SIZE, in the overview style chosen in the arguments. Scrolling near the
 * end loads the next page (ProductScrollListener); a failed page offers a retry.
 */
public abstract class FilterFragment extends Fragment implements OverviewListener, ProductFavoritesListener {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int defaultIndex = 0;
    public static final int REQUEST_CODE = 0;
    public static final int PAGE_SIZE = 100;
    /** The grid is divided into 6 columns, so rows of 1, 2 and 3 items share it. */
    public static final int GRID_SPANS = 6;

    public FragmentActivity hostActivity;
    /** The same host activity, under the names the overview's helpers use. */
    public FragmentActivity activity;
    public MainActivityView host;
    public HostActivity mainActivityView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SearchMode pageType;
    public OverviewType previewType;
    public SortingType sortingType;
    public ProductQueryType queryType;
    public long selectedNavDrawerId = -1L;
    public long categoryId = -1L;
    public long brandId = -1L;
    public long lookbookId = -1L;
    public long[] productIds = new long[0];
    public String searchInput;
    /** Category and brand chosen in the filter for a search; 0 or less is none. */
    public long searchFilterId;
    public long searchSecondFilterId;
    /** The price range chosen in the filter for a search, from and to. */
    public double[] rangeFilter;
    public String toolbarText;
    public String brandName;
    public boolean forceHideSortFilter;

    /** Recommendations, with a null at the end while a next page loads; a lookbook first. */
    public final ArrayList products = new ArrayList();
    public final ArrayList items = products;
    public final ArrayList dataList = products;
    public final ArrayList categoryStack = products;
    public OverviewAdapter adapter;
    public OverviewAdapter dataAdapter;
    public OverviewAdapter itemsAdapter;
    public OverviewAdapter productAdapter;
    public CartManager database;
    public CartManager wishlist;
    /** The top bar, with the wishlist and cart counts. */
    public PageHeader counterView;

    public View coordinatorLayout;
    public View viewButton;
    public RecyclerView productsView;
    public ProgressBar progressBar;
    public TextView errorMessage;
    public Snackbar snackbar;

    public Call productsCall;
    /** The filter chosen in FilterActivity, handed on with each page request. */
    public ProductFilter sortOrder;
    /**
     * Loading and end-of-list state. The page callbacks clear or set one of each pair; syncState
     * brings the other in line.
     */
    public boolean isLoading;
    public boolean loading;
    public boolean lastPageReached;
    public boolean hasMore;
    public boolean endReached;
    public boolean searchResultsLogged;
    public int itemCount;
    public boolean pagingDisabled;
    public boolean analyticsSent;
    /** Products received so far, and the number the list holds once the last response is shown. */
    public int loadedCount;
    public int totalCount;
    /** The index of the next page to request. */
    public int page;
    /** The row last opened, and whether a product page was opened from here (shared element). */
    public int openedItemPosition = -1;
    /** The subcategory bar of a category overview: the chosen subcategory and the path to it. */
    public long rootCategoryId = -1L;
    public long selectedCategoryId = -1L;
    public final ArrayList<Category> selectedCategories = new ArrayList<>();
    public SortByAdapter categoryAdapter;
    public RecyclerView categoriesView;
    public final AtomicBoolean productWasOpened = new AtomicBoolean(false);
    /** The shop's overview styles, one for each place of the view switch. */
    public OverviewType firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, seventhItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = requireActivity();
        activity = hostActivity;
        host = (MainActivityView) hostActivity;
        mainActivityView = (HostActivity) hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // MainActivity hands the overview its page type as an nl.galnolix.galnolix.app.model.gson.startup.PageType; the constant
        // names are those of SearchMode.
        Object givenPageType = args.getSerializable("pageType");
        pageType = givenPageType == null ? null : SearchMode.valueOf(((Enum) givenPageType).name());
        previewType = (OverviewType) args.getSerializable("productsPreviewType");
        sortingType = (SortingType) args.getSerializable("productsSortingType");
        queryType = (ProductQueryType) args.getSerializable("productsLoadingType");
        selectedNavDrawerId = args.getLong("selectedNavDrawerId", -1L);
        categoryId = args.getLong("selectedCategoryId", -1L);
        brandId = args.getLong("selectedBrandId", -1L);
        lookbookId = args.getLong("selectedLookbookId", -1L);
        long[] ids = (long[]) args.getSerializable("productsIds");
        productIds = ids != null ? ids : new long[0];
        searchInput = args.getString("searchInput");
        toolbarText = args.getString("toolbarTitle");
        forceHideSortFilter = args.getBoolean("forceHideSortFilter", false);
        // A search filtered in FilterActivity: its category, brand and price range.
        searchFilterId = args.getLong("searchCategoryId", -1L);
        searchSecondFilterId = args.getLong("searchBrandId", -1L);
        rangeFilter = args.getDoubleArray("searchPrice");
        if (previewType == null) {
            previewType = StoreSettings.getOverviewAvailableViews()[0];
        }
        if (queryType == null) {
            queryType = ProductQueryType.BY_CATEGORY_ID;
        }
        OverviewType[] views = StoreSettings.getOverviewAvailableViews();
        OverviewType[] places = new OverviewType[7];
        System.arraycopy(views, 0, places, 0, Math.min(views.length, places.length));
        firstItem = places[0];
        secondItem = places[1];
        thirdItem = places[2];
        fourthItem = places[3];
        fifthItem = places[4];
        sixthItem = places[5];
        seventhItem = places[6];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_products_overview, container, false);
        view.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        coordinatorLayout = view;
        productsView = view.findViewById(R.id.products_recyclerview);
        progressBar = view.findViewById(R.id.progress_bar);
        errorMessage = view.findViewById(R.id.error_message);

        database = new CartManager(context);
        wishlist = database;
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.container = view.findViewById(R.id.toolbar_container);
        headerConfig.navigationStyle = AppConfig.getNavigationTopBar();
        headerConfig.type = 1;
        headerConfig.wishlistCount = database.getWishlistCount();
        headerConfig.cartCount = database.getCartCount();
        headerConfig.listener = this;
        counterView = new PageHeader(headerConfig);
        counterView.setTitle(toolbarText != null ? toolbarText : "");
        viewButton = view.findViewById(R.id.action_view);
        View sortButton = view.findViewById(R.id.action_sort);
        View filterButton = view.findViewById(R.id.action_filter);
        for (View button : new View[]{viewButton, sortButton, filterButton}) {
            ((TextView) button).setTextColor(AppConfig.getSortFilterColor(context));
        }
        // Lists of given products (a lookbook, a brand, a home section) keep their own order.
        sortButton.setVisibility(forceHideSortFilter ? View.GONE : View.VISIBLE);
        filterButton.setVisibility(forceHideSortFilter ? View.GONE : View.VISIBLE);
        sortButton.setOnClickListener(v -> {
            handOnState();
            new DispatchAdapter(this, 0).openSortBy();
        });
        filterButton.setOnClickListener(v -> {
            handOnState();
            ((MainActivity) hostActivity).openFilter(previewType, PageType.valueOf(pageType.name()));
        });
        updateViewButton(context);

        adapter = new OverviewAdapter(products, previewType, queryType == ProductQueryType.BY_LOOKBOOK_ID, this);
        dataAdapter = adapter;
        itemsAdapter = adapter;
        productAdapter = adapter;
        adapter.setHasStableIds(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_SPANS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                OverviewType rowType = position < products.size() ? adapter.getRowType(position) : null;
                // A loading row and a one-per-row type take the whole width.
                return rowType == null || rowType.spanCount() <= 1 ? GRID_SPANS : GRID_SPANS / rowType.spanCount();
            }
        });
        productsView.setLayoutManager(layoutManager);
        productsView.setAdapter(adapter);
        productsView.addOnScrollListener(new ProductScrollListener((ActionHost) this, context));

        rootCategoryId = categoryId;
        categoriesView = view.findViewById(R.id.categories_recyclerview);
        Category root = queryType == ProductQueryType.BY_CATEGORY_ID ? AppUtilsKt.findCategory(categoryId, AppConfig.getCategories()) : null;
        if (root != null && root.getSubCategories() != null && !root.getSubCategories().isEmpty()) {
            categoryAdapter = new SortByAdapter(new ArrayList(root.getSubCategories()), new CategoryPresenter((ActionHost) this));
            categoriesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            categoriesView.setAdapter(categoryAdapter);
            categoriesView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) hostActivity).updateTabSelection(null);
        // Only the first page is started here; the scroll listener asks for the following ones.
        if (products.isEmpty() && !isLoading) {
            loadFirstPage(requireContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (productsCall != null) {
            productsCall.cancel();
            isLoading = false;
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
        activity = null;
        host = null;
        mainActivityView = null;
    }

    /**
     * MainActivity opens the filter and sort screens for the overview on show, and builds the next
     * overview from their answer (onActivityResult), out of these fields.
     */
    private void handOnState() {
        MainActivity main = (MainActivity) hostActivity;
        main.productsPreviewType = previewType;
        main.productsSortingType = sortingType;
        main.productsLoadingType = queryType;
        main.selectedNavDrawerId = selectedNavDrawerId;
        main.selectedCategoryId = categoryId;
        main.selectedBrandId = brandId;
        main.searchInput = searchInput;
        main.searchCategoryId = searchFilterId;
        main.searchBrandId = searchSecondFilterId;
        main.searchPrice = rangeFilter;
    }

    public final void loadFirstPage(Context context) {
        switch (queryType) {
            case BY_SEARCH_INPUT:
                loadBySearch(context, searchInput, searchFilterId > 0L ? searchFilterId : null,
                        searchSecondFilterId > 0L ? searchSecondFilterId : null, priceRange(), 0, PAGE_SIZE, sortOrder);
                return;
            case BY_BRAND_ID:
                loadByBrand(context, brandId, 0, PAGE_SIZE, sortOrder);
                return;
            case BY_LOOKBOOK_ID:
                loadLookbook(context, lookbookId);
                return;
            case BY_PRODUCTS_IDS:
                loadByProductIds(context, productIds, 0, PAGE_SIZE, sortOrder, null, null);
                return;
            case BY_PRODUCTS_IDS_POST_SORTING:
                loadByProductIds(context, productIds, 0, PAGE_SIZE, null, null, Boolean.TRUE);
                return;
            case BY_PRODUCTS_IDS_WITH_CATEGORY:
                loadByProductIds(context, productIds, 0, PAGE_SIZE, sortOrder, categoryId, null);
                return;
            default:
                loadByCategory(context, categoryId, 0, PAGE_SIZE, sortOrder);
        }
    }

    /** The filter's price range, or null while it is unset or spans everything (0 to 1.01). */
    public final Double[] priceRange() {
        if (rangeFilter == null || rangeFilter.length != 2 || (rangeFilter[0] == 0.0 && rangeFilter[1] == 1.01)) {
            return null;
        }
        return new Double[]{rangeFilter[0], rangeFilter[1]};
    }

    private boolean startLoading(Context context) {
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> loadFirstPageOrNext(context));
            snackbar.show();
            return false;
        }
        isLoading = true;
        loading = true;
        errorMessage.setVisibility(View.GONE);
        if (products.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // A null row at the end shows that the next page is on its way.
            productsView.post(new ItemInsertRunnable((ActionHost) this, 0));
        }
        return true;
    }

    private void loadFirstPageOrNext(Context context) {
        if (products.isEmpty()) {
            loadFirstPage(context);
        }
    }

    private static String sortingKey(SortingType sorting) {
        return sorting == null ? null : sorting.name().toLowerCase(java.util.Locale.ROOT);
    }

    /** A page of a category, in the overview's sort order; the filter travels with the callback. */
    public final void loadByCategory(Context context, long categoryId, int page, int pageSize, ProductFilter filter) {
        if (!startLoading(context)) {
            return;
        }
        productsCall = ApiClient.create(0, false).getProducts(categoryId, page * pageSize, pageSize, sortingKey(sortingType));
        productsCall.enqueue(new ProductListCallback(this, context, categoryId, page, pageSize, filter, 0));
    }

    public final void loadByBrand(Context context, long brandId, int page, int pageSize, ProductFilter filter) {
        if (!startLoading(context)) {
            return;
        }
        productsCall = ApiClient.create(0, false).getProductsByBrand(brandId, page * pageSize, pageSize, sortingKey(sortingType));
        productsCall.enqueue(new ProductListCallback(this, context, brandId, page, pageSize, filter, 1));
    }

    /** The retry of a failed category page. */
    public final void editAddress(Context context, long categoryId, int page, int pageSize, ProductFilter filter) {
        loadByCategory(context, categoryId, page, pageSize, filter);
    }

    /** The retry of a failed brand page. */
    public final void removeAddress(Context context, long brandId, int page, int pageSize, ProductFilter filter) {
        loadByBrand(context, brandId, page, pageSize, filter);
    }

    /** The retry of a failed search page. */
    public final void applyFilters(Context context, String input, Long filterCategoryId, Long filterBrandId, Double[] price, int page, int pageSize, ProductFilter filter) {
        loadBySearch(context, input, filterCategoryId, filterBrandId, price, page, pageSize, filter);
    }

    public final void loadBySearch(Context context, String input, Long filterCategoryId, Long filterBrandId, Double[] price, int page, int pageSize, ProductFilter filter) {
        if (!startLoading(context)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("input", input);
        params.put("offset", String.valueOf(page * pageSize));
        params.put("quantity", String.valueOf(pageSize));
        if (filterCategoryId != null) {
            params.put("categoryid", String.valueOf(filterCategoryId));
        }
        if (filterBrandId != null) {
            params.put("brandid", String.valueOf(filterBrandId));
        }
        if (price != null && price.length == 2) {
            params.put("pricefrom", String.valueOf(price[0]));
            params.put("priceto", String.valueOf(price[1]));
        }
        if (sortingType != null) {
            params.put("sorting", sortingKey(sortingType));
        }
        productsCall = ApiClient.create(0, false).searchProducts(params);
        productsCall.enqueue(new SearchCallback((ActionHost) this, context, input, filterCategoryId, filterBrandId, price, page, pageSize, filter));
    }

    /**
     * Requests one page of the given ids. With postSorting the products keep the order of the ids;
     * otherwise the server sorts them, within the category when one is given.
     */
    public final void loadByProductIds(Context context, long[] ids, int page, int pageSize, ProductFilter filter, Long withinCategoryId, Boolean postSorting) {
        int from = page * pageSize;
        if (from >= ids.length) {
            lastPageReached = true;
            if (products.isEmpty()) {
                appendProducts(new ArrayList());
            }
            return;
        }
        if (!startLoading(context)) {
            return;
        }
        int to = Math.min(ids.length, from + pageSize);
        boolean keepOrder = postSorting != null && postSorting;
        JSONObject body = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (int i = from; i < to; i++) {
                list.put(new JSONObject().put("productid", ids[i]));
            }
            body.put("products", list);
            if (!keepOrder && sortingType != null) {
                body.put("sorting", sortingKey(sortingType));
            }
            if (withinCategoryId != null) {
                body.put("categoryid", withinCategoryId.longValue());
            }
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        productsCall = ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        productsCall.enqueue(new FilterHost((ActionHost) this, context, ids, page, pageSize, filter, withinCategoryId, keepOrder));
    }

    /** A lookbook shows itself as the first row, then its products in the lookbook's order. */
    public final void loadLookbook(Context context, long lookbookId) {
        if (!startLoading(context)) {
            return;
        }
        productsCall = ApiClient.create(0, false).getLookbook(lookbookId);
        productsCall.enqueue(new CallbackListener(this, context, lookbookId, 1));
    }

    /** The retry of a failed lookbook. */
    public final void openCategory(Context context, long lookbookId) {
        loadLookbook(context, lookbookId);
    }

    public final void showLookbook(Context context, Lookbook lookbook) {
        products.clear();
        products.add(lookbookRow(lookbook));
        adapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(toolbarText)) {
            counterView.setTitle(lookbook.getTitle());
        }
        ArrayList<Long> ids = lookbook.getProductIds();
        productIds = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < productIds.length; i++) {
            productIds[i] = ids.get(i);
        }
        queryType = ProductQueryType.BY_PRODUCTS_IDS_POST_SORTING;
        page = 0;
        loadByProductIds(context, productIds, 0, PAGE_SIZE, null, null, Boolean.TRUE);
    }

    /** An overview opened without a title (a category or brand link) takes the name its first page gives. */
    public final void showListTitle(String name) {
        if (TextUtils.isEmpty(toolbarText) && !TextUtils.isEmpty(name)) {
            toolbarText = name;
            counterView.setTitle(name);
        }
    }

    /** The lookbook's first row, as the adapter's rows are: its picture with its title below. */
    static Recommendation lookbookRow(Lookbook lookbook) {
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("id", lookbook.getId());
        row.addProperty("name", lookbook.getTitle());
        row.addProperty("fullTitle", lookbook.getTitle());
        row.addProperty("imgUrl", lookbook.getImgUrl());
        row.addProperty("imgUrlSmall", lookbook.getImgUrl());
        return new com.google.gson.Gson().fromJson(row, Recommendation.class);
    }

    public final void finishLoading() {
        isLoading = false;
        loading = false;
        int last = products.size() - 1;
        if (last >= 0 && products.get(last) == null) {
            products.remove(last);
            adapter.notifyItemRemoved(last);
        } else {
            hideLoadingIndicator(this);
        }
    }

    /** Adds a received page to the list; the next request asks for the page after it. */
    public final void appendProducts(List received) {
        syncState(this);
        int start = products.size();
        products.addAll(received);
        cacheProducts(received);
        loadedCount = products.size();
        page++;
        adapter.notifyItemRangeInserted(start, received.size());
        hideLoadingIndicator(this);
        if (products.isEmpty()) {
            errorMessage.setText(ResourceUtils.getString(R.string.no_products_found));
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listed products go into the products cache, where the filter screen finds their prices
     * and, for a category, which products it holds.
     */
    private void cacheProducts(List received) {
        AppConfig.ProductsCache cache = AppConfig.getCache();
        java.util.LinkedHashSet inCategory = (java.util.LinkedHashSet) cache.productIdsByKey.get(categoryId);
        if (inCategory == null) {
            inCategory = new java.util.LinkedHashSet();
        }
        for (Object item : received) {
            if (item instanceof Recommendation) {
                cache.products.put(((Recommendation) item).getId(), item);
                inCategory.add(((Recommendation) item).getId());
            }
        }
        if (queryType == ProductQueryType.BY_CATEGORY_ID) {
            cache.productIdsByKey.put(categoryId, inCategory);
        }
    }

    @Override
    public void openProduct(Recommendation product, boolean fromOverview) {
        ProductFragmentBuilder builder = new ProductFragmentBuilder();
        builder.setProductId(product.getId());
        ((MainActivity) hostActivity).addFragment(builder.build(), null);
    }

    /**
     * Quick add of a product whose options each have one value: the matching variant goes to the
     * cart at once (one more of it when the cart holds it already).
     */
    public static void addFromSingleOptions(FilterFragment fragment, Recommendation recommendation, Product product, ArrayList optionIds) {
        quickAdd(fragment, product, optionIds);
    }

    public static void addFromOptions(FilterFragment fragment, Recommendation recommendation, Product product, ArrayList preselectedOptionIds) {
        openOptions(fragment, product);
    }

    public static void quickAdd(Fragment fragment, Product product, ArrayList optionIds) {
        CartManager cart = new CartManager(fragment.requireContext());
        ProductVariant variant = AppConfig.findVariantContaining(product.getVariants(), optionIds);
        String variantId = variant == null ? "" : variant.getId();
        double taxRate = variant == null ? 0 : variant.getTaxRate();
        CartItem existingItem = cart.findCartItem(product.getId(), variantId, optionIds);
        if (existingItem != null) {
            cart.updateCartItemQuantity(product.getId(), variantId, optionIds, existingItem.getQuantity() + 1, true);
        } else {
            cart.addToCart(product, variantId, optionIds, AppConfig.getMatchedValueNames(product.getOptions(), optionIds), taxRate, 1);
        }
        ((MainActivity) fragment.requireActivity()).updateTabBadges(cart.getWishlistCount(), cart.getCartCount());
        UiUtils.showToast(R.string.snackbar_item_added_to_cart, fragment.requireContext());
    }

    /** A product with options to choose opens on its product page, where they are chosen. */
    public static void openOptions(Fragment fragment, Product product) {
        ((MainActivity) fragment.requireActivity()).openProduct(product);
    }

    /** The list's scroll position when the page was left, put back once the products are in again. */
    public Parcelable lastState;
    public boolean showEmptyState = true;

    public final void applyState(Parcelable state) {
        if (state != null && productsView != null && productsView.getLayoutManager() != null) {
            productsView.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    /** The number of products, shown beside the title. */
    public final void updateCount(int count) {
        counterView.setTitleCount(count);
    }

    public final void setEmptyVisible(boolean empty) {
        if (empty) {
            errorMessage.setText(ResourceUtils.getString(R.string.no_products_found));
        }
        errorMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (productsView != null && productsView.getLayoutManager() != null) {
            lastState = productsView.getLayoutManager().onSaveInstanceState();
        }
        super.onDestroyView();
    }

    /** Shows the products of a subcategory chosen in the bar. */
    public final void selectCategory(long subcategoryId) {
        selectedCategoryId = subcategoryId;
        reloadCategory(subcategoryId);
    }

    /** Tapping the chosen subcategory again goes back to the whole category. */
    public final void resetCategorySelection() {
        selectedCategoryId = -1L;
        selectedCategories.clear();
        reloadCategory(rootCategoryId);
    }

    private void reloadCategory(long id) {
        if (productsCall != null) {
            productsCall.cancel();
        }
        categoryId = id;
        products.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        loadedCount = 0;
        totalCount = 0;
        isLoading = false;
        lastPageReached = false;
        hasMore = false;
        endReached = false;
        loadByCategory(requireContext(), id, 0, PAGE_SIZE, sortOrder);
    }

    /** The view button switches to the next of the shop's overview styles. */
    public final void updateViewButton(Context context) {
        OverviewType[] views = StoreSettings.getOverviewAvailableViews();
        int current = java.util.Arrays.asList(views).indexOf(previewType);
        viewButton.setVisibility(views.length > 1 ? View.VISIBLE : View.GONE);
        viewButton.setOnClickListener(new FilterClickListener2(this, context, Math.min((current + 1) % views.length, 6)));
    }

    /** Shows the products in another of the overview styles, keeping the ones already loaded. */
    public final void applyOverviewView(OverviewType overviewType, Context context, boolean reload) {
        previewType = overviewType;
        ((MainActivity) hostActivity).productsPreviewType = overviewType;
        adapter.overviewType = overviewType;
        updateViewButton(context);
        if (reload) {
            if (productsCall != null) {
                productsCall.cancel();
            }
            products.clear();
            page = 0;
            isLoading = false;
            lastPageReached = false;
            hasMore = false;
            endReached = false;
        }
        adapter.notifyDataSetChanged();
        if (reload) {
            loadFirstPage(context);
        }
    }

    @Override
    public void onBackClicked() {
        ((MainActivity) hostActivity).onBackPressed();
    }

    @Override
    public void onSearchClicked() {
        ((MainActivity) hostActivity).addFragment(SearchFragment2.newInstance(StoreSettings.getSearchMode()), null);
    }

    @Override
    public void onWishlistClicked() {
        ((MainActivity) hostActivity).addFragment(new WishlistTabsFragment(), null);
    }

    @Override
    public void onCartClicked() {
        ((MainActivity) hostActivity).openShoppingCart();
    }

    @Override
    public void onMenuClicked() {
        ((MainActivity) hostActivity).navigationDrawer.openDrawer();
    }

    @Override
    public void onTitleClicked() {
    }

    /** A query typed on this page starts a new search overview. */
    public final void submitQuery(String query) {
        openSearch((MainActivity) hostActivity, query, previewType, sortingType);
    }

    /** A search overview for query, in the given view and order, without the previous overview's cache and filters. */
    public static void openSearch(MainActivity activity, String query, OverviewType previewType, SortingType sortingType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", previewType);
        bundle.putSerializable("productsSortingType", sortingType);
        bundle.putSerializable("productsLoadingType", ProductQueryType.BY_SEARCH_INPUT);
        bundle.putSerializable("pageType", SearchMode.SEARCH);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putString("searchInput", query);
        bundle.putString("toolbarTitle", String.format("%s \"%s\"", ResourceUtils.getString(R.string.searched_for), query));
        AppConfig.clearProductsCache();
        ProductsOverviewFragment fragment = new ProductsOverviewFragment();
        fragment.setArguments(bundle);
        activity.addFragment(fragment, null);
    }

    /**
     * Each page callback clears only its own loading flag and sets only its own end flag; the
     * overview reads the other names too, so all are brought in line here.
     */
    public static void syncState(FilterFragment fragment) {
        boolean stillLoading = fragment.isLoading && fragment.loading;
        fragment.isLoading = stillLoading;
        fragment.loading = stillLoading;
        fragment.endReached = fragment.endReached || fragment.lastPageReached || fragment.hasMore;
        fragment.lastPageReached = fragment.endReached;
        fragment.hasMore = fragment.endReached;
    }

    public static void hideLoading(FilterFragment fragment) {
        hideLoadingIndicator(fragment);
    }

    public static void hideLoadingIndicator(FilterFragment fragment) {
        syncState(fragment);
        if (fragment.progressBar != null && fragment.progressBar.getVisibility() != View.GONE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.productsView.setVisibility(View.VISIBLE);
        }
    }

    /** An empty list shows the message in place of the products; a retry snackbar is offered. */
    private static Snackbar showFailure(FilterFragment fragment, String[] messages) {
        syncState(fragment);
        if (fragment.products.isEmpty()) {
            fragment.errorMessage.setText(messages != null ? TextUtils.join(",\n", messages) : ResourceUtils.getString(R.string.error_loading_data_text));
            fragment.errorMessage.setVisibility(View.VISIBLE);
        }
        fragment.snackbar = SnackbarFactory.make(fragment.coordinatorLayout,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), Snackbar.LENGTH_INDEFINITE);
        return fragment.snackbar;
    }

    public static void showCategoryError(FilterFragment fragment, Context context, long categoryId, int page, int pageSize, ProductFilter filter, String[] messages) {
        Snackbar snackbar = showFailure(fragment, messages);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new AddressActionClickListener((ActionHost) fragment, context, categoryId, page, pageSize, filter, 0));
        snackbar.show();
    }

    public static void showBrandError(FilterFragment fragment, Context context, long brandId, int page, int pageSize, ProductFilter filter, String[] messages) {
        Snackbar snackbar = showFailure(fragment, messages);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new AddressActionClickListener((ActionHost) fragment, context, brandId, page, pageSize, filter, 1));
        snackbar.show();
    }

    public static void showLoadError(FilterFragment fragment, Context context, String query, Long filterCategoryId, Long filterBrandId, Double[] price, int page, int pageSize, ProductFilter filter, String[] messages) {
        Snackbar snackbar = showFailure(fragment, messages);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new AddressClickListener2((ActionHost) fragment, context, query, filterCategoryId, filterBrandId, price, page, pageSize, filter, 0));
        snackbar.show();
    }

    public static void showError(FilterFragment fragment, Context context, long lookbookId, String[] messages) {
        Snackbar snackbar = showFailure(fragment, messages);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener4(fragment, context, lookbookId, 0));
        snackbar.show();
    }

    public final void showIdsError(Context context, long[] ids, int page, int pageSize, ProductFilter filter, Long withinCategoryId, Boolean postSorting) {
        Snackbar snackbar = showFailure(this, null);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> loadByProductIds(context, ids, page, pageSize, filter, withinCategoryId, postSorting));
        snackbar.show();
    }
}
