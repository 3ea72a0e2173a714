/*
 * Renders the home page's content blocks as a vertical list, where each ContentItem's block style
 * picks both the layout and the holder class. getItemViewType maps an item to its style's
 * viewType, or 0 for a null slot. onCreateViewHolder inflates the layout for that number, and
 * onBindViewHolder casts the holder back to the class created for it, so both branch lists must
 * pair the same styles with the same holder classes. Group rows get a nested adapter on every
 * bind, and the other holders fill themselves through bindItem.
 */
package app.home.blocks;

import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.listener.ImageSliderListener;


import app.home.HomepagePresenter;

import java.util.ArrayList;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentBlockStyle;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItemGroup;
import nl.galnolix.galnolix.app.model.gson.startup.ImageScaleType;

import util.FragmentTransactionUtils;

import app.payment.ui.HolderPlaceholder;

public final class ContentAdapter extends RecyclerView.Adapter {

    /**
     * Entries are read as ContentItem; a null entry is shown as a placeholder, and a null list
     * counts as empty.
     */
    public final ArrayList items;
    /**
     * Read by buildRequestOptions to choose CenterCrop or FitCenter; it must not be null, since
     * the switch on it would throw NullPointerException.
     */
    public final ImageScaleType scaleType;
    /**
     * Used as a dimension ratio string: MediaBlockHolder applies it to its image, and the nested
     * list and pager adapters receive it as their aspect ratio.
     */
    public final String sectionTitle;
    /**
     * Passed on to the nested adapters as their text colour; it is the same object as textColor.
     */
    public final Integer initialPosition;
    /** The blocks' text colour (the colour handed in as initialPosition); null keeps the layouts' colours. */
    public final Integer textColor;
    /** The image ratio of the blocks (handed in as sectionTitle), e.g. "16:9". */
    public final String dimensionRatio;
    public final HomepagePresenter callback;

    public ContentAdapter(ArrayList items, ImageScaleType scaleType, String sectionTitle,
                          Integer initialPosition, HomepagePresenter callback) {
        this.items = items;
        this.scaleType = scaleType;
        this.sectionTitle = sectionTitle;
        this.initialPosition = initialPosition;
        this.textColor = initialPosition;
        this.dimensionRatio = sectionTitle;
        this.callback = callback;
    }

    // item count
    @Override
    public final int getItemCount() {
        // A null list gives zero rows, so RecyclerView asks for no positions at all.
        return items == null ? 0 : items.size();
    }

    // view type of an item; 0 for a missing item (placeholder)
    @Override
    public final int getItemViewType(int pos) {
        // A null slot becomes view type 0, which onCreateViewHolder turns into the placeholder
        // layout. Any non-null entry must be a ContentItem with a block style set, or the cast or
        // the viewType call throws.
        if (items.get(pos) == null) return 0;

        int viewType = ((ContentItem) items.get(pos)).getContentBlockStyle().viewType();
        return viewType;
    }

