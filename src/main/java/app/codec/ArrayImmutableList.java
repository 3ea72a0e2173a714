/*
 * get checks the index against size, not against the array's length, so the slots of the array
 * past size are never returned and an index there throws IndexOutOfBoundsException.
 */
package app.codec;

/** An immutable list over the first size elements of an array. */
public final class ArrayImmutableList extends ListFactory {

    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(0, EMPTY_ARRAY);

    public final int size;
    public final Object[] array;

    public ArrayImmutableList(int size, Object[] array) {
        this.size = size;
        this.array = array;
    }

    @Override
    public Object get(int index) {
        Checks.checkElementIndex(index, size);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
