/*
 * Click listener that runs a search on the given SearchResultsFragment with its stored key and
 * value; every kind value leads to the same search call.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final String value;
  public final String key;
  public final SearchResultsFragment fragment;
  public final int kind;

  public ActionClickListener(SearchResultsFragment fragment, String key, String value, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.key = key;
    this.value = value;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        fragment.search(key, value);
        return;
    }
    fragment.search(key, value);
  }
}
