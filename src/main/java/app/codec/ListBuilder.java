package app.codec;

import java.util.Collection;
import java.util.Iterator;

public final class ListBuilder extends com.google.android.gms.internal.measurement.d4_2  {

    public final void appendAll(Collection collection) {
        if (collection instanceof Collection) {
            d(this.b + collection.size());
            // An ImmutableCollection copies straight into the backing array in one step. Other
            // collections fall through to the loop and are added one element at a time.
            if (collection instanceof ImmutableCollection) {
                ImmutableCollection ktImmutableCollection = (ImmutableCollection) collection;
                Object[] objArr = this.a;
                this.b = ktImmutableCollection.copyElements(this.b, objArr);
                return;
            }
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            c(it.next());
        }
    }

    public final ArrayImmutableList buildList() {
        this.c = true;
        Object[] objArr = this.a;
        int size = this.b;
        // reading the field makes sure the list base class is initialised
        IndexedIterator emptyIterator = BaseImmutableList.EMPTY_ITERATOR;
        // An empty builder yields the shared EMPTY list.
        return size == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(size, objArr);
    }
}
