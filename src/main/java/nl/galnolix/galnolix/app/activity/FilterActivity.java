/*
 * Runs a filter screen that loads filter data, lets the user pick filters in stacked fragments,
 * and hands the final choice back to the caller as an activity result. In overview mode
 * loadFilters starts a categories request and a product-filters request, while search mode starts
 * one search-filters request. Each response reports to checkLoadingComplete through loadingFlags,
 * and once every flag is true the follow-up FilterTask or ProductsTask starts. Back presses either
 * pop a selection fragment and reload when the selection changed, or store the state in AppConfig
 * and finish with the result extras. Bulky filter models survive recreation through AppConfig,
 * while scalars and the current selection go in the Bundle; onPause cancels the calls and tasks,
 * and onResume restarts them.
 */
package nl.galnolix.galnolix.app.activity;

import nl.galnolix.galnolix.app.model.Category;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.FilterSource;
import util.EmptyArrays;
import util.FilterModels;
import app.i18n.Strings;
import resources.ResourceUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import app.ui.LoadCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.util.UiUtils;
import app.header.HeaderClickListener;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.FilterClickListener;
import app.handlers.FilterLoadType;
import app.codec.AppUtilsKt;
import app.handlers.FilterResultCallback;
import app.handlers.FormParamsMap;
import app.handlers.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ui.FilterSelectionFragment;
import app.ui.FilterTopLevelFragment;
import app.ui.SearchMode;


import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.gson.startup.SystemTrayTheme;
import nl.galnolix.galnolix.app.model.gson.startup.NavigationStyle;
import nl.galnolix.galnolix.app.model.FilterGroup;

import nl.galnolix.galnolix.app.model.PriceFilter;

import listeners.FilterProgressListener;
import listeners.FilterSelectionListener;



import app.codec.ApiClient;
import util.ThemeUtils;

import messages.MessageBars;

import app.model.ProductList;

import tasks.FilterTask;
import tasks.ProductsTask;

import util.FragmentTransactionUtils;

import config.AppConfig;

import storage.FilterState;
import storage.Storage;

import progress.LoadingIndicator;

import fonts.FontLoader;
import fonts.FontWeight;

/**
 * Screen state lives in public fields so the handler classes can read and write it. The three
 * model fields (subFilters, priceFilter, filterList) are stored and restored as a unit, and
 * selectedCategory and selectedFilterIds are derived from them.
 */
public class FilterActivity extends AppCompatActivity implements FilterSelectionListener, FilterProgressListener {

    /**
     * Sent as both the offset and the quantity parameter of the search-filters request, so both go
     * out as "0".
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * -1 stands for no category: loadFilters then sends no categoryid, and the result extras use
     * -1L the same way.
     */
    public long categoryId = -1;
    public String searchInput = null;
    public SearchMode pageType = null;
    public Snackbar noConnectionSnackbar;
    public Snackbar retrySnackbar;
    public RelativeLayout parentLayout;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout dimmedBackground;
    public ConstraintLayout progressContainer;
    public TextView progressTitle;
    public ApiCall categoryCall;
    public ApiCall productFiltersCall;
    public ApiCall searchFiltersCall;
    public FilterTask categoryLoader;
    public FilterTask filterLoader;
    public ProductsTask productsLoader;
    public HeaderClickListener overviewCallback;
    public HeaderClickListener filterCallback;
    public HeaderClickListener productsCallback;
    /**
     * Holds a Boolean per FilterLoadType. A request sets its flag to false when it starts and true
     * when it reports, and checkLoadingComplete waits until no flag is false.
     */
    public FormParamsMap loadingFlags;

    public ArrayList subFilters = null;
    public PriceFilter priceFilter = null;
    public ArrayList filterList = null;
    public long[] productIds = null;
    public CategoryFilter selectedCategory = null;
    /**
     * Ids of the selected sub filters, kept in selection order because the search-brand path
     * treats the first id as the brand.
     */
    public LinkedHashSet selectedFilterIds = null;

    /**
     * Returns the first selected entry in list order, or null when the list is null or nothing is
     * selected. Callers treat null as "no category chosen".
     */
    public static CategoryFilter findSelectedCategory(ArrayList list) {
        if (list == null) return null;

        for (CategoryFilter categoryFilter : (ArrayList<CategoryFilter>) list) {
            if (categoryFilter.isSelected()) {
                return categoryFilter;
            }
        }

        return null;
    }

