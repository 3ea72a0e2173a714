package androidx.activity;

import callback.Producer;

public final class e_2 implements Producer {
    public final l_2 a;

    public e_2(androidx.fragment.app.w_2 a) {
        this.a = a;
    }

    @Override
    public final Object b() {
        this.a.reportFullyDrawn();
        return null;
    }
}
