/*
 * Handles clicks on a DetailPanel product screen, with the action number chosen at construction.
 * Action 0 either logs a notify-when-in-stock event or applies the selection to the variant, 1
 * adds to cart, 2 shares, and any other value shows the HTML description dialog. Every branch does
 * nothing while currentProduct is null. Actions 0 and 1 accept a product with no options or no
 * variants, and otherwise ask AppConfig whether every option in selectedIds is available. A failed
 * test goes to the fragment's handleUnavailableSelection.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;

import config.AppConfig;

import util.FragmentTransactionUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.DescriptionDialogFragment;

import app.ui.MultiHandler;

import app.analytics.Analytics;

import resources.ResourceUtils;

public final class ProductActionListener implements View.OnClickListener {
    public final int action;
    public final DetailPanel fragment;
    public final Context context;

    public ProductActionListener(DetailPanel fragment, Context ctx, int action) {
        this.action = action; this.fragment = fragment; this.context = ctx; }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                // Runs only when the back-in-stock check passes and all variants are out of stock;
                // a signed-out user gets the login prompt and no analytics event.
                if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(fragment.currentProduct.getVariants(), true)) {
                    if (!ResourceUtils.isLoggedIn(ctx)) { ResourceUtils.showLoginPrompt(ctx); break; }
                    Bundle bundle = new Bundle();
                    Analytics.addProductParams(fragment.currentProduct, bundle, "item_id");
                    bundle.putString("item_name", fragment.currentProduct.getName());
                    Analytics.logEvent(ctx, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, ctx);
                } else if (fragment.options.isEmpty() || fragment.variants.isEmpty() || AppConfig.allOptionsAvailable(fragment.options, fragment.selectedIds)) {
                    // A fresh ArrayList copy is passed, so later changes to fragment.selectedIds
                    // do not alter the list the callee received.
                    fragment.updateSelectedVariant(new ArrayList<>(fragment.selectedIds));
                } else {
                    // The final argument is false here and true in action 1; it is the only
                    // difference between the two calls.
                    fragment.handleUnavailableSelection(ctx, fragment.selectedIds, false);
                }
                break;
            }
            case 1: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                if (fragment.options.isEmpty() || fragment.variants.isEmpty() || AppConfig.allOptionsAvailable(fragment.options, fragment.selectedIds)) {
                    // Again passes a copy of selectedIds rather than the fragment's own list.
                    fragment.addToCartWithCustomer(ctx, new ArrayList<>(fragment.selectedIds));
                } else {
                    fragment.handleUnavailableSelection(ctx, fragment.selectedIds, true);
                }
                break;
            }
            case 2: {
                Context ctx = context;
                if (fragment.currentProduct == null) break;
                fragment.shareProductLink(ctx);
                break;
            }
            default: {
                if (fragment.currentProduct == null) break;
                DescriptionDialogFragment dialog = DescriptionDialogFragment.newInstance(fragment.currentProduct.getHTMLDescriptionFormatted(context, 0));
                // Tagged 21 here; CartClickListener uses 22 for the same dialog on
                // ProductFragment3.
                dialog.onDismissListener = new MultiHandler(fragment, dialog, 21);
                // Shows the description dialog through a fragment transaction
                FragmentManager manager = fragment.getChildFragmentManager();
                FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(manager, manager);
                transaction.add(dialog, DescriptionDialogFragment.class.getSimpleName());
                // Allows state loss so no exception is thrown if the fragment's state was already
                // saved.
                transaction.commitAllowingStateLoss();
                break;
            }
        }
    }
}
