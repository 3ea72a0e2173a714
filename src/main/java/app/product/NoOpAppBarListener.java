package app.product;

/**
 * The empty override makes this callback do nothing.
 */
public final class NoOpAppBarListener extends com.google.android.material.appbar.h_2 {
    @Override
    public void a() {
    }
}
