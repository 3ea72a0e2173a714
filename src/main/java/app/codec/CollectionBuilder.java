package app.codec;

import java.util.Arrays;

/** Collects elements into a growing array, for an immutable list built from it. */
public abstract class CollectionBuilder {

    public Object[] contents = new Object[4];
    public int size;

    /** Set once the array was handed to a built list: the next change copies it first. */
    public boolean forceCopy;

    /** Makes room for at least minCapacity elements. */
    public final void ensureCapacity(int minCapacity) {
        if (contents.length < minCapacity) {
            contents = Arrays.copyOf(contents, Math.max(minCapacity, contents.length + (contents.length >> 1) + 1));
            forceCopy = false;
        } else if (forceCopy) {
            contents = contents.clone();
            forceCopy = false;
        }
    }

    public final void add(Object element) {
        if (element == null) {
            throw new NullPointerException("at index " + size);
        }
        ensureCapacity(size + 1);
        contents[size++] = element;
    }
}