    // binds the holder at the position
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the type from the item currently at this position; each branch casts to the holder
        // class onCreateViewHolder made for that type, e.g. S_ROW_1 is created and cast as
        // HorizontalListHolder.
        int viewType = getItemViewType(position);
        // Type 0, and any style listed in no branch below, leaves the holder exactly as inflated.
        if (viewType == 0) {
            // placeholders are not bound
        } else if (viewType == ContentBlockStyle.S_ROW_1.viewType() ||
                viewType == ContentBlockStyle.S_ROW_2.viewType()) {

            // The item here must be a ContentItemGroup, or the cast throws ClassCastException; its
            // children feed a fresh ItemListAdapter on every bind.
            HorizontalListHolder holder = (HorizontalListHolder) viewHolder;
            ContentAdapter adapter = holder.adapter;

            ContentItem item = (ContentItem) adapter.items.get(position);
            ArrayList<ContentItem> items = ((ContentItemGroup) item).getItems();

            item.getHomeNumber();


            // Arguments: the style number (ItemListAdapter makes S_ROW_2 cards 230dp wide and
            // others 150dp), the children, this style's Glide options, sectionTitle as aspect
            // ratio and initialPosition as text colour.
            ItemListAdapter itemListAdapter =
                    new ItemListAdapter(viewType, items, buildRequestOptions(adapter, viewType), adapter.sectionTitle, adapter.initialPosition, new HolderCallback(holder, 28));
            holder.recyclerView.setAdapter(itemListAdapter);
        } else if (viewType == ContentBlockStyle.ROW_1_3.viewType() ||
                viewType == ContentBlockStyle.ROW_1_10_DEMO.viewType() ||
                viewType == ContentBlockStyle.ROW_1_11_DEMO.viewType() ||
                viewType == ContentBlockStyle.ROW_1_4.viewType() ||
                viewType == ContentBlockStyle.ROW_1_5.viewType() ||
                viewType == ContentBlockStyle.ROW_1_6_DUPLICATE_OF_ROW_1_5.viewType() ||
                viewType == ContentBlockStyle.ROW_1_17.viewType() ||
                viewType == ContentBlockStyle.ROW_1_1.viewType()) {

            // Every slider style binds the same way, though onCreateViewHolder gives ROW_1_3 a
            // different layout from the others.
            SliderViewHolder holder = (SliderViewHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_1_13.viewType() || viewType == ContentBlockStyle.ROW_1_15.viewType()) {
            ButtonRowHolder holder = (ButtonRowHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_1_14.viewType()) {
            ArrowRowHolder holder = (ArrowRowHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_1_16.viewType()
                || viewType == ContentBlockStyle.ROW_2_2.viewType()
                || viewType == ContentBlockStyle.ROW_2_3.viewType()
                || viewType == ContentBlockStyle.ROW_2_4.viewType()
                || viewType == ContentBlockStyle.ROW_2_5.viewType()
                || viewType == ContentBlockStyle.ROW_2_6.viewType()
                || viewType == ContentBlockStyle.ROW_2_7.viewType()
                || viewType == ContentBlockStyle.ROW_2_11.viewType()
                || viewType == ContentBlockStyle.ROW_2_13_DEMO.viewType()) {
            TextBlockHolder holder = (TextBlockHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_1_7.viewType() ||
                viewType == ContentBlockStyle.ROW_1_2.viewType() ||
                viewType == ContentBlockStyle.ROW_1_8.viewType() ||
                viewType == ContentBlockStyle.ROW_1_9.viewType() ||
                viewType == ContentBlockStyle.ROW_1_12.viewType()) {
            ViewPagerHolder holder = (ViewPagerHolder) viewHolder;
            ContentAdapter adapter = holder.adapter;

            ContentItem item = (ContentItem) adapter.items.get(position);
            ArrayList<ContentItem> items = ((ContentItemGroup) item).getItems();

            item.getHomeNumber();

            // A new BrandListAdapter holds the group's children as pages. It is stored on the
            // holder so the observer, the pager and the dot count all use the same instance.
            BrandListAdapter itemListAdapter =
                    new BrandListAdapter(viewType, items, buildRequestOptions(adapter, viewType), adapter.sectionTitle, adapter.initialPosition, new HolderCallback(holder, 29));

            holder.pageCallback = itemListAdapter;

            holder.pageCallback.registerAdapterDataObserver(new ImageSliderListener(holder, 3));
            holder.pager.setAdapter(holder.pageCallback);
            // Comes after setAdapter so the pager has pages to move to; it opens on the page the
            // group marks as selected, and false jumps there with no scroll animation.
            holder.pager.setCurrentItem(((ContentItemGroup) item).getSelectedItemPosition(), false);
            // Keeps one page on each side of the visible page built, so a swipe shows a neighbour
            // that is already laid out.
            holder.pager.setOffscreenPageLimit(1);

            // The indicator is linked once the pager has its adapter, and it is hidden for zero or
            // one page; a group with a single child shows no dots.
            holder.dotsIndicator.setViewPager2(holder.pager);
            holder.dotsIndicator.setVisibility(holder.pageCallback.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
        } else if (viewType == ContentBlockStyle.ROW_2_8.viewType() || viewType == ContentBlockStyle.ROW_2_16.viewType()) {
            BannerHolder holder = (BannerHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_2_10.viewType() || viewType == ContentBlockStyle.ROW_2_15.viewType()) {
            TitleLineHolder holder = (TitleLineHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_2_9.viewType() ||
                viewType == ContentBlockStyle.ROW_2_12.viewType() ||
                viewType == ContentBlockStyle.ROW_2_14_DEMO.viewType()) {

            GridHolder holder = (GridHolder) viewHolder;
            holder.bindItem(position, viewType);
        } else if (viewType == ContentBlockStyle.ROW_2_1.viewType() ||
                viewType == ContentBlockStyle.ROW_3_1.viewType() ||
                viewType == ContentBlockStyle.ROW_3_2.viewType() ||
                viewType == ContentBlockStyle.ROW_3_3.viewType() ||
                viewType == ContentBlockStyle.ROW_4_1.viewType() ||
                viewType == ContentBlockStyle.ROW_4_2.viewType() ||
                viewType == ContentBlockStyle.ROW_4_3.viewType()) {
            // ROW_2_1, ROW_3_1 and ROW_4_1 were inflated with item_contentblock_3, and the other
            // four styles with item_contentblock_4, yet all bind through the same bindItem.
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            holder.bindItem(position, viewType);
        }
    }

    // creates the holder for a view type
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Every holder except the placeholder receives this adapter; MediaBlockHolder, for one,
        // reads items, sectionTitle and scaleType through it.
        if (viewType == 0) {
            return new HolderPlaceholder(FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_0_placeholder, recyclerView, false));
        } else if (viewType == ContentBlockStyle.S_ROW_1.viewType() ||
                viewType == ContentBlockStyle.S_ROW_2.viewType()) {
            // S_ROW_1 and S_ROW_2 share one layout; the card width that tells them apart is set
            // later by ItemListAdapter.
            return new HorizontalListHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_15, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_1.viewType() ||
                viewType == ContentBlockStyle.ROW_3_1.viewType() ||
                viewType == ContentBlockStyle.ROW_4_1.viewType()) {
            return new BannerViewHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_3, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_7.viewType() ||
                viewType == ContentBlockStyle.ROW_1_2.viewType() ||
                viewType == ContentBlockStyle.ROW_1_8.viewType() ||
                viewType == ContentBlockStyle.ROW_1_9.viewType() ||
                viewType == ContentBlockStyle.ROW_1_12.viewType()) {
            return new ViewPagerHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_1, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_3.viewType()) {
            return new SliderViewHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_5, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_10_DEMO.viewType() ||
                viewType == ContentBlockStyle.ROW_1_11_DEMO.viewType() ||
                viewType == ContentBlockStyle.ROW_1_4.viewType() ||
                viewType == ContentBlockStyle.ROW_1_5.viewType() ||
                viewType == ContentBlockStyle.ROW_1_6_DUPLICATE_OF_ROW_1_5.viewType() ||
                viewType == ContentBlockStyle.ROW_1_17.viewType() ||
                viewType == ContentBlockStyle.ROW_1_1.viewType()) {
            return new SliderViewHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_6, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_13.viewType() || viewType == ContentBlockStyle.ROW_1_15.viewType()) {
            return new ButtonRowHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_12, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_14.viewType()) {
            return new ArrowRowHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_category_3, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_1_16.viewType()) {
            // TextBlockHolder gets its own layout for ROW_1_16, ROW_2_2, ROW_2_4 and ROW_2_11,
            // while ROW_2_3, ROW_2_5, ROW_2_6, ROW_2_7 and ROW_2_13_DEMO share
            // item_contentblock_10.
            return new TextBlockHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_13, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_2.viewType()) {
            return new TextBlockHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_9, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_3.viewType() ||

                viewType == ContentBlockStyle.ROW_2_5.viewType() ||
                viewType == ContentBlockStyle.ROW_2_6.viewType() ||
                viewType == ContentBlockStyle.ROW_2_7.viewType() ||
                viewType == ContentBlockStyle.ROW_2_13_DEMO.viewType()) {

            return new TextBlockHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_10, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_4.viewType()) {
            return new TextBlockHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_11, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_8.viewType() ||
                viewType == ContentBlockStyle.ROW_2_16.viewType()) {
            return new BannerHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_7, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_10.viewType() ||
                viewType == ContentBlockStyle.ROW_2_15.viewType()) {
            return new TitleLineHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_2, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_11.viewType()) {
            // ROW_2_11 reuses item_contentblock_7, which BannerHolder also gets for ROW_2_8 and
            // ROW_2_16; in the same way, ROW_2_2 above shares item_contentblock_9 with
            // GridHolder's ROW_2_9.
            return new TextBlockHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_7, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_9.viewType()) {
            return new GridHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_9, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_2_12.viewType() || viewType == ContentBlockStyle.ROW_2_14_DEMO.viewType()) {
            return new GridHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_8, recyclerView, false));
        } else if (viewType == ContentBlockStyle.ROW_3_2.viewType() ||
                viewType == ContentBlockStyle.ROW_3_3.viewType() ||
                viewType == ContentBlockStyle.ROW_4_2.viewType() ||
                viewType == ContentBlockStyle.ROW_4_3.viewType()) {
            return new BannerViewHolder(this, FragmentTransactionUtils.inflate(recyclerView, R.layout.item_contentblock_4, recyclerView, false));
        }
        // A type matched by no branch returns null, so every style that getItemViewType can
        // produce needs a branch here.
        return null;
    }

    // clears the image request of a recycled holder
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Only MediaBlockHolder instances are cleared, and other holders are left untouched.
        // Glide.clear cancels a pending load and releases the image, so a reused row does not
        // briefly show the previous item's picture.
        if (viewHolder instanceof MediaBlockHolder) {
            MediaBlockHolder h = (MediaBlockHolder) viewHolder;
            Glide.with(h.image.getContext()).clear(h.image);
        }
    }

    /**
     * True for both S_ROW styles and for every ROW_1 style except ROW_1_14. Callers load getImgUrl
     * for these styles and getImgUrlSmall for the rest, e.g. ROW_2_9 gets the small URL.
     */
    public static boolean isImageType(int contentBlockStyleValue) {
        return contentBlockStyleValue == ContentBlockStyle.S_ROW_1.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.S_ROW_2.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_1.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_2.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_3.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_4.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_5.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_6_DUPLICATE_OF_ROW_1_5.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_7.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_8.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_9.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_10_DEMO.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_11_DEMO.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_12.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_13.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_15.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_16.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_17.viewType();
    }

    /**
     * Builds new options on each call. Disk caching is set to ALL, then a scale step is added from
     * the adapter's scaleType, then 6dp rounded corners for four styles.
     */
    public static RequestOptions buildRequestOptions(ContentAdapter contentAdapter, int contentBlockStyleValue) {
        RequestOptions requestOptions = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        ArrayList<Transformation> transformations = new ArrayList<>();

        // A scale type other than these two cases adds no scale step; a null scale type throws
        // NullPointerException here.
        switch (contentAdapter.scaleType) {
            case CENTER_CROP:
                transformations.add(new CenterCrop());
                break;
            case FIT_CENTER:
                transformations.add(new FitCenter());
                break;
        }
        if (contentBlockStyleValue == ContentBlockStyle.ROW_1_7.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_1_9.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_2_10.viewType() ||
                contentBlockStyleValue == ContentBlockStyle.ROW_2_15.viewType()) {
            // Added after the scale step, so the corners are cut on the already cropped or fitted
            // bitmap; for example, CENTER_CROP with ROW_1_9 gives CenterCrop followed by
            // RoundedCorners of 6dp converted to pixels.
            transformations.add(new RoundedCorners((int) UiUtils.dpToPx(6)));
        }

        // The list only ever holds BitmapTransformation instances, so copying it into a
        // BitmapTransformation array works.
        return (RequestOptions) requestOptions.transforms((Transformation[]) transformations.toArray(new BitmapTransformation[0]));
    }
}
