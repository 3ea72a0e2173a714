/*
 * Holds one shared immutable empty list that callers can reuse instead of making new ones.
 */
package app.collect;

import java.util.Collections;
import java.util.List;

/** The shared empty list. */
public final class EmptyItems {

    public static final List INSTANCE = Collections.emptyList();

    private EmptyItems() {
    }
}
