/*
 * Handles taps on the ProductPageFragment17 product page, choosing the action by an integer code:
 * 0 adds to the cart, or asks for a back-in-stock notice; 1 adds through the customer path; 2
 * shares the product link; any other value toggles the description. Unlike CartClickListener2, the
 * selection here is held in the fragment's productOptions, productVariants and selectedOptions
 * lists. An incomplete selection opens an options dialog instead of showing a message.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.analytics.Analytics;
import config.AppConfig;
import app.model.Product;
import resources.ResourceUtils;

import nl.galnolix.galnolix.R;

public final class ProductPageClickListener5 implements View.OnClickListener {
    public final int action;
    public final Context context;
    public final ProductPageFragment17 fragment;

    public ProductPageClickListener5(ProductPageFragment17 productPageFragment17, Context context, int action) {
        this.action = action;
        this.fragment = productPageFragment17;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.context;
        ProductPageFragment17 productPageFragment17 = this.fragment;
        switch (action) {
            case 0: {
                if (productPageFragment17.currentProduct != null) {
                    // The back-in-stock check comes before any add. A signed-out user gets the
                    // sign-in screen, and a signed-in user logs a notify_when_in_stock event with
                    // the item id and name.
                    if (AppConfig.isBackInStockNotifications2() && AppConfig.allVariantsOutOfStock(productPageFragment17.currentProduct.getVariants(), true)) {
                        if (!ResourceUtils.isSignedIn(context)) {
                            ResourceUtils.showSignIn(context);
                        } else {
                            Bundle bundle = new Bundle();
                            Analytics.putItemId(productPageFragment17.currentProduct, bundle, "item_id");
                            bundle.putString("item_name", productPageFragment17.currentProduct.getName());
                            Analytics.logEvent(context, "notify_when_in_stock", bundle, R.string.receive_when_in_stock, context);
                        }
                    } else if (productPageFragment17.productOptions.isEmpty() || productPageFragment17.productVariants.isEmpty() || AppConfig.allOptionsAvailable(productPageFragment17.productOptions, productPageFragment17.selectedOptions)) {
                        // A copy of selectedOptions is passed, so later edits to the fragment's
                        // list do not change what was handed over.
                        productPageFragment17.addToCart(new ArrayList<>(productPageFragment17.selectedOptions));
                    } else {
                        // Passes false here and true in case 1; the boolean is the only difference
                        // between the two dialogs opened from this listener.
                        productPageFragment17.showOptionsDialog(context, productPageFragment17.selectedOptions, false);
                    }
                }
                break;
            }
            case 1: {
                if (productPageFragment17.currentProduct != null) {
                    if (productPageFragment17.productOptions.isEmpty() || productPageFragment17.productVariants.isEmpty() || AppConfig.allOptionsAvailable(productPageFragment17.productOptions, productPageFragment17.selectedOptions)) {
                        // The customer path also gets its own copy of the selection.
                        productPageFragment17.addToCartWithCustomer(context, new ArrayList<>(productPageFragment17.selectedOptions));
                    } else {
                        productPageFragment17.showOptionsDialog(context, productPageFragment17.selectedOptions, true);
                    }
                }
                break;
            }
            case 2: {
                if (productPageFragment17.currentProduct != null) {
                    productPageFragment17.shareProductLink(context);
                }
                break;
            }
            default: {
                Product product = productPageFragment17.currentProduct;
                if (product != null) {
                    // The flag is flipped first: expanding formats the description with 0,
                    // collapsing formats it with 300.
                    productPageFragment17.isDescriptionExpanded = !productPageFragment17.isDescriptionExpanded;
                    if (productPageFragment17.isDescriptionExpanded) {
                        productPageFragment17.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
                        productPageFragment17.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
                    } else {
                        productPageFragment17.descriptionWebView.loadDataWithBaseURL(null, product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
                        // Collapsing also forces the web view, the title and the arrow visible.
                        productPageFragment17.descriptionWebView.setVisibility(View.VISIBLE);
                        productPageFragment17.readMoreTitle.setVisibility(View.VISIBLE);
                        productPageFragment17.readMoreArrow.setVisibility(View.VISIBLE);
                        productPageFragment17.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
                    }
                    // The arrow icon follows the new flag in both directions.
                    productPageFragment17.readMoreArrow.setImageResource(productPageFragment17.isDescriptionExpanded ? R.drawable.icon_triangular_up : R.drawable.icon_triangular_down);
                }
                break;
            }
        }
    }
}
