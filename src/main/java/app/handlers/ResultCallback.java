/*
 * Retrofit callback serving two requests, picked by kind: 0 loads product filters for
 * FilterActivity, and any other value loads reviews for CustomerReviewsFragment. Canceled calls
 * are ignored on both paths. The filter path stores the response and reports LOAD_PRODUCT_FILTERS
 * only when it has products data and categories and findCategory locates categoryId among them;
 * otherwise requests are canceled and a snackbar is shown. The reviews path calls showReviews
 * first, then fills the adapter or calls showError.
 */
package app.handlers;

import app.codec.IconResources;
import android.view.View;

import app.payment.ui.ReviewAdapter;

import app.analytics.DebugLog;

import app.util.UiUtils;

import app.ui.CustomerReviewsFragment;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.FilterActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ReviewsMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import resources.ResourceUtils;

import app.model.product.ProductFiltersResponse;

import storage.Storage;

import app.codec.AppUtilsKt;
import app.codec.StoreSettings;

import java.util.ArrayList;

public final class ResultCallback implements Callback {

    /**
     * 0 selects the filter path; every other value is handled as the reviews path.
     */
    public final int kind;
    public final Object target;
    /**
     * For filters, the category that must be found in the response; for reviews, a value passed on
     * to showError.
     */
    public final long categoryId;


    public ResultCallback(Object target, int kind, long categoryId) {
        this.kind = kind;
        this.target = target;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Nothing runs for a canceled call, neither the log nor any UI change.
        if (call.isCanceled()) return;
        switch (this.kind) {
            case 0:
                response.isSuccessful();
                DebugLog.trace();

                // An error status or a missing body skips to the generic snackbar below.
                if (response.isSuccessful() && response.body() != null) {
                    ProductFiltersResponse productFiltersResponse = (ProductFiltersResponse) response.body();

                    if (productFiltersResponse.getProductsData() != null && productFiltersResponse.getCategories() != null) {
                        // When findCategory returns null for categoryId, a category_not_found
                        // snackbar is shown instead of the generic one, and nothing is stored.
                        if (AppUtilsKt.findCategory(categoryId, productFiltersResponse.getCategories()) == null) {
                            FilterActivity activity = (FilterActivity) target;
                            activity.dismissSnackbars(false);
                            activity.cancelRequests();

                            String str = ResourceUtils.getString(R.string.category_not_found);
                            FilterActivity.showSnackbar(activity, str);
                            return;
                        }

                        // Storing happens only after the category check passes, and before
                        // FilterActivity is told the load finished.
                        Storage.put("LOADED_PRODUCT_FILTERS", productFiltersResponse);

                        FilterActivity.onFilterDataLoaded((FilterActivity) this.target, FilterLoadType.LOAD_PRODUCT_FILTERS);
                        return;
                    }

                }

                // Reached for an error status, a missing body, or a body without products data or
                // categories.
                FilterActivity activity2 = (FilterActivity) target;
                activity2.dismissSnackbars(false);
                activity2.cancelRequests();

                String reqCannotBeProcessedSnackbar = ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed);
                FilterActivity.showSnackbar(activity2, reqCannotBeProcessedSnackbar);
                return;
            // Every kind other than 0 treats target as a CustomerReviewsFragment and the body as a
            // list of reviews.
            default:
                response.isSuccessful();
                DebugLog.trace();

                CustomerReviewsFragment fragment = (CustomerReviewsFragment) target;
                // showReviews is called before the response is checked, on success and error
                // alike.
                CustomerReviewsFragment.showReviews(fragment);
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList reviews = (ArrayList) response.body();
                    ReviewAdapter reviewAdapter = fragment.reviewsAdapter;
                    // The adapter's own list is cleared and refilled in place, and
                    // notifyDataSetChanged then redraws it; an empty body list leaves the adapter
                    // empty.
                    ArrayList reviews1 = reviewAdapter.items;
                    reviews1.clear();
                    reviews1.addAll(reviews);
                    reviewAdapter.notifyDataSetChanged();

                    boolean empty = reviews.isEmpty();

                    // The add-review container is hidden when reviews 2.0 is used
                    if (StoreSettings.getReviewsMode() != ReviewsMode.REVIEWS_2) {
                        fragment.addReviewContainer.setVisibility(View.VISIBLE);
                        fragment.addReviewShadow.setVisibility(View.VISIBLE);
                    }

                    // An empty list hides the recycler view and shows the no_reviews text in the
                    // error message view instead.
                    if (!empty) {
                        fragment.errorMessage.setVisibility(View.GONE);
                        fragment.reviewsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.reviewsRecyclerView.setVisibility(View.GONE);
                        fragment.errorMessage.setText(ResourceUtils.getString(R.string.no_reviews));
                        fragment.errorMessage.setVisibility(View.VISIBLE);
                    }
                } else
                    CustomerReviewsFragment.showError(fragment, categoryId, IconResources.parseError(response, ResourceUtils.getString(R.string.reviews_load_failed)).getErrorMessage());
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Failures follow the same cancel check and the same per-kind split as responses.
        if (call.isCanceled()) return;
        switch (this.kind) {
            case 0:
                UiUtils.logError(th, th);


                FilterActivity activity = (FilterActivity) target;
                activity.dismissSnackbars(false);
                activity.cancelRequests();

                String snackbarStr = ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed);
                FilterActivity.showSnackbar(activity, snackbarStr);
                return;
            default:
                UiUtils.logError(th, th);

                // A network failure calls showReviews and then showError with a null message,
                // whereas the response path passes parsed text.
                CustomerReviewsFragment fragment = (CustomerReviewsFragment) target;
                CustomerReviewsFragment.showReviews(fragment);
                CustomerReviewsFragment.showError(fragment, categoryId, null);
        }
    }
}
