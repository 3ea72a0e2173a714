package app.codec;

import java.util.AbstractList;
import java.util.List;

/** One key's values of a multimap as a list; ancestor is the view it was taken from, or null. */
public class ValueList extends AbstractList<Object> {

    public final ListMultimapStore multimap;
    public final Object key;
    public final List values;
    public final Object ancestor;

    public ValueList(ListMultimapStore multimap, Object key, List values, Object ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.values = values;
        this.ancestor = ancestor;
    }

    @Override
    public Object get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }
}
