package app.home.blocks;

import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

/**
 * The item click of a home page block that lists its items in a nested list (kind 28, a
 * HorizontalListHolder) or a pager (kind 29, a ViewPagerHolder): the item goes to the home page,
 * as for the other blocks.
 */
public final class HolderCallback {
    public final Object holder;
    public final int kind;

    public HolderCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public final void onItemClick(ContentItem item) {
        ContentAdapter adapter = kind == 28 ? ((HorizontalListHolder) holder).adapter : ((ViewPagerHolder) holder).adapter;
        adapter.callback.openContentItem(item);
    }
}
