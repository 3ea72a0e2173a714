/*
 * Retrofit callback shared by two screens and switched on kind: 0 serves a PageFragment page load,
 * and 1 or any other value serves a FilterFragment load. The fragment field is cast to the
 * matching type, so each instance must be built with a fragment that fits its kind. Each path
 * skips canceled calls and ends the loading state first. It then either uses the body or shows an
 * error that carries the request id.
 */
package app.ui;

import app.codec.IconResources;
import core.ErrorParser;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.View;

import nl.galnolix.galnolix.R;

import app.analytics.DebugLog;
import content.PageContent;
import app.util.UiUtils;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tasks.ResponseRunnable;

public final class CallbackListener implements Callback {
  public final Fragment fragment;
  public final Context context;
  public final long requestId;
  public final int kind;

  public CallbackListener(Fragment fragment, Context context, long requestId, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.context = context;
    this.requestId = requestId;
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    switch (kind) {
      case 0:
        // A canceled call returns without any logging or UI change.
        if (!call.isCanceled()) {
          UiUtils.logError(t, t);
          PageFragment pageFragment = (PageFragment) fragment;
          View view = pageFragment.progressBar;
          // The progress bar is swapped for the web view only if the bar exists and is not already
          // gone.
          if (view != null && view.getVisibility() != View.GONE) {
            pageFragment.progressBar.setVisibility(View.GONE);
            pageFragment.pageWebView.setVisibility(View.VISIBLE);
          }
          PageFragment.showLoadError(pageFragment, context, requestId, null);
          return;
        }
        return;
      case 1:
      default:
        if (!call.isCanceled()) {
          UiUtils.logError(t, t);
          FilterFragment filterFragment = (FilterFragment) fragment;
          // The loading flag is cleared on failure as well as on response.
          filterFragment.loading = false;
          FilterFragment.hideLoading(filterFragment);
          FilterFragment.showError(filterFragment, context, requestId, null);
          return;
        }
        return;
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    Object body;
    switch (kind) {
      case 0:
        if (!call.isCanceled()) {
          response.isSuccessful();
          DebugLog.log();
          PageFragment pageFragment = (PageFragment) fragment;
          View view = pageFragment.progressBar;
          if (view != null && view.getVisibility() != View.GONE) {
            pageFragment.progressBar.setVisibility(View.GONE);
            pageFragment.pageWebView.setVisibility(View.VISIBLE);
          }
          // A successful response with a null body takes the error path, the same as a non-2xx
          // response.
          if (response.isSuccessful() && (body = response.body()) != null) {
            PageContent pageContent = (PageContent) body;
            pageFragment.loadedPage = pageContent;
            // The title is trimmed, and a null or blank title shows as an empty string, e.g. "
            // Shipping " becomes "Shipping".
            pageFragment.toolbarTitle.setText(pageContent.getTitle() != null && !pageContent.getTitle().trim().isEmpty() ? pageContent.getTitle().trim() : "");
            // The formatted HTML is loaded as UTF-8 text/html with no base or history URL.
            pageFragment.pageWebView.loadDataWithBaseURL(null, pageContent.getContentFormatted(context), "text/html", "UTF-8", null);
            return;
          }
          // The message comes from the response's error body, with the localized loading-error
          // text passed as the default.
          PageFragment.showLoadError(pageFragment, context, requestId, IconResources.parseError(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
          return;
        }
        return;
      case 1:
      default:
        if (!call.isCanceled()) {
          response.isSuccessful();
          DebugLog.log();
          FilterFragment filterFragment = (FilterFragment) fragment;
          filterFragment.loading = false;
          FilterFragment.hideLoading(filterFragment);
          if (response.isSuccessful() && response.body() != null) {
            // The body is handled by a ResponseRunnable posted to the fragment's handler, so it
            // runs later on that handler's thread rather than inside this callback.
            filterFragment.handler.post(new ResponseRunnable(26, this, response));
            return;
          } else {
            FilterFragment.showError(filterFragment, context, requestId, ErrorParser.parse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage());
            return;
          }
        }
        return;
    }
  }
}
