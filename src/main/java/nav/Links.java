package nav;

import android.content.Context;

import resources.ResourceUtils;

/** Opening a link from a product description: ResourceUtils.openLink under the name its handler uses. */
public final class Links {

    private Links() {
    }

    public static boolean open(Context context, String url) {
        return ResourceUtils.openLink(context, url);
    }
}
