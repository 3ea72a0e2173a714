package app.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import app.model.ProductVariant;
import product.ProductOption;

/**
 * A product page whose options are chosen one at a time in a value list (SpinnerItemsFragment with
 * OptionFilterListener mode 0), as ProductActionListener, ProductFavouriteListener, ItemActionClickListener
 * (type 5) and NavigationCallbacks (kind 17) use it. No layout of this code creates such a page; the
 * page that does gives the methods below.
 */
public abstract class DetailPanel extends ProductPageFragment4 {
    public static final int DEFAULT_POSITION = 0;

    /** The product's options and variants. */
    public ArrayList<ProductOption> options = new ArrayList<>();
    public ArrayList<ProductVariant> variants = new ArrayList<>();
    /** The chosen option value ids, and the selection as it was before the value list opened. */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<String> savedSelection = new ArrayList<>();
    public ImageView likeIcon;
    /** The page's bottom sheet with the product details (home/blocks ActionClickListener 12 toggles it). */
    public View bottomSheetView;

    /** Shows the variant that the chosen values make (null when none does). */
    public abstract void updateVariantState(ProductVariant variant, boolean keepImages);

    /** Every option has a value: shows the variant of these ids. */
    public abstract void updateSelectedVariant(ArrayList selectedIds);

    /** Opens the value list of the first option without a value, before adding to the cart or express checkout. */
    public abstract void handleUnavailableSelection(Context context, ArrayList selectedIds, boolean expressCheckout);

    /** Adds the variant of these value ids to the cart. */
    public abstract void addToCart(ArrayList selectedIds);

    /** Rebuilds every option's values after a choice. */
    public abstract void rebuildAllOptions(Context context, ArrayList selection, boolean withContext);
}
