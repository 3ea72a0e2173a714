/*
 * Feeds the horizontal row of cards for one S_ROW block. ContentAdapter builds it with the group's
 * children, the block's Glide options, a ratio string and an optional text colour, and CardHolder
 * reads the ratio and colour from it when created. Each bind sets the card width from blockType,
 * fills or hides the two texts and starts an image or GIF load; recycling a card cancels that
 * load.
 */
package app.home.blocks;

import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import util.FragmentTransactionUtils;

import app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;


import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import targets.ScaleTypeImageTarget;

public final class ItemListAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    /**
     * CardHolder applies this to the title and subtitle as their text colour; null leaves the
     * layout's colours.
     */
    public final Integer backgroundColor;
    public final String aspectRatio;
    public final int blockType;
    public final RequestOptions requestOptions;
    public final HolderCallback clickListener;

    public ItemListAdapter(int blockType, ArrayList items,
                           RequestOptions requestOptions, String aspectRatio,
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
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // binds the card at the position
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardHolder holder = (CardHolder) viewHolder;
        // holder.adapter is this adapter, because onCreateViewHolder passes this to every
        // CardHolder it creates.
        ItemListAdapter adapter = holder.adapter;

        ContentItem item = (ContentItem) adapter.items.get(position);


        // S_ROW_2 cards are 230dp wide and every other type 150dp, converted to pixels. The width
        // depends only on blockType, so all cards in one row share it.
        if (blockType == ContentBlockStyle.S_ROW_2.viewType())
            holder.parentContainer.getLayoutParams().width = (int) UiUtils.dpToPx(230);
        else holder.parentContainer.getLayoutParams().width = (int) UiUtils.dpToPx(150);


        holder.title.setText(item.getText1());
        holder.subtitle.setText(item.getText2());
        // Blank text counts as missing: null, "" or "  " hides the view, so an item with only
        // text1 shows a single line.
        holder.title.setVisibility(item.getText1() == null || item.getText1().trim().isEmpty() ? View.GONE : View.VISIBLE);
        holder.subtitle.setVisibility(item.getText2() == null || item.getText2().trim().isEmpty() ? View.GONE : View.VISIBLE);


        // A video URL that ends in .gif, ignoring case and surrounding spaces (e.g. " Promo.GIF"),
        // is loaded as an animated GIF instead of the still image.
        if (item.getVideoUrl() != null && item.getVideoUrl().trim().toLowerCase().endsWith(".gif")) {
            RequestBuilder request = ((RequestBuilder) Glide.with(holder.image.getContext()).asGif()
                    .load(item.getVideoUrl()).disallowHardwareConfig())
                    .apply(adapter.requestOptions);
            request.into(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER));
        } else {
            // For the two S_ROW types that ContentAdapter passes in, isImageType is true, so the
            // full-size URL is used.
            RequestBuilder request = ((RequestBuilder) Glide.with(holder.image.getContext()).load(
                    ContentAdapter.isImageType(blockType) ? item.getImgUrl() : item.getImgUrlSmall()
            )
                    .disallowHardwareConfig())
                    .apply(adapter.requestOptions);
            request.into(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER));
        }
    }

    // creates a card holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new CardHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_14, recyclerView, false));
    }

    // clears the image request of a recycled card
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // The cast holds because onCreateViewHolder creates only CardHolder instances; clearing
        // stops a load still running for the card's previous item.
        CardHolder h = (CardHolder) viewHolder;
        Glide.with(h.image.getContext()).clear(h.image);
    }
}
