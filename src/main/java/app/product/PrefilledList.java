/*
 * A raw list that starts with exactly one element: a ProductVariant when kind is 1, otherwise a
 * ProductOption.
 */
package app.product;

import java.util.ArrayList;

import product.ProductOption;
import app.model.ProductVariant;

public final class PrefilledList extends ArrayList {

  public PrefilledList(int kind) {
    super();
    if (kind != 1) {
      add(new ProductOption());
      return;
    }
    add(new ProductVariant());
  }
}
