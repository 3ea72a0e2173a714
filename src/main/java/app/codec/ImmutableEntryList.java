/*
 * Read-only list view of an ImmutableEntrySet that turns its flat key/value array into
 * SimpleImmutableEntry objects on demand.
 */
package app.codec;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends ListFactory {
  public final ImmutableEntrySet entrySet;

  public ImmutableEntryList(ImmutableEntrySet entrySet) {
    this.entrySet = entrySet;
  }

  @Override
  public Object get(int index) {
    Checks.checkElementIndex(index, this.entrySet.size);
    // Keys sit at even slots with each value right after its key, so index 3 reads slots 6 and 7;
    // a null in either slot throws NullPointerException.
    int offset = index * 2;
    Object key = this.entrySet.entries[offset];
    Objects.requireNonNull(key);
    Object value = this.entrySet.entries[offset + 1];
    Objects.requireNonNull(value);
    return new AbstractMap.SimpleImmutableEntry(key, value);
  }

  @Override
  public int size() {
    return this.entrySet.size;
  }
}
