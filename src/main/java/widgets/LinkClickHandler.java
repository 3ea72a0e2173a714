package widgets;

import app.codec.StoreSettings;
import app.product.ProductPageFragment4;
import app.ui.FilterFragment;
import catalog.Category;
import listener.ProductActionListener;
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
        FilterFragment.openSearch(activity(), query, StoreSettings.getPreviewTypes()[0], null);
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
