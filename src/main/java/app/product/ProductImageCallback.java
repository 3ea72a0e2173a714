package app.product;

import app.codec.ImageUrlResolver;
import app.model.product.Product;
import pa.e_2;
import qa.b_2;
import ta.h_2;

public final class ProductImageCallback implements b_2 {

    public final int id;
    public final Product product;

    public ProductImageCallback(final Product product, final int id) {
        this.id = id;
        this.product = product;
    }// ProductImageCallback.

    /**
     * Both branches do the same thing: they resolve the getData2 value of the product's extra data
     * and pass it with a zero margin. loaderHandle must be an h_2 or the cast throws
     * ClassCastException, and the product must carry extra data.
     */
    public final void a(e_2 loaderHandle) {
        final int id = this.id;
        final Product product = this.product;

        switch (id) {
            case 0: {
                final int DEFAULT_POSITION = ProductPageFragment14.DEFAULT_POSITION;
                final String imageUrl = ImageUrlResolver.resolve(product.getExtraData().getData2());
                final float nMargin = 0;
                h_2 target = ((h_2) loaderHandle);
                target.a(imageUrl, nMargin);
                break;
            }// case.
            default: {
                final int DEFAULT_STATE = ProductPageFragment16.DEFAULT_STATE;
                final String imageUrl = ImageUrlResolver.resolve(product.getExtraData().getData2());
                final float nMargin = 0;
                h_2 target = ((h_2) loaderHandle);
                target.a(imageUrl, nMargin);
                break;
            }// case.
        }// switch.
    }// a.

}// Class.
