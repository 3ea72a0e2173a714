package app.payment.ui;

public final class WishlistItemPlaceholderViewHolder extends WishlistItemViewHolder {
    protected WishlistItemPlaceholderViewHolder() {
        super(null, null);
    }

    /**
     * Adds nothing to the inherited bind.
     */
    @Override
    public final void bind(int position) {
        super.bind(position);
    }
}
