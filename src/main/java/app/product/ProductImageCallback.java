/*
 * Starts a product's video in a YouTube player once the player library hands over the ready
 * player: ImageUrlResolver turns the product's extra data into a video id, and loadVideo plays it
 * from the beginning.
 */
package app.product;

import app.codec.ImageUrlResolver;
import app.model.Product;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class ProductImageCallback implements YouTubePlayerCallback {

    public final int id;
    public final Product product;

    public ProductImageCallback(final Product product, final int id) {
        this.id = id;
        this.product = product;
    }// ProductImageCallback.

    @Override
    public final void onYouTubePlayer(YouTubePlayer loaderHandle) {
        final int id = this.id;
        final Product product = this.product;

        // Both branches run the same steps, so the id given to the constructor changes neither
        // which video is loaded nor where it starts.
        switch (id) {
            case 0: {
                final int DEFAULT_POSITION = ProductPageFragment14.DEFAULT_POSITION;
                final String imageUrl = ImageUrlResolver.toVideoId(product.getExtraData().getData2());
                final float nMargin = 0;
                YouTubePlayer target = ((YouTubePlayer) loaderHandle);
                // A start time of 0 makes playback begin at the very start of the video.
                target.loadVideo(imageUrl, nMargin);
                break;
            }// case.
            default: {
                final int DEFAULT_STATE = ProductPageFragment16.DEFAULT_STATE;
                final String imageUrl = ImageUrlResolver.toVideoId(product.getExtraData().getData2());
                final float nMargin = 0;
                YouTubePlayer target = ((YouTubePlayer) loaderHandle);
                target.loadVideo(imageUrl, nMargin);
                break;
            }// case.
        }// switch.
    }// a.

}// Class.
