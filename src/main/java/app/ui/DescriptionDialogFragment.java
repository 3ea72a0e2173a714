/*
 * Dialog that shows an HTML description in a WebView. The HTML arrives through newInstance as the
 * "htmlText" argument, is read in onCreate and written back in onSaveInstanceState so it survives
 * recreation. onCreateView inflates the layout, sets the localized title and close texts in a
 * medium font, and installs a web view client from DescriptionWebView plus a close-click listener.
 * onResume loads the HTML into the WebView, and onPause cancels any pending request.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.blocks.ActionClickListener;
import app.task.IndexedRunnable;
import androidx.fragment.app.DialogFragment;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;
import app.listeners.DescriptionPresenter;
import resources.ResourceUtils;
import retrofit2.Call;
import progress.LoadingIndicator;
import fonts.FontLoader;
import fonts.FontWeight;

public class DescriptionDialogFragment extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public String htmlText;
    public DescriptionPresenter presenter;
    /** The product page's handler of the description's links (app.ui.MultiHandler kinds 21/22). */
    public Object onDismissListener;
    /**
     * Request cancelled in onPause whenever it is non-null.
     */
    public Call pendingRequest;
    public TextView titleView;
    public TextView closeView;
    public WebView webView;
    public LinearLayout progressBackground;
    public LoadingIndicator progressBar;

    public static DescriptionDialogFragment newInstance(String htmlText) {
        DescriptionDialogFragment fragment = new DescriptionDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("htmlText", htmlText);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, because it holds the value written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            htmlText = savedInstanceState.getString("htmlText");
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            htmlText = args.getString("htmlText");
        } else {
            // A fragment created without newInstance has no arguments and fails here instead of
            // showing an empty dialog.
            throw new IllegalArgumentException("getArguments() == null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_dialog_description_webview, container, false);
        titleView = (TextView) layout.findViewById(R.id.title);
        closeView = (TextView) layout.findViewById(R.id.close_title);
        webView = (WebView) layout.findViewById(R.id.description_web_view);
        progressBackground = (LinearLayout) layout.findViewById(R.id.progress_bar_dimmed_background);
        progressBar = (LoadingIndicator) layout.findViewById(R.id.progress_bar);

        // The inflater's context is the one handed to the web view client and its runnable.
        Context viewContext = inflater.getContext();

        closeView.setText(ResourceUtils.getString(R.string.toolbar_close_button));
        titleView.setText(ResourceUtils.getString(R.string.description));

        titleView.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));
        closeView.setTypeface(FontLoader.getTypeface(FontWeight.MEDIUM));

        // The client is built with an IndexedRunnable of kind 21 bound to this dialog and the
        // inflater's context.
        webView.setWebViewClient(DescriptionWebView.createClient(viewContext, new IndexedRunnable(21, this, viewContext)));
        // ActionClickListener kind 14, bound to this dialog, handles taps on the close text.
        closeView.setOnClickListener(new ActionClickListener(this, 14));

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        Call call = pendingRequest;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView reloads the content each time the dialog
        // resumes; no base URL is given, so relative links have no base to resolve against.
        webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("htmlText", htmlText);
    }
}
