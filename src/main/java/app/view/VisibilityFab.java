/*
 * Image button styled as a floating action button that keeps track of the visibility callers last
 * asked for, apart from internal changes.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import nl.galnolix.galnolix.R;

public abstract class VisibilityFab extends ImageButton {
  public int userSetVisibility = getVisibility();

  public VisibilityFab(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.floatingActionButtonStyle);
  }

  /**
   * Always applies the visibility, but only calls with fromUser true record it, so internal hides
   * leave the caller's choice intact.
   */
  public final void setVisibilityInternal(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    if (fromUser) {
      this.userSetVisibility = visibility;
    }
  }

  public final int getUserSetVisibility() {
    return this.userSetVisibility;
  }

  @Override // android.view.View
  public void setVisibility(int visibility) {
    setVisibilityInternal(visibility, true);
  }
}
