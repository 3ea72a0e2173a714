/*
 * Loads the signed-in customer's order products in three stages. search starts the order-list
 * request. loadOrders fires one detail request for each order in a page of up to PAGE_SIZE ids.
 * addOrderDetails waits until every detail in detailsByOrder has arrived, then collects product
 * ids that are neither shown nor deleted and fetches those products in one request. The fields
 * offset, page, loadingMore and allLoaded carry the paging state between the scroll listener and
 * these calls. onPause cancels every pending request, and the products callback here checks
 * isCanceled and then stops.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import app.analytics.CartManager;
import app.analytics.Preferences;
import app.codec.ApiClient;
import app.codec.StoreSettings;
import app.model.Product;
import app.model.Recommendation;
import app.payment.ui.GridHolder;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import com.google.gson.Gson;

import java.util.Collections;

import links.ProductFragmentBuilder;
import listeners.ProductListPresenter;
import listener.OverviewListener;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderProduct;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import resources.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "recently purchased" tab of the wishlist page: the products of the signed-in customer's
 * orders, newest order first, without the ones the customer removed from this list. Orders are
 * read in pages of PAGE_SIZE (OrdersCallback, then one detail request per order).
 */
public class ConfirmationFragment extends SearchResultsFragment implements OverviewListener, ProductListPresenter {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Orders per page. With 23 order ids, the pages cover indexes 0–9, 10–19 and 20–22.
     */
    public static final int PAGE_SIZE = 10;

    public ActionCallbacks actionCallbacks;
    /** The products shown (SearchResultsFragment.results). */
    public final ArrayList deletedItems = results;
    public final ArrayList items = results;
    public GridHolder productAdapter;

    public View coordinatorLayout;
    public RecyclerView listView;
    public ProgressBar progressBar;
    public TextView emptyMessage;
    public Snackbar snackbar;

