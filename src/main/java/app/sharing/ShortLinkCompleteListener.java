package app.sharing;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.product.ProductPageFragment4;

/**
 * The end of a short dynamic link request for a product page's share: the progress dialog closes
 * and the short link is shared, or the long dynamic link when no short link came back.
 */
public final class ShortLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    public final ProductPageFragment4 page;
    public final Context context;
    public final DynamicLink dynamicLink;
    public final int kind;

    public ShortLinkCompleteListener(ProductPageFragment4 page, Context context, DynamicLink dynamicLink, int kind) {
        this.page = page;
        this.context = context;
        this.dynamicLink = dynamicLink;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<ShortDynamicLink> task) {
        page.dismissShortLinkDialog();
        Uri link = task.isSuccessful() && task.getResult() != null ? task.getResult().getShortLink() : null;
        page.shareProduct(context, (link != null ? link : dynamicLink.getUri()).toString());
    }
}
