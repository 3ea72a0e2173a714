// Stand-in for Firebase Dynamic Links' resolved link (com.google.firebase:firebase-dynamic-links),
// which no registry here serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link, or null. */
    public Uri getLink() {
        return link;
    }
}
