package app.vectors;

import app.functions.Thunk;

/** The children vector of a layout node with the callback run when they change. */
public final class TrackedVector {

    public final NodeVector vector;
    public final Thunk onChanged;

    public TrackedVector(NodeVector vector, Thunk onChanged) {
        this.vector = vector;
        this.onChanged = onChanged;
    }
}
