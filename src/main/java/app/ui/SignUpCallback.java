/*
 * Handles the reply to a registration request. When the body carries both a customer id and an
 * identifier, it stores the customer details in Preferences, clears the form and routes
 * MainActivity by the fragment's actionAfter. A failed request or an incomplete body shows a
 * registration error, and a cancelled call is ignored in both methods.
 */
package app.ui;

import app.network.Response;
import app.network.Callback;
import app.network.ApiCall;
import nl.galnolix.galnolix.app.model.gson.usermanagement.SignUpResponse;
import android.content.Context;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.RegisterResponse;

import app.codec.AnalyticsLogger;
import app.codec.AppUtilsKt;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.util.UiUtils;
import resources.ResourceUtils;

public final class SignUpCallback implements Callback {
    public final RegisterFragment signUpFragment;
    public final Context context;
    /**
     * The names and email are kept on the callback, so the stored name and email come from these
     * values rather than from the form, which is cleared on success.
     */
    public final String firstName;
    public final String middleName;
    public final String lastName;
    public final String email;

    public SignUpCallback(RegisterFragment signUpFragment, Context context, String firstName, String middleName, String lastName, String email) {
        this.signUpFragment = signUpFragment;
        this.context = context;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.email = email;
    }

    @Override
    public final void onSuccess(ApiCall apiCall, Response response) {
        if (apiCall.isCanceled()) return;

        response.isSuccessful();
        DebugLog.debug();
        RegisterFragment.hideProgressBar(signUpFragment);

        // Both a successful status and a non-null body are needed before the body is cast to
        // RegisterResponse.
        if (response.isSuccessful() && response.body != null) {
            RegisterResponse signUpResponse = (RegisterResponse) response.body();
            // The id and the identifier must both be present. If either is missing, the code falls
            // through to the registration_failed error.
            if (signUpResponse.getCustomerId() != null && signUpResponse.getCustomerIdentifier() != null) {
                AnalyticsLogger.logEvent(this.context, "sign_up", null);

                Preferences.putString("customer_id", signUpResponse.getCustomerId());
                Preferences.putString("customer_identifier", signUpResponse.getCustomerIdentifier());

                // "Ann", "van", "Berg" gives "Ann van Berg". A null or blank middle name gives
                // "Ann Berg" with a single space.
                String fullName = String.format("%s %s%s", firstName, (middleName != null && !middleName.trim().isEmpty() ? middleName + " " : ""), lastName);
                Preferences.putString("customer_name", fullName);
                Preferences.putString("customer_email", email);

                Preferences.apply();

                signUpFragment.genderValue.setText("");
                signUpFragment.firstName.getText().clear();
                signUpFragment.middleName.getText().clear();
                signUpFragment.lastName.getText().clear();
                signUpFragment.phoneNumber.getText().clear();
                signUpFragment.mobilePhoneNumber.getText().clear();
                signUpFragment.email.getText().clear();
                signUpFragment.password.getText().clear();
                signUpFragment.companyName.getText().clear();
                signUpFragment.vat.getText().clear();
                signUpFragment.chamberOfCommerce.getText().clear();

                // Routing happens only when a listener is set. It is cast to TabbedSignInFragment,
                // and its callbacks field is cast to MainActivity.
                if (signUpFragment.listener != null) {
                    long selectedNavDrawerId = signUpFragment.selectedNavDrawerId;
                    ActionAfter actionAfter = signUpFragment.actionAfter;
                    MainActivity activity = (MainActivity) ((TabbedSignInFragment) signUpFragment.listener).callbacks;
                    // The back stack is cut down to 1 before the next screen is chosen.
                    activity.clearStack(1);
                    // Routing depends on the enum ordinal, so reordering the constants of
                    // ActionAfter changes where the user lands. 0 opens the profile, 1 loads the
                    // order data, 2 opens a review for activity.productId, 3 shows the order
                    // history, and any other value stays on the cleared stack.
                    switch (actionAfter.ordinal()) {
                        case 0:
                            activity.addFragment(ProfileFragment.newInstance(selectedNavDrawerId), null);
                            break;
                        case 1:
                            activity.loadOrderData();
                            break;
                        case 2:
                            activity.addFragment(AddReviewFragment.newInstance(activity.productId), null);
                            break;
                        case 3:
                            activity.replaceFragment(new OrdersHistoryFragment());
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
        }
        // Reached for an unsuccessful response, a null body, or a body without both ids.
        UiUtils.showResponseError(R.string.registration_failed, response, ",\n", context);
    }

    @Override
    public final void onFailure(ApiCall apiCall, Throwable t) {
        if (apiCall.isCanceled()) return;

        // A failure is logged, the progress bar is hidden and a closable registration_failed
        // dialog is shown.
        UiUtils.logFailure(t, t);
        RegisterFragment.hideProgressBar(signUpFragment);
        String logMessage = ResourceUtils.getString(R.string.registration_failed);
        AppUtilsKt.createCloseDialog(context, logMessage).show();
    }
}
