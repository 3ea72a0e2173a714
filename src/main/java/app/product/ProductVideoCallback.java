package app.product;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

import app.model.Product;

/**
 * Puts the product's video (the YouTube id in its extra data 2) in the page's player once the
 * player is ready; the video starts when the customer taps it.
 */
public final class ProductVideoCallback implements YouTubePlayerCallback {
    public final Product product;
    public final int kind;

    public ProductVideoCallback(Product product, int kind) {
        this.product = product;
        this.kind = kind;
    }

    @Override
    public final void onYouTubePlayer(YouTubePlayer youTubePlayer) {
        youTubePlayer.cueVideo(product.getExtraData().getData2().trim(), 0f);
    }
}
