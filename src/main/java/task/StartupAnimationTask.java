/*
 * Animates the held row's itemView from whatever scale it has now back to 1 on both axes. Duration
 * and interpolator come from StartupItemAnimator's static animationConfig, so every row posted
 * this way grows at one shared pace.
 */
package task;

import android.view.View;

import recycler.BaseViewHolder;
import ui.startup.StartupItemAnimator;

/** Posted to a row shrunk to nothing by StartupItemAnimator: grows it back to full size. */
public final class StartupAnimationTask implements Runnable {

    public final int kind;
    public final StartupItemAnimator adapter;
    public final BaseViewHolder holder;

    public StartupAnimationTask(int kind, StartupItemAnimator adapter, BaseViewHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // ViewPropertyAnimator starts from the current scale, so a row still part-way through
        // shrinking also ends at full size.
        final View itemView = holder.itemView;
        itemView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(StartupItemAnimator.animationConfig.durationMillis)
                .setInterpolator(StartupItemAnimator.animationConfig.interpolator)
                .start();
    }
}
