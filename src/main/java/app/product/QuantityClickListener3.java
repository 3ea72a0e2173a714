/*
 * A single click handler for the product page, where kind picks the action: 0 lowers the quantity,
 * 1 raises it, 2 opens the product's brand, 3 toggles the favorite, and any other value opens the
 * shopping cart. Every action reads and writes state on the owning fragment, such as
 * currentProduct, selectedQuantity, optionsAdapter and favorites. When the product has options and
 * variants, the quantity limits come from the variant that matches the adapter's full selection.
 * Navigation goes through the fragment's productPageHost, cast to MainActivity. Kinds 0 to 3 do
 * nothing while currentProduct is null.
 */
package app.product;

import android.view.View;

import productoptions.ProductOptionAdapter;
import app.codec.IconResources;
import app.model.Product;
import app.model.ProductVariant;
import app.navigation.Navigator;
import nl.galnolix.galnolix.app.activity.MainActivity;

public final class QuantityClickListener3 implements View.OnClickListener {

  /**
   * Fixed at construction. It chooses which switch branch onClick runs, so one class can serve
   * several buttons.
   */
  public final int kind;
  /**
   * The fragment whose fields each click reads and mutates directly.
   */
  public final ProductPageFragment16 owner;

  public QuantityClickListener3(ProductPageFragment16 owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }



  @Override
  public final void onClick(View v) {
    ProductVariant variant = null;
    ProductPageFragment16 fragment = owner;
    switch (kind) {
      case 0: {
        Product product = fragment.currentProduct;
        if (product != null) {
          // Without both options and variants there is no variant to check against, so the only
          // limit on a decrement is a floor of 1.
          if (product.getOptions() == null || fragment.currentProduct.getOptions().isEmpty()
              || fragment.currentProduct.getVariants() == null || fragment.currentProduct.getVariants().isEmpty()) {
            int quantity = fragment.selectedQuantity;
            // If selectedQuantity is already 1, this branch is skipped and control falls through
            // to the variant lookup below.
            if (quantity - 1 >= 1) {
              fragment.resetQuantity(fragment.selectedQuantity = quantity - 1);
              return;
            }
          }
          // A variant is looked up only once every option has a selection. Otherwise variant stays
          // null and the else branch below re-applies the current quantity unchanged.
          if (fragment.optionsAdapter.isComplete()) {
            ProductOptionAdapter adapter = fragment.optionsAdapter;
            variant = adapter.findVariant(adapter.selection);
          }
          if (variant != null) {
            // The message is built for the lowered quantity before the minimum check, so it is
            // shown even when the decrement is refused.
            String message = fragment.getQuantityMessage(variant, fragment.selectedQuantity - 1);
            int minOrderAmount = variant.getMinOrderAmount();
            int quantity = fragment.selectedQuantity;
            // The quantity drops only while it stays at or above the minimum. With a minimum of 2,
            // quantity 3 becomes 2, but quantity 2 stays at 2.
            if (minOrderAmount < quantity) {
              fragment.updateQuantity(fragment.selectedQuantity = quantity - 1, variant, true);
            }
            fragment.setQuantityError(message);
          } else {
            fragment.updateQuantity(fragment.selectedQuantity, variant, true);
          }
        }
        return;
      }
      case 1: {
        Product product = fragment.currentProduct;
        if (product != null) {
          // This is the reverse of case 0. A product without options or variants is raised with no
          // upper limit at all.
          if (product.getOptions() != null && !fragment.currentProduct.getOptions().isEmpty()
              && fragment.currentProduct.getVariants() != null && !fragment.currentProduct.getVariants().isEmpty()) {
            if (fragment.optionsAdapter.isComplete()) {
              ProductOptionAdapter adapter = fragment.optionsAdapter;
              variant = adapter.findVariant(adapter.selection);
            }
            if (variant != null) {
              String message = fragment.getQuantityMessage(variant, fragment.selectedQuantity + 1);
              // A backorder variant is capped only by maxOrderAmount. Otherwise the cap is the
              // smaller of stock and max. For example, with stock 4, max 10, no backorder and
              // quantity 4, min(4,10)=4 is not greater than 4, so nothing changes.
              if (variant.getMaxOrderAmount() > fragment.selectedQuantity && variant.isBackorder()
                  || Math.min(variant.getInStock(), variant.getMaxOrderAmount()) > fragment.selectedQuantity
                  && !variant.isBackorder()) {
                fragment.updateQuantity(++fragment.selectedQuantity, variant, true);
              }
              fragment.setQuantityError(message);
            } else {
              fragment.updateQuantity(fragment.selectedQuantity, variant, true);
            }
          } else {
            fragment.resetQuantity(++fragment.selectedQuantity);
          }
        }
        return;
      }
      case 2: {
        Product product = fragment.currentProduct;
        if (product != null) {
          Navigator navigator = fragment.productPageHost;
          long brandId = product.getBrandId();
          ((MainActivity) navigator).openBrand(brandId);
        }
        return;
      }
      case 3: {
        Product product = fragment.currentProduct;
        if (product != null) {
          // Toggles membership by product id. The icon and the badge state always follow the new
          // membership.
          if (fragment.favorites.isFavorite(product.getId())) {
            fragment.favorites.removeFavorite(fragment.currentProduct.getId());
            fragment.favoriteIcon.setImageResource(IconResources.favoriteOffIcon());
            fragment.favoriteBadge.setFavorite(false);
          } else {
            fragment.favorites.addFavorite(fragment.currentProduct);
            fragment.favoriteIcon.setImageResource(IconResources.favoriteOnIcon());
            fragment.favoriteBadge.setFavorite(true);
          }
          // Both counts are read after the toggle, so the badge and the host's tab badges show the
          // updated totals.
          fragment.favoriteBadge.setCounts(fragment.favorites.getWishlistCount(), fragment.favorites.getCartCount());
          Navigator navigator = fragment.productPageHost;
          int favoriteCount = fragment.favorites.getWishlistCount();
          int totalCount = fragment.favorites.getCartCount();
          ((MainActivity) navigator).updateTabBadges(favoriteCount, totalCount);
        }
        return;
      }
      default: {
        ((MainActivity) fragment.productPageHost).openShoppingCart();
        return;
      }
    }
  }
}
