/*
 * Acts as a read-only list over a fixed enum array that finds elements by their ordinal instead of
 * scanning. contains and indexOf treat the element's ordinal as its slot and then check that the
 * slot holds that exact instance.
 */
package enumlist;

import collections.AbstractReadOnlyList;

import config.AppConfig;

import java.io.Serializable;

import util.Preconditions;

public final class EnumList extends AbstractReadOnlyList implements Serializable {

    public final Enum[] values;

    public EnumList(Enum[] values) {
        super();
        this.values = values;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        Enum value = (Enum) element;
        AppConfig.checkNotNull(value, "element");
        int ordinal = value.ordinal();
        Enum[] elements = this.values;
        AppConfig.checkNotNull(elements, "<this>");

        // The ordinal is range-checked before it indexes the array. For example, an element with
        // ordinal 2 counts as present only if values[2] is that same object; an ordinal of 5 in a
        // 3-element array compares null and gives false.
        return (ordinal >= 0 && ordinal <= elements.length + -1 ? elements[ordinal] : null) == value;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumEntries = this.values;
        Preconditions.checkElementIndex(index, enumEntries.length);
        return enumEntries[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        AppConfig.checkNotNull(value, "element");
        int ordinal = value.ordinal();
        Enum[] elements = this.values;
        AppConfig.checkNotNull(elements, "<this>");

        // Uses the same ordinal-and-identity test as contains, so the result is either the ordinal
        // itself or -1.
        return (ordinal >= 0 && ordinal <= elements.length + -1 ? elements[ordinal] : null) == value ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        AppConfig.checkNotNull(value, "element");
        // Each ordinal maps to a single slot, so the first and last index are always the same.
        return indexOf(value);
    }
}
