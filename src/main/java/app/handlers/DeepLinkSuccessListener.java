/*
 * Handles a dynamic link delivered on success and also serves as the bottom tab listener. The link
 * is passed through ImageUrlResolver and then routed by the first rule that fits: a category_id
 * query parameter opens that category, else a brand_id opens that brand, else a URL matching the
 * product pattern opens a product screen. A link matching none of these opens nothing. Tab taps
 * are handed to ActionDispatcher instead.
 */
package app.handlers;

import app.codec.ImageUrlResolver;
import android.net.Uri;
import android.view.MenuItem;

import app.analytics.DebugLog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.navigation.ActionDispatcher;
import app.navigation.NavigationBarContainer;
import app.navigation.TaskListener;

import nl.galnolix.galnolix.app.activity.MainActivity;

import links.ProductFragmentBuilder;
import links.UrlPatterns;


public final class DeepLinkSuccessListener implements OnSuccessListener<PendingDynamicLinkData>, TaskListener {

    public final MainActivity activity;
    private final String categoryId_key = "category_id";
    private final String brandId_key = "brand_id";

    public DeepLinkSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData dynamicLinkData) {
        MainActivity mainActivity = activity;

        mainActivity.getClass();
        DebugLog.trace();

        // Null link data, a null link or a null resolver result all end handling with nothing
        // opened.
        if (dynamicLinkData != null) {
            Uri dynamic_link = dynamicLinkData.getLink();
            Uri deepLink = null;

            if (dynamic_link != null)
                deepLink = dynamic_link;

            if (deepLink != null) {
                // Resolve URL, perhaps from a dynamic link
                Uri resolved_deepLink = null;

                if (dynamic_link != null)
                    resolved_deepLink = dynamic_link;

                // The link is resolved from its string form, and the result is checked for null
                // before any query parameter is read.
                resolved_deepLink = ImageUrlResolver.resolve(resolved_deepLink.toString());

                if (resolved_deepLink != null) {
                    // Category is checked before brand, so a link carrying category_id=12 and
                    // brand_id=3 opens category 12 only.
                    if (resolved_deepLink.getQueryParameter(categoryId_key) != null)
                        mainActivity.openCategoryById(resolved_deepLink.getQueryParameter(categoryId_key));
                    else if (resolved_deepLink.getQueryParameter(brandId_key) != null)
                        mainActivity.openBrandById(resolved_deepLink.getQueryParameter(brandId_key));
                    else if (UrlPatterns.PRODUCT_URL.matches(resolved_deepLink.toString())) {
                        // The full resolved URL goes into the builder's arguments under productUrl
                        // before build(), so the built fragment carries it.
                        ProductFragmentBuilder addToBundle = new ProductFragmentBuilder();
                        String url = resolved_deepLink.toString();
                        addToBundle.arguments.putString("productUrl", url);

                        mainActivity.addFragment(addToBundle.build(), null);
                    }
                }
            }
        }
    }

    /**
     * A bottom tab was chosen: ActionDispatcher opens its screen. The bar shows the tab selected
     * only when a screen opened, not for the menu drawer, the chat apps or a reselected tab.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // A new container holding this listener is made for each tap and given to a dispatcher of
        // kind 0, with null as the first argument to onMenuItemSelected; the dispatcher's result
        // is negated before being returned to the bar.
        NavigationBarContainer container = new NavigationBarContainer();
        container.selectedListener = this;
        return !new ActionDispatcher((Object) container, 0).onMenuItemSelected(null, item);
    }
}
