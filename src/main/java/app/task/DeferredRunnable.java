package app.task;

import app.model.ProductList;
import app.network.Response;
import app.ui.SearchCallback;

/**
 * Work posted to a view so that it runs after the current layout pass. Kind 27 appends the
 * products of a search result page to the overview of the SearchCallback that received it.
 */
public final class DeferredRunnable implements Runnable {

    public final int kind;

    public final Object callback;

    public final Object response;

    public DeferredRunnable(int kind, Object callback, Object response) {
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (kind == 27) {
            SearchCallback searchCallback = (SearchCallback) callback;
            searchCallback.owner.appendProducts(((ProductList) ((Response) response).body()).getProducts());
        }
    }
}
