package app.codec;

import java.util.List;
import java.util.RandomAccess;

/** A ValueList over a list with fast access by index. */
public final class RandomAccessValueList extends ValueList implements RandomAccess {

    public RandomAccessValueList(ListMultimapStore multimap, Object key, List values, Object ancestor) {
        super(multimap, key, values, ancestor);
    }
}
