/*
 * Created by each LayoutNode to hold a NodeCache wrapper, which LazyValueProvider kind 0 reads.
 */
package app.util;

import app.support.Checks;

public final class NodeOwner {
    public final NodeCache wrapper;

    public NodeOwner(LayoutNode layoutNode) {
        Checks.paramNotNull(layoutNode, "layoutNode");
        this.wrapper = new NodeCache(this);
    }
}
