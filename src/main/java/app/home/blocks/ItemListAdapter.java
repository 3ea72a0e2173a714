package app.home.blocks;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ab.FragmentTransactionUtils;

import d2.h0_2;
import d2.i1_2;

import j1.HolderCallback;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import zd.ScaleTypeImageTarget;

/**
 * Nested adapter for a horizontal list of cards. blockType is the parent block's style, not each
 * card's, and it decides both the card width and which image URL is loaded.
 */
public final class ItemListAdapter extends h0_2 {

    public final ArrayList items;
    public final Integer backgroundColor;
    public final String aspectRatio;
    public final int blockType;
    /**
     * These options are built by ContentAdapter for the parent block and shared by all cards.
     */
    public final d3.g_2 requestOptions;
    public final HolderCallback clickListener;

    public ItemListAdapter(int blockType, ArrayList items,
                           d3.g_2 requestOptions, String aspectRatio,
                           Integer backgroundColor, HolderCallback clickListener) {
        this.blockType = blockType;
        this.items = items;
        this.aspectRatio = aspectRatio;
        this.requestOptions = requestOptions;
        this.backgroundColor = backgroundColor;
        this.clickListener = clickListener;
    }

    // item count
    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    // binds the card at the position
    @Override
    public final void i(i1_2 viewHolder, int position) {
        CardHolder holder = (CardHolder) viewHolder;
        ItemListAdapter adapter = holder.adapter;

        ContentItem item = (ContentItem) adapter.items.get(position);


        // S_ROW_2 cards take their width from g(230), and all other block types from g(150). The
        // existing layout params object is changed in place.
        if (blockType == ContentBlockStyle.S_ROW_2.viewType())
            holder.parentContainer.getLayoutParams().width = (int) com.google.gson.internal.d_2.g(230);
        else holder.parentContainer.getLayoutParams().width = (int) com.google.gson.internal.d_2.g(150);


        holder.title.setText(item.getText1());
        holder.subtitle.setText(item.getText2());
        // Null or blank text, e.g. "  ", hides the view so it takes no space.
        holder.title.setVisibility(item.getText1() == null || item.getText1().trim().isEmpty() ? View.GONE : View.VISIBLE);
        holder.subtitle.setVisibility(item.getText2() == null || item.getText2().trim().isEmpty() ? View.GONE : View.VISIBLE);


        // This follows the same ".gif" rule as MediaBlockHolder. A trimmed, lowercased suffix
        // selects the video URL; otherwise the image URL is used.
        if (item.getVideoUrl() != null && item.getVideoUrl().trim().toLowerCase().endsWith(".gif")) {
            com.bumptech.glide.n_2 request = ((com.bumptech.glide.n_2) com.bumptech.glide.c_2.d(holder.image.getContext()).p()
                    .V(item.getVideoUrl()).k())
                    .N_2(adapter.requestOptions);
            request.R(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER), request);
        } else {
            com.bumptech.glide.n_2 request = ((com.bumptech.glide.n_2) com.bumptech.glide.c_2.d(holder.image.getContext()).t(
                    ContentAdapter.isImageType(blockType) ? item.getImgUrl() : item.getImgUrlSmall()
            )
                    .k())
                    .N_2(adapter.requestOptions);
            request.R(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER), request);
        }
    }

    // creates a card holder
    @Override
    public final i1_2 k(RecyclerView recyclerView, int viewType) {
        // Every item gets a CardHolder, so i and p can cast without checking.
        return new CardHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_14, recyclerView, false));
    }

    // clears the image request of a recycled card
    @Override
    public final void p(i1_2 viewHolder) {
        CardHolder h = (CardHolder) viewHolder;
        com.bumptech.glide.c_2.d(h.image.getContext()).q(h.image);
    }
}
