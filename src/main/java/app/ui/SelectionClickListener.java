package app.ui;

import android.view.View;

import java.util.Set;

/**
 * Passes the held selection set to CartFragment.loadProducts. Both kind branches do the same
 * thing. The set is the instance given to the constructor, so later changes to it are seen.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final CartFragment fragment;
    public final Set selection;

    public SelectionClickListener(CartFragment cartFragment, Set selection, int kind) {
        this.kind = kind;
        this.fragment = cartFragment;
        this.selection = selection;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Set selection = this.selection;
        CartFragment cartFragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultIndex = CartFragment.defaultIndex;
                cartFragment.loadProducts(selection);
                return;
            }
            default: {
                int defaultIndex = CartFragment.defaultIndex;
                cartFragment.loadProducts(selection);
                return;
            }
        }
    }
}
