package tasks;

import app.model.catalog.Lookbook;
import app.model.ProductList;
import app.ui.CallbackListener;
import app.ui.FilterFragment;
import app.ui.ProductListCallback;

/**
 * Hands a loaded response to the product overview on its handler: kinds 24 and 25 append a page of
 * products (ProductListCallback), kind 26 shows a lookbook (CallbackListener).
 */
public final class ResponseRunnable implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object response;

    public ResponseRunnable(int kind, Object callback, Object response) {
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    /** The parsed body of the app's response or of Retrofit's. */
    private Object body() {
        return response instanceof app.network.Response
                ? ((app.network.Response) response).body : ((retrofit2.Response) response).body();
    }

    @Override
    public void run() {
        switch (kind) {
            case 26: {
                CallbackListener listener = (CallbackListener) callback;
                ((FilterFragment) listener.fragment).showLookbook(listener.context, (Lookbook) body());
                return;
            }
            default: {
                ProductList list = (ProductList) body();
                FilterFragment owner = ((ProductListCallback) callback).owner;
                owner.showListTitle(kind == 25 ? list.getBrandName() : list.getCategoryName());
                owner.appendProducts(list.getProducts());
            }
        }
    }
}
