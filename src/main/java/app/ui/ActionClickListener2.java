/*
 * Click listener that forwards a tap to the owning ProfileFragment, picking one of two actions by
 * mode and passing the stored context and both strings on unchanged.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {

    public final Context context;
    public final ProfileFragment owner;
    public final String first;
    public final String second;
    public final int mode;

    public ActionClickListener2(ProfileFragment owner, Context context, String first, String second, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 loads the user profile; any other value, not just 1, updates the user details.
        switch (mode) {
            case 0:
                owner.loadUserProfile(context, first, second);
                break;
            default:
                owner.updateUserDetails(context, first, second);
                break;
        }
    }
}
