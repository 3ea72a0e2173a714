/*
 * Dialog fragment that shows a searchable list of regions handed in by the caller. newInstance
 * stores the list in the arguments under "itemsList". onCreate takes the list from saved state
 * under "items" after recreation, or from the arguments on first creation, and onSaveInstanceState
 * writes it back under "items". onCreateView binds the list to a CountryAdapter, sets localized
 * title and hint text with fonts, and hooks up the search field. The dialog window background is
 * made transparent.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.CountryAdapter;

import java.util.ArrayList;

import app.callback.CategoryView;
import callbacks.RegionListener;
import resources.ResourceUtils;
import fonts.FontLoader;
import fonts.FontWeight;
import app.util.UiUtils;

import nl.galnolix.galnolix.R;

public class RegionPickerDialogFragment extends androidx.fragment.app.DialogFragment
        implements
            CategoryView {

    public static final int DEFAULT_STATE = 0;

    public TextView titleView;
    public EditText searchEdit;
    /**
     * The caller sets this after newInstance. It is not written to the bundle, so after recreation
     * it stays null until it is set again.
     */
    public RegionListener selectionListener;
    public RecyclerView regionList;
    /**
     * Raw list of parcelable regions, shared with the adapter built in onCreateView.
     */
    public ArrayList items;
    public CountryAdapter adapter;

    public static RegionPickerDialogFragment newInstance(final ArrayList arrayList) {
        final RegionPickerDialogFragment regionPickerDialogFragment = new RegionPickerDialogFragment();
        final Bundle bundle = new Bundle();
        // The argument key "itemsList" differs from the saved-state key "items", and each read
        // must use its matching key.
        bundle.putParcelableArrayList("itemsList", arrayList);
        regionPickerDialogFragment.setArguments(bundle);
        return regionPickerDialogFragment;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes priority, so a recreated dialog keeps the list saved in
        // onSaveInstanceState instead of rereading the arguments.
        if (bundle != null) {
            this.items = bundle.getParcelableArrayList("items");
        }
        else {
            final Bundle arguments = this.getArguments();
            if (arguments == null) {
                // Thrown when the fragment was created without newInstance and has no saved state
                // to restore from.
                throw new IllegalArgumentException("getArguments() == null");
            }
            this.items = arguments.getParcelableArrayList("itemsList");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_dialog_region_picker, viewGroup, false);
        this.titleView = (TextView)inflate.findViewById(R.id.title);
        this.searchEdit = (EditText)inflate.findViewById(R.id.search_edittext);
        this.regionList = (RecyclerView)inflate.findViewById(R.id.region_picker_recycler_view);
        layoutInflater.getContext();
        this.titleView.setText(ResourceUtils.getString(R.string.select_province));
        this.searchEdit.setHint(ResourceUtils.getString(R.string.search_hint));
        this.titleView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        this.searchEdit.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        this.adapter = new CountryAdapter(this.items, this);
        this.adapter.setHasStableIds(true);
        this.regionList.setAdapter(this.adapter);
        // Removing the item animator makes list updates show at once, without change animations.
        this.regionList.setItemAnimator(null);
        UiUtils.configureList(1, this.regionList);
        // Posting defers the task to the UI thread queue instead of running it during view
        // creation.
        this.searchEdit.post(new PostedTask(this, 22));
        this.searchEdit.addTextChangedListener(new TextChangeWatcher(this, 4));
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(1, this));
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList("items", this.items);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final Dialog onCreateDialog = super.onCreateDialog(bundle);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return onCreateDialog;
    }
}
