/*
 * StartupFragment backed by a ListFactory: the factory's size and the index go to the parent, and
 * getItem reads straight through to the factory.
 */
package app.codec;

public final class ReadOnlyListView extends StartupFragment {
    public final ListFactory source;

    public ReadOnlyListView(ListFactory listFactory, int index) {
        super(listFactory.size(), index);
        this.source = listFactory;
    }

    @Override
    public final Object getItem(int i) {
        return this.source.get(i);
    }
}
