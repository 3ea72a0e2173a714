/*
 * Shows a content page fetched by id in a WebView, under a toolbar whose title starts empty.
 * onResume calls loadPage, which keeps its request in pageRequest, while loadPageByUrl fetches by
 * url and keeps its request in descriptionRequest. onPause cancels both requests and dismisses
 * either snackbar. The web view client is built with a NavigationCallbacks that holds this
 * fragment, and hostActivity is stored on attach for it to read. When the page id equals the
 * configured messages-page-2 id, a start shopping button is shown and the scroll view gets bottom
 * room for it.
 */
package app.ui;

import app.adapter.ClickHandler;
import app.network.ApiCall;
import models.PageModel;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

import config.AppConfig;
import app.codec.AppUtilsKt;
import app.codec.ApiClient;
import app.codec.IconResources;
import app.ui.navigation.NavigationCallbacks;
import fonts.FontLoader;
import fonts.FontWeight;
import listeners.PageHost;
import progress.LoadingIndicator;
import app.snackbar.SnackbarFactory;
import resources.ResourceUtils;
import app.util.UiUtils;
import web.PageWebViewClient;

public class PageFragment extends Fragment
    {
    /** The host activity, set on attach (NavigationCallbacks reads it). */
    public androidx.fragment.app.FragmentActivity hostActivity;

        public static final int DEFAULT_MODE = 0;
        public static final int defaultIndex = 0;

        /**
         * Set in onAttach, cleared in onDetach and cast to MainActivity in onCreateView, so the
         * host must be a MainActivity.
         */
        public PageHost callbacks;

        public long pageId;
        /**
         * Restored from saved state in onCreate and saved again in onSaveInstanceState; a fresh
         * instance starts with null.
         */
        public PageModel loadedPage;
        public CoordinatorLayout coordinatorLayout;
        public TextView toolbarTitle;
        public TextView actionTitle;
        public ImageButton backButton;
        public NestedScrollView scrollView;
        public WebView pageWebView;

        public FrameLayout startShoppingContainer;
        public Button startShoppingButton;

        public LinearLayout progressBarDimmedBackground;
        public LoadingIndicator progressBar;

        /**
         * pageRequest is the id-based load and descriptionRequest the url-based one; each new load
         * overwrites its own field.
         */
        public ApiCall pageRequest;
        public ApiCall descriptionRequest;
        public Snackbar loadingSnackbar;
        public Snackbar retrySnackbar;
        public PageWebViewClient webViewClient;


        /**
         * Stores the id under "pageId", the key onCreate reads when there is no saved state.
         */
        public static PageFragment newInstance(long pageId)
            {
            PageFragment f = new PageFragment();

            Bundle args = new Bundle();
            args.putLong("pageId", pageId);
            f.setArguments(args);

            return f;
            }

        @Override
        public final void onAttach(Context context)
            {
            super.onAttach(context);
            try
                {
                callbacks = (PageHost) getActivity();
                // hostActivity is set only after the cast succeeds.
                hostActivity = getActivity();
                }
            catch (ClassCastException e)
                {
                FirebaseCrashlytics.getInstance().recordException(e);
                throw new ClassCastException(getActivity().toString() + " must implement " + PageHost.class.getSimpleName());
                }
            }

        @Override
        public final void onCreate(Bundle savedInstanceState)
            {
            super.onCreate(savedInstanceState);
            // Saved state wins over the arguments; getLong gives 0 for a missing key.
            if (savedInstanceState != null)
                {
                pageId = savedInstanceState.getLong("pageId");
                loadedPage = (PageModel) savedInstanceState.getParcelable("loadedPage");
                }
            else
                {
                Bundle args = getArguments();
                if (args != null)
                    {
                    pageId = args.getLong("pageId");
                    }
                else
                    {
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

            // Inflated without attaching. The coordinator layout found next belongs to the
            // activity, so snackbars appear outside this fragment's layout.
            View rootView = inflater.inflate(R.layout.fragment_page, container, false);

            //coordinatorLayout
            this.coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.fragment_coordinator_layout);

            //toolbar layout
            this.backButton = rootView.findViewById(R.id.icon1);
            this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            this.actionTitle = rootView.findViewById(R.id.action_title);

            //content layout
            this.scrollView = rootView.findViewById(R.id.scroll_view);
            this.pageWebView = rootView.findViewById(R.id.page_web_view);

            //layout to add start shopping button (for message page 2)
            this.startShoppingContainer = rootView.findViewById(R.id.start_shopping_container);
            this.startShoppingButton = rootView.findViewById(R.id.start_shopping);

            //progressbar
            this.progressBarDimmedBackground = rootView.findViewById(R.id.progress_bar_dimmed_background);
            this.progressBar = rootView.findViewById(R.id.progress_bar);


            //back button icon
            this.backButton.setImageResource(IconResources.getBackIcon());

            //texts
            final Context context = inflater.getContext();
            // The title starts as an empty string, and the close action below is given text but
            // stays hidden.
            this.toolbarTitle.setText("");
            this.actionTitle.setText(ResourceUtils.getString(R.string.toolbar_close_button));
            this.startShoppingButton.setText(ResourceUtils.getString(R.string.messages_page_button));

            this.actionTitle.setVisibility(View.GONE);


            //fonts
            this.toolbarTitle.setTypeface(FontLoader.getTypeface(FontWeight.BOLD));
            this.actionTitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));

            //buttons
            this.startShoppingButton.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));


            // The null check must come before ==, because comparing the configured id with the
            // long pageId unboxes it, and a null would throw a NullPointerException.
            if (AppConfig.isShowMessagesPage2() &&
                AppConfig.getPageIdMessages2() != null &&
                AppConfig.getPageIdMessages2() == this.pageId)
                {
                // Bottom padding equals the button's layout height plus the container's top and
                // bottom padding. This assumes a fixed height in the button's layout params: a 48
                // px button with 8 px above and below gives 64 px.
                this.scrollView.setPaddingRelative(
                    /*start*/this.scrollView.getPaddingLeft(),
                    /*top*/this.scrollView.getPaddingTop(),
                    /*end*/this.scrollView.getPaddingRight(),
                    /*bottom*/this.startShoppingButton.getLayoutParams().height +
                        this.startShoppingContainer.getPaddingTop() +
                        this.startShoppingContainer.getPaddingBottom()
                );

                this.startShoppingContainer.setVisibility(View.VISIBLE);
                }
            else
                {
                // Otherwise the bottom padding is the activity vertical margin, cast from the
                // float dimension to int, which drops any fraction.
                this.scrollView.setPaddingRelative(
                    /*start*/this.scrollView.getPaddingLeft(),
                    /*top*/this.scrollView.getPaddingTop(),
                    /*end*/this.scrollView.getPaddingRight(),
                    /*bottom*/(int) getResources().getDimension(R.dimen.activity_vertical_margin)
                );

                this.startShoppingContainer.setVisibility(View.GONE);
                }


            //web view client
            this.webViewClient = DescriptionWebView.createWebViewClient(context,
                new NavigationCallbacks(this, 15));
            // The client comes from DescriptionWebView with a NavigationCallbacks holding this
            // fragment. It is kept in webViewClient as well as set on the view.
            this.pageWebView.setWebViewClient(this.webViewClient);


            //toolbar back button
            this.backButton.setOnClickListener(new BackClickListener(this, 0));

            //start shopping buuton
            this.startShoppingButton.setOnClickListener(new BackClickListener(this, 1));



            return rootView;
            }


        @Override
        public final void onDetach()
            {
            super.onDetach();

            //remove listener
            this.callbacks = null;
            }

        @Override
        public final void onPause()
            {
            super.onPause();

            //cancel api requests
            if (this.pageRequest != null)
                {
                // Both requests are cancelled on pause, but onResume restarts only the id-based
                // load; a url-based load is not restarted.
                this.pageRequest.cancel();
                }
            if (this.descriptionRequest != null)
                {
                this.descriptionRequest.cancel();
                }

            //dismiss dialogs
            if (this.loadingSnackbar != null)
                {
                // The snackbars sit in the activity's coordinator layout, outside this fragment's
                // views, so they are dismissed here.
                this.loadingSnackbar.dismiss();
                }
            if (this.retrySnackbar != null)
                {
                this.retrySnackbar.dismiss();
                }
            }


        @Override
        public final void onResume()
            {
            super.onResume();
            // The context read here is handed to the request callback and to any retry action that
            // loadPage creates.
            Context context = this.getContext();

            //load page
            loadPage(context, this.pageId);
            }

        @Override
        public final void onSaveInstanceState(Bundle outState)
            {
            //save data
            outState.putLong("pageId", this.pageId);
            // The loaded page is saved too, yet onResume still fetches the page again.
            outState.putParcelable("loadedPage", this.loadedPage);
            }

        //Helper functions
        public final void loadPage(Context context, final long merchantPageId)
            {
            // When there is no connection, nothing is requested; a no-connection snackbar offers a
            // retry instead.
            if (ApptonizeApplication.ConnectivityChecker.isConnected())
                {
                //show progressbar if not already visible
                if (this.progressBar != null && this.progressBar.getVisibility() != View.VISIBLE)
                    {
                    // The web view is hidden while the progress bar shows; the check skips this if
                    // the bar is already visible.
                    this.pageWebView.setVisibility(View.GONE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    }

                //keep the request so it can be cancelled
                final ApiClient apiClient = ApiClient.getInstance(0, false);
                // Stored before enqueueing, so onPause can cancel it while it is still pending.
                this.pageRequest = apiClient.getPage(merchantPageId);
                this.pageRequest.enqueue(new CallbackListener(this, context, merchantPageId, 0));
                }
            else
                {
                //show error dialog
                Snackbar snackbar = SnackbarFactory.make(this.coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -2);
                snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry),
                    new ActionClickListener5(this, context, merchantPageId, 0));
                this.loadingSnackbar = snackbar;
                snackbar.show();
                }
            }

        /**
         * A null errors array falls back to the generic loading-error text. Otherwise the messages
         * are joined with a comma and line break, so {"A", "B"} shows as "A," then "B", in a close
         * dialog built on the given context.
         */
        public static void showLoadError(PageFragment f, Context context,
                                         final long merchantPageId, String[] errors)
            {
            //show error dialog
            AppUtilsKt.createCloseDialog(context,
                errors == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errors)).show();

            //hide content layout
            f.pageWebView.setVisibility(View.GONE);

            //show retry snackbar
            Snackbar snackbar = SnackbarFactory.make(f.coordinatorLayout,
                ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), -2);
            // The retry snackbar is stored apart from the no-connection one, so onPause can
            // dismiss either.
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener5(f, context, merchantPageId, 1));
            f.retrySnackbar = snackbar;
            snackbar.show();
            }

        public final void showLink(final String url)
            {
            // the retry of a page load by url (ClickHandler 16)
            loadPageByUrl(url);
            }

        public final void loadPageByUrl(final String url)
            {
            if (ApptonizeApplication.ConnectivityChecker.isConnected())
                {
                //show progressbar if not already visible
                if (this.progressBar != null && this.progressBar.getVisibility() != View.VISIBLE)
                    {
                    // Unlike loadPage, the web view stays visible, and the dimmed-background
                    // layout is shown along with the progress bar while the url load runs.
                    this.progressBarDimmedBackground.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    }

                //keep the request so it can be cancelled
                final ApiClient apiClient = ApiClient.getInstance(0, false);
                // Kept in descriptionRequest rather than pageRequest, so an id-based load and a
                // url-based load can each be cancelled in onPause.
                this.descriptionRequest = apiClient.getPageByUrl(url);
                this.descriptionRequest.enqueue(new UrlRequestCallback(this, url, 9));
                }
            else
                {
                //show error dialog
                Snackbar snackbar = SnackbarFactory.make(this.coordinatorLayout,
                    ResourceUtils.getString(R.string.snackbar_no_connection), -2);
                // The retry action is a ClickHandler with code 16 that holds this fragment and the
                // url.
                snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ClickHandler(16, this, url));
                this.loadingSnackbar = snackbar;
                snackbar.show();
                }
            }

    }
