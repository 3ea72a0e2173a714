/*
 * Click listener that selects a country on the SocialLoginFragment by kind: 0 gives NL, 1 gives
 * DE, 2 gives GB, and any other value gives FR.
 */
package app.ui;

import android.view.View;

public final class CountrySelectListener implements View.OnClickListener {
  public final SocialLoginFragment fragment;
  public final int kind;

  public CountrySelectListener(SocialLoginFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        fragment.selectCountry(CountryCode.NL);
        return;
      case 1:
        fragment.selectCountry(CountryCode.DE);
        return;
      case 2:
        fragment.selectCountry(CountryCode.GB);
        return;
    }
    // Reached for every kind outside 0 to 2, e.g. 3 or -1.
    fragment.selectCountry(CountryCode.FR);
  }
}
