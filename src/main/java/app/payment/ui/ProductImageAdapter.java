package app.payment.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

import app.codec.SkeletonFactory;
import app.home.blocks.ActionClickListener;
import app.loader.Loader;
import app.model.ProductImage;
import nl.galnolix.galnolix.R;

/**
 * The pages of a product's image pager: one zoomable image (the large url) a page. On a product
 * page (navigator set) a tap on an image opens the full-screen gallery at that image.
 */
public final class ProductImageAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    /** The same list as items, under the name the gallery opener reads. */
    public final ArrayList images;
    public final Object navigator;

    public ProductImageAdapter(ArrayList images) {
        this(images, null);
    }

    public ProductImageAdapter(ArrayList images, Object navigator) {
        this.items = images != null ? images : new ArrayList();
        this.images = this.items;
        this.navigator = navigator;
    }

    /** The skeleton shown over the image pager (or its container) while the product loads. */
    public static Loader createLoader(View view) {
        return SkeletonFactory.create(view);
    }

    public static Loader createSkeleton(View view) {
        return createLoader(view);
    }

    public static Loader create(View view) {
        return createLoader(view);
    }

    /** Registers an observer of the pages (the pager's dots follow the page count through it). */
    public void setListener(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    public void setOnImageClickListener(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductImageViewHolder holder = new ProductImageViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_image, parent, false));
        if (navigator != null) {
            holder.productImage.setOnClickListener(new ActionClickListener(holder, 10));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SubsamplingScaleImageView imageView = ((ProductImageViewHolder) viewHolder).productImage;
        final String url = ((ProductImage) items.get(position)).getImgUrl();
        imageView.recycle();
        if (url == null || url.trim().isEmpty()) {
            Glide.with(imageView).clear(imageView);
            return;
        }
        Glide.with(imageView).asFile().load(url).into(new CustomViewTarget<SubsamplingScaleImageView, File>(imageView) {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                view.setImage(ImageSource.uri(Uri.fromFile(file)));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.recycle();
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.recycle();
            }
        });
    }
}
