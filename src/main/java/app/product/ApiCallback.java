/*
 * Handles the results of Retrofit calls and routes each one by a kind code fixed at construction.
 * Kinds 0 to 2 finish a product lookup started by one of three product fragments: they hide the
 * fragment's loading indicator, then either open the returned product in the main activity or
 * report the search text as not found. Kinds 3 and 4 turn the callback into a CompletableFuture
 * result. Any other kind hands the callback to an Executor, which runs a delegate Callback. The
 * meaning of owner and argument depends on kind, so the constructor's caller must pass objects of
 * the matching types.
 */
package app.product;

import android.view.View;

import java.util.concurrent.CompletableFuture;

import nl.galnolix.galnolix.app.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

import app.model.Product;
import app.concurrent.FutureUtils;
import app.analytics.DebugLog;
import app.navigation.ActivityHost;
import app.util.UiUtils;
import resources.ResourceUtils;
import retrofit2.Response;

public final class ApiCallback implements Callback {
	/**
	 * For kinds 0 to 2 this is the fragment to update. For the relay kind it is the Executor.
	 * Kinds 3 and 4 never read it.
	 */
	public final Object owner;
	/**
	 * For kinds 0 to 2 this is the search text passed to the not-found message. For kinds 3 and 4
	 * it is the CompletableFuture to complete. For other kinds it is the delegate Callback.
	 */
	public final Object argument;
	/**
	 * Any value other than 0 to 4 selects the relay branch, so owner and argument must then be an
	 * Executor and a Callback, or the casts throw ClassCastException.
	 */
	public final int kind;

	public ApiCallback(int kind, Object owner, Object argument) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	// Kinds 0-2 load a product for a fragment, 3 and 4 complete a future, any other kind re-posts to an executor
	@Override
	public final void onResponse(Call call, Response response) {
		int kind = this.kind;
		Object owner = this.owner;
		Object argument = this.argument;
		switch (kind) {
			case 0: {
				// A cancelled call leaves the fragment untouched. The progress views stay as they
				// are and no navigation happens.
				if (!call.isCanceled()) {
					response.isSuccessful();
					DebugLog.log();
					ProductPageFragment10 fragment = (ProductPageFragment10) owner;
					View view = fragment.loadingProgress;
					// The progress view and its backdrop are hidden together, and only when the
					// progress view exists and is not already GONE.
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressBarDimmedBackground.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					// A 2xx response with a null body, such as an empty 204 reply, does not open
					// anything and falls through to the not-found path.
					if (response.isSuccessful()) {
						Object body = response.body();
						if (body != null) {
							ActivityHost activityHost = fragment.activityHost;
							Product product = (Product) body;
							((MainActivity) activityHost).openProduct(product);
							return;
						}
					}
					// This is reached for any non-2xx status or an empty body, so both cases show
					// the same not-found message.
					ActivityHost activityHost = fragment.activityHost;
					String text = (String) argument;
					MainActivity mainActivity = (MainActivity) activityHost;
					ResourceUtils.onProductNotFound(mainActivity, text);
					return;
				}
				return;
			}
			case 1: {
				if (!call.isCanceled()) {
					response.isSuccessful();
					DebugLog.log();
					ProductPageFragment14 fragment = (ProductPageFragment14) owner;
					View view = fragment.loadingProgress;
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressOverlay.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					if (response.isSuccessful()) {
						Object body = response.body();
						if (body != null) {
							ActivityHost activityHost = fragment.activityHost;
							Product product = (Product) body;
							((MainActivity) activityHost).openProduct(product);
							return;
						}
					}
					ActivityHost activityHost = fragment.activityHost;
					String text = (String) argument;
					MainActivity mainActivity = (MainActivity) activityHost;
					ResourceUtils.onProductNotFound(mainActivity, text);
					return;
				}
				return;
			}
			case 2: {
				if (!call.isCanceled()) {
					response.isSuccessful();
					DebugLog.log();
					ProductFragmentThird fragment = (ProductFragmentThird) owner;
					View view = fragment.loadingProgress;
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressBarDimmedBackground.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					if (response.isSuccessful()) {
						Object body = response.body();
						if (body != null) {
							ActivityHost activityHost = fragment.activityHost;
							Product product = (Product) body;
							((MainActivity) activityHost).openProduct(product);
							return;
						}
					}
					ActivityHost activityHost = fragment.activityHost;
					String text = (String) argument;
					MainActivity mainActivity = (MainActivity) activityHost;
					ResourceUtils.onProductNotFound(mainActivity, text);
					return;
				}
				return;
			}
			case 3: {
				// isSuccessful means a status from 200 to 299. Other statuses complete the future
				// with an HttpException that wraps the response, so callers can read the status
				// code.
				if (response.isSuccessful()) {
					FutureUtils.complete((CompletableFuture) argument, response.body());
					return;
				} else {
					FutureUtils.completeWithHttpError((CompletableFuture) argument, new HttpException(response));
					return;
				}
			}
			case 4: {
				// The whole Response is delivered, so a 404 still completes normally here. The
				// caller has to inspect the status itself.
				FutureUtils.complete((CompletableFuture) argument, response);
				return;
			}
			default: {
				((java.util.concurrent.Executor) owner).execute(() -> ((Callback) argument).onResponse(call, response));
				return;
			}
		}
	}

	@Override
	public final void onFailure(Call call, Throwable error) {
		// Failures in kinds 0-2 log, hide progress and name the argument as not found. Kinds 3 and
		// 4 both fail the future with the same throwable.
		int kind = this.kind;
		Object argument = this.argument;
		Object owner = this.owner;
		switch (kind) {
			case 0: {
				// As in onResponse, a cancelled call causes no logging and no UI change.
				if (!call.isCanceled()) {
					UiUtils.logError(error, error);
					ProductPageFragment10 fragment = (ProductPageFragment10) owner;
					View view = fragment.loadingProgress;
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressBarDimmedBackground.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					ResourceUtils.onProductNotFound((MainActivity) fragment.activityHost, (String) argument);
					return;
				}
				return;
			}
			case 1: {
				if (!call.isCanceled()) {
					UiUtils.logError(error, error);
					ProductPageFragment14 fragment = (ProductPageFragment14) owner;
					View view = fragment.loadingProgress;
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressOverlay.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					ResourceUtils.onProductNotFound((MainActivity) fragment.activityHost, (String) argument);
					return;
				}
				return;
			}
			case 2: {
				if (!call.isCanceled()) {
					UiUtils.logError(error, error);
					ProductFragmentThird fragment = (ProductFragmentThird) owner;
					View view = fragment.loadingProgress;
					if (view != null && view.getVisibility() != View.GONE) {
						fragment.progressBarDimmedBackground.setVisibility(View.GONE);
						fragment.loadingProgress.setVisibility(View.GONE);
					}
					ResourceUtils.onProductNotFound((MainActivity) fragment.activityHost, (String) argument);
					return;
				}
				return;
			}
			case 3: {
				FutureUtils.completeExceptionally((CompletableFuture) argument, error);
				return;
			}
			case 4: {
				FutureUtils.completeExceptionally((CompletableFuture) argument, error);
				return;
			}
			default: {
				((java.util.concurrent.Executor) owner).execute(() -> ((Callback) argument).onFailure(call, error));
				return;
			}
		}
	}
}
