package app.handlers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.DebugLog;
import app.model.Product;
import resources.ResourceUtils;

import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * Handles the product looked up for a link to the store website that matches no category. A
 * found product opens; anything else shows the not-found message with the link's title, or with
 * the link itself when it has no title.
 */
public final class SearchCallback implements Callback {
    public final MainActivity activity;
    public final String searchInput;
    public final String linkTitle;

    public SearchCallback(MainActivity activity, String searchInput, String linkTitle) {
        this.activity = activity;
        this.searchInput = searchInput;
        this.linkTitle = linkTitle;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call apiCall, Response response) {
        if (apiCall.isCanceled()) {
            return;
        }
        DebugLog.log();
        activity.hideProgressBar();

        if (response.isSuccessful() && response.body() != null) {
            activity.openProduct((Product) response.body());
        } else {
            ResourceUtils.onProductNotFound(activity, linkTitle != null ? linkTitle : searchInput);
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call apiCall, Throwable throwable) {
        if (apiCall.isCanceled()) {
            return;
        }
        activity.hideProgressBar();
        FirebaseCrashlytics.getInstance().recordException(throwable);
        ResourceUtils.onProductNotFound(activity, linkTitle != null ? linkTitle : searchInput);
    }
}
