package app.product;

import java.util.ArrayList;

import app.model.catalog.ProductOption;
import app.model.catalog.ProductVariant;

/**
 * Holds one empty ProductVariant for kind 1, and one empty ProductOption otherwise.
 */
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
