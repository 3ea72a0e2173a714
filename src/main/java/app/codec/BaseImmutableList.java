package app.codec;

/** Shared values of the immutable lists. */
public final class BaseImmutableList {

    /** The iterator of the empty list. */
    public static final IndexedIterator EMPTY_ITERATOR = new IndexedIterator(ArrayImmutableList.EMPTY, 0);

    private BaseImmutableList() {
    }
}