    /**
     * Never returns null: a null list gives an empty set. Only the sub filters inside each group
     * are checked, not the groups themselves, and an id selected twice is kept once. Example:
     * groups [{a✓, b}, {c✓}] give {a, c}.
     */
    public static LinkedHashSet collectSelectedFilterIds(ArrayList list) {
        LinkedHashSet selectedIds = new LinkedHashSet();
        if (list == null) return selectedIds;

        for (FilterGroup filterGroup : (ArrayList<FilterGroup>) list) {
            for (FilterGroup t : filterGroup.getSubFilters()) {
                if (t.isSelected()) {
                    selectedIds.add(t.getId());
                }
            }
        }

        return selectedIds;
    }

    /**
     * Dims the background before showing the bar, so the screen stays blocked until
     * dismissSnackbars hides the dim again. The bar's action runs the retry path through
     * FilterClickListener.
     */
    public static void showRetrySnackbar(FilterActivity activity, String string) {
        Snackbar retry = MessageBars.make(activity.coordinatorLayout, string, -2);
        retry.setAction(Strings.getString(R.string.snackbar_retry), new FilterClickListener(activity, 1));
        activity.retrySnackbar = retry;

        activity.setDimmedVisible(true);
        activity.retrySnackbar.show();
    }

    /**
     * The finished request's flag goes true first. The flags the current mode never starts are
     * then forced to true, so an entry left over from another mode cannot block completion.
     * Overview mode waits for filter values and product filters, and search mode waits for the
     * search filters.
     */
    public static void checkLoadingComplete(FilterActivity activity, FilterLoadType loaded) {
        activity.loadingFlags.put(loaded, true);
        if (activity.pageType == SearchMode.OVERVIEW) {
            activity.loadingFlags.put(FilterLoadType.LOAD_PRODUCT_SEARCH_FILTERS, true);
        } else if (activity.pageType == SearchMode.SEARCH) {
            activity.loadingFlags.put(FilterLoadType.LOAD_FILTER_VALUES, true);
            activity.loadingFlags.put(FilterLoadType.LOAD_PRODUCT_FILTERS, true);
        }

        // Returns early while any flag is still false. Example: in overview mode both flags are
        // set false before the two requests start, so the first response returns here and only the
        // second one goes on.
        for (Map.Entry pair : (Set<Map.Entry>) activity.loadingFlags.entrySet()) {
            if (!(Boolean) pair.getValue()) return;
        }

        // All requests are done. Overview mode loads the category's filter data with
        // filterCallback, and search mode loads products, passing the selected ids only when both
        // the ids and the price filter are known.
        activity.hideProgress();
        if (activity.pageType == SearchMode.OVERVIEW) {
            activity.filterLoader = new FilterTask(activity.categoryId, null, null, activity.filterCallback, 1);
            activity.filterLoader.execute();
        } else if (activity.pageType == SearchMode.SEARCH) {
            if (activity.selectedFilterIds != null && activity.priceFilter != null) {
                Long[] selectedFilterIds = (Long[]) activity.selectedFilterIds.toArray(new Long[0]);
                activity.productsLoader = new ProductsTask(selectedFilterIds, activity.productsCallback);
            } else {
                activity.productsLoader = new ProductsTask(null, activity.productsCallback);
            }

            activity.productsLoader.execute();
        }
    }

    /** The retry bar as the filter callbacks (handlers.ResultCallback/FilterResultCallback) name it. */
    public static void showSnackbar(FilterActivity activity, String string) {
        showRetrySnackbar(activity, string);
    }

    /** A filter request finished (handlers.ResultCallback/FilterResultCallback). */
    public static void onFilterDataLoaded(FilterActivity activity, FilterLoadType loaded) {
        // For product filters the cache is filled before the completion check, because
        // checkLoadingComplete may start the FilterTask that reads it.
        if (loaded == FilterLoadType.LOAD_PRODUCT_FILTERS) {
            cacheFilterProducts(activity.categoryId);
        }
        checkLoadingComplete(activity, loaded);
    }

