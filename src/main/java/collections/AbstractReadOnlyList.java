package collections;

/** A list that can be read but not changed; subclasses give its size and elements. */
public abstract class AbstractReadOnlyList extends kotlin.collections.AbstractList {
}
