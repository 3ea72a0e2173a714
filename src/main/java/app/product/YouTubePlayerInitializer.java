/*
 * Hands the player view to YouTubePlayerSetup.apply, which ties it to the lifecycle of its nearest
 * lifecycle-owning context.
 */
package app.product;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** The name layout 9 uses for YouTubePlayerSetup. */
public final class YouTubePlayerInitializer {
    private YouTubePlayerInitializer() {
    }

    public static void init(YouTubePlayerView playerView) {
        YouTubePlayerSetup.apply(playerView);
    }
}
