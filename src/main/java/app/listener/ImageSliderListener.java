package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.home.blocks.ViewPagerHolder;
import app.product.ProductImagesFragment;
import app.product.ProductPageFragment4;

/**
 * Watches the pages of an image pager and shows its dots only while there is more than one page.
 * Kind 3 is a home page pager (ViewPagerHolder), 4 a product page's images, 5 the full screen
 * product images.
 */
public final class ImageSliderListener extends RecyclerView.AdapterDataObserver {
    public final Object owner;
    public final int kind;

    public ImageSliderListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onChanged() {
        DotsIndicator dots;
        RecyclerView.Adapter adapter;
        switch (kind) {
            case 3:
                dots = ((ViewPagerHolder) owner).dotsIndicator;
                adapter = ((ViewPagerHolder) owner).pageCallback;
                break;
            case 4:
                dots = ((ProductPageFragment4) owner).dotsIndicator;
                adapter = ((ProductPageFragment4) owner).imageAdapter;
                break;
            default:
                dots = ((ProductImagesFragment) owner).dotsIndicator;
                adapter = ((ProductImagesFragment) owner).imageAdapter;
                break;
        }
        if (dots != null && adapter != null) {
            dots.setVisibility(adapter.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
