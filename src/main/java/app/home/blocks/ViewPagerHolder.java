/*
 * Row holding a ViewPager2 with a dots indicator. The constructor sizes the pager to the adapter's
 * dimension ratio through a constraint set and colours the dots from the store's main colour. It
 * also registers a PageChangeCallback built from this holder and the adapter.
 */
package app.home.blocks;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import recycler.BaseViewHolder;

import java.util.List;

import nl.galnolix.galnolix.R;

import app.codec.StoreSettings;

import app.layout.ConstraintSetBuilder;

import app.pager.PageChangeCallback;

import app.graphics.ColorHelper;

public final class ViewPagerHolder extends BaseViewHolder {
    public final ContentAdapter adapter;
    public final ViewPager2 pager;
    public final DotsIndicator dotsIndicator;

    public BrandListAdapter pageCallback;

    public ViewPagerHolder(ContentAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        ConstraintLayout container = view.findViewById(R.id.view_pager_container);
        pager = view.findViewById(R.id.view_pager);
        dotsIndicator = view.findViewById(R.id.view_pager_dots_indicator);

        ConstraintSetBuilder cs = new ConstraintSetBuilder();
        cs.copyFrom(container);
        // The ratio applies to the pager only; copying the container first keeps all of its other
        // constraints.
        cs.setDimensionRatio(R.id.view_pager, adapter.dimensionRatio);
        cs.applyTo(container);

        int mainColor = StoreSettings.getMainColor(dotsIndicator.getContext());
        dotsIndicator.setSelectedDotColor(mainColor);
        // The selected dot uses the main colour as is; the other dots use that colour passed
        // through ColorHelper.withAlpha with 127.
        dotsIndicator.setDotsColor(ColorHelper.withAlpha(mainColor, 127));

        PageChangeCallback callback = new PageChangeCallback(this, adapter);
        // Registered once, in the constructor, so this holder carries a single page callback for
        // its whole lifetime.
        pager.registerOnPageChangeCallback(callback);
    }


}
