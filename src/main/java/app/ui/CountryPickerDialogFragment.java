/*
 * Shows a country list with a search field inside a dialog, built from a parcelable list passed in
 * through newInstance. The list lives in items: newInstance stores it under the itemsList
 * argument, and onCreate reads it from there on first creation or from the saved items key after
 * recreation. onSaveInstanceState writes it back under that saved key. onCreateView hands the list
 * and this fragment, as the picker listener, to the adapter, then wires the search field to a
 * posted task, a text watcher and an editor action listener.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fonts.FontLoader;
import fonts.FontWeight;
import callbacks.CountryPickerCallbacks;
import app.listeners.CountryPickerListener;
import app.payment.ui.CountryAdapter;
import resources.ResourceUtils;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;

public class CountryPickerDialogFragment extends DialogFragment implements CountryPickerListener {
    public static final int DEFAULT_FLAG = 0;
    public CountryPickerCallbacks listener;
    public ArrayList items;
    public TextView titleView;
    public EditText searchEditText;
    public RecyclerView countryRecyclerView;
    public CountryAdapter adapter;

    public CountryPickerDialogFragment() {
    }

    /**
     * The argument key itemsList must match the one onCreate reads from the arguments; saved state
     * uses the separate key items.
     */
    public static CountryPickerDialogFragment newInstance(ArrayList items) {
        CountryPickerDialogFragment fragment = new CountryPickerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("itemsList", items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle wins over the arguments, so after recreation the list comes from
        // onSaveInstanceState, not from the original argument.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("items");
        } else {
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                // A fragment created without newInstance has no arguments and fails here, rather
                // than later with a null list.
                throw new IllegalArgumentException("getArguments() == null");
            } else {
                items = bundle.getParcelableArrayList("itemsList");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_country_picker, container, false);

        titleView = view.findViewById(R.id.title);
        searchEditText = view.findViewById(R.id.search_edittext);
        countryRecyclerView = view.findViewById(R.id.country_picker_recycler_view);

        inflater.getContext();
        titleView.setText(ResourceUtils.getString(R.string.select_country));
        searchEditText.setHint(ResourceUtils.getString(R.string.search_hint));

        titleView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        searchEditText.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

        adapter = new CountryAdapter(items, this);
        adapter.setHasStableIds(true);
        countryRecyclerView.setAdapter(adapter);
        // With item animations off, list refreshes while searching redraw at once.
        countryRecyclerView.setItemAnimator(null);
        UiUtils.setupRecyclerView(1, countryRecyclerView);

        // Posting defers the task until the search field has been attached to a window.
        searchEditText.post(new PostedTask(this, 21));
        searchEditText.addTextChangedListener(new TextChangeWatcher(this, 2));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(DEFAULT_FLAG, this));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("items", items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
