/*
 * Tree element held by NodeOwner as its wrapper; the constructor stores nothing, not even the
 * owner it receives.
 */
package app.util;

import java.util.HashMap;

import app.codec.TreeElement;
import app.layout.LayoutConstants;

public final class NodeCache extends TreeElement {
    public NodeCache(NodeOwner owner) {
        final int undefined = LayoutConstants.UNDEFINED;
        new HashMap();
    }
}
