package app.ui;

import android.view.View;

import java.util.Set;

/**
 * Passes the held selection set to ShoppingCartFragment.loadProducts. Both kind branches do the same
 * thing. The set is the instance given to the constructor, so later changes to it are seen.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final ShoppingCartFragment fragment;
    public final Set selection;

    public SelectionClickListener(ShoppingCartFragment cartFragment, Set selection, int kind) {
        this.kind = kind;
        this.fragment = cartFragment;
        this.selection = selection;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Set selection = this.selection;
        ShoppingCartFragment cartFragment = this.fragment;
        switch (kind) {
            case 0: {
                cartFragment.loadProducts(selection);
                return;
            }
            default: {
                cartFragment.loadProducts(selection);
                return;
            }
        }
    }
}
