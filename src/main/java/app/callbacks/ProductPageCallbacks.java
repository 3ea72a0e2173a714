/*
 * Declares what a product page receives from its option list and maps many other method names onto
 * three core calls. A finished selection goes to onVariantSelected, a change of the chosen values
 * goes to onSelectionChanged, and a selection that no longer forms a variant goes to
 * onSelectionReset. Each alias default passes its arguments on unchanged, so a page only has to
 * write the core calls. onVariantSelected and onSelectionChanged have no body, so every page must
 * implement them, while onSelectionReset defaults to doing nothing. A page that overrides an alias
 * takes that name out of the forwarding.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.ProductImage;
import app.model.ProductVariant;
import product.ProductOption;

/** What a product page hears from its options list (ProductOptionAdapter). */
public interface ProductPageCallbacks {
    /** Every option has a value chosen; variant is the one they make, or null when none does. */
    void onVariantSelected(ProductVariant variant, boolean userSelected);

    /**
     * The chosen option values changed. The variant ids are "" where no variant matches;
     * selectableOptions are the options still shown.
     */
    void onSelectionChanged(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
                            ArrayList selectedIds, ArrayList selectableOptions, boolean userSelected);

    /**
     * The selection no longer makes a variant, so the page shows the product itself again (product prices,
     * gallery and stock). Nothing in this code calls it yet; the pages implement it under the names below.
     */
    default void onSelectionReset(String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
                                  ArrayList selectedIds, ArrayList selectableOptions) {
    }

    // The product pages implement the calls above under their own names; each page hands the call on to its own.

    default void updateForVariant(ProductVariant variant, boolean userSelected) {
        // A page whose onVariantSelected calls this alias without overriding it makes the two
        // calls recurse until the stack overflows, so a page that hands the core call on to an
        // alias must override that alias.
        onVariantSelected(variant, userSelected);
    }

    /**
     * Forwards the same way as updateForVariant, and userSelected passes through untouched, so the
     * page can still tell a user's pick from one made in code.
     */
    default void bindVariant(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    default void applyVariant(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    /**
     * Carries no stock figure of its own: the variant passed in is all the page gets.
     */
    default void onStockUpdated(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    default void updateVariant(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    /**
     * This is one of two overloads named onVariantChanged: this two-argument one reaches
     * onVariantSelected, and the seven-argument one further down reaches onSelectionChanged.
     */
    default void onVariantChanged(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    default void onStockUpdate(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    default void updateVariantState(ProductVariant variant, boolean userSelected) {
        onVariantSelected(variant, userSelected);
    }

    /**
     * This overloads the two-argument onVariantSelected by number of arguments, so overriding one
     * leaves the other's default in place; this seven-argument form goes to onSelectionChanged,
     * not to the two-argument onVariantSelected.
     */
    default void onVariantSelected(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList<String> oldSelectedIds,
            ArrayList<String> selectedIds, ArrayList<String> selectableOptions, boolean userSelected) {
        // The ArrayList<String> arguments fit the raw ArrayList parameters of onSelectionChanged
        // without a cast.
        onSelectionChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    default void onVariantChanged(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList<String> oldSelectedIds,
            ArrayList<String> selectedIds, ArrayList<String> selectableOptions, boolean userSelected) {
        onSelectionChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    default void onRecommendationsLoaded(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
            ArrayList selectedIds, ArrayList selectableOptions, boolean userSelected) {
        onSelectionChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    default void updateImageForVariant(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
            ArrayList selectedIds, ArrayList selectableOptions, boolean userSelected) {
        onSelectionChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    default void onVariantImagesChanged(ProductVariant variant, String oldVariantId, String newVariantId, ArrayList oldSelectedIds,
            ArrayList selectedIds, ArrayList selectableOptions, boolean userSelected) {
        onSelectionChanged(variant, oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions, userSelected);
    }

    /**
     * The element types differ between the reset aliases, but onSelectionReset takes raw lists, so
     * every list reaches it as given, with no conversion or check of its elements.
     */
    default void refreshProduct(String oldVariantId, String newVariantId, ArrayList<Long> oldSelectedIds, ArrayList<Long> selectedIds,
            ArrayList<ProductOption> selectableOptions) {
        // Does nothing unless the page overrides onSelectionReset, because that method's default
        // body is empty.
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void refreshProductInfo(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void bindPreviewProduct(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void bindLoadedProduct(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void bindCachedProduct(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void restoreFromCache(String oldVariantId, String newVariantId, ArrayList<Long> oldSelectedIds, ArrayList<Long> selectedIds,
            ArrayList<Long> selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void rebindVariants(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void onProductUpdated(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    default void onProductRefreshed(String oldVariantId, String newVariantId, ArrayList oldSelectedIds, ArrayList selectedIds,
            ArrayList selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }

    /**
     * Passes its three typed lists through unchanged, in the same position as in the other reset
     * aliases.
     */
    default void onProductReloaded(String oldVariantId, String newVariantId, ArrayList<ProductOption> oldSelectedIds, ArrayList<ProductVariant> selectedIds,
            ArrayList<ProductImage> selectableOptions) {
        onSelectionReset(oldVariantId, newVariantId, oldSelectedIds, selectedIds, selectableOptions);
    }
}
