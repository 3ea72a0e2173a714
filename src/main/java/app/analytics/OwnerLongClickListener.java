/*
 * Handles a long press by calling owner.auxCallbacks.onCartClicked and returning true, which marks
 * the long click as consumed.
 */
package app.analytics;

import android.view.View;

public final class OwnerLongClickListener implements View.OnLongClickListener {
   public final ScreenController owner;

   public OwnerLongClickListener(ScreenController owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.owner.auxCallbacks.onCartClicked();
      return true;
   }
}
