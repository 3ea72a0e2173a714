/*
 * Value wrapper around the ListFactory taken from a support.Holder, compared by Objects.equals on
 * that list.
 */
package app.codec;

import java.util.Arrays;

public final class ImmutableListHolder {
  public final ListFactory values;

  public ImmutableListHolder(support.Holder holder) {
    this.values = (ListFactory) holder.value;
  }

  @Override
  public boolean equals(Object obj) {
    return obj == this
        || (obj instanceof ImmutableListHolder
            && java.util.Objects.equals(this.values, ((ImmutableListHolder) obj).values));
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode of a one-element array gives 31 plus the list's hash, or 31 when values is
    // null.
    return Arrays.hashCode(new Object[] {this.values});
  }
}
