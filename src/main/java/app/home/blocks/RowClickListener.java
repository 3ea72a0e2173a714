/*
 * Handles clicks for ButtonRowHolder rows. Kind 0 (the button) and kind 1 or any other value (the
 * row) take identical steps: they read the item at the holder's current position and pass it to
 * the adapter's callback, which must be both a HomepagePresenter and a DialogHost.
 */
package app.home.blocks;

import android.view.View;

import app.ui.DialogHost;

import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import app.home.HomepagePresenter;

public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final ButtonRowHolder holder;

    public RowClickListener(ButtonRowHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:

                // A click arriving while the holder has no position (-1) is ignored, because there
                // is no item to look up.
                if (holder.getAdapterPosition() != -1) {

                    ContentAdapter adapter = holder.adapter;
                    HomepagePresenter homepagePresenter2 = (HomepagePresenter) adapter.callback;

                    ContentItem contentItem2 = (ContentItem) adapter.items.get(holder.getAdapterPosition());

                    // The same callback is cast twice; if it is not also a DialogHost, this cast
                    // throws at click time.
                    DialogHost homeFragment2 = (DialogHost) homepagePresenter2;
                    homeFragment2.onContentItemClicked(contentItem2);

                }

                return;

            case 1:
            default:
                if (holder.getAdapterPosition() != -1) {
                    ContentAdapter adapter = holder.adapter;
                    HomepagePresenter homepagePresenter = (HomepagePresenter) adapter.callback;
                    ContentItem contentItem = (ContentItem) adapter.items.get(holder.getAdapterPosition());
                    DialogHost homeFragment = (DialogHost) homepagePresenter;
                    homeFragment.onContentItemClicked(contentItem);
                }
                return;
        }
    }

}
