package app.payment.ui;

import java.util.ArrayList;
import java.util.function.Supplier;

/** Gives a new empty ArrayList, for collecting a stream into one; kind is not used. */
public final class ArrayListSupplier implements Supplier<ArrayList> {

    public final int kind;

    public ArrayListSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public ArrayList get() {
        return new ArrayList();
    }
}