    /**
     * FilterTask finds the products of a filter value and of the category under their ids in the
     * products cache: the loaded filters give both (the category also keeps the products its
     * overview has listed).
     */
    private static void cacheFilterProducts(long categoryId) {
        // Maps each key to a set of product ids: every filter value's set is replaced, and the
        // category's set only grows. Example: category 5 holds {1,2}, value A has {2,3} and value
        // B has {4}, giving A→{2,3}, B→{4} and 5→{1,2,3,4}.
        java.util.HashMap byKey = AppConfig.getCache().productIdsByKey;
        LinkedHashSet inCategory = byKey.get(categoryId) == null ? new LinkedHashSet() : (LinkedHashSet) byKey.get(categoryId);
        for (Object group : filters.FilterRepository.getFilterGroups()) {
            for (app.model.product.ProductFilterValue value : ((FilterGroup) group).getProductFilterValues()) {
                // A value without product ids still gets an entry, as an empty set, and the list
                // is copied into a new set before it is stored.
                LinkedHashSet ids = value.getProductIds() == null ? new LinkedHashSet() : new LinkedHashSet(value.getProductIds());
                byKey.put(value.getId(), ids);
                inCategory.addAll(ids);
            }
        }
        // Stored even when it was missing before, so the category key always exists after this
        // runs.
        byKey.put(categoryId, inCategory);
    }

    /** Retry (handlers.FilterClickListener), first step: the bars go, the activity stays. */
    public final void setFiltersApplied(boolean activityFinishing) {
        // Passing false leaves the dim visible when a bar had been created, which keeps the screen
        // covered for the reload that closeFilters starts.
        dismissSnackbars(activityFinishing);
    }

    /** Retry (handlers.FilterClickListener), second step: the filters load again. */
    public final void closeFilters() {
        loadFilters();
    }

