package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import app.home.blocks.ContentAdapter;
import app.home.blocks.ViewPagerHolder;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItemGroup;

/**
 * Remembers the page shown by a home page carousel in its item group, so that the carousel opens
 * on the same page when the block is bound again.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ViewPagerHolder holder;
    public final ContentAdapter adapter;

    public PageChangeCallback(ViewPagerHolder holder, ContentAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        int blockPosition = holder.getBindingAdapterPosition();
        if (blockPosition != -1 && adapter.items.get(blockPosition) instanceof ContentItemGroup) {
            ((ContentItemGroup) adapter.items.get(blockPosition)).setSelectedItemPosition(position);
        }
    }
}
