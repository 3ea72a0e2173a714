/*
 * Shows the sort options in a RecyclerView through a SortByAdapter that gets this fragment as its
 * view callback, and wires back and reset to SortByClickListener indexes 0 and 1. On first
 * creation, the options come from the arguments Bundle under "availableSortingOptions". After
 * recreation, they come from saved state under "availableSortByOptions", the key
 * onSaveInstanceState writes. The host activity is held as a SortByHost between attach and detach.
 */
package app.ui;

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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;

import app.payment.ui.SortByAdapter;
import app.callback.SortByHost;
import app.callback.SortByView;
import app.codec.IconResources;
import app.codec.StoreSettings;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import resources.ResourceUtils;
import app.util.UiUtils;

public class SortByFragment extends Fragment implements SortByView {
    public RelativeLayout parentLayout;
    public ImageButton backButton;
    public TextView toolbarTitle, actionTitle;
    public RecyclerView sortByRecyclerView;

    public SortByHost listener;
    public SortByAdapter sortByAdapter;
    /**
     * Options list passed to the adapter; the same reference is written to the saved Bundle.
     */
    public ArrayList sortOptions;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // A host that is not a SortByHost fails fast: the original exception is recorded to
        // Crashlytics, then a new ClassCastException naming the activity is thrown.
        try {
            this.listener = (SortByHost) getActivity();
        } catch (final ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement " + SortByHost.class.getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            sortOptions = savedInstanceState.getParcelableArrayList("availableSortByOptions");

        } else {
            final Bundle arguments = getArguments();

            // Without arguments, creation fails with IllegalArgumentException; a Bundle lacking
            // the key gives a null list, which is passed on to the adapter.
            if (arguments != null) {
                sortOptions = arguments.getParcelableArrayList("availableSortingOptions");
            } else {
                throw new IllegalArgumentException("getArguments() == null");
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sortby, container, false);

        parentLayout = view.findViewById(R.id.parent_layout);

        backButton = view.findViewById(R.id.icon1);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        actionTitle = view.findViewById(R.id.action_title);
        sortByRecyclerView = view.findViewById(R.id.sort_by_recyclerview);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        backButton.setImageResource(IconResources.getBackIcon());

        final Context context1 = inflater.getContext();
        toolbarTitle.setText(ResourceUtils.getString(R.string.sort_by_title));
        actionTitle.setText(ResourceUtils.getString(R.string.sort_by_reset));

        toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        // Create adapter
        sortByAdapter = new SortByAdapter(sortOptions, this);

        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has observers.
        sortByAdapter.setHasStableIds(true);
        sortByRecyclerView.setAdapter(sortByAdapter);
        sortByRecyclerView.setItemAnimator(null);

        UiUtils.setupLayoutManager(1, sortByRecyclerView);
        sortByRecyclerView.addItemDecoration(new DividerDecoration(context1, DividerStyle.DEFAULT.color, DividerStyle.DEFAULT.size, DividerStyle.DEFAULT.size));

        // SortByClickListener dispatches on these indexes: 0 is the back button and 1 the reset
        // title.
        backButton.setOnClickListener(new SortByClickListener(this, 0));
        actionTitle.setOnClickListener(new SortByClickListener(this, 1));

        return view;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        outState.putParcelableArrayList("availableSortByOptions", sortOptions);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
