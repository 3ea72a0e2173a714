/*
 * Handles the two kinds of answer the profile screen receives. Both paths drop cancelled calls,
 * log, and close the loading dialog before looking at the result. Kind 0 then fills the screen
 * through showProfile or shows a close dialog, and any other kind signs out on success. Server
 * errors are joined with a comma and a line break before they are shown.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.codec.AppUtilsKt;
import app.codec.StoreSettings;
import app.util.UiUtils;
import core.ErrorParser;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.PageType;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Customer;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import resources.ResourceUtils;

/**
 * The answers to the profile screen's requests, told by kind: 0 the loaded profile, which fills
 * the name, email, company and addresses; any other kind the account removal request, after which
 * the customer is signed out.
 */
public final class ProfileCallback implements Callback {
    public final ProfileFragment fragment;
    public final Context context;
    public final int kind;

    public ProfileCallback(ProfileFragment fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (call.isCanceled()) {
            return;
        }
        DebugLog.log();
        fragment.dismissLoadingDialog();
        // For kind 0 the sign-out button is made clickable again whatever the outcome, here and in
        // onFailure, before the result is examined.
        if (kind == 0) {
            fragment.signOutButton.setClickable(true);
            // A successful reply still counts as a failure when its body or customer is null,
            // because showProfile reads the customer's fields without checks.
            if (response.isSuccessful() && response.body() != null && ((UserData) response.body()).getCustomer() != null) {
                showProfile((UserData) response.body());
            } else {
                AppUtilsKt.createCloseDialog(context, TextUtils.join(",\n",
                        ErrorParser.parse(response, ResourceUtils.getString(R.string.userprofile_load_failed)).getErrorMessage())).show();
            }
        } else if (response.isSuccessful()) {
            // The flag is false only when the opening page layout is OPENINGPAGE_5, the same value
            // the profile's sign-out button passes.
            fragment.clearSessionAndNavigate(StoreSettings.getOpeningPageLayout2() != PageType.OPENINGPAGE_5);
        } else {
            UiUtils.showResponseError(R.string.updating_personal_details_failed, response, ",\n", context);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t, t);
        fragment.dismissLoadingDialog();
        if (kind == 0) {
            fragment.signOutButton.setClickable(true);
            AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.userprofile_load_failed)).show();
        } else {
            AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.updating_personal_details_failed)).show();
        }
    }

    /** A blank middle name is left out of the full name, as at registration. */
    private void showProfile(UserData userData) {
        fragment.userData = userData;
        Customer customer = userData.getCustomer();
        String middleName = customer.getMiddleName();
        // With first name F, middle name M and last name L, the text is "F M L". A null or
        // whitespace-only middle name gives "F L" with a single space.
        fragment.userFullName.setText(String.format("%s %s%s", customer.getFirstName(),
                middleName != null && !middleName.trim().isEmpty() ? middleName + " " : "", customer.getLastName()));
        fragment.userEmail.setText(customer.getEmail());
        fragment.userCompanyName.setText(customer.getCompanyName());
        // The company line shows only for a corporate account with a non-null company name;
        // otherwise it is removed from the layout.
        fragment.userCompanyName.setVisibility(StoreSettings.isCorporateAccount() && customer.getCompanyName() != null
                ? View.VISIBLE : View.GONE);
        fragment.newslettersSwitch.setChecked(userData.isNewsletter());
        fragment.showAddresses(userData.getAddresses());
    }
}
