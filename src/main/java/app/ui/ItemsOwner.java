/*
 * Shows the wishlist as a two-column grid. The ids come from the wishlist that CartManager stores
 * on the device, and each resume fetches all of them again in one request answered through
 * LoadItemsCallback. The single list object items is the grid's data, the pending list and the
 * selection at once, because its selection methods call through to cartManager. Cart additions
 * fetch one product at a time and let ResultHandler finish the add; removals go straight to
 * cartManager and offer an undo snackbar. onPause cancels open requests and dismisses any snackbar
 * or open dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import java.util.List;

import app.analytics.CartManager;
import app.codec.ApiClient;
import app.model.Product;
import app.model.Recommendation;
import app.adapter.ClickHandler;
import app.payment.ui.GridHolder;
import app.snackbar.SnackbarFactory;
import app.util.UiUtils;
import links.ProductFragmentBuilder;
import nl.galnolix.galnolix.app.activity.MainActivity;
import listeners.ProductListPresenter;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import resources.ResourceUtils;
import retrofit2.Call;

/**
 * The wishlist tab of the wishlist page: the products kept in the local wishlist, fetched fresh
 * from the shop (LoadItemsCallback). Products the shop no longer knows leave the wishlist.
 */
public class ItemsOwner extends Fragment implements ProductListPresenter {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int TAG = 0;

    /** The wishlist page this tab belongs to. */
    public Marker marker;
    /**
     * Set only when the parent fragment is a WishlistTabsFragment; while it is null, tapping a
     * card does nothing.
     */
    public WishlistTabsFragment accountNavigator;
    /**
     * Created in onCreateView; every WishlistItems selection call goes through it, so loadItems
     * and the selection methods must not run before the view exists.
     */
    public CartManager cartManager;
    /**
     * The products shown, with a null at the end while more are loading. The same list answers
     * for the wishlist's ids (selection) and is what a reload starts from (pendingItems).
     */
    public final WishlistItems items = new WishlistItems(this);
    /**
     * Both are the same object as items, not copies: clearing or adding through either changes
     * what the grid shows.
     */
    public final WishlistItems pendingItems = items;
    public final WishlistItems selectionManager = items;
    /**
     * All three fields hold the one GridHolder built in onCreateView.
     */
    public GridHolder adapter;
    public GridHolder productAdapter;
    public GridHolder gridHolder;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public View coordinatorLayout;
    public View parentLayout;
    public Snackbar snackbar2;
    public RecyclerView listView;
    public View actionsBar;
    public ProgressBar progressBar;
    public TextView emptyMessage;
    public Snackbar snackbar;
    public Dialog dialog;

