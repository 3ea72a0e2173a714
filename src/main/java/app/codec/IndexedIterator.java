package app.codec;

/** A read-only iterator over a ListFactory from an index. */
public final class IndexedIterator extends StartupFragment {

    public final ListFactory list;

    public IndexedIterator(ListFactory list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }
}
