/*
 * Node of a layout tree. Each instance counts itself in NodeCounter.created, keeps its children in
 * a tracked vector backed by a 16-slot array, and owns a type 0 DataHolder and a NodeOwner. The
 * delegate is built before owner is assigned, so DataHolder's node constructor runs while owner is
 * still null. The vector's kind 0 LazyValueProvider reaches back into this node's owner when it is
 * computed.
 */
package app.util;


import java.util.Arrays;

import app.common.Preconditions;
import app.counters.NodeCounter;
import app.layout.ScaleFactors;
import app.support.Checks;
import app.units.Dimensions;
import app.units.Spacing;
import app.vectors.NodeVector;
import app.vectors.TrackedVector;
import app.vectors.VectorList;

public final class LayoutNode {
    /**
     * One shared policy for every node; toString prints it.
     */
    public static final NodeDelegate DEFAULT_MEASURE_POLICY = new NodeDelegate();

    public final TrackedVector nodeSet;
    public final NodeDelegate measurePolicy;
    /**
     * Every node gets MAX_VALUE, and MultiComparator kind 0 orders nodes by this field.
     */
    public final int zIndex;
    public final DataHolder layoutDelegate;
    public final NodeOwner owner;

    static {
        new Preconditions();
        new MultiComparator(0);
    }

    public LayoutNode() {
        NodeCounter.created.addAndGet(1);
        // Computing this kind 0 provider reads owner.wrapper, so it must not run before owner is
        // set below.
        nodeSet = new TrackedVector(new NodeVector(new LayoutNode[16]), new LazyValueProvider(this, 0));
        measurePolicy = DEFAULT_MEASURE_POLICY;
        new Spacing(null);
        new ScaleFactors(1.0f, 1.0f);
        zIndex = Integer.MAX_VALUE;
        layoutDelegate = new DataHolder(this);
        owner = new NodeOwner(this);
    }

    public final NodeVector getNodes() {
        TrackedVector set = this.nodeSet;
        return (NodeVector) set.vector;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String className = LayoutNode.class.isAnonymousClass() ? LayoutNode.class.getName() : LayoutNode.class.getSimpleName();
        String hash = String.format("%07x", Arrays.copyOf(new Object[]{Integer.valueOf(System.identityHashCode(this))}, 1));
        Checks.valueNotNull(hash, "format(format, *args)");
        StringBuilder header = sb.append(className + "@" + hash).append(" children: ");
        NodeVector nodes = getNodes();
        VectorList listView = nodes.listView;
        // The list view is made once and cached on the vector, so later calls reuse it.
        if (listView == null) {
            listView = new VectorList(nodes);
            nodes.listView = listView;
        }
        return header.append(listView.vector.size).append(" measurePolicy: ").append(measurePolicy).toString();
    }
}
