/*
 * Shows a titled list of choices in a bottom sheet, with an optional reset action, and acts as the
 * FilterView for its adapter. Items, title and reset visibility come from newInstance arguments
 * or, after recreation, from saved state, and onCreateView builds the sheet from them.
 * replaceItems and setItems swap the contents of the existing list in place and refresh the
 * adapter. reloadItems only refreshes, and updateSelection closes the sheet.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fonts.FontLoader;
import fonts.FontWeight;
import app.home.blocks.ActionClickListener;
import app.listeners.FilterListener;
import app.listeners.FilterView;
import app.payment.ui.SortByAdapter;
import resources.ResourceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;

public class SpinnerItemsFragment extends BottomSheetDialogFragment implements FilterView {
    public FilterListener listener;
    public ArrayList items;
    public String title;
    public boolean resetVisible;
    public TextView titleView;
    public TextView resetTitle;
    public RecyclerView recyclerView;
    public SortByAdapter adapter;

    public SpinnerItemsFragment() {
    }

    public static SpinnerItemsFragment newInstance(ArrayList array, String title, boolean resetVisible) {
        SpinnerItemsFragment fragment = new SpinnerItemsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("itemsList", array);
        args.putString("title", title);
        args.putBoolean("isResetVisible", resetVisible);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears and refills the same list object held in items rather than assigning a new one. Both
     * adapter and items must already exist, so this is valid only after onCreateView, unlike
     * reloadItems, which checks for a missing adapter. Passing items itself clears it before the
     * copy and leaves it empty.
     */
    public void replaceItems(ArrayList array) {
        this.items.clear();
        this.items.addAll(array);
        this.adapter.notifyDataSetChanged();
    }

    public void setItems(ArrayList array) {
        replaceItems(array);
    }

    /** Shows the items again after their selection changed. */
    public void reloadItems() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /** A value was picked (ItemClickListener 9): the picker closes. */
    public void updateSelection() {
        // The state-loss variant lets the sheet close even after the host's state has been saved,
        // where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state uses the key items, while the arguments use itemsList; title and
        // isResetVisible use the same key in both.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("items");
            title = savedInstanceState.getString("title");
            resetVisible = savedInstanceState.getBoolean("isResetVisible");
        } else {
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                throw new IllegalArgumentException("getArguments() == null");
            } else {
                items = bundle.getParcelableArrayList("itemsList");
                title = this.getArguments().getString("title");
                resetVisible = this.getArguments().getBoolean("isResetVisible");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_spinner_items, container, false);

        titleView = view.findViewById(R.id.title);
        resetTitle = view.findViewById(R.id.reset_title);
        recyclerView = view.findViewById(R.id.spinner_recycler_view);

        inflater.getContext();
        titleView.setText(title);
        resetTitle.setText(ResourceUtils.getString(R.string.filters_reset));
        // The reset action is set to GONE rather than hidden, so it takes no space when
        // resetVisible is false.
        if (resetVisible) {
            resetTitle.setVisibility(View.VISIBLE);
        } else {
            resetTitle.setVisibility(View.GONE);
        }

        titleView.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));
        resetTitle.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));

        adapter = new SortByAdapter(items, this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        UiUtils.setupRecyclerView(1, recyclerView);

        resetTitle.setOnClickListener(new ActionClickListener(this, 25));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three values are what onCreate reads back, so a recreated sheet keeps its items,
        // title and reset visibility.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("items", items);
        outState.putString("title", title);
        outState.putBoolean("isResetVisible", resetVisible);
    }
}
