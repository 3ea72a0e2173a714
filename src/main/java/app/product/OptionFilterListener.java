/*
 * Handles the two events of one product option's value list, closing it and picking a value, for
 * three kinds of product page chosen by mode: 0 casts the page to DetailPanel, 1 to
 * ProductPageFragment17, and any other value to ProductPageFragment12. Each branch runs the same
 * steps on that page's own option list, variant list and saved selection. The constructor stores
 * the page, the shared selection list, the option's previous value id, the express-checkout flag,
 * the context, the option and the value list view in fields that both callbacks read. onClose
 * drops the selection back to the preselection, or to empty, and redraws the product's base state.
 * onFilterSelected swaps in the picked value; once every option has a value, it adds that variant
 * to the cart and resets the selection. The selection list is edited in place, so the page sees
 * every change without a callback.
 */
package app.product;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

import app.analytics.Analytics;
import app.codec.StoreSettings;
import app.listeners.FilterListener;
import app.model.ProductImage;
import product.ProductOption;
import app.model.ProductVariant;
import app.ui.SpinnerItemsFragment;
import app.util.UiUtils;
import nl.galnolix.galnolix.app.model.OptionItem;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;

/**
 * The listener of a product option's value list (SpinnerItemsFragment) on the product pages that
 * pick option values from a list: the part of RetrofitBuilder that the pages create (modes 0 to 2),
 * moved out of it, since the rest of that file is a copy of Retrofit's client builder.
 */
public final class OptionFilterListener implements FilterListener {

  /**
   * The callbacks read these fields: page goes to callbackExecutor, selection to store,
   * previousValueId to callFactory, withContext to validateEagerly, context to baseUrl, option to
   * converterFactories and valuesView to adapterFactories. The callbacks cast each field back to
   * its type. The selection is kept as the same list object, so any edit made here is an edit to
   * the page's list.
   */
  public OptionFilterListener(ProductPageFragment4 page, ArrayList selection, String previousValueId,
      boolean withContext, Context context, ProductOption option, SpinnerItemsFragment valuesView, int mode) {
    this.mode = mode;
    this.callbackExecutor = page;
    this.store = selection;
    this.callFactory = previousValueId;
    this.validateEagerly = withContext;
    this.baseUrl = context;
    this.converterFactories = option;
    this.adapterFactories = valuesView;
  }

  /**
   * Picks the page type that both callbacks cast callbackExecutor to. A page of another type makes
   * that cast throw ClassCastException.
   */
  public int mode;

  /**
   * The page's list of chosen option value ids. Both callbacks clear and refill it rather than
   * replacing it, because the page holds the same reference.
   */
  public final Object store;

  /**
   * The id of the value this option had when the list opened. onFilterSelected removes it before
   * adding the picked id, so the option keeps a single value. When it is null, remove finds no
   * match unless the list holds a null.
   */
  public Object callFactory;
  /**
   * The Context handed to addToCartWithCustomer and rebuildAllOptions.
   */
  public Object baseUrl;
  /**
   * The ProductOption whose values onClose rebuilds.
   */
  public final Object converterFactories;
  /**
   * The SpinnerItemsFragment that onClose refills with the rebuilt values.
   */
  public final Object adapterFactories;
  public Object callbackExecutor;
  /**
   * When true, a completed selection goes to addToCartWithCustomer instead of addToCart, and
   * rebuildAllOptions receives the same flag.
   */
  public boolean validateEagerly;

