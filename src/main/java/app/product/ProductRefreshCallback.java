/*
 * Shares the product link of a ProductPageFragment4 when a refresh fires, using the context of the
 * layout inflater it was built with. Every action code, 0 through 12 and any other value, runs the
 * same call, so the code never changes what happens.
 */
package app.product;

import android.view.LayoutInflater;

import app.analytics.RefreshCallback;

/** Refresh callback that shares the product link of a ProductPageFragment4. */
public final class ProductRefreshCallback implements RefreshCallback {

    public final ProductPageFragment4 owner;
    /**
     * Held only to supply a context at the moment the refresh fires.
     */
    public final LayoutInflater inflater;
    /**
     * Stored and switched on, though every branch behaves the same.
     */
    public final int action;

    public ProductRefreshCallback(ProductPageFragment4 owner, LayoutInflater inflater, int action) {
        this.owner = owner;
        this.inflater = inflater;
        this.action = action;
    }

    @Override
    public void refresh() {
        // Each case, the default included, calls shareProductLink with the inflater's context, so
        // codes outside 0 to 12 behave exactly like the listed ones.
        switch (action) {
            case 0: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 1: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 2: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 3: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 4: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 5: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 6: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 7: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 8: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 9: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 10: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 11: {
                owner.shareProductLink(inflater.getContext());
            } break;
            case 12: {
                owner.shareProductLink(inflater.getContext());
            } break;
            default: {
                owner.shareProductLink(inflater.getContext());
            } break;
        }
    }
}
