package app.product;

import android.view.View;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.analytics.CartManager;
import app.codec.AppUtilsKt;
import app.codec.IconResources;
import app.model.Product;
import app.navigation.ActivityHost;
import resources.ResourceUtils;

// Mode 0 opens the product's website; any other mode toggles the product's like state.
public final class ProductPageClickListener implements View.OnClickListener {
    public final int mode;
    public final ProductPageFragment fragment;

    public ProductPageClickListener(ProductPageFragment fragment,int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View it) {
        int currentMode = this.mode;
        ProductPageFragment page = this.fragment;
        switch (currentMode) {
        case 0:
            if (page.loadedProduct != null) {
                ActivityHost pageHost = page.productPageHost;
                String websiteUrl = page.loadedProduct.getWebsiteUrl();
                // This cast throws ClassCastException if the host is not a MainActivity.
                MainActivity activity = (MainActivity) pageHost;
                // If openUrl returns false, a dialog is shown instead of failing silently.
                if (!ResourceUtils.openUrl(activity, websiteUrl)) {
                    AppUtilsKt.createCloseDialog(activity, ResourceUtils.getString(R.string.error_url_not_found)).show();
                }
            }
            return;
        default:
            // Nothing happens until a product is loaded.
            if (page.loadedProduct != null) {
                CartManager cartManager = page.cartManager;
                Product product = page.loadedProduct;
                long productId = product.getId();

                // The like state is membership in cartManager. Liking adds the whole product and
                // unliking removes it by id. The icon and callback follow whichever branch ran.
                if(cartManager.containsItem(productId)){
                    page.cartManager.removeItem(productId);

                    page.likeIcon.setImageResource(IconResources.getUnfavoriteIcon());
                    page.pageCallback.setFavorite(false);
                } else {
                    page.cartManager.addProductToCart(product);

                    page.likeIcon.setImageResource(IconResources.getFavoriteIcon());
                    page.pageCallback.setFavorite(true);
                }

                // Counts are refreshed after either branch so the page and the badges stay in
                // step.
                page.pageCallback.onCartChanged(page.cartManager.getItemCount(), page.cartManager.getTotalQuantity());

                ((MainActivity)page.productPageHost).updateTabBadges(page.cartManager.getItemCount(), page.cartManager.getTotalQuantity());
            }
            return;
        }
    }
}
