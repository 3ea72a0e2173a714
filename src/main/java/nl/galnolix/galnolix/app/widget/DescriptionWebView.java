package nl.galnolix.galnolix.app.widget;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.adapter.DispatchAdapter;
import app.navigation.ActionDispatcher;
import browsing.CategoryActions;
import listener.ProductActionListener;
import web.PageWebViewClient;

/**
 * Sets up the web views that show shop HTML: the settings, and a client whose followed links go
 * to the screen's link handler (each screen hands in the callback object it has for links).
 */
public final class DescriptionWebView {

    private DescriptionWebView() {
    }

    /** JavaScript and DOM storage on, the page fitted to the view's width. */
    public static void applySettings(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    public static PageWebViewClient createWebViewClient(Context context, PageWebViewClient.LinkListener listener) {
        return new PageWebViewClient(listener);
    }

    public static PageWebViewClient createWebViewClient(Context context, CategoryActions handler) {
        return new PageWebViewClient(handler::openUri);
    }

    public static PageWebViewClient createWebViewClient(Context context, DispatchAdapter handler) {
        return new PageWebViewClient(handler::onLinkOpened);
    }

    public static PageWebViewClient createWebViewClient(Context context, ActionDispatcher handler) {
        return new PageWebViewClient(handler::onLinkClicked);
    }

    public static PageWebViewClient createWebViewClient(Context context, ProductActionListener handler) {
        return new PageWebViewClient(handler::onLinkOpened);
    }

    // The same under the other names the screens call it by.

    public static PageWebViewClient createClient(Context context, PageWebViewClient.LinkListener listener) {
        return createWebViewClient(context, listener);
    }

    public static PageWebViewClient createClient(Context context, CategoryActions handler) {
        return createWebViewClient(context, handler);
    }

    public static PageWebViewClient createClient(Context context, DispatchAdapter handler) {
        return createWebViewClient(context, handler);
    }

    public static PageWebViewClient create(Context context, PageWebViewClient.LinkListener listener) {
        return createWebViewClient(context, listener);
    }

    public static PageWebViewClient create(Context context, CategoryActions handler) {
        return createWebViewClient(context, handler);
    }

    public static PageWebViewClient create(Context context, DispatchAdapter handler) {
        return createWebViewClient(context, handler);
    }

    public static PageWebViewClient createClient(Context context, ProductActionListener handler) {
        return createWebViewClient(context, handler);
    }

    public static PageWebViewClient create(Context context, ProductActionListener handler) {
        return createWebViewClient(context, handler);
    }
}
