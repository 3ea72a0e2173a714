/*
 * Collects elements into the inherited contents array and size, then wraps them in an immutable
 * list. appendAll grows capacity once for the whole input. ImmutableCollection inputs copy
 * directly into contents; other inputs go through add one element at a time. buildList sets
 * forceCopy, then returns EMPTY for zero elements or a new list over the array and size.
 */
package app.codec;

import java.util.Collection;
import java.util.Iterator;

public final class ListBuilder extends CollectionBuilder  {

    public final void appendAll(Collection collection) {
        // True for any non-null argument; a null collection falls through and fails at iterator().
        if (collection instanceof Collection) {
            ensureCapacity(this.size + collection.size());
            if (collection instanceof ImmutableCollection) {
                ImmutableCollection ktImmutableCollection = (ImmutableCollection) collection;
                Object[] objArr = this.contents;
                this.size = ktImmutableCollection.copyElements(this.size, objArr);
                return;
            }
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
    }

    public final ArrayImmutableList buildList() {
        this.forceCopy = true;
        Object[] objArr = this.contents;
        int size = this.size;
        // reading the field makes sure the list base class is initialised
        IndexedIterator emptyIterator = BaseImmutableList.EMPTY_ITERATOR;
        return size == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(size, objArr);
    }
}
