/*
 * Shows a product's specification list as a full page with a toolbar. The list arrives as a
 * parcelable argument under specificationsList, is restored under the same key after recreation
 * and is handed to the adapter in onCreateView. The host activity becomes the listener in
 * onAttach. It is used as a MainActivity to set up the toolbar and clear navigation and tab
 * selection when the view is built, and it is dropped in onDetach. The back icon's click is
 * handled by ActionClickListener.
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

import config.AppConfig;
import fonts.FontLoader;
import fonts.FontWeight;
import app.home.blocks.ActionClickListener;
import callbacks.SpecificationsListener;
import app.payment.ui.SpecificationsAdapter;
import resources.ResourceUtils;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

public class SpecificationsFragment extends Fragment {
    public SpecificationsListener listener;
    public RelativeLayout parentLayout;
    public ImageButton iconButton;
    public TextView titleView;
    public TextView actionTitleView;
    public RecyclerView recyclerView;
    public SpecificationsAdapter adapter;
    public ArrayList specifications;

    public SpecificationsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SpecificationsListener is recorded to Crashlytics, then
        // fails at once with a message naming the activity and the required interface.
        try {
            listener = (SpecificationsListener) getActivity();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(getActivity().toString() + " must implement "
                    + SpecificationsListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state and arguments share the specificationsList key, so onSaveInstanceState
            // must keep writing that key for restoration to work.
            specifications = savedInstanceState.getParcelableArrayList("specificationsList");
        } else {
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                throw new IllegalArgumentException("getArguments() == null");
            } else {
                specifications = bundle.getParcelableArrayList("specificationsList");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener set in onAttach is reused here as a MainActivity, so the host must be a
        // MainActivity as well as a SpecificationsListener, and this runs only while attached.
        MainActivity activity = (MainActivity) listener;
        UiUtils.configureActivity(activity, false, false, 1);
        activity.setNavigationSelection(-1L, null);
        activity.updateTabSelection(null);

        View view = inflater.inflate(R.layout.fragment_specifications, container, false);

        parentLayout = view.findViewById(R.id.parent_layout);
        iconButton = view.findViewById(R.id.icon1);
        titleView = view.findViewById(R.id.toolbar_title);
        actionTitleView = view.findViewById(R.id.action_title);
        recyclerView = view.findViewById(R.id.specifications_recyclerview);

        final Context context = inflater.getContext();
        parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
        iconButton.setImageResource(R.drawable.icon_triangular_left);
        inflater.getContext();
        titleView.setText(ResourceUtils.getString(R.string.specifications));
        actionTitleView.setText(ResourceUtils.getString(R.string.toolbar_next_button));
        // The action title gets its text but stays hidden, so the toolbar shows only the icon and
        // the title.
        actionTitleView.setVisibility(View.GONE);

        titleView.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
        actionTitleView.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

        adapter = new SpecificationsAdapter(specifications);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Stable ids and no item animator match the list setup used by the country and spinner
        // pickers.
        UiUtils.setupRecyclerView(1, recyclerView);

        iconButton.setOnClickListener(new ActionClickListener(this, 24));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from calling into the old activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("specificationsList", specifications);
    }
}