    /**
     * Marks only the search-filters flag as pending, so checkLoadingComplete waits for this one
     * response. Brand and category go out as decimal strings and are left out when null. The price
     * range is sent only when it has exactly two values: price[0] as pricefrom and price[1] as
     * priceto, so [10.0, 50.0] sends "10.0" and "50.0".
     */
    public final void loadSearchFilters(String searchInput, boolean reload, Long brand, Long category, Double[] price) {
        showProgress(Strings.getString(R.string.load_filters));
        loadingFlags.put(FilterLoadType.LOAD_PRODUCT_SEARCH_FILTERS, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("input", searchInput);
        params.put("offset", String.valueOf(DEFAULT_VALUE));
        params.put("quantity", String.valueOf(DEFAULT_VALUE));
        if (category != null) {
            params.put("categoryid", String.valueOf(category));
        }
        if (brand != null) {
            params.put("brandid", String.valueOf(brand));
        }
        if (price != null && price.length == 2) {
            params.put("pricefrom", String.valueOf(price[0]));
            params.put("priceto", String.valueOf(price[1]));
        }

        searchFiltersCall = ApiClient.getApi(0, false).getSearchFilters(
                params
        );
        // The callback gets the reload flag and the category so it can tell a first load from a
        // brand or price change.
        searchFiltersCall.enqueue(new FilterResultCallback(this, reload, category));
    }

    /**
     * Cancels only the network calls. The background tasks are cancelled separately in onPause,
     * and the fields keep their calls after cancelling.
     */
    public final void cancelRequests() {
        if (categoryCall != null) {
            categoryCall.cancel();
        }
        if (productFiltersCall != null) {
            productFiltersCall.cancel();
        }
        if (searchFiltersCall != null) {
            searchFiltersCall.cancel();
        }
    }

    /**
     * hideProgress hides the dim first, and each existing bar then sets it again from
     * activityFinishing. The bar fields are never cleared, so once a bar has been made, later
     * calls still set the dim this way even if that bar is already gone.
     */
    public final void dismissSnackbars(boolean activityFinishing) {
        hideProgress();
        if (noConnectionSnackbar != null) {
            setDimmedVisible(!activityFinishing);
            noConnectionSnackbar.dismiss();
        }
        if (retrySnackbar != null) {
            setDimmedVisible(!activityFinishing);
            retrySnackbar.dismiss();
        }
    }

    public final void hideProgress() {
        if (progressContainer != null) {
            setDimmedVisible(false);
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Makes target the only fragment, because the whole back stack is popped first. Nothing is
     * added to the back stack, so a back press with this fragment on top takes the finishing
     * branch of onBackPressed. commitAllowingStateLoss lets this run from a network callback after
     * the state has been saved, without an exception.
     */
    public final void showFragment(Fragment target) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Pop the whole back stack before showing the new fragment
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fragmentTransaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
        fragmentTransaction.replace(R.id.fragment_container, target, target.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Stacks target on top of the current fragment. The back-stack entry name equals the fragment
     * tag, which onBackPressed relies on to find the top fragment with findFragmentByTag.
     */
    public final void replaceFragment(Fragment target) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = FragmentTransactionUtils.beginTransaction(fragmentManager, fragmentManager);
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right, R.animator.enter_from_right, R.animator.exit_to_left);
        fragmentTransaction.replace(R.id.fragment_container, target, target.getClass().getCanonicalName());

        fragmentTransaction.addToBackStack(target.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The null check lets the progress and bar helpers run before onCreate has bound the views.
     */
    public final void setDimmedVisible(boolean visible) {
        if (this.dimmedBackground != null) {
            this.dimmedBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only progressContainer is null-checked. progressTitle is bound in onCreate along with it, so
     * both are present once the container is.
     */
    public final void showProgress(String title) {
        if (progressContainer != null) {
            setDimmedVisible(true);
            progressTitle.setText(title);
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // The back stack decides the action: a non-empty stack means a selection fragment added by
        // replaceFragment is open, and an empty stack means the top-level screen is closing.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount != 0) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName());
            if (currentFragment instanceof FilterSelectionFragment) {
                // The kind is read before popping, because the popped fragment says which
                // selection the user just edited.
                FilterSource openOption = ((FilterSelectionFragment) currentFragment).kind;
                // The pop runs immediately so the top-level fragment is already back in the
                // container when it is looked up next, and its edited models become the activity's
                // state.
                this.getSupportFragmentManager().popBackStackImmediate();

                Fragment topFragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (topFragment instanceof FilterTopLevelFragment) {
                    this.subFilters = ((FilterTopLevelFragment) topFragment).categoryFilter.getSubFilters();
                    this.priceFilter = ((FilterTopLevelFragment) topFragment).priceFilter;
                    this.filterList = ((FilterTopLevelFragment) topFragment).regularFilters;

                    switch (openOption) {
                        case CATEGORY: {
                            Category newCategoryFilter = findSelectedCategory(this.subFilters);
                            // Reloads only when a category is selected and it differs from the
                            // stored one. Example: stored id 3 and picked 7 set categoryId to 7,
                            // clear all state and AppConfig filters, and load the new category's
                            // filters. Deselecting every category leaves things unchanged here.
                            if (newCategoryFilter != null && (selectedCategory == null || selectedCategory.getId() != newCategoryFilter.getId())) {
                                this.categoryId = newCategoryFilter.getId();

                                this.subFilters = null;
                                this.priceFilter = null;
                                this.filterList = null;
                                this.productIds = null;
                                this.selectedCategory = null;
                                this.selectedFilterIds = null;
                                AppConfig.clearFilters();
                                loadFilters();
                            }
                        }
                        break;
                        case REGULAR: {
                            // LinkedHashSet equality ignores order, so selecting the same filters
                            // in another order starts no new task. A changed set reruns the
                            // category task with the selected category, the ids and the current
                            // price range.
                            LinkedHashSet newSelection = collectSelectedFilterIds(this.filterList);
                            if (!selectedFilterIds.equals(newSelection)) {
                                this.selectedFilterIds = collectSelectedFilterIds(this.filterList);
                                Long[] selectedFiltersArray = (Long[]) this.selectedFilterIds.toArray(new Long[0]);

                                this.categoryLoader = new FilterTask(
                                        selectedCategory != null ? Long.valueOf(selectedCategory.getId()) : null,
                                        selectedFiltersArray,
                                        this.priceFilter.getCurrentValue(),
                                        overviewCallback, 0);
                                this.categoryLoader.execute();
                            }
                        }
                        break;
                        case SEARCH_CATEGORY: {
                            Category newCategoryFilter = findSelectedCategory(this.subFilters);
                            // In search mode a category can be removed: categoryId goes back to -1
                            // and the search filters reload without a category parameter.
                            if (newCategoryFilter == null && selectedCategory != null) {
                                this.categoryId = -1;

                                this.subFilters = null;
                                this.priceFilter = null;
                                this.filterList = null;
                                this.productIds = null;
                                this.selectedCategory = null;
                                this.selectedFilterIds = null;
                                AppConfig.clearFilters();
                                loadFilters();
                            } else if (newCategoryFilter != null && (selectedCategory == null || selectedCategory.getId() != newCategoryFilter.getId())) {
                                this.categoryId = newCategoryFilter.getId();

                                this.subFilters = null;
                                this.priceFilter = null;
                                this.filterList = null;
                                this.productIds = null;
                                this.selectedCategory = null;
                                this.selectedFilterIds = null;
                                // The product list is read before AppConfig.clearFilters runs and
                                // is written to Storage after it, under the key
                                // DEF_SEARCH_FILTERS_VALUES.
                                ProductList list = AppConfig.getProductList();
                                AppConfig.clearFilters();
                                Storage.store("DEF_SEARCH_FILTERS_VALUES", list);
                                loadFilters();
                            }
                        }
                        break;
                        case SEARCH_BRAND: {
                            // The first selected id is sent as the brand, or null when none is
                            // selected. The search filters are requested again with reload false,
                            // keeping the current category and price.
                            LinkedHashSet newSelection = collectSelectedFilterIds(this.filterList);
                            if (!selectedFilterIds.equals(newSelection)) {
                                this.selectedFilterIds = collectSelectedFilterIds(this.filterList);
                                Long[] selectedFiltersArray = (Long[]) this.selectedFilterIds.toArray(new Long[0]);

                                loadSearchFilters(
                                        this.searchInput,
                                        false,

                                        selectedFiltersArray.length == 0 ? null : selectedFiltersArray[0],
                                        selectedCategory != null ? Long.valueOf(selectedCategory.getId()) : null,
                                        this.priceFilter.getCurrentValue()
                                );
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // Finishing branch. The models are stored only when all three exist, so a screen
            // closed before loading keeps any earlier stored state.
            if (this.subFilters != null && this.priceFilter != null && this.filterList != null)
                AppConfig.storeFilterState(new FilterState(this.subFilters, this.priceFilter, this.filterList));

            Intent returnIntent = new Intent();
            // A missing category is sent as -1L and a null name, which matches the "no category"
            // value of categoryId.
            returnIntent.putExtra("selectedCategoryId", this.selectedCategory == null ? -1L : this.selectedCategory.getId());
            returnIntent.putExtra("selectedCategoryName", this.selectedCategory == null ? null : this.selectedCategory.getName());
            // Unboxes the price range for the intent. A null filter or null range gives null, an
            // empty range gives the shared empty array, and otherwise each value is copied, so
            // [10.0, 50.0] becomes a double[] of the same two values.
            Double[] priceSelection = this.priceFilter == null ? null : this.priceFilter.getCurrentValue();
            double[] prices;
            if (priceSelection == null) prices = null;
            else if (priceSelection.length == 0) prices = EmptyArrays.EMPTY_DOUBLES;
            else {
                prices = new double[priceSelection.length];
                int i = 0;
                while (i < priceSelection.length) {
                    prices[i] = priceSelection[i].doubleValue();
                    i++;
                }
            }
            returnIntent.putExtra("selectedSearchPrice", prices);
            Long[] selectedIds = this.selectedFilterIds == null ? new Long[0] : (Long[]) this.selectedFilterIds.toArray(new Long[0]);
            // Same first-id-as-brand rule as the SEARCH_BRAND case: no selection sends -1L.
            returnIntent.putExtra("selectedSearchBrandId", selectedIds.length == 0 ? -1L : selectedIds[0].longValue());
            returnIntent.putExtra("selectedSearchCategoryId", this.selectedCategory != null ? this.selectedCategory.getId() : -1L);
            AppConfig.storeProductIds(this.productIds);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Restores state in two ways. A recreated activity takes its scalars and selection from the
     * Bundle and its models and product ids from AppConfig, while a fresh start reads the
     * category, search input and mode from the intent extras, with -1 as the default category.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        if (savedInstanceState != null) {
            this.categoryId = savedInstanceState.getLong("categoryId");
            this.searchInput = savedInstanceState.getString("searchInput");
            this.pageType = (SearchMode) savedInstanceState.getSerializable("pageType");

            FilterState savedFilters = AppConfig.getFilterState();
            if (savedFilters != null) {
                this.subFilters = savedFilters.subFilters;
                this.priceFilter = savedFilters.priceFilter;
                this.filterList = savedFilters.filterList;
            }
            this.productIds = AppConfig.getProductIds();

            this.selectedCategory = (CategoryFilter) savedInstanceState.getParcelable("currentSelectedCategory");
            this.selectedFilterIds = (LinkedHashSet) savedInstanceState.getSerializable("currentSelectedFiltersIds");
        } else if (getIntent().getExtras() != null) {
            this.categoryId = getIntent().getExtras().getLong("selectedCategoryId", -1);
            this.searchInput = getIntent().getExtras().getString("selectedSearchInput");
            this.pageType = (SearchMode) getIntent().getExtras().getSerializable("pageType");
        }

        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.fragment_coordinator_layout);
        dimmedBackground = (LinearLayout) findViewById(R.id.filter_dimmed_background);
        progressContainer = (ConstraintLayout) findViewById(R.id.filter_progress_container);
        LoadingIndicator progressBar = (LoadingIndicator) findViewById(R.id.progress_bar);
        progressTitle = (TextView) findViewById(R.id.progress_bar_title);

        parentLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(this));

        // A light status bar is used only when the settings ask for it and the API level is at
        // least M. Every other case falls back to a dark status bar.
        if (AppConfig.getSettings().getLayout().getSystemTrayColor() == SystemTrayTheme.LIGHT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiUtils.setLightStatusBar(getWindow());
        } else {
            UiUtils.setDarkStatusBar(getWindow());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From O_MR1 the navigation bar is light, white when there are no addresses or the tab
            // bar style is TABBAR_5, and otherwise the theme's tab-bar colour.
            UiUtils.setLightNavigationBar(getWindow(), AppConfig.getAddresses().isEmpty() || ThemeUtils.getNavigationTabBar() == NavigationStyle.TABBAR_5 ? Color.WHITE : ThemeUtils.getTabBarColor(this));
        } else {
            UiUtils.setDarkNavigationBar(getWindow());
        }

        // Set progress title text and font
        progressTitle.setText(Strings.getString(R.string.filtering));
        progressTitle.setTypeface(FontLoader.load(FontWeight.MEDIUM));

        // The flag map is new on every create, so requests from an earlier instance count for
        // nothing here.
        loadingFlags = new FormParamsMap();

        overviewCallback = new HeaderClickListener(this, 13);
        filterCallback = new HeaderClickListener(this, 9);
        productsCallback = new HeaderClickListener(this, 13);

        // On a fresh start with stored filter state, the selection is derived from the stored
        // models and the top-level fragment shows at once, without a network load. In overview
        // mode the count shown is the number of stored product ids, and in search mode it comes
        // from the search settings. When nothing is stored, no fragment is created here and
        // onResume starts loadFilters.
        if (savedInstanceState == null) {
            FilterState savedFilters = AppConfig.getFilterState();
            if (savedFilters != null) {
                this.subFilters = savedFilters.subFilters;
                this.priceFilter = savedFilters.priceFilter;
                this.filterList = savedFilters.filterList;
                this.productIds = AppConfig.getProductIds();
                this.selectedCategory = findSelectedCategory(this.subFilters);
                this.selectedFilterIds = collectSelectedFilterIds(this.filterList);

                FilterTopLevelFragment topFragment = FilterTopLevelFragment.newInstance(
                        pageType,
                        Strings.getString(R.string.filters_title),
                        FilterModels.buildCategoryModel(pageType, this.subFilters),
                        this.priceFilter,
                        this.filterList,
                        pageType == SearchMode.OVERVIEW ? productIds.length : AppConfig.getSearchSettings().getNumberOfProducts()
                );
                showFragment(topFragment);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing true leaves the dim hidden while the screen is away.
        dismissSnackbars(true);
        cancelRequests();
        // cancel(false) lets a running task finish its current work. Only tasks that are neither
        // cancelled nor finished are touched, so the cancelled state marks exactly the tasks
        // onResume should restart.
        if (categoryLoader != null && !categoryLoader.isCancelled() && categoryLoader.getStatus() != AsyncTask.Status.FINISHED) {
            categoryLoader.cancel(false);
        }
        if (filterLoader != null && !filterLoader.isCancelled() && filterLoader.getStatus() != AsyncTask.Status.FINISHED) {
            filterLoader.cancel(false);
        }
        if (productsLoader != null && !productsLoader.isCancelled() && productsLoader.getStatus() != AsyncTask.Status.FINISHED) {
            productsLoader.cancel(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without stored filter state everything loads from the network, which is also the
        // first-start path. Otherwise at most one task restarts, checked in the order category,
        // filter, products.
        if (AppConfig.getFilterState() == null) {
            loadFilters();
        } else {
            if (categoryLoader != null && categoryLoader.isCancelled()) {
                // With a known selection the task is rebuilt from the selected category, the
                // selected ids and the current price. Otherwise it uses only categoryId, which is
                // what checkLoadingComplete would have passed. Each task keeps its own callback
                // and mode number.
                if (selectedCategory != null && selectedFilterIds != null && priceFilter != null) {
                    Long[] selectedFiltersArray = (Long[]) selectedFilterIds.toArray(new Long[0]);
                    categoryLoader = new FilterTask(
                            selectedCategory != null ? Long.valueOf(selectedCategory.getId()) : null,
                            selectedFiltersArray,
                            priceFilter.getCurrentValue(),
                            overviewCallback, 0);
                } else {
                    categoryLoader = new FilterTask(this.categoryId, null, null, overviewCallback, 0);
                }
                categoryLoader.execute();
            } else if (filterLoader != null && filterLoader.isCancelled()) {
                if (selectedCategory != null && selectedFilterIds != null && priceFilter != null) {
                    Long[] selectedFiltersArray = (Long[]) selectedFilterIds.toArray(new Long[0]);
                    filterLoader = new FilterTask(
                            selectedCategory != null ? Long.valueOf(selectedCategory.getId()) : null,
                            selectedFiltersArray,
                            priceFilter.getCurrentValue(),
                            filterCallback, 1);
                } else {
                    filterLoader = new FilterTask(this.categoryId, null, null, filterCallback, 1);
                }
                filterLoader.execute();
            } else if (productsLoader != null && productsLoader.isCancelled()) {
                // Products need only the ids and the price filter to be known, matching the
                // condition in checkLoadingComplete.
                if (selectedFilterIds != null && priceFilter != null) {
                    Long[] selectedFiltersArray = (Long[]) selectedFilterIds.toArray(new Long[0]);
                    productsLoader = new ProductsTask(selectedFiltersArray, productsCallback);
                } else {
                    productsLoader = new ProductsTask(null, productsCallback);
                }
                productsLoader.execute();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("categoryId", this.categoryId);
        outState.putString("searchInput", this.searchInput);
        outState.putSerializable("pageType", this.pageType);
        if (this.subFilters != null && this.priceFilter != null && this.filterList != null)
            AppConfig.storeFilterState(new FilterState(this.subFilters, this.priceFilter, this.filterList));
        AppConfig.storeProductIds(this.productIds);
        outState.putParcelable("currentSelectedCategory", this.selectedCategory);
        outState.putSerializable("currentSelectedFiltersIds", this.selectedFilterIds);
    }

    public final void loadFilters() {
        // Offline, no request starts. The bar's retry action leads through setFiltersApplied and
        // closeFilters back into this method.
        if (!ApptonizeApplication.connectivity.isConnected()) {
            Snackbar noConnection = MessageBars.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), -2);
            noConnection.setAction(Strings.getString(R.string.snackbar_retry), new FilterClickListener(this, 0));
            noConnectionSnackbar = noConnection;
            setDimmedVisible(true);
            noConnectionSnackbar.show();
        } else if (pageType == SearchMode.OVERVIEW) {
            showProgress(Strings.getString(R.string.load_filters));
            // Both overview flags are set to false before either request is enqueued, so
            // checkLoadingComplete cannot see an all-true map after only the first response.
            loadingFlags.put(FilterLoadType.LOAD_FILTER_VALUES, false);

            categoryCall = ApiClient.getApi(0, false).getCategories();
            categoryCall.enqueue(new LoadCallback(this, 0));

            // The category id is copied once and passed both to the request and to its callback,
            // so the callback sees the id the request was made for.
            long id = categoryId;
            showProgress(Strings.getString(R.string.load_filters));
            loadingFlags.put(FilterLoadType.LOAD_PRODUCT_FILTERS, false);

            productFiltersCall = ApiClient.getApi(0, false).getProductFilters(
                    id
            );
            productFiltersCall.enqueue(new ResultCallback(this, 0, id));
        } else if (pageType == SearchMode.SEARCH) {
            // Search mode starts with reload true, no brand and no price, and a category only when
            // categoryId is not -1. When pageType is null, none of the branches runs.
            loadSearchFilters(
                    this.searchInput,
                    true,

                    null,
                    categoryId == -1 ? null : Long.valueOf(categoryId),
                    null
            );
        }
    }
}
