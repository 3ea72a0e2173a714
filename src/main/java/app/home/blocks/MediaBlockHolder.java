/*
 * Base holder for content blocks that show one image. The constructor shapes the image to the
 * ratio string that ContentAdapter carries in sectionTitle, and bindItem loads the item's picture
 * or GIF with the Glide options for the block style. ContentAdapter.onViewRecycled clears the
 * image of any such holder, which cancels a load that bindItem started.
 */
package app.home.blocks;

import androidx.constraintlayout.widget.ConstraintSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import androidx.recyclerview.widget.RecyclerView;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

import targets.ScaleTypeImageTarget;

public abstract class MediaBlockHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final ConstraintLayout imageContainer;
    public final ContentAdapter adapter;

    public MediaBlockHolder(final ContentAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageContainer = view.findViewById(R.id.image_container);
        image = view.findViewById(R.id.image);

        // applies the adapter's dimension ratio to the image
        ConstraintSet csb = new ConstraintSet();
        csb.clone(imageContainer);
        // Runs once per holder, so every block in this adapter gets the same ratio whatever its
        // style.
        csb.setDimensionRatio(R.id.image, adapter.sectionTitle);
        csb.applyTo(imageContainer);
    }

    /**
     * Reads the item at position from the adapter's list and builds fresh request options on each
     * call. The style value decides the URL choice, the rounded corners and whether an image loads
     * at all.
     */
    public void bindItem(int position, final int contentBlockStyleValue) {
        ContentItem item = (ContentItem) adapter.items.get(position);

        // the grid styles get no image loaded here
        if (contentBlockStyleValue != ContentBlockStyle.ROW_2_12.viewType() &&
                contentBlockStyleValue != ContentBlockStyle.ROW_2_13_DEMO.viewType() &&
                contentBlockStyleValue != ContentBlockStyle.ROW_2_14_DEMO.viewType()) {

            // Uses the same GIF test as ItemListAdapter: a trimmed, lower-cased video URL ending
            // in .gif loads as an animation; otherwise isImageType picks between the full and
            // small image URL.
            if (item.getVideoUrl() != null && item.getVideoUrl().trim().toLowerCase().endsWith(".gif")) {
                RequestBuilder request = (RequestBuilder) Glide.with(image.getContext()).asGif()
                        .load(item.getVideoUrl()).disallowHardwareConfig();
                item.getHomeNumber();
                RequestBuilder styledRequest = request.apply(ContentAdapter.buildRequestOptions(adapter, contentBlockStyleValue));
                styledRequest.into(new ScaleTypeImageTarget(image, ImageView.ScaleType.FIT_CENTER));
            } else {
                RequestBuilder request = (RequestBuilder) Glide.with(image.getContext()).load(
                        ContentAdapter.isImageType(contentBlockStyleValue) ? item.getImgUrl() : item.getImgUrlSmall()
                ).disallowHardwareConfig();
                item.getHomeNumber();
                RequestBuilder styledRequest = request.apply(ContentAdapter.buildRequestOptions(adapter, contentBlockStyleValue));
                styledRequest.into(new ScaleTypeImageTarget(image, ImageView.ScaleType.FIT_CENTER));
            }
        }
    }
}
