package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.analytics.Analytics;
import app.codec.StoreSettings;
import app.model.ProductVariant;
import app.model.Product;
import app.snackbar.SnackbarFactory;
import app.ui.DescriptionDialogFragment;
import app.util.UiUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import productoptions.ProductOptionAdapter;
import resources.ResourceUtils;
import util.FragmentTransactionUtils;

/**
 * The buttons of ProductPageFragment11, told by kind: 0 add to cart, 1 express checkout, 2 share,
 * 3 the description. The other product pages without a listener of their own use the same
 * actions through the static methods.
 */
public final class ProductActionClickListener implements View.OnClickListener {
    public final ProductPageFragment11 page;
    public final Context context;
    public final int kind;

    public ProductActionClickListener(ProductPageFragment11 page, Context context, int kind) {
        this.page = page;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (page.currentProduct == null) {
            return;
        }
        switch (kind) {
            case 0:
                addToCart(page, page.optionsAdapter, page.getQuantity(), context);
                break;
            case 1:
                expressCheckout(page, page.optionsAdapter, context);
                break;
            case 2:
                page.shareProductLink(context);
                break;
            default:
                showDescription(page, context);
                break;
        }
    }

    /**
     * With options and variants, every option needs a value; otherwise the missing options are
     * named. The chosen variant's line in the cart gets the quantity added, or a new line is made,
     * and the badges and a snackbar that opens the cart follow.
     */
    public static void addToCart(ProductPageFragment4 page, ProductOptionAdapter adapter, int quantity, Context context) {
        Product product = page.currentProduct;
        // With back-in-stock notices on, a product that can't be ordered at all ("Notify me")
        // asks for a notice instead, as the other pages' listeners: notification access first.
        if (StoreSettings.isBackInStockNotifications2() && StoreSettings.allVariantsOutOfStock(product.getVariants(), true)) {
            if (!ResourceUtils.isSignedIn(context)) {
                ResourceUtils.showSignIn(context);
            } else {
                Bundle bundle = new Bundle();
                Analytics.putItemId(product, bundle, "item_id");
                bundle.putString("item_name", product.getName());
                Analytics.logEvent(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
            }
            return;
        }
        if (!hasCompleteSelection(adapter, context)) {
            return;
        }
        ArrayList<String> selected = adapter.selectedIds;
        ProductVariant variant = adapter.findVariantFor(selected);
        String variantId = variant == null ? "" : variant.getId();
        double taxRate = variant == null ? 0.0 : variant.getTaxRate();
        CartItem existing = page.productDatabase.findCartItem(product.getId(), variantId, selected);
        if (existing != null) {
            page.productDatabase.updateCartItemQuantity(product.getId(), variantId, selected, existing.getQuantity() + quantity, true);
        } else {
            page.productDatabase.addCartItem(product, variantId, selected, adapter.getSelectableOptions(), taxRate, quantity);
        }
        int wishlistCount = page.productDatabase.getWishlistCount();
        int cartQuantity = page.productDatabase.getCartCount();
        page.topBar.updateCounts(wishlistCount, cartQuantity);
        MainActivity activity = (MainActivity) page.productPageHost;
        activity.updateTabBadges(wishlistCount, cartQuantity);
        Snackbar snackbar = SnackbarFactory.make(page.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_item_added_to_cart), -1);
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_open), v -> activity.openShoppingCart());
        page.snackbar = snackbar;
        snackbar.show();
    }

    /** The express checkout orders the chosen variant at once, for a complete selection. */
    public static void expressCheckout(ProductPageFragment4 page, ProductOptionAdapter adapter, Context context) {
        if (hasCompleteSelection(adapter, context)) {
            page.addToCartWithCustomer(context, adapter.selectedIds);
        }
    }

    public static void showDescription(ProductPageFragment4 page, Context context) {
        DescriptionDialogFragment dialog = DescriptionDialogFragment.newInstance(page.currentProduct.getHTMLDescriptionFormatted(context, 0));
        FragmentManager manager = page.getChildFragmentManager();
        FragmentTransaction transaction = FragmentTransactionUtils.beginTransaction(manager, manager);
        transaction.add(dialog, DescriptionDialogFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private static boolean hasCompleteSelection(ProductOptionAdapter adapter, Context context) {
        if (!adapter.options.isEmpty() && !adapter.variants.isEmpty() && !adapter.hasValidSelection()) {
            UiUtils.showFormatted("%s: %s", new Object[]{ResourceUtils.getString(R.string.please_select),
                    TextUtils.join(", ", adapter.getUnavailableOptions())}, context);
            return false;
        }
        return true;
    }
}
