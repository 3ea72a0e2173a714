/*
 * Handles the product lookup for a link on a page. A canceled call is ignored. Otherwise the
 * progress is hidden first. A successful response with a body then opens that product through
 * MainActivity, and any other outcome, a network failure included, reports the url as not found.
 */
package app.ui;

import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DebugLog;
import app.model.Product;
import app.util.UiUtils;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;

/**
 * The product looked up for a link on a CMS page. The progress and its dimmed background are
 * hidden; a found product opens, anything else names the url as not found.
 */
public final class UrlRequestCallback implements Callback {
    public final PageFragment fragment;
    public final String url;
    public final int kind;

    public UrlRequestCallback(PageFragment fragment, String url, int kind) {
        this.fragment = fragment;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A canceled call leaves the progress and the screen as they are.
        if (call.isCanceled()) {
            return;
        }
        DebugLog.log();
        hideProgress();
        MainActivity activity = (MainActivity) fragment.callbacks;
        if (response.isSuccessful() && response.body() != null) {
            activity.openProduct((Product) response.body());
        } else {
            ResourceUtils.onProductNotFound(activity, url);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        UiUtils.logException(t, t);
        hideProgress();
        ResourceUtils.onProductNotFound((MainActivity) fragment.callbacks, url);
    }

    private void hideProgress() {
        View progressBar = fragment.progressBar;
        // The dimmed background is not checked for null, so it must exist whenever the progress
        // bar does; the two are hidden together.
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            fragment.progressBarDimmedBackground.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
