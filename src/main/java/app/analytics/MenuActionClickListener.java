/*
 * Maps menu clicks to the owning ScreenController by a fixed action code. Most codes call a method
 * on owner.callbacks; code 13 calls owner.auxCallbacks.onCartClicked; codes 20, 23, 27 and 28 cast
 * owner.dialogHost to DialogHost and call handleClick. Codes outside 0 to 28 fall to
 * onHelpClicked.
 */
package app.analytics;

import android.view.View;

import app.ui.DialogHost;

public final class MenuActionClickListener implements View.OnClickListener {
   /**
    * Fixed per instance. Many codes share a target: 1, 2, 5, 6, 7, 10, 12, 14, 15 and 24 call
    * onBackClicked; 3, 4, 8, 11, 16, 18, 21, 25 and 26 call onHelpClicked; 9, 17, 19 and 22 call
    * onDismissRequested.
    */
   public final int action;
   public final ScreenController owner;

   public MenuActionClickListener(ScreenController owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {

       switch (this.action) {
           case 0:
               this.owner.callbacks.onCartClicked();
               break;
           case 1:
               this.owner.callbacks.onBackClicked();
               break;
           case 2:
               this.owner.callbacks.onBackClicked();
               break;
           case 3:
               this.owner.callbacks.onHelpClicked();
               break;
           case 4:
               this.owner.callbacks.onHelpClicked();
               break;
           case 5:
               this.owner.callbacks.onBackClicked();
               break;
           case 6:
               this.owner.callbacks.onBackClicked();
               break;
           case 7:
               this.owner.callbacks.onBackClicked();
               break;
           case 8:
               this.owner.callbacks.onHelpClicked();
               break;
           case 9:
               this.owner.callbacks.onDismissRequested();
               break;
           case 10:
               this.owner.callbacks.onBackClicked();
               break;
           case 11:
               this.owner.callbacks.onHelpClicked();
               break;
           case 12:
               this.owner.callbacks.onBackClicked();
               break;
           // Code 13 is the only code here that uses auxCallbacks instead of callbacks, so
           // auxCallbacks must be set before this view can be clicked.
           case 13:
               this.owner.auxCallbacks.onCartClicked();
               break;
           case 14:
               this.owner.callbacks.onBackClicked();
               break;
           case 15:
               this.owner.callbacks.onBackClicked();
               break;
           case 16:
               this.owner.callbacks.onHelpClicked();
               break;
           case 17:
               this.owner.callbacks.onDismissRequested();
               break;
           case 18:
               this.owner.callbacks.onHelpClicked();
               break;
           case 19:
               this.owner.callbacks.onDismissRequested();
               break;
           // dialogHost must hold a DialogHost whenever codes 20, 23, 27 or 28 fire; any other
           // type throws ClassCastException.
           case 20:
               ((DialogHost) this.owner.dialogHost).handleClick();
               break;
           case 21:
               this.owner.callbacks.onHelpClicked();
               break;
           case 22:
               this.owner.callbacks.onDismissRequested();
               break;
           case 23:
               ((DialogHost) this.owner.dialogHost).handleClick();
               break;
           case 24:
               this.owner.callbacks.onBackClicked();
               break;
           case 25:
               this.owner.callbacks.onHelpClicked();
               break;
           case 26:
               this.owner.callbacks.onHelpClicked();
               break;
           case 27:
               ((DialogHost) this.owner.dialogHost).handleClick();
               break;
           case 28:
               ((DialogHost) this.owner.dialogHost).handleClick();
               break;
           default:
               this.owner.callbacks.onHelpClicked();
               break;
       }

   }
}