    /**
     * Kept from the last search, so paging, retries and detail requests reuse the same customer.
     */
    public String customerId, customerIdentifier;
    public Call ordersCall;
    public Call productsCall;
    /**
     * The order ids that paging walks through. The scroll listener does nothing while this is
     * null.
     */
    public String[] orderIds;
    /**
     * Order ids that addOrderDetails checks each batch against. A batch containing any of them is
     * handed on with mode 0 instead of 1.
     */
    public String[] pendingIds;
    /**
     * The orders of the page being read, keyed by id in request order. A null value marks a detail
     * still on its way, and the insertion order sets the order in which products are collected.
     */
    public final LinkedHashMap<String, Order> detailsByOrder = new LinkedHashMap<>();
    /**
     * Pending detail requests by order id, kept so onPause can cancel them. Each entry is removed
     * when its order arrives.
     */
    public final HashMap<String, Call> detailCalls = new HashMap<>();
    public int page;
    /**
     * The index in orderIds where the next page starts.
     */
    public int offset;
    /**
     * True from loadOrders until that page's details are all in, so scrolling cannot start a
     * second page in the meantime.
     */
    public boolean loadingMore;
    public boolean reloading;
    public boolean allLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // actionCallbacks stays null unless the parent fragment implements ActionCallbacks.
        if (getParentFragment() instanceof ActionCallbacks) {
            actionCallbacks = (ActionCallbacks) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_products_tab, container, false);
        coordinatorLayout = view;
        listView = view.findViewById(R.id.products_recyclerview);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyMessage = view.findViewById(R.id.error_message);
        emptyMessage.setText(ResourceUtils.getString(R.string.no_products_found));
        // The wishlist page's cards (as its wishlist tab): a tap opens the product, the delete
        // icon takes it off this list (insertProduct).
        productAdapter = new GridHolder(results, (product, imageUrl, position, itemView) -> openProduct(product, false), 0);
        productAdapter.presenter = this;
        // One adapter instance is stored in three fields, so the inherited code and this class
        // update the same list.
        adapter = productAdapter;
        resultsAdapter = productAdapter;
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page of orders loads when the end of the list is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loadingMore && !allLoaded && orderIds != null) {
                    loadOrders(orderIds, offset, customerId, customerIdentifier);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, because onPause cancels whatever was in flight.
        load();
    }

    /** Reads the customer's orders from the start. */
    public final void load() {
        search(Preferences.getString("customer_id", null), Preferences.getString("customer_identifier", null));
    }

    /** Reads the orders of the given customer from the start. */
    @Override
    public final void search(String customerId, String customerIdentifier) {
        this.customerId = customerId;
        this.customerIdentifier = customerIdentifier;
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (customerId == null) {
            // Only a signed-in customer has orders.
            setEmptyVisible(true);
            return;
        }
        // When offline, only a snackbar is shown; the list, spinner and empty message are left as
        // they were.
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        // loadFinished stays false until products, or an empty batch, are handed to
        // ItemsUpdateRunnable.
        loadFinished = false;
        progressBar.setVisibility(View.VISIBLE);
        // Kept in ordersCall so onPause can cancel it.
        ordersCall = ApiClient.create(0, false).getOrders(customerId, customerIdentifier);
        ordersCall.enqueue(new OrdersCallback(this, customerId, customerIdentifier, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every request in flight is cancelled and detailCalls is emptied, so nothing left over
        // from before the pause updates the list.
        if (ordersCall != null) {
            ordersCall.cancel();
        }
        for (Call call : detailCalls.values()) {
            call.cancel();
        }
        detailCalls.clear();
        if (productsCall != null) {
            productsCall.cancel();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void updateEmptyState(boolean empty) {
        setEmptyVisible(empty);
    }

    /**
     * Exactly one of the message and the list is visible at a time.
     */
    public final void setEmptyVisible(boolean empty) {
        emptyMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Asks for the details of the next PAGE_SIZE orders from offset; OrderDetailCallback hands each on. */
    public final void loadOrders(String[] ids, int from, String customerId, String customerIdentifier) {
        // Example: with 23 ids, from 0 gives to = 10; from 20 gives to = min(23, 30) = 23.
        int to = Math.min(ids.length, from + PAGE_SIZE);
        loadingMore = true;
        if (from > 0) {
            // A later page shows the loading row at the end of the list.
            listView.post(new LoadingItemRunnable(this, 0));
        }
        for (int i = from; i < to; i++) {
            String orderId = ids[i];
            // The null placeholder makes addOrderDetails wait for this order before it goes on.
            detailsByOrder.put(orderId, null);
            Call detailCall = ApiClient.create(0, false).getOrder(orderId, customerId, customerIdentifier);
            detailCalls.put(orderId, detailCall);
            detailCall.enqueue(new OrderDetailCallback(this, orderId, 0));
        }
        // offset and allLoaded are set at once, before any detail arrives. With 23 ids and from =
        // 20, allLoaded becomes true and the scroll listener stops paging.
        offset = to;
        page++;
        allLoaded = to >= ids.length;
    }

    /**
     * Once every requested order is in, the products of these orders that are not shown yet and
     * were not removed by the customer are read and added: orders seen since the first load
     * (pendingIds) at the top, a page of older orders at the end.
     */
    public final void addOrderDetails(String orderId, Order order) {
        // Each arriving detail replaces its null placeholder. The method returns while any
        // placeholder is left, so only the last response of the page does the rest.
        detailsByOrder.put(orderId, order);
        detailCalls.remove(orderId);
        if (detailsByOrder.containsValue(null)) {
            return;
        }
        loadingMore = false;
        boolean newOrders = false;
        // The ids the customer removed from this list; null when nothing is stored, which the
        // check below allows.
        ArrayList deleted = CartManager.parseIdList(Preferences.getString("deleted_recently_purchased_products", null));
        LinkedHashSet<Long> productIds = new LinkedHashSet<>();
        for (java.util.Map.Entry<String, Order> loaded : detailsByOrder.entrySet()) {
            // newOrders becomes true if any order of this batch is in pendingIds.
            newOrders |= pendingIds != null && java.util.Arrays.asList(pendingIds).contains(loaded.getKey());
            // No value is null here, as checked above. An order without a product list adds
            // nothing.
            if (loaded.getValue().getProducts() == null) {
                continue;
            }
            for (OrderProduct product : loaded.getValue().getProducts()) {
                // A product bought in two orders, or already shown, is added once: isShown and the
                // set drop the repeats.
                if ((deleted == null || !deleted.contains(product.getId())) && !isShown(product.getId())) {
                    productIds.add(product.getId());
                }
            }
        }
        // Emptied so the next page's placeholders start fresh.
        detailsByOrder.clear();
        // A null last entry is the loading row that a later page put at the end;
        // LoadingItemRunnable kind 1 is posted for it.
        if (!results.isEmpty() && results.get(results.size() - 1) == null) {
            listView.post(new LoadingItemRunnable(this, 1));
        }
        final int mode = newOrders ? 0 : 1;
        // When there is nothing new, the spinner is hidden and an empty set is still posted with
        // the mode, so the list update runs.
        if (productIds.isEmpty()) {
            hideLoading();
            loadFinished = true;
            listView.post(new ItemsUpdateRunnable(this, new LinkedHashSet(), mode));
            return;
        }
        // The request body has the form {"products":[{"productid":12},{"productid":40}]}. A
        // JSONException is only logged, and the request is sent with whatever was built.
        JSONObject body = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (Long id : productIds) {
                list.put(new JSONObject().put("productid", id.longValue()));
            }
            body.put("products", list);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        productsCall = ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        productsCall.enqueue(new Callback<ArrayList<Recommendation>>() {
            @Override
            public void onResponse(Call<ArrayList<Recommendation>> call, Response<ArrayList<Recommendation>> response) {
                if (call.isCanceled()) {
                    return;
                }
                hideLoading();
                // An unsuccessful response or a missing body shows the generic load error, with a
                // retry for the same customer.
                if (!response.isSuccessful() || response.body() == null) {
                    showLoadError(ConfirmationFragment.this, customerId, customerIdentifier, null);
                    return;
                }
                // Shown in the order of the purchases, newest first.
                LinkedHashSet batch = new LinkedHashSet();
                // Looping over productIds outside keeps the purchase order. Ids the response does
                // not contain are left out.
                for (Long id : productIds) {
                    for (Recommendation product : response.body()) {
                        if (product.getId() == id) {
                            batch.add(product);
                            break;
                        }
                    }
                }
                loadFinished = true;
                listView.post(new ItemsUpdateRunnable(ConfirmationFragment.this, batch, mode));
            }

            @Override
            public void onFailure(Call<ArrayList<Recommendation>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                UiUtils.logException(t);
                hideLoading();
                showLoadError(ConfirmationFragment.this, customerId, customerIdentifier, null);
            }
        });
    }

    /**
     * A linear scan of results. Entries that are not a Recommendation, such as the null loading
     * row, never match.
     */
    public final boolean isShown(long productId) {
        for (Object item : results) {
            if (item instanceof Recommendation && ((Recommendation) item).getId() == productId) {
                return true;
            }
        }
        return false;
    }

    public static void addFromSingleOptions(ConfirmationFragment fragment, Recommendation recommendation, Product product, ArrayList optionIds) {
        FilterFragment.quickAdd(fragment, product, optionIds);
    }

    public static void addFromOptions(ConfirmationFragment fragment, Recommendation recommendation, Product product, ArrayList preselectedOptionIds) {
        FilterFragment.openOptions(fragment, product);
    }

    /**
     * When errorDescriptions is null, a generic message is shown; otherwise the descriptions are
     * joined, so {"A","B"} becomes "A,\nB". The snackbar stays until dismissed.
     */
    public static void showLoadError(ConfirmationFragment fragment, String customerId, String customerIdentifier, String[] errorDescriptions) {
        fragment.hideLoading();
        fragment.emptyMessage.setText(errorDescriptions == null ? ResourceUtils.getString(R.string.orders_load_failed) : TextUtils.join(",\n", errorDescriptions));
        fragment.setEmptyVisible(true);
        fragment.snackbar = SnackbarFactory.make(fragment.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), Snackbar.LENGTH_INDEFINITE);
        fragment.snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), new ActionClickListener(fragment, customerId, customerIdentifier, 0));
        fragment.snackbar.show();
    }

    /** A row the list removed stays off the recently purchased list; undo puts it back at its place. */
    @Override
    public void insertProduct(int position, Recommendation product) {
        // The stored list is read, changed and written back under one lock on Preferences.class,
        // so callers that lock the same class cannot interleave.
        synchronized (Preferences.class) {
            ArrayList list = CartManager.parseIdList(Preferences.getString("deleted_recently_purchased_products", null));
            if (list == null) {
                list = new ArrayList();
            }
            // Ids are stored once and in sorted order. Adding 5 to [3, 9] stores [3, 5, 9].
            if (!list.contains(product.getId())) {
                list.add(product.getId());
                Collections.sort(list);
            }
            Preferences.putString("deleted_recently_purchased_products", new Gson().toJson(list));
        }
        // results is not changed here; only the empty state is brought in line with it.
        setEmptyVisible(results.isEmpty());
        snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_item_deleted), Snackbar.LENGTH_LONG);
        // The undo listener gets the old position, so the product can go back where it was.
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_undo), new UndoDeleteListener(this, product, position, 0));
        snackbar.show();
    }

    /** Reads the product's details for the cart (ResultHandler 5), as the wishlist tab does. */
    @Override
    public void loadProduct(Recommendation product, boolean addToCart) {
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        // Marks this product as in flight, so isLoaded is true only for it while the adapter
        // redraws.
        productAdapter.pendingId = product.getId();
        productAdapter.notifyDataSetChanged();
        JSONObject body = new JSONObject();
        try {
            body.put("products", new JSONArray().put(new JSONObject().put("productid", product.getId())));
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        // Shares productsCall with page loading, so onPause cancels this request too.
        productsCall = ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        productsCall.enqueue(new ResultHandler(this, requireContext(), product, 5));
    }

    @Override
    public boolean isLoaded(long productId) {
        // Compares against the single pendingId, so at most one product reads as loading at a
        // time.
        return productAdapter.pendingId == productId;
    }

    @Override
    public void openProduct(Recommendation product, boolean fromOverview) {
        ProductFragmentBuilder builder = new ProductFragmentBuilder();
        builder.setProductId(product.getId());
        ((MainActivity) requireActivity()).addFragment(builder.build(), null);
    }
}
