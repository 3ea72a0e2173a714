/*
 * Click listener that saves personal details. On each click it hands its five constructor values,
 * unchanged and in the same order, to ProfileFragment.savePersonalDetails.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
  public final ProfileFragment fragment;
  public final Context context;
  public final String firstValue;
  public final String secondValue;
  public final String thirdValue;
  /**
   * Passed as the last argument of savePersonalDetails.
   */
  public final boolean flag;

  public ActionClickListener3(ProfileFragment profileFragment, Context context, String firstValue,
                              String secondValue, String thirdValue, boolean flag) {
    this.fragment = profileFragment;
    this.context = context;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.flag = flag;
  }

  @Override
  public final void onClick(View view) {
    // Fields are copied to locals at click time. All of them are final, so every click saves the
    // same values captured at construction.
    ProfileFragment profileFragment = this.fragment;
    Context context = this.context;
    String firstValue = this.firstValue;
    String secondValue = this.secondValue;
    String thirdValue = this.thirdValue;
    boolean flag = this.flag;
    profileFragment.savePersonalDetails(context, firstValue, secondValue, thirdValue, flag);
  }
}
