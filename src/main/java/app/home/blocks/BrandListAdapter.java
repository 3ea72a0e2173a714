/*
 * Binds each content item to one pager page. The holder sets the page's texts, and Glide loads the
 * page's image view: an animated GIF from the item's video URL, or else a still image, fitted to
 * the centre. ContentAdapter.isImageType on the block type picks the full or the small image URL.
 * Each page's Glide request is cleared when the page is recycled, so a reused page does not get
 * the previous item's image.
 */
package app.home.blocks;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import util.FragmentTransactionUtils;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;
import targets.ScaleTypeImageTarget;

/**
 * Pages of a content-block pager: one full-size image with its title and subtitle a page. A tap on
 * a page hands its item to the click listener.
 */
public final class BrandListAdapter extends RecyclerView.Adapter {

    /**
     * The pager's ContentItem entries; a null list counts as zero pages.
     */
    public final ArrayList items;
    public final Integer textColor;
    public final String aspectRatio;
    /**
     * Read at bind time to choose between the full image URL and the small one.
     */
    public final int blockType;
    public final RequestOptions requestOptions;
    public final HolderCallback clickListener;

    public BrandListAdapter(int blockType, ArrayList items, RequestOptions requestOptions, String aspectRatio,
                            Integer textColor, HolderCallback clickListener) {
        this.blockType = blockType;
        this.items = items;
        this.requestOptions = requestOptions;
        this.aspectRatio = aspectRatio;
        this.textColor = textColor;
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every page inflates the same content block layout, and the holder takes its text colour
        // and fonts from this adapter while it is built.
        final BrandListViewHolder holder = new BrandListViewHolder(this,
                FragmentTransactionUtils.inflate(parent, R.layout.item_contentblock_5, parent, false));
        // Pager pages must fill the pager.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BrandListViewHolder holder = (BrandListViewHolder) viewHolder;
        final ContentItem item = (ContentItem) items.get(position);
        holder.bind(item);
        // Only a video URL ending in .gif is loaded as an animation, ignoring case and surrounding
        // spaces; " clip.GIF " counts, while an .mp4 URL falls back to the still image.
        final boolean gif = item.getVideoUrl() != null && item.getVideoUrl().trim().toLowerCase().endsWith(".gif");
        // Both branches turn off Glide's hardware bitmaps for this request.
        final RequestBuilder request = gif
                ? (RequestBuilder) Glide.with(holder.image.getContext()).asGif().load(item.getVideoUrl()).disallowHardwareConfig()
                : (RequestBuilder) Glide.with(holder.image.getContext()).load(ContentAdapter.isImageType(blockType) ? item.getImgUrl() : item.getImgUrlSmall()).disallowHardwareConfig();
        // The shared request options are applied last, so they add to both branches, and
        // FIT_CENTER is passed to the image target.
        request.apply(requestOptions).into(new ScaleTypeImageTarget(holder.image, ImageView.ScaleType.FIT_CENTER));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        final BrandListViewHolder holder = (BrandListViewHolder) viewHolder;
        // Clearing cancels any load still running for this view and drops its image, so a reused
        // page starts empty.
        Glide.with(holder.image.getContext()).clear(holder.image);
    }
}
