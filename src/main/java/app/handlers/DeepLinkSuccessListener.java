package app.handlers;

import android.net.Uri;

import app.analytics.DebugLog;

import com.google.android.gms.tasks.OnSuccessListener;

import app.navigation.TaskListener;

import nl.galnolix.galnolix.app.activity.MainActivity;

import urls.UrlPatterns;

import app.codec.ImageUrlResolver;

public final class DeepLinkSuccessListener implements OnSuccessListener<g7.c_2>, TaskListener {

    public final MainActivity activity;
    /**
     * Query parameter names read from the resolved link.
     */
    private final String categoryId_key = "category_id";
    private final String brandId_key = "brand_id";

    public DeepLinkSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(g7.c_2 dynamicLinkData) {
        MainActivity mainActivity = activity;

        int i = MainActivity.ZERO_INT;
        mainActivity.getClass();
        DebugLog.log();

        // A null link data object does nothing.
        if (dynamicLinkData != null) {
            h7.a_2 dynamic_link = dynamicLinkData.a;
            Uri deepLink = null;

            if (dynamic_link != null && dynamic_link.b != null)
                deepLink = Uri.parse(dynamic_link.b);

            if (deepLink != null) {
                // Resolve URL, perhaps from a dynamic link
                Uri resolved_deepLink = null;

                // Parsed from the same field as deepLink, so it is set whenever deepLink is.
                if (dynamic_link != null && dynamic_link.b != null)
                    resolved_deepLink = Uri.parse(dynamic_link.b);

                // resolve may return null; the check below skips navigation in that case.
                resolved_deepLink = ImageUrlResolver.resolve(resolved_deepLink.toString());

                if (resolved_deepLink != null) {
                    // Precedence: category_id first, then brand_id, then a product URL match; a
                    // link matching none opens nothing.
                    if (resolved_deepLink.getQueryParameter(categoryId_key) != null)
                        mainActivity.openCategoryById(resolved_deepLink.getQueryParameter(categoryId_key));
                    else if (resolved_deepLink.getQueryParameter(brandId_key) != null)
                        mainActivity.openBrandById(resolved_deepLink.getQueryParameter(brandId_key));
                    else if (UrlPatterns.PRODUCT_URL.matches(resolved_deepLink.toString())) {
                        g7.a_2 addToBundle = new g7.a_2();
                        String url = resolved_deepLink.toString();
                        // The full resolved URL is passed under "productUrl".
                        addToBundle.a.putString("productUrl", url);

                        mainActivity.addFragment(addToBundle.a(), null);
                    }
                }
            }
        }
    }

}