    /**
     * Kept so onPause can cancel the wishlist fetch; shareCall is held for the same reason.
     */
    public Call loadCall;
    public Call shareCall;
    /**
     * Set when a fetch starts and cleared in onPause only if there was a call to cancel.
     */
    public boolean isLoading;
    public boolean allItemsLoaded;
    public int totalItemCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // marker stays null when the parent does not implement Marker, and the badge refreshes
        // below are then skipped.
        if (getParentFragment() instanceof Marker) {
            marker = (Marker) getParentFragment();
            if (marker instanceof WishlistTabsFragment) {
                accountNavigator = (WishlistTabsFragment) marker;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_wishlist_tab, container, false);
        coordinatorLayout = view;
        parentLayout = view;
        listView = view.findViewById(R.id.products_recyclerview);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyMessage = view.findViewById(R.id.error_message);
        emptyMessage.setText(ResourceUtils.getString(R.string.no_products_found));
        cartManager = new CartManager(context);
        // A tapped card opens its product from the wishlist page, with the card's image.
        adapter = new GridHolder(items, (product, imageUrl, position, itemView) -> {
            if (accountNavigator != null) {
                accountNavigator.openProductDetails(product, imageUrl, position, itemView);
            }
        }, 0);
        // Makes this fragment the ProductListPresenter that the grid reports to, which is how
        // loadProduct, isLoaded and insertProduct are reached.
        adapter.presenter = this;
        productAdapter = adapter;
        gridHolder = adapter;
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);
        // Under a filled list: put every wishlist product in the cart, or share the wishlist.
        actionsBar = view.findViewById(R.id.wishlist_actions);
        view.findViewById(R.id.wishlist_add_to_cart_button).setOnClickListener(new ToolbarActionListener(this, 0));
        view.findViewById(R.id.wishlist_share_button).setOnClickListener(new ClickHandler(25, this, context));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isLoading is reset together with the cancel, so a resumed page does not stay marked as
        // loading.
        if (loadCall != null) {
            loadCall.cancel();
            isLoading = false;
        }
        if (shareCall != null) {
            shareCall.cancel();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // The dialog is dismissed only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Fetches every wishlist product again, newest first. */
    public final void loadItems() {
        // The ids are read from cartManager rather than from the list, so clearing the list on the
        // next line keeps them.
        ArrayList<Long> wishlistIds = items.getSelectedIds();
        items.clear();
        adapter.notifyDataSetChanged();
        // An empty wishlist shows the empty message and sends no request.
        if (wishlistIds.isEmpty()) {
            setEmptyVisible(true);
            return;
        }
        // When offline, an indefinite snackbar offers a retry that runs loadItems again; the
        // progress bar stays hidden and isLoading stays false.
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> loadItems());
            snackbar.show();
            return;
        }
        isLoading = true;
        setEmptyVisible(false);
        progressBar.setVisibility(View.VISIBLE);
        // For ids 5 and 9 the body becomes {"products":[{"productid":5},{"productid":9}]}.
        JSONObject body = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (Long id : wishlistIds) {
                list.put(new JSONObject().put("productid", id.longValue()));
            }
            body.put("products", list);
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        loadCall = ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        // The copy of items is taken after the clear above, so it is empty; wishlistIds carries
        // the order in which the callback should show the products.
        loadCall.enqueue(new LoadItemsCallback(this, new ArrayList(items), 0, wishlistIds));
    }

    /** Shows the fetched products in the wishlist's order. */
    public final void showItems(List<Long> wishlistIds, List fetched) {
        // The order follows wishlistIds, not the response. For example, ids [9, 5] with fetched
        // [5, 9] show 9 then 5. Ids with no fetched product are left out, and null entries are
        // skipped.
        items.clear();
        for (Long id : wishlistIds) {
            for (Object product : fetched) {
                if (product != null && ((Recommendation) product).getId() == id) {
                    items.add(product);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        setEmptyVisible(items.isEmpty());
        // The cast assumes the Marker parent is a WishlistTabsFragment.
        if (marker != null) {
            ((WishlistTabsFragment) marker).refreshTabBadges();
        }
    }

    /** Asks for a product's details; ResultHandler then adds it to the cart or opens its options. */
    @Override
    public void loadProduct(Recommendation product, boolean addToCart) {
        if (!ApptonizeApplication.connectivityChecker.isConnected()) {
            snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_no_connection), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        // pendingId marks the one product whose details are being fetched; the redraw lets its
        // card reflect that through isLoaded.
        adapter.pendingId = product.getId();
        adapter.notifyDataSetChanged();
        JSONObject body = new JSONObject();
        try {
            body.put("products", new JSONArray().put(new JSONObject().put("productid", product.getId())));
        } catch (JSONException e) {
            UiUtils.logException(e);
        }
        Call call = ApiClient.create(0, false).getProductsByIds(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        // ResultHandler kind 6 receives the fetched details together with the wishlist product and
        // completes the add.
        call.enqueue(new ResultHandler(this, requireContext(), product, 6));
    }

    @Override
    public boolean isLoaded(long productId) {
        // Only the most recently requested id counts as loading, because each loadProduct call
        // overwrites pendingId.
        return adapter.pendingId == productId;
    }

    /** A row the list removed leaves the wishlist; undo puts it back at its place. */
    @Override
    public void insertProduct(int position, Recommendation product) {
        // By the time this runs, the grid has already taken the row out of items, so the empty
        // check below sees the list without it.
        cartManager.removeFromWishlist(product.getId());
        setEmptyVisible(items.isEmpty());
        if (marker != null) {
            ((WishlistTabsFragment) marker).refreshTabBadges();
        }
        snackbar = SnackbarFactory.make(coordinatorLayout, ResourceUtils.getString(R.string.snackbar_item_deleted), Snackbar.LENGTH_LONG);
        // UndoDeleteListener kind 1 gets the product and its former position to put it back.
        snackbar.setAction(ResourceUtils.getString(R.string.snackbar_undo), new UndoDeleteListener(this, product, position, 1));
        snackbar.show();
    }

    /** Adds the chosen wishlist products to the cart, each through its details. */
    public final void addRecommendations(Recommendation[] recommendations) {
        // Each product gets its own request, sent in array order; pendingId ends on the last one.
        for (Recommendation recommendation : recommendations) {
            loadProduct(recommendation, true);
        }
    }

    /** A tapped row opens its product. */
    public final void onItemSelected(int position, ArrayList list) {
        // A null entry is the loading placeholder at the end of the list and opens nothing.
        Object product = list.get(position);
        if (product != null) {
            ProductFragmentBuilder builder = new ProductFragmentBuilder();
            builder.setProductId(((Recommendation) product).getId());
            ((MainActivity) requireActivity()).addFragment(builder.build(), null);
        }
    }

    public static void addFromSingleOptions(ItemsOwner fragment, Recommendation recommendation, Product product, ArrayList optionIds) {
        FilterFragment.quickAdd(fragment, product, optionIds);
    }

    public static void addFromOptions(ItemsOwner fragment, Recommendation recommendation, Product product, ArrayList preselectedOptionIds) {
        FilterFragment.openOptions(fragment, product);
    }

    /**
     * One flag switches three views: when empty, the message shows and both the grid and the
     * actions bar are hidden.
     */
    public final void setEmptyVisible(boolean empty) {
        emptyMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        actionsBar.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides only the progress bar; isLoading is left as it is.
     */
    public static void resetLoading(ItemsOwner owner) {
        owner.progressBar.setVisibility(View.GONE);
    }

    /** The wishlist ids that none of the given products carries. */
    public static ArrayList findMissing(ItemsOwner owner, List<Long> wishlistIds, List products) {
        // For example, ids [3, 7, 8] with products carrying 3 and 8 give [7]. Null products are
        // skipped, and an empty product list returns every id.
        ArrayList missing = new ArrayList();
        for (Long id : wishlistIds) {
            boolean found = false;
            for (Object product : products) {
                if (product != null && ((Recommendation) product).getId() == id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                missing.add(id);
            }
        }
        return missing;
    }

    public static void showLoadError(ItemsOwner owner, ArrayList cachedItems, int pageIndex, String[] errorDescriptions) {
        // The message is replaced only when nothing is shown, so products already on screen stay
        // visible. Descriptions {"A", "B"} read "A,\nB", and a null array falls back to the
        // generic loading error.
        if (owner.items.isEmpty()) {
            owner.emptyMessage.setText(errorDescriptions == null ? ResourceUtils.getString(R.string.error_loading_data_text) : TextUtils.join(",\n", errorDescriptions));
            owner.setEmptyVisible(true);
        }
        // The retry snackbar appears in every case and runs a full loadItems.
        owner.snackbar = SnackbarFactory.make(owner.coordinatorLayout, ResourceUtils.getString(R.string.snackbar_request_cannot_be_processed), Snackbar.LENGTH_INDEFINITE);
        owner.snackbar.setAction(ResourceUtils.getString(R.string.snackbar_retry), v -> owner.loadItems());
        owner.snackbar.show();
    }

    /** The shown products; its selection is the wishlist kept on the device. */
    public static final class WishlistItems extends ArrayList {
        /**
         * The selection lives in cartManager, separate from the list contents, so it also counts
         * wishlist ids whose products were not fetched.
         */
        private final ItemsOwner owner;

        public WishlistItems(ItemsOwner owner) {
            this.owner = owner;
        }

        public ArrayList<Long> getSelectedIds() {
            return owner.cartManager.getWishlistIds();
        }

        public int getSelectedCount() {
            return owner.cartManager.getWishlistCount();
        }

        public void deselect(Long productId) {
            owner.cartManager.removeFromWishlist(productId);
        }
    }
}
