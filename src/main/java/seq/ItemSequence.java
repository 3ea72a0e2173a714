package seq;

import java.util.Iterator;

/** Values produced one after another by an iterator. */
public interface ItemSequence {
    Iterator iterator();
}
