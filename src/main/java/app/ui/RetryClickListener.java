/*
 * Click listener that calls index on the CustomerReviewsFragment with the stored start value; each
 * kind makes the same call.
 */
package app.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
  public final CustomerReviewsFragment fragment;
  public final long start;
  public final int kind;

  public RetryClickListener(CustomerReviewsFragment fragment, long start, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.start = start;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        fragment.index(start);
        return;
    }
    fragment.index(start);
  }
}
