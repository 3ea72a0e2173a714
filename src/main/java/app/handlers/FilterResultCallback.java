/*
 * Retrofit callback shared by two requests, told apart by kind: 0 for product search filters on
 * FilterActivity, 1 for saving the newsletter choice on ProfileFragment. Responses and failures
 * for a canceled call are ignored on both paths. For filters, a body holding both brands and
 * categories is stored and the activity is told the load finished; any other outcome cancels the
 * activity's requests and shows a snackbar. For the profile, the loading dialog closes first, then
 * the switch is matched to the saved value or, on error, flipped back.
 */
package app.handlers;

import android.content.Context;

import app.analytics.DebugLog;

import app.util.UiUtils;

import config.AppConfig;

import app.ui.ProfileFragment;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import resources.ResourceUtils;

import app.model.ProductList;

import storage.Storage;

public final class FilterResultCallback implements Callback {

    // Context for profile updates, category id for filter loads
    public final Object context;
    /**
     * The filter activity for kind 0 or the profile fragment for kind 1; each branch casts it
     * accordingly.
     */
    public final Object target;
    /**
     * For kind 1 the switch state the user set; for kind 0 whether the results are also stored as
     * default search filter values.
     */
    public final boolean wasChecked;
    /**
     * Fixed by the constructor used and read by both onResponse and onFailure to pick a branch.
     */
    public final int kind;

    public FilterResultCallback(ProfileFragment profileFragment, Context context, boolean wasChecked) {
        this.kind = 1;
        this.target = profileFragment;
        this.context = context;
        this.wasChecked = wasChecked;
    }

    public FilterResultCallback(FilterActivity filterActivity, boolean wasChecked, Long categoryId) {
        this.kind = 0;

        this.target = filterActivity;
        this.wasChecked= wasChecked;
        // The category id shares the context field and may be null, which the kind 0 path checks.
        this.context = categoryId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A canceled call returns here before any logging or UI change.
        if (call.isCanceled()) return;
        switch (this.kind){
            case 0:

                response.isSuccessful();
                DebugLog.trace();

                // An error status or a missing body falls through to the error snackbar below.
                if (response.isSuccessful() && response.body() != null) {
                    ProductList productsList = (ProductList) response.body();

                    // Both lists must be present; a body missing either one is treated as an
                    // error.
                    if (productsList.getBrands() != null && productsList.getProductCategories() != null) {
                        Storage.put("LOADED_PRODUCT_SEARCH_FILTERS", productsList);

                        if (wasChecked) {
                            Long l = (Long) context;
                            // When a category id was given, the categories in the default values
                            // are replaced by those from AppConfig's search filters before they
                            // are stored.
                            if (l != null)
                                productsList.setProductCategories(AppConfig.getSearchFilters().getProductCategories());

                            Storage.put("DEF_SEARCH_FILTERS_VALUES", productsList);
                        }

                        // Returning here keeps the success path out of the error handling below.
                        FilterActivity.onFilterDataLoaded((FilterActivity) target, FilterLoadType.LOAD_PRODUCT_SEARCH_FILTERS);
                        return;
                    }

                }

                // Reached for an error status, a missing body or missing lists: open snackbars are
                // dismissed and pending requests canceled before the error snackbar shows.
                FilterActivity activity = (FilterActivity) target;
                activity.dismissSnackbars(false);
                activity.cancelRequests();

                String str = ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed);
                FilterActivity.showSnackbar(activity, str);
                break;
            case 1:
                response.isSuccessful();
                DebugLog.trace();

                ProfileFragment fragment = (ProfileFragment) target;
                // The loading dialog closes before the response is checked, whatever the outcome.
                fragment.dismissLoadingDialog();

                if (response.isSuccessful() && response.body() != null) {
                    PersonalDetails personalDetails = (PersonalDetails) response.body();
                    // The switch is set only when it differs from the saved newsletter value, so a
                    // matching state is left untouched.
                    if (personalDetails.isNewsletter() != fragment.newslettersSwitch.isChecked()) {
                        fragment.newslettersSwitch.setChecked(personalDetails.isNewsletter());
                    }

                    return;
                }

                // An unsuccessful or empty response shows an error toast built from the response,
                // then sets the switch opposite to the user's choice; for example, wasChecked true
                // leaves it off.
                UiUtils.showErrorToast(R.string.updating_personal_details_failed, response, ",\n", (Context) context);
                fragment.newslettersSwitch.setChecked(!wasChecked);
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // A network failure ends in the same UI as an unsuccessful response, but the profile path
        // shows a plain toast because there is no response to read.
        if (call.isCanceled()) return;
        switch (kind){
            case 0:
                UiUtils.logError(th, th);

                FilterActivity activity = (FilterActivity) target;
                activity.dismissSnackbars(false);
                activity.cancelRequests();

                String snackStr = ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed);
                FilterActivity.showSnackbar(activity, snackStr);
                break;
            case 1:
                UiUtils.logError(th, th);

                ProfileFragment fragment = (ProfileFragment) target;
                fragment.dismissLoadingDialog();
                UiUtils.showToast(R.string.updating_personal_details_failed, (Context) context);
                fragment.newslettersSwitch.setChecked(!wasChecked);
        }
    }
}
