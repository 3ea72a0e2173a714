/*
 * Waits for a view to attach to a window, then removes itself so it fires only once, and asks for
 * window insets to be applied to that view.
 */
package app.view;

import android.view.View;

import compat.ViewInsets;
import compat.ViewState;

import java.util.WeakHashMap;

public final class InsetsAttachListener implements View.OnAttachStateChangeListener {
  @Override // android.view.View.OnAttachStateChangeListener
  public final void onViewAttachedToWindow(View v) {
    v.removeOnAttachStateChangeListener(this);
    WeakHashMap registry = ViewState.registry;
    ViewInsets.requestApply(v);
  }

  @Override // android.view.View.OnAttachStateChangeListener
  public final void onViewDetachedFromWindow(View v) {}
}
