/*
 * Routes tab clicks to the owner's callbacks by a fixed action code: 0 and 3 call onBackClicked, 1
 * and 5 call onHelpClicked, and 2 and 4 call onDismissRequested. Any other code, including
 * negatives, also calls onBackClicked.
 */
package app.analytics;

import android.view.View;

public final class TabActionClickListener implements View.OnClickListener {
   public final int action;
   public final ScreenController owner;

   public TabActionClickListener(ScreenController owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {

       switch (this.action) {
           case 0:
               this.owner.callbacks.onBackClicked();
               break;
           case 1:
               this.owner.callbacks.onHelpClicked();
               break;
           case 2:
               this.owner.callbacks.onDismissRequested();
               break;
           case 3:
               this.owner.callbacks.onBackClicked();
               break;
           case 4:
               this.owner.callbacks.onDismissRequested();
               break;
           case 5:
               this.owner.callbacks.onHelpClicked();
               break;
           default:
               this.owner.callbacks.onBackClicked();
               break;
       }

   }
}
