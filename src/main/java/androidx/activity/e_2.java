/*
 * Wraps a FragmentActivity as a Kotlin Function0 whose invoke() reports the activity fully drawn
 * and returns null.
 */
package androidx.activity;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final ComponentActivity a;

    public e_2(FragmentActivity a) {
        this.a = a;
    }

    @Override
    public final Object invoke() {
        this.a.reportFullyDrawn();
        return null;
    }
}
