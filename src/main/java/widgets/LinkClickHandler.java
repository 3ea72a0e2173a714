package widgets;

import android.os.Bundle;

import app.codec.StoreSettings;
import app.product.ProductPageFragment4;
import app.ui.ProductQueryType;
import app.ui.ProductsOverviewFragment;
import app.ui.SearchMode;
import catalog.Category;
import config.AppConfig;
import listener.ProductActionListener;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import resources.ResourceUtils;

/**
 * The links in a product page's description: a category link opens its overview, a search link a
 * search overview, copied text goes to the clipboard and any other link is handled as a deep link.
 */
public class LinkClickHandler implements ProductActionListener {
    public final ProductPageFragment4 page;
    public final int kind;

    public LinkClickHandler(ProductPageFragment4 page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onItemChosen(Category category) {
        activity().openCategory(category);
    }

    /** As a query typed on an overview: a search overview in the shop's first view. */
    @Override
    public final void onSearchQuery(String query) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productsPreviewType", StoreSettings.getPreviewTypes()[0]);
        bundle.putSerializable("productsLoadingType", ProductQueryType.BY_SEARCH_INPUT);
        bundle.putSerializable("pageType", SearchMode.SEARCH);
        bundle.putLong("selectedNavDrawerId", -1L);
        bundle.putString("searchInput", query);
        bundle.putString("toolbarTitle", String.format("%s \"%s\"", ResourceUtils.getString(R.string.searched_for), query));
        AppConfig.clearProductsCache();
        ProductsOverviewFragment fragment = new ProductsOverviewFragment();
        fragment.setArguments(bundle);
        activity().addFragment(fragment, null);
    }

    @Override
    public final void onCopyText(String text) {
        ResourceUtils.copyText(activity(), text);
    }

    @Override
    public final void onLinkOpened(String url) {
        activity().parseAndHandleUri(url);
    }

    private MainActivity activity() {
        return (MainActivity) page.productPageHost;
    }
}
