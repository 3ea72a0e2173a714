package util;

import android.content.Context;

import app.analytics.CartManager;

/** The local database helper under the name MainActivity uses for it. */
public class ProductsDatabaseHelper extends CartManager {
    public ProductsDatabaseHelper(Context context) {
        super(context);
    }
}
