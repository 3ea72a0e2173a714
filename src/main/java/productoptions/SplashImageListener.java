package productoptions;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.SplashFragment;

/**
 * Watches the splash image load. When it fails, the splash shows its progress indicator instead,
 * as it does without an image url. Glide itself puts a loaded image in place.
 */
public final class SplashImageListener implements RequestListener<Drawable> {
    public final SplashFragment splashFragment;
    public final int kind;

    public SplashImageListener(SplashFragment splashFragment, int kind) {
        this.splashFragment = splashFragment;
        this.kind = kind;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        splashFragment.loadSplashImage(null, null);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
