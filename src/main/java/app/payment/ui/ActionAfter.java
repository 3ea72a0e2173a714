package app.payment.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Watches a list item's image load: once it has loaded, or failed, the screen of the list starts
 * its postponed enter transition, so a shared element coming back to this image finds it drawn.
 * The image itself is left to Glide.
 */
public final class ActionAfter implements RequestListener<Drawable> {

    public final RecyclerView.ViewHolder holder;

    public final int position;

    public final int kind;

    public ActionAfter(RecyclerView.ViewHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        startPostponedTransition();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        startPostponedTransition();
        return false;
    }

    private void startPostponedTransition() {
        Fragment fragment;
        try {
            fragment = FragmentManager.findFragment(holder.itemView);
        } catch (IllegalStateException notInFragment) {
            return;
        }
        // The list may sit in a child fragment (a wishlist tab); the screen is its top fragment.
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        fragment.startPostponedEnterTransition();
    }
}
