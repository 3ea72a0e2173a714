/*
 * Handles the reply to a profile update. A cancelled call is ignored and the loading dialog is
 * closed. On success a fresh profile load starts with the customer id and identifier stored on the
 * fragment; on failure the update-failed message is shown.
 */
package app.ui;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.codec.AppUtilsKt;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/**
 * The answer to a profile update sent from the profile's address list (a new default address):
 * on success the profile is loaded again so the list shows the change.
 */
public final class ProfileUpdateCallback implements Callback {
    public final ProfileFragment fragment;
    public final Context context;
    public final int kind;

    public ProfileUpdateCallback(ProfileFragment fragment, Context context, int kind) {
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
        if (response.isSuccessful()) {
            // Success needs only a 2xx status. The reply body is not read, so the screen's data
            // comes from the new load.
            fragment.loadUserProfile(context, fragment.customerId, fragment.customerIdentifier);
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
        // A network failure shows the same message as a rejected update, without any details from
        // the server.
        AppUtilsKt.createCloseDialog(context, ResourceUtils.getString(R.string.updating_personal_details_failed)).show();
    }
}
