/*
 * A wishlist holder subclass that adds no behaviour: its constructor and bind both pass straight
 * through to WishlistItemViewHolder.
 */
package app.payment.ui;

import android.view.View;

public final class WishlistItemPlaceholderViewHolder extends WishlistItemViewHolder {
    protected WishlistItemPlaceholderViewHolder(GridHolder adapter, View view) {
        super(adapter, view);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);
    }
}
