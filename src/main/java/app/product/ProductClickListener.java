package app.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.UiUtils;
import app.model.Product;
import nl.galnolix.galnolix.R;
import resources.ResourceUtils;

/**
 * Click listener for the product page's add to cart, share and description buttons.
 */
public final class ProductClickListener implements View.OnClickListener {

	public final ProductPageFragment15 page;
	public final Context context;
	public final int action;

	/**
	 * action picks the branch in onClick: 0 adds to cart, 1 shares, and any other value toggles
	 * the description.
	 */
	public ProductClickListener(final ProductPageFragment15 page, final Context context, final int action) {
		this.action = action;
		// Keep reference to product page.
		this.page = page;
		this.context = context;
	}// ProductClickListener.

	@Override
	public final void onClick(final View view) {
		final Context context = this.context;
		final ProductPageFragment15 page = this.page;
		final int action = this.action;

		switch (action) {
			case 0: {
				final int DEFAULT_STATE = ProductPageFragment15.INITIAL_STATE;
				// We have a product.
				if (page.loadedProduct == null) return;

				// Skip if we don't have variants.
				if (page.optionsAdapter.options.isEmpty() || page.optionsAdapter.variants.isEmpty()) {
					// Trigger add to cart action.
					page.addToCartWithCustomer(context, page.optionsAdapter.selectedValues);
					return;
				}// if.

				// If we have all options selected then add to cart,
				// otherwise ask to select the missing options.
				if (!page.optionsAdapter.isSelectionComplete()) {
					// The missing option names follow the please_select text, e.g. options Color
					// and Size are joined as "Color, Size".
					UiUtils.showMessage("%s: %s", new Object[]{
							ResourceUtils.getString(R.string.please_select),
							TextUtils.join(", ", page.optionsAdapter.getMissingOptionNames())
					}, context);
				}// if.
				else {
					// Trigger add to cart action.
					page.addToCartWithCustomer(context, page.optionsAdapter.selectedValues);
				}// else.
				break;
			}// case.
			case 1: {
				final int SHARE_FAB = ProductPageFragment15.INITIAL_STATE;
				// We have a product.
				if (page.loadedProduct == null) return;
				page.shareProductLink(context);
				break;
			}// case.
			default: {
				final int DEFAULT_POSITION = ProductPageFragment15.INITIAL_STATE;
				final Product product = page.loadedProduct;

				// We have a product.
				if (product == null) return;

				// Each click flips the state. Expanding loads the description with argument 0.
				// Collapsing reloads it with 300 and makes the view and its title visible again.
				page.descriptionExpanded = !page.descriptionExpanded;
				if (page.descriptionExpanded) {
					page.descriptionWebView.loadDataWithBaseURL(null,
							product.getHTMLDescriptionFormatted(context, 0), "text/html", "UTF-8", null);
					page.readMoreTitle.setText(ResourceUtils.getString(R.string.read_less));
				}// if.
				else {
					page.descriptionWebView.loadDataWithBaseURL(null,
							product.getHTMLDescriptionFormatted(context, 300), "text/html", "UTF-8", null);
					page.descriptionWebView.setVisibility(View.VISIBLE);
					page.readMoreTitle.setVisibility(View.VISIBLE);
					page.readMoreTitle.setText(ResourceUtils.getString(R.string.read_more));
				}// else.
				break;
			}// case.
		}// switch.
	}// onClick.

}// Class.
