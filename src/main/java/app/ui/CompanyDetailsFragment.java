/*
 * Reads a UserData argument in onCreate and, when a view is first built, copies the customer's
 * company name, VAT number and chamber of commerce number into three fields. The enabled flag
 * follows attachment: it is true from onAttach until onDetach.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;

/**
 * The company tab of the personal details: company name, VAT and chamber of commerce numbers.
 * Its values are sent only while the tab is attached (enabled).
 */
public class CompanyDetailsFragment extends Fragment {
    public UserData userData;
    public EditText companyName, vat, coc;
    public boolean enabled;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach, so a fragment that is re-attached counts as enabled again.
        enabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the key "userData". requireArguments throws if no arguments were set, and a
        // missing key leaves userData null.
        userData = requireArguments().getParcelable("userData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_edit_company_details, container, false);
        companyName = view.findViewById(R.id.company_name);
        vat = view.findViewById(R.id.vat);
        coc = view.findViewById(R.id.chamber_of_commerce);
        // Only on a fresh view: after a restore, the fields keep what the user typed. A null
        // UserData or customer leaves the fields empty.
        if (savedInstanceState == null && userData != null && userData.getCustomer() != null) {
            companyName.setText(userData.getCustomer().getCompanyName());
            vat.setText(userData.getCustomer().getVatNumber());
            coc.setText(userData.getCustomer().getCocNumber());
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the tab leaves its host, which marks its values as no longer enabled.
        enabled = false;
    }
}
