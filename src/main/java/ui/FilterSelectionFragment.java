package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.codec.IconResources;
import app.codec.StoreSettings;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import app.ui.FilterTopLevelFragment;
import app.ui.SearchMode;
import app.util.UiUtils;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.model.CategoryFilter;
import nl.galnolix.galnolix.app.model.FilterGroup;
import nl.galnolix.galnolix.app.model.FilterSource;

/**
 * The values of one filter of FilterActivity, opened from a row of the top-level filter screen.
 * The values are the top-level screen's own models, so a choice made here is what
 * FilterActivity.onBackPressed reads from that screen when this one closes. CATEGORY picks one
 * category and closes; SEARCH_CATEGORY and SEARCH_BRAND pick one value or none; REGULAR toggles
 * any number of values.
 */
public class FilterSelectionFragment extends Fragment {
    public FilterSource kind;
    /** Position of the filter group in the top-level screen's regular filters (-1 for categories). */
    public int groupIndex = -1;
    public FilterActivity activity;
    public ArrayList values;
    public String title;

    public RelativeLayout parentLayout;
    public ImageButton backButton;
    public TextView toolbarTitle, actionTitle;
    public RecyclerView valuesRecyclerView;
    public FilterValuesAdapter valuesAdapter;

    public static FilterSelectionFragment newInstance(FilterSource kind, int groupIndex) {
        FilterSelectionFragment fragment = new FilterSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("kind", kind);
        args.putInt("groupIndex", groupIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens the values of a row of the top-level filter screen: its category filter or a filter group. */
    public static void open(FilterTopLevelFragment topLevel, Object row) {
        FilterActivity host = (FilterActivity) topLevel.listener;
        if (host == null) {
            return;
        }
        if (row instanceof CategoryFilter) {
            host.replaceFragment(newInstance(((CategoryFilter) row).getKind(), -1));
        } else if (row instanceof FilterGroup) {
            host.replaceFragment(newInstance(topLevel.pageType == SearchMode.SEARCH ? FilterSource.SEARCH_BRAND : FilterSource.REGULAR, topLevel.regularFilters.indexOf(row)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FilterActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kind = (FilterSource) requireArguments().getSerializable("kind");
        groupIndex = requireArguments().getInt("groupIndex", -1);
        // The values are read from the top-level screen, which stays on the back stack below this one.
        FilterTopLevelFragment topLevel = (FilterTopLevelFragment) getParentFragmentManager().findFragmentByTag(FilterTopLevelFragment.class.getCanonicalName());
        values = new ArrayList();
        if (topLevel == null) {
            return;
        }
        if (kind == FilterSource.CATEGORY || kind == FilterSource.SEARCH_CATEGORY) {
            if (topLevel.categoryFilter != null) {
                values = topLevel.categoryFilter.getSubFilters();
                title = topLevel.categoryFilter.getName();
            }
        } else if (topLevel.regularFilters != null && groupIndex >= 0 && groupIndex < topLevel.regularFilters.size()) {
            FilterGroup group = (FilterGroup) topLevel.regularFilters.get(groupIndex);
            values = group.getSubFilters();
            title = group.getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_selection, container, false);
        Context context = inflater.getContext();
        parentLayout = view.findViewById(R.id.parent_layout);
        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        valuesRecyclerView = view.findViewById(R.id.filter_selection_recyclerview);

        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        backButton.setImageResource(IconResources.getBackIcon());
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        // A category must stay chosen on the overview, so that list has nothing to reset.
        actionTitle.setVisibility(kind == FilterSource.CATEGORY ? View.GONE : View.VISIBLE);

        valuesAdapter = new FilterValuesAdapter(values, this);
        valuesRecyclerView.setAdapter(valuesAdapter);
        valuesRecyclerView.setItemAnimator(null);
        UiUtils.setupLayoutManager(1, valuesRecyclerView);
        valuesRecyclerView.addItemDecoration(new DividerDecoration(context, DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.size, DividerStyle.DEFAULT.size));

        backButton.setOnClickListener(v -> activity.onBackPressed());
        actionTitle.setOnClickListener(v -> {
            for (Object value : values) {
                setSelected(value, false);
            }
            valuesAdapter.notifyDataSetChanged();
        });
        return view;
    }

    /** A tap on a value: toggles it, keeping at most one selected where only one counts. */
    public final void onValueClicked(Object value) {
        boolean selected = !isSelected(value);
        if (kind == FilterSource.CATEGORY) {
            // The overview always shows a category: a tap chooses it and closes the list.
            selected = true;
        }
        if (kind != FilterSource.REGULAR) {
            for (Object other : values) {
                setSelected(other, false);
            }
        }
        setSelected(value, selected);
        valuesAdapter.notifyDataSetChanged();
        if (kind == FilterSource.CATEGORY) {
            activity.onBackPressed();
        }
    }

    private static boolean isSelected(Object value) {
        return value instanceof CategoryFilter ? ((CategoryFilter) value).isSelected() : ((FilterGroup) value).isSelected();
    }

    private static void setSelected(Object value, boolean selected) {
        if (value instanceof CategoryFilter) {
            ((CategoryFilter) value).setSelected(selected);
        } else {
            ((FilterGroup) value).setSelected(selected);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
