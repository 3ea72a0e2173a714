/*
 * Shows a page in a WebView with its title in the toolbar. On first creation the url and title
 * come from the arguments; after a recreation they come from the saved state, so the screen
 * reopens the last url passed to loadUrl. onCreateView wires the back icon to ActionClickListener
 * kind 27 and the page's links to NavigationCallbacks kind 16, then loads the url. hostActivity
 * and listener hold the activity only between attach and detach.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.home.blocks.ActionClickListener;
import app.ui.navigation.NavigationCallbacks;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.widget.DescriptionWebView;

/**
 * A web page of the shop shown inside the app, with its title in the toolbar. Links on it go
 * through NavigationCallbacks kind 16: categories and deep links open in the app.
 */
public class UrlFragment extends Fragment {
    public FragmentActivity hostActivity;
    public FragmentActivity listener;
    public String url;
    public String urlTitle;
    public WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = requireActivity();
        listener = hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state comes first because loadUrl may have replaced url since the arguments were
        // set.
        Bundle args = savedInstanceState != null ? savedInstanceState : requireArguments();
        url = args.getString("url");
        urlTitle = args.getString("urlTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_url, container, false);
        ImageButton backButton = view.findViewById(R.id.icon1);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        webView = view.findViewById(R.id.url_web_view);
        toolbarTitle.setText(urlTitle != null ? urlTitle : "");
        backButton.setOnClickListener(new ActionClickListener(this, 27));
        webView.setWebViewClient(DescriptionWebView.createWebViewClient(context, new NavigationCallbacks(this, 16)));
        loadUrl(url);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("urlTitle", urlTitle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both are null after detach, so code that reads them must check for null.
        hostActivity = null;
        listener = null;
    }

    public final void openUrl(String link) {
        loadUrl(link);
    }

    public final void loadUrl(String link) {
        // Nothing happens for a null link or before onCreateView has found the WebView. url is
        // replaced only when a page is actually handed to the WebView.
        if (link != null && webView != null) {
            url = link;
            webView.loadUrl(link);
        }
    }
}
