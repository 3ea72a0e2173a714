/*
 * Shows the top-level filter screen: a toolbar, a reset action, a list of category, regular and
 * price filters, and a view-results bar with the product count. On first creation its inputs come
 * from the argument Bundle built by newInstance. After recreation, the page type, title and count
 * come from the saved Bundle, while the filters come from the FilterState that onSaveInstanceState
 * stored in AppConfig. onCreateView turns these fields into an ordered list for a CountryAdapter,
 * which gets this fragment as its view callback, and wires the back, reset and view-results clicks
 * to FilterTopLevelClickListener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import java.util.Locale;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.PriceFilter;

import app.payment.ui.CountryAdapter;
import listeners.FilterSelectionListener;
import app.callback.FilterTopLevelView;
import app.codec.AppUtilsKt;
import app.codec.IconResources;
import app.codec.StoreSettings;
import config.AppConfig;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import storage.FilterState;
import fonts.FontLoader;
import fonts.FontWeight;
import resources.ResourceUtils;
import app.util.UiUtils;

public class FilterTopLevelFragment extends Fragment implements FilterTopLevelView {
    /**
     * View references looked up in onCreateView; they stay null until it runs.
     */
    public RelativeLayout parentLayout;
    public ImageButton backButton;
    public TextView toolbarTitle, actionTitle, viewResultsTitle, itemsFoundTitle;
    public LinearLayout viewResultsContainer;
    public RecyclerView filterRecyclerView;

    /**
     * Screen state filled in onCreate. On the saved-state path, the three filter fields keep these
     * null defaults when AppConfig holds no FilterState.
     */
    public SearchMode pageType = null;
    public String toolbarTitleText = "";
    public CategoryFilter categoryFilter = null;
    public PriceFilter priceFilter = null;
    public ArrayList regularFilters = null;
    public int productsFoundCount;

    /**
     * Host activity cast in onAttach; null again after onDetach.
     */
    public FilterSelectionListener listener;

    /**
     * Packs every input into the arguments Bundle under fixed keys, which onCreate reads back when
     * there is no saved state. pageType goes in as a Serializable and the filters as Parcelables,
     * as the put calls require.
     */
    public static FilterTopLevelFragment newInstance(final SearchMode pageType,
                                                     final String toolbarTitleText,
                                                     final CategoryFilter categoryFilter,
                                                     final PriceFilter priceFilter,
                                                     final ArrayList regularFilters,
                                                     final int productsFoundCount) {
        final FilterTopLevelFragment fragment = new FilterTopLevelFragment();

        final Bundle args = new Bundle();
        args.putSerializable("pageType", pageType);
        args.putString("toolbarTitle", toolbarTitleText);
        args.putParcelable("categoryFilter", categoryFilter);
        args.putParcelable("priceFilter", priceFilter);
        args.putParcelableArrayList("regularFilters", regularFilters);
        args.putInt("productsFoundCount", productsFoundCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // A host that is not a FilterSelectionListener fails fast: the original exception is
        // recorded to Crashlytics, then a new ClassCastException naming the activity and the
        // required interface is thrown.
        try {
            this.listener = (FilterSelectionListener) getActivity();
        } catch (final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + FilterSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filters are not kept in the saved Bundle but in the shared AppConfig FilterState, so
        // after recreation they reflect whatever was last written there. The category filter is
        // rebuilt from the stored sub-filters together with the restored page type.
        if (savedInstanceState != null) {
            // Restore pageType from savedInstanceState
            pageType = (SearchMode) savedInstanceState.getSerializable("pageType");
            // Restore toolbarTitle from savedInstanceState
            toolbarTitleText = savedInstanceState.getString("toolbarTitle");

            // Get the updated values for categoryFilter and priceFilter
            final FilterState filterState = AppConfig.getFilterState();

            if (filterState != null) {
                // Restore category, price and regular filters from the stored filter state
                categoryFilter = AppUtilsKt.buildCategoryModel(pageType, filterState.subFilters);
                priceFilter = filterState.priceFilter;
                regularFilters = filterState.regularFilters;
            }

            // Restore productsFoundCount from savedInstanceState
            productsFoundCount = savedInstanceState.getInt("productsFoundCount");
        } else {
            final Bundle arguments = getArguments();

            // Missing arguments on a first creation is rejected with IllegalArgumentException,
            // since every field would otherwise stay at its default.
            if (arguments != null) {
                // Restore pageType from arguments
                pageType = (SearchMode) arguments.getSerializable("pageType");
                // Restore toolbarTitle from arguments
                toolbarTitleText = arguments.getString("toolbarTitle");
                // Restore category, price and regular filters from arguments
                categoryFilter = arguments.getParcelable("categoryFilter");
                priceFilter = arguments.getParcelable("priceFilter");
                regularFilters = arguments.getParcelableArrayList("regularFilters");
                // Restore productsFoundCount from arguments
                productsFoundCount = arguments.getInt("productsFoundCount");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_filter_top_level, container, false);

        parentLayout = view.findViewById(R.id.parent_layout);

        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        viewResultsContainer = view.findViewById(R.id.view_results_button_container);
        viewResultsTitle = view.findViewById(R.id.view_results_title);
        itemsFoundTitle = view.findViewById(R.id.items_found_title);
        filterRecyclerView = view.findViewById(R.id.filter_top_level_recyclerview);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        backButton.setImageResource(IconResources.getBackIcon());

        final Context context1 = inflater.getContext();
        toolbarTitle.setText(toolbarTitleText);
        actionTitle.setText(ResourceUtils.getString(R.string.filters_reset));
        viewResultsTitle.setText(ResourceUtils.getString(R.string.view_results));
        // The singular string is used only for a count of exactly 1. For example, 0 gives "0 "
        // plus items_found and 1 gives "1 " plus item_found; the number is formatted with the
        // default locale.
        itemsFoundTitle.setText(String.format(Locale.getDefault(), "%d %s", productsFoundCount, ResourceUtils.getString(productsFoundCount == 1 ? R.string.item_found : R.string.items_found)));

        viewResultsContainer.setBackgroundColor(StoreSettings.getMainColor(context1));

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        viewResultsTitle.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));
        itemsFoundTitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        // Add categoryFilter
        final ArrayList filters = new ArrayList<>();

        // The order is the category filter first (only when it has sub-filters), then the regular
        // filters, then the price filter. For example, no sub-filters and two regular filters give
        // three rows with price last. categoryFilter and regularFilters are dereferenced without
        // checks, so onCreate must have set both.
        if (!categoryFilter.getSubFilters().isEmpty()) {
            filters.add(categoryFilter);
        }

        // Add regular filters (filters which are not categories or price filters)
        filters.addAll(regularFilters);

        // Add priceFilter
        filters.add(priceFilter);

        // Create adapter
        final CountryAdapter filterAdapter = new CountryAdapter(filters, this);

        // Clearing the item animator makes adapter updates redraw rows without change animations.
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setItemAnimator(null);

        UiUtils.setupLayoutManager(1, filterRecyclerView);
        filterRecyclerView.addItemDecoration(new DividerDecoration(context1, DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.size, DividerStyle.DEFAULT.size));

        // FilterTopLevelClickListener dispatches on these indexes: 0 is the back button, 1 the
        // reset title and 2 the view-results bar.
        backButton.setOnClickListener(new FilterTopLevelClickListener(this, 0));
        actionTitle.setOnClickListener(new FilterTopLevelClickListener(this, 1));
        viewResultsContainer.setOnClickListener(new FilterTopLevelClickListener(this, 2));

        return view;
    }

    /**
     * Only pageType, title and count go into the Bundle; the filters are written to AppConfig as a
     * FilterState for onCreate to read back. categoryFilter must be non-null here because its
     * sub-filters are read.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Save pageType
        outState.putSerializable("pageType", pageType);
        // Save toolbarTitle
        outState.putString("toolbarTitle", toolbarTitleText);
        // Save active filter
        AppConfig.setFilterState(new FilterState(categoryFilter.getSubFilters(), priceFilter, regularFilters));
        // Save productsFoundCount
        outState.putInt("productsFoundCount", productsFoundCount);
    }

    /**
     * Drops the host reference taken in onAttach, so listener is null until the next attach.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
