package app.product;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Ties a product page's video player to the lifecycle of the activity that shows it, so the video
 * pauses and stops with the screen and the player is released when the activity goes away.
 */
public final class YouTubePlayerSetup {
    private YouTubePlayerSetup() {
    }

    public static void apply(YouTubePlayerView playerView) {
        Context context = playerView.getContext();
        while (!(context instanceof LifecycleOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(playerView);
        }
    }
}
