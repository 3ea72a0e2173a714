package app.ui;

import app.model.Product;
import app.product.DetailPanel;
import app.product.ProductFragment3;
import catalog.Category;
import nav.Links;
import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * The part of app.view.MultiHandler that the app builds, moved out of it (the rest of that file
 * is a mix of library internals and stays out of the build): kind 20 holds an order overview
 * (second) and its Context (first) while the order is submitted (OrderDetailsFragment.submitOrder,
 * ResultHandler, handlers.ActionClickListener); kinds 21 and 22 are a product page's handler of
 * the links in its description dialog (second: 21 a DetailPanel, 22 a ProductFragment3).
 */
public final class MultiHandler {

  /** Selects the branch of the link methods: 21 a DetailPanel page, any other a ProductFragment3. */
  public int kind;
  /** Kind 20: the Context of the submission; kinds 21/22: the description dialog. */
  public Object first;
  /** Kind 20: the order overview (OrderDetailsFragment); kinds 21/22: the product page. */
  public Object second;

  /**
   * The argument order is swapped: the first argument goes to second.
   */
  public MultiHandler(Object object, Object object2, int i) {
    kind = i;
    second = object;
    first = object2;
  }

  public final void onCategorySelected(Category category) {
    switch (kind) {
      case 21:
        ((MainActivity) ((DetailPanel) second).hostActivity).openCategory(category);
        return;
      default:
        ((MainActivity) ((ProductFragment3) second).hostActivity).openCategory(category);
        return;
    }
  }

  public final void onLinkSelected(String title) {
    switch (kind) {
      case 21:
        {
          MainActivity activity1 = (MainActivity) ((DetailPanel) second).hostActivity;
          Links.open(activity1, title);
          return;
        }
      default:
        {
          MainActivity activity = (MainActivity) ((ProductFragment3) second).hostActivity;
          Links.open(activity, title);
          return;
        }
    }
  }

  public final void onLinkOpened(String title) {
    switch (kind) {
      case 21:
        {
          MainActivity activity1 = (MainActivity) ((DetailPanel) second).hostActivity;
          Links.open(activity1, title);
          return;
        }
      default:
        {
          MainActivity activity = (MainActivity) ((ProductFragment3) second).hostActivity;
          Links.open(activity, title);
          return;
        }
    }
  }

  public final void onPageRequested(String message) {
    switch (kind) {
      case 21:
        ((MainActivity) ((DetailPanel) second).hostActivity).parseAndHandleUri(message);
        return;
      default:
        ((MainActivity) ((ProductFragment3) second).hostActivity).parseAndHandleUri(message);
        return;
    }
  }

  public final void onProductSelected(Product product) {
    switch (kind) {
      case 21:
        ((MainActivity) ((DetailPanel) second).hostActivity).openProduct(product);
        return;
      default:
        ((MainActivity) ((ProductFragment3) second).hostActivity).openProduct(product);
        return;
    }
  }
}
