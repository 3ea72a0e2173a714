/*
 * WebView client for PaymentDetailsFragment's payment page. It shows the fragment's progress bar
 * when a page starts, and for each navigation it decides whether the WebView loads the URL itself
 * or the URL goes to another app. Both shouldOverrideUrlLoading overloads record the URL into the
 * shared urls list when flags[0] is true, then delegate to handleUrl. Whenever a link opens
 * outside the WebView, the fragment's isPaymentBankAppOpened flag is set. Links that nothing can
 * open end in a dialog that cannot be cancelled, whose positive button is built from the same
 * webView, flags, urls and uri.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import app.analytics.DebugLog;
import app.handlers.ActionClickListener2;
import links.UrlPatterns;
import resources.ResourceUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;

public final class LinkWebViewClient extends WebViewClient {
    public static final int ZERO_INT = 0;


    public static final int DEFAULT_FLAG;
    public final PaymentDetailsFragment fragment;
    /**
     * The array and list are shared with the caller, so URLs added here are visible to it; only
     * element 0 of flags is read, as the switch for recording.
     */
    public final boolean[] flags;
    public final ArrayList urls;
    public final Uri uri;

    static {
        DEFAULT_FLAG = 0;
    }

    public LinkWebViewClient(PaymentDetailsFragment fragment, boolean[] flags, ArrayList urls, Context context, Uri uri) {
        this.fragment = fragment;
        this.flags = flags;
        this.urls = urls;
        this.context = context;
        this.uri = uri;
    }

    public final Context context;

    @Override
    public final void onPageStarted(WebView view, String webURL, Bitmap bitmap) {
        super.onPageStarted(view, webURL, bitmap);
        fragment.paymentWebViewProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // This overload skips requests without a URL before recording them, and passes null on to
        // handleUrl, which then returns false.
        if (flags[0] && (request.getUrl() != null)) urls.add(request.getUrl());
        return handleUrl(view, request.getUrl() == null ? null : request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String webURL) {
        if (flags[0] && (webURL != null)) urls.add(Uri.parse(webURL));
        return handleUrl(view, webURL);
    }

    /**
     * Returns true when the navigation has been taken over (external app, fallback load, package
     * open or dialog), and false to let the WebView load the URL itself.
     */
    public final boolean handleUrl(WebView webView, String webURL) {
        Context context = this.context;
        PaymentDetailsFragment paymentFragment = this.fragment;
        DebugLog.logCall();
        if (webURL != null) {
            try {
                boolean urlProcessed;
                // From API level 30 the VIEW intent is started directly, and
                // ActivityNotFoundException means no app took it; older versions use the
                // fragment's chooser helper, which reports success as a boolean.
                if (Build.VERSION.SDK_INT >= 30) {
                    Uri parsedUri = Uri.parse(webURL);
                    Intent viewIntent = (new Intent("android.intent.action.VIEW", parsedUri)).addCategory("android.intent.category.BROWSABLE").setFlags(268436480);
                    urlProcessed = false;

                    try {
                        paymentFragment.startActivity(viewIntent);
                        urlProcessed = true;
                    } catch (ActivityNotFoundException ignored) {
                        // no app takes the link; handled below
                    }
                } else {
                    urlProcessed = PaymentDetailsFragment.openExternalBrowserChooser(paymentFragment, context, webURL);
                }

                if (urlProcessed) {
                    paymentFragment.isPaymentBankAppOpened = true;
                    return true;
                }

                // Throwing here sends a failure from either branch into the single fallback path
                // below.
                throw new ActivityNotFoundException();
            } catch (ActivityNotFoundException notFound) {
                FirebaseCrashlytics.getInstance().recordException(notFound);
                notFound.printStackTrace();
                // URLs that match UrlPatterns.MATCHER stay in the WebView by returning false,
                // without any intent parsing.
                if (UrlPatterns.MATCHER.matches(webURL)) {
                    return false;
                }

                try {
                    // Parses intent-scheme URIs; clearing the component and selector means the
                    // intent resolves only by its action, data and categories, not by a named
                    // activity.
                    Intent parsedIntent = Intent.parseUri(webURL, Intent.URI_INTENT_SCHEME);
                    parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    parsedIntent.setComponent(null);
                    parsedIntent.setSelector(null);
                    parsedIntent.addFlags(268435456);
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(parsedIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // With no matching activity the order is: load browser_fallback_url in the
                    // WebView if it is set, else open the named package through ResourceUtils,
                    // else throw so the dialog below is shown.
                    if (info == null) {
                        String fallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                        if ((fallbackUrl == null) || fallbackUrl.trim().isEmpty()) {
                            String intentPackage = parsedIntent.getPackage();
                            if ((intentPackage != null) && !intentPackage.trim().isEmpty()) {
                                ResourceUtils.openPackage(context, intentPackage);
                                return true;
                            }

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Unknown Link, unable to handle. Url=").append(webURL).append("; Intent=").append(parsedIntent.toString());
                            stringBuilder.append("; Intent data=").append(parsedIntent.getDataString());
                            // The message carries the URL and intent for the Crashlytics report
                            // made in the catch below.
                            throw new Exception(stringBuilder.toString());
                        }

                        webView.loadUrl(fallbackUrl);
                        return true;
                    }

                    paymentFragment.startActivity(parsedIntent);
                    paymentFragment.isPaymentBankAppOpened = true;
                    return true;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    // Any failure in this fallback path, including a malformed URI from parseUri,
                    // stops the current load and shows a dialog that cannot be cancelled; the
                    // method still returns true, so the WebView does not load the URL.
                    webView.stopLoading();
                    String dialogTitle = ResourceUtils.getString(R.string.unknown_link);
                    String dialogCancel = ResourceUtils.getString(R.string.unknown_link_cancel);
                    String dialogButton = ResourceUtils.getString(R.string.unknown_link_continue);
                    ActionClickListener2 buttonClickListener = new ActionClickListener2(webView, flags, urls, uri);
                    DialogClickListener dialogBackPress = new DialogClickListener(this, 0);
                    AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
                    adBuilder.setTitle(dialogTitle);
                    adBuilder.setNegativeButton(dialogCancel, dialogBackPress);
                    adBuilder.setPositiveButton(dialogButton, buttonClickListener);
                    adBuilder.setCancelable(false);
                    adBuilder.create().show();
                    return true;
                }
            }
        } else {
            return false;
        }
    }
}
