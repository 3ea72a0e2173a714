/*
 * Shows the reviews of one product in a vertical list, with an add-review footer whose visibility
 * depends on the configured reviews style. The product id comes from the arguments, or from saved
 * state after recreation. onResume passes that id to loadReviews, which switches the views to a
 * loading state and keeps the request it starts. onPause cancels that request and dismisses any
 * no-connection or retry snackbar. The static helpers showReviews and showError take the fragment
 * as a parameter and switch the views to the list, or to an error text with a retry action.
 */
package app.ui;

import app.network.ApiCall;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.startup.ReviewsMode;

import config.AppConfig;
import app.codec.ApiClient;
import app.payment.ui.ReviewAdapter;
import app.handlers.ResultCallback;
import app.decoration.DividerDecoration;
import app.decoration.DividerStyle;
import fonts.FontLoader;
import fonts.FontWeight;
import callbacks.NavigationHost;
import progress.LoadingIndicator;
import app.snackbar.SnackbarFactory;
import resources.ResourceUtils;
import app.util.UiUtils;

public class CustomerReviewsFragment extends Fragment
    {
        public static final int DEFAULT_MODE = 0;
        public static final int defaultIndex = 0;

        /**
         * Set from the host activity in onAttach and cleared in onDetach. onCreateView casts it to
         * MainActivity, so the host must be a MainActivity and onAttach must have run first.
         */
        public NavigationHost callbacks;

        /**
         * Id of the product whose reviews are loaded; read in onCreate and written back in
         * onSaveInstanceState so it survives recreation.
         */
        public long productId;
        public CoordinatorLayout coordinatorLayout;
        public RelativeLayout parentLayout;
        public TextView toolbarTitle;
        public TextView actionTitle;
        public TextView errorMessage;
        public ImageButton backButton;
        public LoadingIndicator progressBar;
        public RecyclerView reviewsRecyclerView;
        public LinearLayout addReviewContainer;
        public View addReviewShadow;
        public Button addReviewButton;
        public ReviewAdapter reviewsAdapter;

        /**
         * The last request started by loadReviews, kept so onPause can cancel it; each new load
         * overwrites it.
         */
        public ApiCall reviewsRequest;
        public Snackbar loadingSnackbar;
        public Snackbar retrySnackbar;

        @Override
        public final void onAttach(Context context)
            {
            super.onAttach(context);
            try
                {
                // The cast throws if the host does not implement NavigationHost; the catch records
                // that exception and rethrows one naming the activity's class.
                callbacks = (NavigationHost) getActivity();
                }
            catch (ClassCastException e)
                {
                FirebaseCrashlytics.getInstance().recordException(e);
                throw new ClassCastException(getActivity().toString() + " must implement " + NavigationHost.class.getSimpleName());
                }
            }

        @Override
        public final void onCreate(Bundle savedInstanceState)
            {
            super.onCreate(savedInstanceState);
            // Saved state wins over the arguments when the fragment is recreated. Bundle.getLong
            // yields 0 when the key is absent, so a bundle without productId loads product 0.
            if (savedInstanceState != null)
                {
                productId = savedInstanceState.getLong("productId");
                }
            else
                {
                Bundle args = getArguments();
                if (args != null)
                    {
                    productId = args.getLong("productId");
                    }
                else
                    {
                    // A fresh instance must be created with an arguments bundle, otherwise
                    // creation fails here.
                    throw new IllegalArgumentException("getArguments() == null");
                    }
                }
            }


        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
            {
            final MainActivity activity = (MainActivity) callbacks;
            UiUtils.setupActivityBars(activity, false, false, 1);
            activity.setNavigationSelection(-1, null);
            activity.updateTabSelection(null);


            // Inflated with attachToRoot false because the fragment manager adds the returned view
            // to the container itself. The coordinator layout that follows is found in the
            // activity's view tree, so snackbars attach outside this fragment's layout.
            View rootView = inflater.inflate(R.layout.fragment_customer_reviews, container, false);

            //coordinatorLayout
            coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.fragment_coordinator_layout);

            //parent layout
            parentLayout = rootView.findViewById(R.id.parent_layout);

            //toolbar layout
            backButton = rootView.findViewById(R.id.icon1);
            toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            actionTitle = rootView.findViewById(R.id.action_title);

            //error layout
            errorMessage = rootView.findViewById(R.id.error_message);

            //progressbar
            progressBar = rootView.findViewById(R.id.progress_bar);

            //recyclerview
            reviewsRecyclerView = rootView.findViewById(R.id.reviews_recyclerview);

            //add review layout
            addReviewContainer = rootView.findViewById(R.id.add_review_container);
            addReviewShadow = rootView.findViewById(R.id.add_review_shadow);
            addReviewButton = rootView.findViewById(R.id.add_review);

            //set background color
            Context context = inflater.getContext();
            parentLayout.setBackgroundColor(AppConfig.getBackgroundColor(context));
            addReviewContainer.setBackgroundColor(AppConfig.getBackgroundColor(context));

            //back button icon
            backButton.setImageResource(R.drawable.icon_triangular_left);

            //layout params
            if (AppConfig.getReviewsStyle() != ReviewsMode.REVIEWS_2)
                {
                // For every style other than REVIEWS_2, the footer with the add-review button is
                // shown and the list is anchored above it, so the footer does not cover the last
                // review.
                addReviewContainer.setVisibility(View.VISIBLE);
                addReviewShadow.setVisibility(View.VISIBLE);
                // The cast assumes the list's parent is a RelativeLayout; setting the params back
                // makes the view request a new layout with the changed rule.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reviewsRecyclerView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.add_review_container);
                reviewsRecyclerView.setLayoutParams(layoutParams);
                }
            else
                {
                // With REVIEWS_2 the footer and its shadow are removed from layout and the ABOVE
                // rule is dropped, so the list can extend to the bottom of its parent.
                addReviewContainer.setVisibility(View.GONE);
                addReviewShadow.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reviewsRecyclerView.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ABOVE);
                reviewsRecyclerView.setLayoutParams(layoutParams);
                }

            //texts
            Context context2 = inflater.getContext();
            toolbarTitle.setText(ResourceUtils.getString(R.string.customer_reviews));
            actionTitle.setText(ResourceUtils.getString(R.string.toolbar_next_button));
            addReviewButton.setText(ResourceUtils.getString(R.string.add_review));

            actionTitle.setVisibility(View.GONE);


            //fonts
            toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
            actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
            errorMessage.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));

            //buttons
            addReviewButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));


            //recyclerview adapter
            reviewsAdapter = new ReviewAdapter(new ArrayList<>());
            // Stable ids must be turned on before setAdapter, because RecyclerView throws if this
            // is changed once the adapter has observers.
            reviewsAdapter.setHasStableIds(true);
            reviewsRecyclerView.setAdapter(reviewsAdapter);
            // A null item animator makes updates to the list appear without animation.
            reviewsRecyclerView.setItemAnimator(null);

            //Divider (default as division line)
            UiUtils.applyLinearLayout(RecyclerView.VERTICAL, reviewsRecyclerView);


            DividerStyle dividerStyle = DividerStyle.DEFAULT;
            DividerDecoration dividerDecoration = new DividerDecoration(context2, dividerStyle.lineHeight,
                dividerStyle.inset, dividerStyle.inset);
            reviewsRecyclerView.addItemDecoration(dividerDecoration);




            //toolbar back button
            backButton.setOnClickListener(new ReviewClickListener(this, 0));

            //add review button
            addReviewButton.setOnClickListener(new ReviewClickListener(this, 1));



            return rootView;
            }

        @Override
        public final void onDetach()
            {
            super.onDetach();

            //remove listener
            callbacks = null;
            }

        @Override
        public final void onPause()
            {
            super.onPause();

            //cancel api request
            if (reviewsRequest != null)
                {
                // The request is cancelled on pause and onResume starts a new one, so each period
                // in the foreground has its own load.
                reviewsRequest.cancel();
                }

            //dismiss loading dialog
            if (loadingSnackbar != null)
                {
                // The snackbars live in the activity's coordinator layout, outside this fragment's
                // views, so they are dismissed explicitly.
                loadingSnackbar.dismiss();
                }

            //dismiss retry dialog
            if (retrySnackbar != null)
                {
                retrySnackbar.dismiss();
                }
            }


        @Override
        public final void onResume()
            {
            // Runs on first display and on every return to the foreground, so reviews are fetched
            // again each time.
            super.onResume();

            //load reviews
            loadReviews(productId);
            }

        @Override
        public final void onSaveInstanceState(Bundle outState)
            {
            // Only the product id is saved, not the reviews, so a recreated fragment fetches them
            // again in onResume.
            outState.putLong("productId", productId);
            }

        //Helper functions
        public static void showReviews(CustomerReviewsFragment f)
            {
            // Acts only while the progress bar exists and is not GONE. A null progress bar means
            // onCreateView never ran, and a second call after the list is shown does nothing.
            if (f.progressBar != null && f.progressBar.getVisibility() != View.GONE)
                {
                f.progressBar.setVisibility(View.GONE);
                f.reviewsRecyclerView.setVisibility(View.VISIBLE);

                // The footer reappears only for styles other than REVIEWS_2, matching
                // onCreateView.
                if (AppConfig.getReviewsStyle() != ReviewsMode.REVIEWS_2)
                    {
                    f.addReviewContainer.setVisibility(View.VISIBLE);
                    f.addReviewShadow.setVisibility(View.VISIBLE);
                    }
                }

            }

        public final void loadReviews(final long merchantProductId)
            {
            // When offline, no request is made; only a no-connection snackbar with a retry action
            // is shown.
            if (ApptonizeApplication.ConnectivityChecker.isConnected())
                {
                //show loading if not already visible
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE)
                    {
                    // The loading state hides the footer, the list and the error text together.
                    // The check skips this when the progress bar is already visible.
                    addReviewContainer.setVisibility(View.GONE);
                    addReviewShadow.setVisibility(View.GONE);
                    reviewsRecyclerView.setVisibility(View.GONE);
                    errorMessage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    }

                //keep the request so it can be cancelled
                ApiClient apiClient = ApiClient.getInstance(0, false);
                // The request is stored before it is enqueued, so onPause can cancel it even if no
                // response has come back yet.
                reviewsRequest = apiClient.getProductReviews(merchantProductId);
                reviewsRequest.enqueue(new ResultCallback(this, 1, merchantProductId));
                }
            else
                {
                // The -2 argument equals Snackbar.LENGTH_INDEFINITE.
                Snackbar snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection),
                    -2);
                snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new RetryClickListener(this, merchantProductId, 0));
                loadingSnackbar = snackbar;
                snackbar.show();
                }
            }

        /** The retry of RetryClickListener: loads the reviews of the product again. */
        public final void index(final long merchantProductId)
            {
            loadReviews(merchantProductId);
            }

        public static void showError(CustomerReviewsFragment f, final long merchantProductId, String[] errors)
            {
            // A null errors array falls back to the generic load-failed text. Otherwise the
            // messages are joined, so {"Bad id", "Try later"} becomes "Bad id," and "Try later" on
            // two lines.
            f.errorMessage.setText(errors == null ?
                ResourceUtils.getString(R.string.reviews_load_failed) : TextUtils.join(",\n", errors));

            //set visibilities
            f.addReviewContainer.setVisibility(View.GONE);
            f.addReviewShadow.setVisibility(View.GONE);
            f.reviewsRecyclerView.setVisibility(View.GONE);
            f.errorMessage.setVisibility(View.VISIBLE);

            //show error dialog
            Snackbar snackbar = SnackbarFactory.make(f.coordinatorLayout,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new RetryClickListener(f, merchantProductId, 1));
            // Stored as retrySnackbar so onPause dismisses it.
            f.retrySnackbar = snackbar;
            snackbar.show();
            }
        }
