// Stand-in for Firebase Dynamic Links' short link (com.google.firebase:firebase-dynamic-links),
// which no registry here serves. Without the link service the link keeps its long form.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
