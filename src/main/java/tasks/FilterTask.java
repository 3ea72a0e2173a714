package tasks;

import android.os.AsyncTask;

import java.util.LinkedHashSet;

import app.codec.AppUtilsKt;

/**
 * Works out off the main thread which cached products match a category, the chosen filter values
 * and a price range, and hands the product ids to its listener. kind tells the listener which
 * load it was (0 a changed selection, 1 the first load of the screen).
 */
public class FilterTask extends AsyncTask<Void, Void, LinkedHashSet> {

    /** Told of the matching product ids, on the main thread. */
    public interface Listener {
        void onProductsFiltered(int kind, LinkedHashSet productIds);
    }

    private final Long categoryId;

    private final Long[] filterValueIds;

    private final Double[] priceRange;

    private final Listener listener;

    private final int kind;

    public FilterTask(Long categoryId, Long[] filterValueIds, Double[] priceRange, Listener listener, int kind) {
        this.categoryId = categoryId;
        this.filterValueIds = filterValueIds;
        this.priceRange = priceRange;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    protected LinkedHashSet doInBackground(Void... voids) {
        return AppUtilsKt.filterProductIds(categoryId, filterValueIds, priceRange);
    }

    @Override
    protected void onPostExecute(LinkedHashSet productIds) {
        listener.onProductsFiltered(kind, productIds);
    }
}
