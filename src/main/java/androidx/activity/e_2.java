package androidx.activity;

import androidx.fragment.app.FragmentActivity;
import callback.Producer;

public final class e_2 implements Producer {
    public final l_2 a;

    public e_2(FragmentActivity a) {
        this.a = a;
    }

    @Override
    public final Object b() {
        this.a.reportFullyDrawn();
        return null;
    }
}
