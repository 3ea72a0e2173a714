/*
 * Shows a customer's details on two pager pages, personal and company. onCreate reads the customer
 * and a phone-focus flag from the arguments, and FormsAdapter copies both into each page it
 * creates, keeping a reference to that page. The back button is wired to ActionClickListener kind
 * 15 and the submit button to ClickHandler kind 12. The public fields updateCall, progressView,
 * submitButton and snackbar hold the save state that onPause and hideProgress read. onSaved hides
 * the progress and leaves the page through the host activity.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.adapter.ClickHandler;
import app.codec.StoreSettings;
import app.home.blocks.ActionClickListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import resources.ResourceUtils;
import retrofit2.Call;

/**
 * The customer's personal details, in a personal tab and a company tab. Saving (ClickHandler
 * kind 12) sends the whole customer; an invalid personal tab is brought back to the front.
 */
public class CustomerFormFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onAttach and cleared in onDetach; onSaved casts it to MainActivity, so it holds a
     * usable value only while the fragment is attached.
     */
    public FragmentActivity listener;
    /**
     * Read in onCreate, before onCreateView builds the adapter, because
     * FormsAdapter.createFragment copies it into the arguments of each page.
     */
    public UserData customerData;
    /**
     * Handed on unchanged to both pages, which read it under the same key.
     */
    public boolean focusRequiredPhoneFields;
    public FormsAdapter formsAdapter;
    public ViewPager2 viewPager;
    public View parentLayout;
    public Button submitButton;
    public ProgressBar progressView;
    public Snackbar snackbar;
    /**
     * A pending save; when it is non-null, onPause cancels it and brings the submit button back.
     */
    public Call updateCall;

    /**
     * Stores both values under the keys that onCreate reads back, so they survive the fragment
     * being recreated by the framework.
     */
    public static CustomerFormFragment newInstance(UserData userData, boolean focusRequiredPhoneFields) {
        CustomerFormFragment fragment = new CustomerFormFragment();
        Bundle args = new Bundle();
        args.putParcelable("userData", userData);
        args.putBoolean("focusRequiredPhoneFields", focusRequiredPhoneFields);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was made without arguments, so this fragment
        // has to be created through newInstance.
        customerData = requireArguments().getParcelable("userData");
        focusRequiredPhoneFields = requireArguments().getBoolean("focusRequiredPhoneFields");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_customer_form, container, false);
        parentLayout = view;
        view.setBackgroundColor(StoreSettings.getBackgroundColor(context));
        ImageButton backButton = view.findViewById(R.id.icon1);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        submitButton = view.findViewById(R.id.submit);
        progressView = view.findViewById(R.id.progress_bar);
        toolbarTitle.setText(ResourceUtils.getString(R.string.personal_details));

        // The adapter reads customerData and focusRequiredPhoneFields from this fragment whenever
        // it creates a page, so both must already be set.
        formsAdapter = new FormsAdapter(this);
        viewPager.setAdapter(formsAdapter);
        // Both tabs stay alive, so the company values are there to send while on the first tab.
        viewPager.setOffscreenPageLimit(1);
        // Position 0 is labelled personal and any other position business; with getItemCount fixed
        // at 2, position 1 is the company tab.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(ResourceUtils.getString(
                position == 0 ? R.string.personal : R.string.business))).attach();
        backButton.setOnClickListener(new ActionClickListener(this, 15));
        submitButton.setOnClickListener(new ClickHandler(12, this, context));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a cancel, hideProgress restores the submit button that a save had hidden, so it
        // can be used again once the page resumes.
        if (updateCall != null) {
            updateCall.cancel();
            hideProgress();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public final void hideProgress() {
        // Does nothing when the view was never built or the bar is already gone, so onPause and
        // onSaved can both call it.
        if (progressView != null && progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setClickable(true);
        }
    }

    /** After the details are saved the page closes. */
    public final void onSaved() {
        hideProgress();
        ((MainActivity) listener).onBackPressed();
    }

    /** The personal tab and the company tab; each keeps the form it created. */
    public static final class FormsAdapter extends FragmentStateAdapter {
        /**
         * The parent fragment is passed to super as the pages' owner, and it is also the source of
         * the arguments each page gets.
         */
        public final CustomerFormFragment host;
        /**
         * Replaced each time createFragment builds a page at its position, so after the pager
         * recreates a page these point to the newest instance.
         */
        public PersonalDetailsFragment personalForm;
        public CompanyDetailsFragment companyForm;

        public FormsAdapter(CustomerFormFragment host) {
            super(host);
            this.host = host;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Bundle args = new Bundle();
            args.putParcelable("userData", host.customerData);
            args.putBoolean("focusRequiredPhoneFields", host.focusRequiredPhoneFields);
            // A new Bundle is built on every call, so the two pages never share one arguments
            // object.
            if (position == 0) {
                personalForm = new PersonalDetailsFragment();
                personalForm.setArguments(args);
                return personalForm;
            }
            companyForm = new CompanyDetailsFragment();
            companyForm.setArguments(args);
            return companyForm;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