  /**
   * Resets the page when the list closes without a final choice, then redraws it from the product
   * itself rather than from any variant.
   */
  @Override
  public final void onClose() {
    Object valuesView = adapterFactories;
    Object option = converterFactories;
    Object page = callbackExecutor;
    Object selectionHolder = store;
    switch (mode) {
      case 0: {
        ArrayList selection = (ArrayList) selectionHolder;
        // The copy is taken before clear, because clearing the shared list would also empty any
        // alias of it.
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        DetailPanel panel = (DetailPanel) page;
        // The preselection is restored only when StoreSettings allows preselecting for these
        // options and variants and the hide mode is HIDE or PREVIEW. Otherwise the selection stays
        // empty after closing.
        if (StoreSettings.canPreselect(panel.options, panel.variants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(panel.options, panel.variants));
        }
        // Builds the option's values with no selection passed. updateValueStates then marks them
        // against all variants with flag 1 before the list shows them again.
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, panel.variants);
        StoreSettings.updateValueStates(values, panel.variants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(panel.variants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(panel.variants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        // Marks the options with the reset selection. The calls after it redraw prices, delivery
        // info, images, the add button, express checkout and the variant list from product-level
        // data.
        StoreSettings.applySelection(panel.options, selection);
        panel.showPrices(panel.product.getOriginalPriceRespectVat(), panel.product.getPriceRespectVat());
        panel.updateDeliveryInfo(panel.product.getDeliveryTimeFrame(), panel.product.getVariants());
        panel.setImages(panel.product.getImages());
        ProductPageFragment4.updateAddToCartButton(panel.addToCartButton, panel.product);
        // Express checkout shows only when the product's variants are not sold out (checked with
        // flag true) and the store enables it.
        panel.setExpressCheckoutVisible(!StoreSettings.isSoldOut(panel.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        panel.showVariants(panel.product.getVariants());
        return;
      }
      // Same reset as mode 0, on ProductPageFragment17's productOptions and productVariants.
      // showPrices also receives isManyPrices.
      case 1: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        ProductPageFragment17 fragment = (ProductPageFragment17) page;
        if (StoreSettings.canPreselect(fragment.productOptions, fragment.productVariants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(fragment.productOptions, fragment.productVariants));
        }
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, fragment.productVariants);
        StoreSettings.updateValueStates(values, fragment.productVariants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(fragment.productVariants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(fragment.productVariants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        StoreSettings.applySelection(fragment.productOptions, selection);
        fragment.showPrices(fragment.product.getOriginalPriceRespectVat(), fragment.product.getPriceRespectVat(),
            fragment.product.isManyPrices());
        fragment.updateDeliveryInfo(fragment.product.getDeliveryTimeFrame(), fragment.product.getVariants());
        fragment.setImages(fragment.product.getImages());
        ProductPageFragment4.updateAddToCartButton(fragment.addToCartButton, fragment.product);
        fragment.setExpressCheckoutVisible(!StoreSettings.isSoldOut(fragment.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        fragment.showVariants(fragment.product.getVariants());
        // Only this mode also resets the chosen quantity to 1 on close and shows it.
        fragment.selectedQuantity = 1;
        fragment.showQuantity(1);
        return;
      }
      // Same reset as mode 0, on ProductPageFragment12's options and variants.
      default: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        selection.clear();
        ProductPageFragment12 fragment = (ProductPageFragment12) page;
        if (StoreSettings.canPreselect(fragment.options, fragment.variants)
            && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
          selection.addAll(StoreSettings.getPreselection(fragment.options, fragment.variants));
        }
        ArrayList values = StoreSettings.buildOptionValues((ProductOption) option, null, fragment.variants);
        StoreSettings.updateValueStates(values, fragment.variants, 1);
        ((SpinnerItemsFragment) valuesView).setItems(values);
        ProductVariant previousVariant = StoreSettings.findVariant(fragment.variants, previous);
        if (previousVariant != null) {
          previousVariant.getId();
        }
        ProductVariant currentVariant = StoreSettings.findVariant(fragment.variants, selection);
        if (currentVariant != null) {
          currentVariant.getId();
        }
        StoreSettings.applySelection(fragment.options, selection);
        fragment.showPrices(fragment.product.getOriginalPriceRespectVat(), fragment.product.getPriceRespectVat());
        fragment.updateDeliveryInfo(fragment.product.getDeliveryTimeFrame(), fragment.product.getVariants());
        fragment.setImages(fragment.product.getImages());
        ProductPageFragment4.updateAddToCartButton(fragment.addToCartButton, fragment.product);
        fragment.setExpressCheckoutVisible(!StoreSettings.isSoldOut(fragment.product.getVariants(), true)
            && StoreSettings.isExpressCheckoutEnabled());
        fragment.showVariants(fragment.product.getVariants());
        return;
      }
    }
  }

  /**
   * Replaces this option's previous value with the picked one and acts only if the selection
   * actually changes.
   */
  @Override
  public final void onFilterSelected(OptionItem item) {
    Object page = callbackExecutor;
    Object selectionHolder = store;
    switch (mode) {
      case 0: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        // Example: the selection is [b, a], the previous value is a, and c is picked; newSelection
        // becomes [b, c] and stays [b, c] once sorted. If a is picked again, newSelection sorts to
        // [a, b], which equals the sorted selection, so nothing happens.
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        Collections.sort(newSelection);
        // Sorting the shared list in place makes the comparison independent of order and leaves
        // the page's selection sorted.
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          DetailPanel panel = (DetailPanel) page;
          // When the selection is complete, the page shows its variant without keeping images and
          // adds it to the cart, using express checkout when validateEagerly is set. The selection
          // is then emptied and refilled with the preselection under the same rule as onClose,
          // ready for the next add.
          if (StoreSettings.isSelectionComplete(panel.options, selection)) {
            panel.updateVariantState(StoreSettings.findVariant(panel.variants, selection), false);
            if (!validateEagerly) {
              panel.addToCart(new ArrayList<>(selection));
            } else {
              panel.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            selection.clear();
            if (StoreSettings.canPreselect(panel.options, panel.variants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(panel.options, panel.variants));
            }
          } else {
            // When the selection is incomplete, the page rebuilds every option's values for the
            // partial selection.
            panel.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(panel.variants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(panel.variants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          // Marks the options with whatever remains after the add-and-reset or the partial choice.
          StoreSettings.applySelection(panel.options, selection);
          // Images follow the selection only while the selection saved before the list opened is
          // incomplete. A variant with an image, an image URI and a thumbnail URI shows that
          // single image; any missing piece falls back to the product's images. With no matching
          // variant, the images are left as they are.
          if (!StoreSettings.isSelectionComplete(panel.options, panel.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(panel.variants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    panel.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    panel.setImages(panel.product.getImages());
                  }
                } else {
                  panel.setImages(panel.product.getImages());
                }
              } else {
                panel.setImages(panel.product.getImages());
              }
            }
            // The option views are redrawn only in this incomplete saved-selection case, including
            // when no variant matched.
            panel.updateOptionViews(false);
          }
        }
        return;
      }
      // Same steps as mode 0, on ProductPageFragment17's productOptions, productVariants and
      // savedSelection. Unlike onClose, this path does not touch the quantity.
      case 1: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        Collections.sort(newSelection);
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          ProductPageFragment17 fragment = (ProductPageFragment17) page;
          // A complete selection is added and then reset here as well, so the page's selection
          // never stays complete after a pick.
          if (StoreSettings.isSelectionComplete(fragment.productOptions, selection)) {
            fragment.updateVariantState(StoreSettings.findVariant(fragment.productVariants, selection), false);
            if (!validateEagerly) {
              fragment.addToCart(new ArrayList<>(selection));
            } else {
              fragment.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            selection.clear();
            if (StoreSettings.canPreselect(fragment.productOptions, fragment.productVariants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(fragment.productOptions, fragment.productVariants));
            }
          } else {
            fragment.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(fragment.productVariants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(fragment.productVariants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          StoreSettings.applySelection(fragment.productOptions, selection);
          if (!StoreSettings.isSelectionComplete(fragment.productOptions, fragment.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(fragment.productVariants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    fragment.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    fragment.setImages(fragment.product.getImages());
                  }
                } else {
                  fragment.setImages(fragment.product.getImages());
                }
              } else {
                fragment.setImages(fragment.product.getImages());
              }
            }
            // Redrawn only while the saved selection is incomplete, as in mode 0.
            fragment.updateOptionViews(false);
          }
        }
        return;
      }
      // Same steps as mode 0, on ProductPageFragment12's options, variants and savedSelection.
      default: {
        ArrayList selection = (ArrayList) selectionHolder;
        ArrayList previous = new ArrayList<>(selection);
        ArrayList newSelection = new ArrayList<>(selection);
        newSelection.remove((String) callFactory);
        newSelection.add(item.getId());
        Collections.sort(newSelection);
        Collections.sort(selection);
        if (!newSelection.equals(selection)) {
          selection.clear();
          selection.addAll(newSelection);
          ProductPageFragment12 fragment = (ProductPageFragment12) page;
          // A complete selection triggers the add and the reset to the preselection, as in the
          // other modes.
          if (StoreSettings.isSelectionComplete(fragment.options, selection)) {
            fragment.updateVariantState(StoreSettings.findVariant(fragment.variants, selection), false);
            if (!validateEagerly) {
              fragment.addToCart(new ArrayList<>(selection));
            } else {
              fragment.addToCartWithCustomer((Context) baseUrl, new ArrayList<>(selection));
            }
            selection.clear();
            if (StoreSettings.canPreselect(fragment.options, fragment.variants)
                && (StoreSettings.getHideMode() == HideMode.HIDE || StoreSettings.getHideMode() == HideMode.PREVIEW)) {
              selection.addAll(StoreSettings.getPreselection(fragment.options, fragment.variants));
            }
          } else {
            fragment.rebuildAllOptions((Context) baseUrl, selection, validateEagerly);
          }
          ProductVariant previousVariant = StoreSettings.findVariant(fragment.variants, previous);
          if (previousVariant != null) {
            previousVariant.getId();
          }
          ProductVariant currentVariant = StoreSettings.findVariant(fragment.variants, selection);
          if (currentVariant != null) {
            currentVariant.getId();
          }
          StoreSettings.applySelection(fragment.options, selection);
          // Image and option-view updates apply only while the saved selection is incomplete.
          if (!StoreSettings.isSelectionComplete(fragment.options, fragment.savedSelection)) {
            ProductVariant variant = StoreSettings.findVariant(fragment.variants, selection);
            if (variant != null) {
              if (variant.getImage() != null) {
                Uri imageUri = Analytics.getImageUri(variant);
                if (imageUri != null) {
                  Uri thumbnailUri = UiUtils.thumbnailUri(variant);
                  if (thumbnailUri != null) {
                    fragment.setImages(new ArrayList<>(Collections.singletonList(
                        new ProductImage(imageUri.toString(), thumbnailUri.toString()))));
                  } else {
                    fragment.setImages(fragment.product.getImages());
                  }
                } else {
                  fragment.setImages(fragment.product.getImages());
                }
              } else {
                fragment.setImages(fragment.product.getImages());
              }
            }
            fragment.updateOptionViews(false);
          }
        }
        return;
      }
    }
  }
}
