/*
 * Decides which view takes part in a shared element transition for a product fragment. Action 0
 * uses the image in the current page of imagePager, and only on the first page. Any other action
 * uses the image view of the recommendationsList holder at pagePosition. In both branches the
 * first transition name becomes the key in the map.
 */
package app.product;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;

import androidx.core.app.SharedElementCallback;
import java.util.List;
import java.util.Map;
import recycler.BaseViewHolder;

public final class ImageSharedElementCallback extends SharedElementCallback {

    public final int action;
    public final ProductPageFragment4 fragment;

    public ImageSharedElementCallback(ProductPageFragment4 fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onMapSharedElements(List names, Map sharedElements) {
        switch (this.action) {
            case 0:
                // Only the first pager image takes part in the shared element transition
                View view = this.fragment.imagePager.findViewWithTag("j" + this.fragment.imagePager.getCurrentItem());
                if (view == null) return;
                if (this.fragment.imagePager.getCurrentItem() != 0) {
                    // On any page but the first the map is emptied, e.g. on page 2 no view is
                    // shared at all.
                    sharedElements.clear();
                } else {
                    // names must hold at least one entry, because only its first element is read
                    // and used as the key.
                    final String transitionName = (String) names.get(0);
                    view = view.findViewById(R.id.product_image);
                    sharedElements.put(transitionName, view);
                }
                break;
            default:
                // Map the shared element to the image of the holder at the current position
                RecyclerView.ViewHolder holder = this.fragment.recommendationsList.findViewHolderForAdapterPosition(this.fragment.pagePosition);
                // If no holder is bound at pagePosition, the method returns and the map stays
                // unchanged.
                if (holder == null) return;
                final String key = (String) names.get(0);
                View imageView = holder.itemView.findViewById(R.id.image);
                sharedElements.put(key, imageView);
                break;
        }
    }
}
