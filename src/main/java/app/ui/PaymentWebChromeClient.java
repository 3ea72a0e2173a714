package app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The payment page's loading bar: LinkWebViewClient shows it when a page starts, this client
 * moves it with the page's progress and hides it once the page has loaded. Kind 0 is the
 * PaymentDetailsFragment's web view.
 */
public final class PaymentWebChromeClient extends WebChromeClient {
    public final int kind;
    public final PaymentDetailsFragment fragment;

    public PaymentWebChromeClient(int kind, PaymentDetailsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (fragment.paymentWebViewProgressBar == null) {
            return;
        }
        fragment.paymentWebViewProgressBar.setProgressCompat(newProgress, true);
        if (newProgress >= 100) {
            fragment.paymentWebViewProgressBar.setVisibility(View.GONE);
        }
    }
}
