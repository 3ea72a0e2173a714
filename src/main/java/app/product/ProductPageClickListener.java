/*
 * Routes clicks on product page controls, and the constructor used decides the path that onClick
 * takes. A listener built with a ProductPageFragment4 opens a section of that page. One built with
 * a ProductPageFragment and a Context handles the page's buttons. One built with a
 * ProductPageFragment alone opens the website or toggles the product in the cart manager. The mode
 * then picks the action within that path. All fields are final and set once, and each constructor
 * leaves the fields of the other paths null.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;

import app.analytics.CartManager;
import app.codec.AppUtilsKt;
import app.codec.IconResources;
import app.model.Product;
import app.model.Recommendation;
import app.codec.StoreSettings;
import app.ui.CustomerReviewsFragment;
import app.ui.ProductQueryType;
import app.ui.SearchMode;
import api.SortingType;
import app.ui.ProductsOverviewFragment;
import app.ui.SpecificationsFragment;
import nl.galnolix.galnolix.app.model.gson.startup.RecommendationMode;
import app.navigation.ActivityHost;
import resources.ResourceUtils;

// Mode 0 opens the product's website; any other mode toggles the product's like state.
public final class ProductPageClickListener implements View.OnClickListener {
    /**
     * Its meaning depends on the path: button index, section index, or website versus toggle, and
     * unmatched values fall to each switch's default branch.
     */
    public final int mode;
    public final ProductPageFragment fragment;

    /**
     * With page and context null, onClick uses the website/toggle branch.
     */
    public ProductPageClickListener(ProductPageFragment fragment,int mode) {
        this.fragment = fragment;
        this.mode = mode;
        this.page = null;
        this.context = null;
    }

    /** The page's buttons (ProductPageFragment layout 1): 0 add to cart, 1 express checkout, 2 share, 3 read more. */
    public final Context context;

    /**
     * A null context here makes this listener act like the two-argument fragment constructor,
     * because onClick tests context for null.
     */
    public ProductPageClickListener(ProductPageFragment fragment, Context context, int mode) {
        this.fragment = fragment;
        this.mode = mode;
        this.page = null;
        this.context = context;
    }

    /**
     * Nothing happens while the page has no current product, and any button value above 2 toggles
     * the description.
     */
    private void onButtonClick(ProductPageFragment page, Context context, int button) {
        Product product = page.currentProduct;
        if (product == null) {
            return;
        }
        switch (button) {
        case 0:
            // The quantity is read when the click happens, not when the listener is built.
            ProductActionClickListener.addToCart(page, page.optionsAdapter, page.getQuantity(), context);
            return;
        case 1:
            ProductActionClickListener.expressCheckout(page, page.optionsAdapter, context);
            return;
        case 2:
            page.shareProductLink(context);
            return;
        default:
            // The description opens in full, or goes back to its first 300 characters.
            page.isDescriptionExpanded = !page.isDescriptionExpanded;
            // The flag is flipped first, so the reloaded HTML and the label below both reflect the
            // new state.
            page.descriptionWebView.loadDataWithBaseURL(null,
                    product.getHTMLDescriptionFormatted(context, page.isDescriptionExpanded ? 0 : 300), "text/html", "UTF-8", null);
            page.readMoreTitle.setText(ResourceUtils.getString(page.isDescriptionExpanded ? R.string.read_less : R.string.read_more));
        }
    }

    /** The base page's rows (ProductPageFragment4): 0 specifications, 1 reviews, 2 the recommendations button. */
    public final ProductPageFragment4 page;

    /**
     * Because fragment is null, onClick always sends mode to openSection.
     */
    public ProductPageClickListener(ProductPageFragment4 page, int mode) {
        this.fragment = null;
        this.page = page;
        this.mode = mode;
        this.context = null;
    }

    /** Opens the shown product's specifications, its reviews, or all of its recommendations. */
    private void openSection(ProductPageFragment4 page, int section) {
        Product product = page.currentProduct;
        if (product == null) {
            return;
        }
        // The cast throws ClassCastException if the host is not a MainActivity.
        MainActivity activity = (MainActivity) page.productPageHost;
        Bundle args = new Bundle();
        switch (section) {
        case 0:
            args.putParcelableArrayList("specificationsList", product.getSpecifications());
            SpecificationsFragment specifications = new SpecificationsFragment();
            specifications.setArguments(args);
            activity.addFragment(specifications, null);
            return;
        case 1:
            args.putLong("productId", product.getId());
            CustomerReviewsFragment reviews = new CustomerReviewsFragment();
            reviews.setArguments(args);
            activity.addFragment(reviews, null);
            return;
        default:
            // When this setting is active, the brand page opens even if the product has no
            // recommendations.
            if (StoreSettings.getRecommendationType() == RecommendationMode.SAME_BRAND) {
                activity.openBrand(product.getBrandId());
                return;
            }
            ArrayList<Recommendation> recommendations = product.getRecommendations();
            // With no recommendations the click does nothing.
            if (recommendations == null || recommendations.isEmpty()) {
                return;
            }
            // For example, three recommendations give an id array of length 3 in the list's order.
            long[] ids = new long[recommendations.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = recommendations.get(i).getId();
            }
            // The first configured preview type is used; the list is sorted newest first, loaded
            // by these ids, has sort and filter hidden, and gets a nav drawer id of -1.
            args.putSerializable("productsPreviewType", StoreSettings.getPreviewTypes()[0]);
            args.putSerializable("productsSortingType", SortingType.NEWEST);
            args.putSerializable("productsLoadingType", ProductQueryType.BY_PRODUCTS_IDS);
            args.putSerializable("pageType", SearchMode.OVERVIEW);
            args.putLong("selectedNavDrawerId", -1L);
            args.putSerializable("productsIds", ids);
            args.putString("toolbarTitle", ResourceUtils.getString(R.string.also_something_for_you));
            args.putBoolean("forceHideSortFilter", true);
            ProductsOverviewFragment overview = new ProductsOverviewFragment();
            overview.setArguments(args);
            activity.addFragment(overview, null);
        }
    }

    @Override
    public final void onClick(View it) {
        // This check comes first, so a listener built from a ProductPageFragment4 never reaches
        // the fragment paths.
        if (this.fragment == null) {
            openSection(this.page, this.mode);
            return;
        }
        if (this.context != null) {
            onButtonClick(this.fragment, this.context, this.mode);
            return;
        }
        int currentMode = this.mode;
        ProductPageFragment page = this.fragment;
        switch (currentMode) {
        case 0:
            // A click before the product has loaded does nothing.
            if (page.loadedProduct != null) {
                ActivityHost pageHost = page.productPageHost;
                String websiteUrl = page.loadedProduct.getWebsiteUrl();
                MainActivity activity = (MainActivity) pageHost;
                // If openUrl returns false, a close dialog with a not-found message is shown.
                if (!ResourceUtils.openUrl(activity, websiteUrl)) {
                    AppUtilsKt.createCloseDialog(activity, ResourceUtils.getString(R.string.error_url_not_found)).show();
                }
            }
            return;
        default:
            if (page.loadedProduct != null) {
                CartManager cartManager = page.cartManager;
                Product product = page.loadedProduct;
                long productId = product.getId();

                // Whether the id is already in the cart manager decides the direction; the icon
                // and setFavorite are then set to match the new state.
                if(cartManager.containsItem(productId)){
                    page.cartManager.removeItem(productId);

                    page.likeIcon.setImageResource(IconResources.getUnfavoriteIcon());
                    page.pageCallback.setFavorite(false);
                } else {
                    page.cartManager.addProductToCart(product);

                    page.likeIcon.setImageResource(IconResources.getFavoriteIcon());
                    page.pageCallback.setFavorite(true);
                }

                // Counts are read after the add or remove. onCartChanged takes the cart count
                // first, while updateTabBadges below takes the wishlist count first.
                page.pageCallback.onCartChanged(page.cartManager.getCartCount(), page.cartManager.getWishlistCount());

                ((MainActivity)page.productPageHost).updateTabBadges(page.cartManager.getWishlistCount(), page.cartManager.getCartCount());
            }
            return;
        }
    }
}
