package web;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the shop's HTML content (CMS pages, product descriptions): the page itself
 * loads in the view, and a link the user follows from it goes to the link listener (which opens
 * it in the app or the browser) instead of replacing the content.
 */
public class PageWebViewClient extends WebViewClient {

    /** Opens a link followed from the content. */
    public interface LinkListener {
        void onLinkClicked(String url);
    }

    public final LinkListener listener;

    public PageWebViewClient(LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openLink(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openLink(url);
    }

    private boolean openLink(String url) {
        if (url == null || url.startsWith("about:") || url.startsWith("data:")) {
            return false;
        }
        listener.onLinkClicked(url);
        return true;
    }
}
