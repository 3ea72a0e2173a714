/*
 * Iterator over a multimap-style store that works as one of three kinds chosen by constructor.
 * Kind 0 walks one owner's value collection and checks that collection has not been replaced. Kind
 * 1 walks a map's entries and returns each key with a list view of its values. Kind 2 walks
 * entries and returns their keys. Every remove lowers the owner multimap's totalSize by the number
 * of elements taken out.
 */
package app.codec;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

public class WrappedIterator implements Iterator {
  public final Iterator delegate;
  /**
   * Kind 0 keeps the owner's collection captured at construction here, kind 1 the last returned
   * value collection, kind 2 the last returned entry; in kinds 1 and 2, null means no next() since
   * construction or the last remove.
   */
  public Object lastReturned;
  public final Object owner;
  // 0 iterates a value collection, 1 the entries of a map, 2 the keys of map entries.
  public final int kind;

  public WrappedIterator(CollectionOwner collection) {
    this.kind = 0;
    this.owner = collection;
    lastReturned = collection.delegate;
    this.delegate = (Iterator)(collection.delegate instanceof List ? ((List)collection.delegate).listIterator() : collection.delegate.iterator());
  }

  public WrappedIterator(MultimapOwner keys, Iterator iterator) {
    this.kind = 2;
    this.owner = keys;
    this.delegate = iterator;
  }

  final void checkComodification() {
    ((CollectionOwner)this.owner).refresh();
    // Compares by identity after refresh: if the owner now holds a different collection object
    // than the one captured at construction, ConcurrentModificationException is thrown.
    if (((CollectionOwner)this.owner).delegate != this.lastReturned) {
      throw new ConcurrentModificationException();
    }
  }

  @Override
  public boolean hasNext() {
    switch(this.kind) {
      case 0:
        this.checkComodification();
        return this.delegate.hasNext();
      case 1:
        return this.delegate.hasNext();
      default:
        return this.delegate.hasNext();
    }
  }

  @Override
  public Object next() {
    switch(this.kind) {
      case 0:
        this.checkComodification();
        return this.delegate.next();
      case 1:
        Map.Entry<Object, Collection<Object>> entry = (Map.Entry)this.delegate.next();
        this.lastReturned = (Collection)entry.getValue();
        Object key = entry.getKey();
        ListMultimapStore multimap = ((MapOwner)this.owner).multimap;
        // The value must be a List; RandomAccess lists get a RandomAccessValueList view, others a
        // plain ValueList.
        List values = (List)entry.getValue();
        ValueList collection = values instanceof RandomAccess
            ? new RandomAccessValueList(multimap, key, values, null)
            : new ValueList(multimap, key, values, null);
        return new KeyedEntry(key, collection);
      default:
        Map.Entry entry1 = (Map.Entry)this.delegate.next();
        this.lastReturned = entry1;
        return entry1.getKey();
    }
  }

  @Override
  public void remove() {
    switch(this.kind) {
      case 0:
        this.delegate.remove();
        CollectionOwner cList = (CollectionOwner)this.owner;
        // Exactly one element left the collection, so totalSize drops by one before removeIfEmpty
        // runs.
        cList.multimap.totalSize--;
        cList.removeIfEmpty();
        break;
      case 1:
        Checks.checkState((Collection)this.lastReturned != null, "no calls to next() since the last call to remove()");
        // If the removed key's collection held 3 values and totalSize was 10, totalSize becomes 7,
        // the collection is emptied and lastReturned is null, so a second remove fails the state
        // check.
        this.delegate.remove();
        ((MapOwner)this.owner).multimap.totalSize -= ((Collection)this.lastReturned).size();
        ((Collection)this.lastReturned).clear();
        this.lastReturned = null;
        break;
      default:
        Checks.checkState((Map.Entry)this.lastReturned != null, "no calls to next() since the last call to remove()");
        Collection<Object> collection = (Collection)((Map.Entry)this.lastReturned).getValue();
        this.delegate.remove();
        ((MultimapOwner)this.owner).multimap.totalSize -= collection.size();
        collection.clear();
        this.lastReturned = null;
    }

  }

  public WrappedIterator(MapOwner owner) {
    this.kind = 1;
    this.owner = owner;
    this.delegate = owner.map.entrySet().iterator();
  }

  public WrappedIterator(CollectionOwner collection, ListIterator delegate) {
    this.kind = 0;
    this.owner = collection;
    this.lastReturned = collection.delegate;
    this.delegate = delegate;
  }
}
