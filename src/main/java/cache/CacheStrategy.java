package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The disk caching of loaded images, under the names the screens use. */
public final class CacheStrategy {
    /** Keeps both the original and the transformed image. */
    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;
    /** Glide's own choice per source. */
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    public static final DiskCacheStrategy DEFAULT_STRATEGY = DiskCacheStrategy.AUTOMATIC;

    private CacheStrategy() {
    }
}
