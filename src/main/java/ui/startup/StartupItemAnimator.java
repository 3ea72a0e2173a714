/*
 * An adapter base that prepares items whose view type belongs to OverviewType. Such an item view
 * is shrunk to zero scale, and a StartupAnimationTask with code 23, this adapter and the holder is
 * posted to the view's UI thread queue.
 */
package ui.startup;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import recycler.BaseViewHolder;
import recycler.BaseAdapter;

import task.StartupAnimationTask;

import java.util.ArrayList;
import java.util.List;

import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;

import animation.AnimationConfig;

public abstract class StartupItemAnimator extends BaseAdapter {

    public static final AnimationConfig animationConfig = new AnimationConfig();

    @Override
    public final void prepareAnimation(BaseViewHolder viewHolder) {
        // This list is rebuilt from every OverviewType value on each call.
        List<Integer> viewTypeList = new ArrayList<>();
        for(OverviewType item : OverviewType.values()) viewTypeList.add(item.viewType());

        // The int view type is boxed, and Integer.equals compares values, so a matching number is
        // found.
        if(viewTypeList.contains(viewHolder.viewType)) {
            View itemView = viewHolder.itemView;
            // The item stays invisible at zero scale until the posted task runs.
            itemView.setScaleX(0f);
            itemView.setScaleY(0f);
            itemView.post(new StartupAnimationTask(23, this, viewHolder));
        }
    }
}
