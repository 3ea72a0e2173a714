/*
 * Routes taps from many RecyclerView rows to the screen that owns each list. Each holder builds
 * one listener with an action code, and onClick switches on that code. It casts the stored holder
 * to the matching type and reads the item at the holder's current binding position from that
 * holder's adapter. It then calls back into the host fragment or activity, reached by casting the
 * adapter's listener or callback field. State lives in the adapters and hosts: selectedPosition,
 * pendingId, item lists, the cart and wishlist database, and MainActivity's product-page fields.
 * The action code must match the holder's runtime type, because every cast here is unchecked.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import app.handlers.ActionClickListener;
import catalog.Category;
import app.model.Recommendation;
import config.AppConfig;
import app.home.blocks.ArrowRowHolder;
import app.home.blocks.BannerHolder;
import app.home.blocks.BannerViewHolder;
import app.home.blocks.BrandListAdapter;
import app.home.blocks.BrandListViewHolder;
import app.home.blocks.CardHolder;
import app.home.blocks.ContentAdapter;
import app.home.blocks.ContentBannerViewHolder;
import app.home.blocks.ContentImageViewHolder;
import app.home.blocks.ContentLinkViewHolder;
import app.home.blocks.ContentTileViewHolder;
import app.home.blocks.ContentViewHolder;
import app.home.blocks.DefaultViewHolder;
import app.home.blocks.GridHolder;
import app.home.blocks.ItemListAdapter;
import app.home.blocks.ProductSectionAdapter;
import app.home.blocks.ProductSectionViewHolder;
import app.home.blocks.ProductsIdsViewHolder;
import app.home.blocks.SliderViewHolder;
import app.home.blocks.TextBlockHolder;
import app.home.blocks.TitleLineHolder;
import app.callback.CategoryView;
import app.listeners.FilterListener;
import app.listeners.FilterView;
import listeners.ProductListPresenter;
import callbacks.RegionListener;
import listeners.SearchHistoryView;
import app.callback.SortByView;
import app.snackbar.SnackbarFactory;
import resources.ResourceUtils;
import app.ui.ActionHost;
import listeners.HostActivity;
import app.ui.CategoryPresenter;
import app.ui.DialogHost;
import app.analytics.PageType;
import app.ui.ProductQueryType;
import app.ui.RegionPickerDialogFragment;
import app.ui.SearchFragment2;
import app.ui.ShoppingCartFragment;
import app.ui.SortByFragment;
import app.ui.SpinnerItemsFragment;
import api.SortingType;
import app.analytics.CartManager;
import app.util.UiUtils;
import app.codec.AppUtilsKt;
import app.codec.ArrayUtils;
import app.codec.StoreSettings;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.activity.MainActivity;
import nl.galnolix.galnolix.app.activity.SortByActivity;
import nl.galnolix.galnolix.app.model.CartItem;
import nl.galnolix.galnolix.app.model.OptionItem;
import nl.galnolix.galnolix.app.model.SortOption;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;
import nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle;
import nl.galnolix.galnolix.app.model.gson.startup.Region;
import nl.galnolix.galnolix.app.model.homepage.ContentBlock;
import nl.galnolix.galnolix.app.model.homepage.ProductGroup;
import nl.galnolix.galnolix.app.model.homepage.ProductIdsBlock;
import nl.galnolix.galnolix.app.model.homepage.ProductSection;

/* Click listener shared by many view holders; the action index selects the holder type and its behaviour. */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Values 0 to 28 pick a specific case, and any other value falls to the default branch, which
     * expects a DefaultViewHolder. A code paired with the wrong holder type throws
     * ClassCastException on the first tap.
     */
    public final int action;
    /**
     * Position and adapter fields are read from this holder at click time, not at construction, so
     * a row that has moved since it was bound still resolves to the item it now shows.
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * Both values are only stored and never checked, so a bad pairing shows up only when the row
     * is tapped.
     */
    public ItemClickListener(RecyclerView.ViewHolder holder2, int action2) {
        this.action = action2;
        this.holder = holder2;
    }

    @Override
    public final void onClick(View view) {
        // Every branch first compares the binding position with -1 (RecyclerView.NO_POSITION).
        // That value comes back while the holder is being removed or the adapter has pending
        // changes, and skipping the tap then keeps items.get from being called with -1.
        switch (this.action) {
            case 0:
                // Product row in the overview list, read through the holder's adapter3 field.
                ProductViewHolder productViewHolder = (ProductViewHolder) this.holder;
                if (productViewHolder.getBindingAdapterPosition() != -1) {
                    OverviewAdapter overviewAdapter = productViewHolder.adapter3;
                    Recommendation product = (Recommendation) overviewAdapter.items.get(productViewHolder.getBindingAdapterPosition());
                    // The adapter only acts when pendingId is -1; any other value drops the tap
                    // without feedback.
                    if (overviewAdapter.pendingId == -1) {
                        // Opens the product when lookbook mode is on, or when variants exist and
                        // either have total stock above zero or allow backorder. For example,
                        // stock 0 with backorder true opens the product, while stock 0 without
                        // backorder does nothing.
                        if (overviewAdapter.showLookbook || (product.getAllVariants() != null && (product.getAllVariants().getTotalStock() > 0 || product.getAllVariants().isBackorder()))) {
                            ((ActionHost) overviewAdapter.listener).openProduct(product, true);
                            return;
                        }
                        // An out-of-stock tap in this branch ends silently, with no toast, unlike
                        // action 2.
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // Grid variant of the same product tap, reaching the overview adapter through the
                // holder's adapter field; the rules match action 0.
                ProductGridViewHolder productGridViewHolder = (ProductGridViewHolder) this.holder;
                if (productGridViewHolder.getBindingAdapterPosition() != -1) {
                    OverviewAdapter overviewAdapter2 = productGridViewHolder.adapter;
                    Recommendation product2 = (Recommendation) overviewAdapter2.items.get(productGridViewHolder.getBindingAdapterPosition());
                    if (overviewAdapter2.pendingId == -1) {
                        if (overviewAdapter2.showLookbook || (product2.getAllVariants() != null && (product2.getAllVariants().getTotalStock() > 0 || product2.getAllVariants().isBackorder()))) {
                            ((ActionHost) overviewAdapter2.listener).openProduct(product2, true);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                // Rated product row, using the adapter4 field.
                RatedProductViewHolder ratedProductViewHolder = (RatedProductViewHolder) this.holder;
                if (ratedProductViewHolder.getBindingAdapterPosition() != -1) {
                    OverviewAdapter overviewAdapter3 = ratedProductViewHolder.adapter4;
                    Recommendation product3 = (Recommendation) overviewAdapter3.items.get(ratedProductViewHolder.getBindingAdapterPosition());
                    if (overviewAdapter3.pendingId == -1) {
                        // This is the negation of the open condition in action 0. When neither
                        // lookbook mode nor stock or backorder allows opening, the user gets the
                        // not-in-stock toast instead of a silent return.
                        if (!overviewAdapter3.showLookbook && (product3.getAllVariants() == null || (product3.getAllVariants().getTotalStock() <= 0 && !product3.getAllVariants().isBackorder()))) {
                            UiUtils.showToast(R.string.overview_product_not_in_stock, view.getContext());
                            return;
                        } else {
                            ((ActionHost) overviewAdapter3.listener).openProduct(product3, true);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                // Wishlist heart on an overview product: one tap toggles membership and refreshes
                // every counter.
                ProductViewHolder2 productViewHolder2 = (ProductViewHolder2) this.holder;
                if (productViewHolder2.getBindingAdapterPosition() != -1) {
                    OverviewAdapter overviewAdapter4 = productViewHolder2.adapter;
                    Recommendation wishlistProduct = (Recommendation) overviewAdapter4.items.get(productViewHolder2.getBindingAdapterPosition());
                    ActionHost actionHost2 = (ActionHost) overviewAdapter4.listener;
                    // Membership is checked and removed by id, but adding stores the whole
                    // Recommendation object.
                    if (actionHost2.database.isInWishlist(wishlistProduct.getId())) {
                        actionHost2.database.removeFromWishlist(wishlistProduct.getId());
                    } else {
                        actionHost2.database.addToWishlist(wishlistProduct);
                    }
                    // Counters are read only after the toggle, so the counter view and the tab
                    // badges both show the new totals. Reading them before the database change
                    // would show the old count.
                    actionHost2.counterView.setCounters(actionHost2.database.getWishlistCount(), actionHost2.database.getCartCount());
                    HostActivity hostActivity2 = actionHost2.mainActivityView;
                    // These counts are read again rather than reused from the line above, so the
                    // badge update sees the same post-toggle database state.
                    int wishlistCount = actionHost2.database.getWishlistCount();
                    int itemCount = actionHost2.database.getCartCount();
                    ((MainActivity) hostActivity2).updateTabBadges(wishlistCount, itemCount);
                    // Only this row is rebound, so its wishlist state redraws without refreshing
                    // the whole list.
                    overviewAdapter4.notifyItemChanged(productViewHolder2.getBindingAdapterPosition());
                    return;
                }
                return;
            case 4:
                // Row in the region picker dialog: one tap picks the region and closes the dialog.
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) this.holder;
                if (categoryViewHolder.getBindingAdapterPosition() != -1) {
                    CountryAdapter countryAdapter = categoryViewHolder.adapter;
                    CategoryView categoryView = (CategoryView) countryAdapter.listener;
                    // The adapter's regions field is cast to ArrayList, so it must hold an
                    // ArrayList or the tap throws.
                    Region region = (Region) ((ArrayList) countryAdapter.regions).get(categoryViewHolder.getBindingAdapterPosition());
                    RegionPickerDialogFragment regionPickerDialogFragment = (RegionPickerDialogFragment) categoryView;
                    ((InputMethodManager) regionPickerDialogFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(regionPickerDialogFragment.searchEdit.getWindowToken(), 0);
                    // The keyboard is hidden first, using the search field's window token, so it
                    // is closed before the callback runs and the dialog goes away.
                    RegionListener regionListener = regionPickerDialogFragment.selectionListener;
                    // With no listener set, the choice is not reported, but the dialog is still
                    // dismissed below.
                    if (regionListener != null) {
                        regionListener.onRegionSelected(region);
                    }
                    // Dismissal comes last so the listener receives the region while the fragment
                    // is still attached.
                    regionPickerDialogFragment.dismiss();
                    return;
                }
                return;
            case 5:
                // Category row. The holder and adapter names differ from the content, but this
                // branch reads Category items and drives category selection on the host.
                TitleViewHolder titleViewHolder = (TitleViewHolder) this.holder;
                if (titleViewHolder.getBindingAdapterPosition() != -1) {
                    SortByAdapter sortByAdapter = titleViewHolder.adapter;
                    // The old index is saved before selectedPosition changes so that row can be
                    // redrawn. Example: with row 2 selected, tapping row 5 rebinds rows 2 and 5;
                    // tapping row 5 again sets selectedPosition to -1 and rebinds only row 5.
                    int previousPosition = sortByAdapter.selectedPosition;
                    if (titleViewHolder.getBindingAdapterPosition() == sortByAdapter.selectedPosition) {
                        sortByAdapter.selectedPosition = -1;
                        if (previousPosition != -1) {
                            sortByAdapter.notifyItemChanged(previousPosition);
                        }
                    } else {
                        sortByAdapter.selectedPosition = titleViewHolder.getBindingAdapterPosition();
                        if (previousPosition != -1) {
                            sortByAdapter.notifyItemChanged(previousPosition);
                        }
                        sortByAdapter.notifyItemChanged(sortByAdapter.selectedPosition);
                    }
                    // The host is reached through the CategoryPresenter listener, and its
                    // selectedCategoryId decides between a reset and a new selection.
                    ActionHost actionHost = ((CategoryPresenter) sortByAdapter.listener).host;
                    Category category = (Category) sortByAdapter.items.get(titleViewHolder.getBindingAdapterPosition());
                    // Tapping the category whose id is already selected resets the selection and
                    // returns, so the history and subcategory steps below are skipped.
                    if (category.getId() == actionHost.selectedCategoryId) {
                        actionHost.resetCategorySelection();
                        return;
                    }
                    long id = category.getId();
                    // selectCategory runs before the lookup in AppConfig's category tree. If
                    // findCategory returns null, the selection stays set but nothing is added to
                    // history and no subcategories are shown.
                    actionHost.selectCategory(id);
                    Category findCategory = AppUtilsKt.findCategory(id, AppConfig.getCategories());
                    if (findCategory != null) {
                        actionHost.selectedCategories.add(findCategory);
                        HostActivity hostActivity = actionHost.mainActivityView;
                        // MainActivity receives a reference to the same list, not a copy, so later
                        // additions made through the host are also visible to the activity.
                        ArrayList selectedCategories = actionHost.selectedCategories;
                        ((MainActivity) hostActivity).selectedCategoriesHistory = selectedCategories;
                        // Subcategories are expanded only when the found category has a non-null,
                        // non-empty list; a leaf category just stays selected.
                        if (findCategory.getSubCategories() != null && !findCategory.getSubCategories().isEmpty()) {
                            actionHost.categoryAdapter.showSubCategories(id, findCategory.getSubCategories());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Search history row: the stored query string is sent straight back to the search
                // fragment as a new search.
                SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) this.holder;
                if (searchResultViewHolder.getBindingAdapterPosition() != -1) {
                    SearchHistoryAdapter searchHistoryAdapter = searchResultViewHolder.adapter;
                    SearchHistoryView searchHistoryView = searchHistoryAdapter.listener;
                    String str = (String) searchHistoryAdapter.items.get(searchResultViewHolder.getBindingAdapterPosition());
                    ((SearchFragment2) searchHistoryView).performSearch(str);
                    return;
                }
                return;
            case 7:
                CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) this.holder;
                // The position is read once and reused for get, remove and notifyItemRemoved, so
                // all three act on the same index even if the binding position changes during the
                // call.
                int position = cartItemViewHolder.getBindingAdapterPosition();
                if (position != -1) {
                    CartAdapter cartAdapter = cartItemViewHolder.adapter;
                    CartItem cartItem = (CartItem) cartAdapter.items.get(position);
                    // The row leaves the adapter list and is announced as removed before the
                    // database changes, so it disappears from the screen right away.
                    cartAdapter.items.remove(position);
                    cartAdapter.notifyItemRemoved(position);
                    ShoppingCartFragment shoppingCartFragment = (ShoppingCartFragment) cartAdapter.listener;
                    // Gifts go through removeGift; ordinary items go through removeItem with the
                    // flag true.
                    if (!cartItem.isGift()) {
                        shoppingCartFragment.cartDatabase.removeItem(cartItem, true);
                    } else {
                        shoppingCartFragment.cartDatabase.removeGift(cartItem);
                    }
                    // The removed item is kept on the fragment because the snackbar paths below
                    // read it from there.
                    shoppingCartFragment.lastDeletedProduct = cartItem;
                    // When this removal empties the cart, the fragment switches to its empty
                    // state, and its item list is fetched before clear() is called.
                    if (shoppingCartFragment.cartDatabase.getCartCount() == 0) {
                        shoppingCartFragment.setEmptyState(true);
                        ArrayList items2 = shoppingCartFragment.cartDatabase.getItems();
                        shoppingCartFragment.cartDatabase.clear();
                        // The custom undo snackbar is built only when the deleted item is not a
                        // gift and the fetched list is non-empty. It passes the deleted item and
                        // the list's first entry to ActionClickListener with action 2. In every
                        // other case the fragment's standard deleted-item snackbar is shown.
                        if (!shoppingCartFragment.lastDeletedProduct.isGift() && !items2.isEmpty()) {
                            Snackbar create = SnackbarFactory.create(shoppingCartFragment.fragmentCoordinatorLayout, ResourceUtils.getString(R.string.snackbar_item_deleted), 0);
                            create.setAction(ResourceUtils.getString(R.string.snackbar_undo), new ActionClickListener(shoppingCartFragment, cartItem, (CartItem) items2.get(0), 2));
                            // The snackbar is stored on the fragment before show(), in the same
                            // field the fragment keeps its deleted-item snackbar in.
                            shoppingCartFragment.itemDeletedSnackbar = create;
                            create.show();
                        } else {
                            shoppingCartFragment.showItemDeletedSnackbar(shoppingCartFragment.lastDeletedProduct);
                        }
                    } else {
                        shoppingCartFragment.showItemDeletedSnackbar(shoppingCartFragment.lastDeletedProduct);
                    }
                    // Every successful removal path ends by syncing the cart with the variants and
                    // gifts the fragment has already loaded.
                    shoppingCartFragment.syncCart(shoppingCartFragment.loadedProductVariants, shoppingCartFragment.loadedGifts);
                    return;
                }
                return;
            case 8:
                // Sort option row, bound through the holder's adapter field to a list of
                // SortOption items.
                MusicPanel musicPanel = (MusicPanel) this.holder;
                int position2 = musicPanel.getBindingAdapterPosition();
                if (position2 != -1) {
                    SortByAdapter sortByAdapter2 = musicPanel.adapter;
                    // Tapping an option that is already checked does nothing; only an unchecked
                    // option changes the selection and closes the screen.
                    if (!((SortOption) sortByAdapter2.items.get(position2)).isChecked()) {
                        int previousPosition2 = sortByAdapter2.selectedPosition;
                        // The previous option is unchecked and redrawn while selectedPosition
                        // still holds its index, so the notify call on the next line targets the
                        // old row.
                        if (previousPosition2 != -1) {
                            ((SortOption) sortByAdapter2.items.get(previousPosition2)).setChecked(false);
                            sortByAdapter2.notifyItemChanged(sortByAdapter2.selectedPosition);
                        }
                        // The new index is taken from the holder again rather than from position2;
                        // both come from the same call within this tap.
                        sortByAdapter2.selectedPosition = musicPanel.getBindingAdapterPosition();
                        ((SortOption) sortByAdapter2.items.get(sortByAdapter2.selectedPosition)).setChecked(true);
                        sortByAdapter2.notifyItemChanged(sortByAdapter2.selectedPosition);
                        SortByView sortByView = (SortByView) sortByAdapter2.listener;
                        SortOption sortOption = (SortOption) sortByAdapter2.items.get(sortByAdapter2.selectedPosition);
                        SortByFragment sortByFragment = (SortByFragment) sortByView;
                        SortByActivity sortByActivity = (SortByActivity) sortByFragment.listener;
                        // The chosen sorting type is written to the activity before onBackPressed,
                        // so the value is in place when the activity finishes.
                        sortByActivity.sortingType = sortOption.getSortingType();
                        sortByActivity.onBackPressed();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                // Filter option row; its OptionItem items carry both an active flag and a selected
                // flag.
                FilterViewHolder filterViewHolder = (FilterViewHolder) this.holder;
                if (filterViewHolder.getBindingAdapterPosition() != -1) {
                    SortByAdapter sortByAdapter3 = filterViewHolder.adapter;
                    // Inactive options ignore taps completely. Options already selected are
                    // ignored by the next check, so reselecting cannot clear the filter.
                    if (!((OptionItem) sortByAdapter3.items.get(filterViewHolder.getBindingAdapterPosition())).isActive()) {
                        return;
                    }
                    if (!((OptionItem) sortByAdapter3.items.get(filterViewHolder.getBindingAdapterPosition())).isSelected()) {
                        int previousPosition3 = sortByAdapter3.selectedPosition;
                        // Same single-selection rule as the sort rows: the old item is deselected
                        // and redrawn through selectedPosition before the index moves.
                        if (previousPosition3 != -1) {
                            ((OptionItem) sortByAdapter3.items.get(previousPosition3)).setSelected(false);
                            sortByAdapter3.notifyItemChanged(sortByAdapter3.selectedPosition);
                        }
                        sortByAdapter3.selectedPosition = filterViewHolder.getBindingAdapterPosition();
                        ((OptionItem) sortByAdapter3.items.get(sortByAdapter3.selectedPosition)).setSelected(true);
                        sortByAdapter3.notifyItemChanged(sortByAdapter3.selectedPosition);
                        FilterView filterView = (FilterView) sortByAdapter3.listener;
                        OptionItem optionItem = (OptionItem) sortByAdapter3.items.get(sortByAdapter3.selectedPosition);
                        SpinnerItemsFragment spinnerItemsFragment = (SpinnerItemsFragment) filterView;
                        FilterListener filterListener = spinnerItemsFragment.listener;
                        // With a null listener the filter is not reported, but updateSelection
                        // still runs so the fragment's own view reflects the new choice.
                        if (filterListener != null) {
                            filterListener.onFilterSelected(optionItem);
                        }
                        spinnerItemsFragment.updateSelection();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Remove button on a wishlist row.
                WishlistItemViewHolder wishlistItemViewHolder = (WishlistItemViewHolder) this.holder;
                int position3 = wishlistItemViewHolder.getBindingAdapterPosition();
                if (position3 != -1) {
                    ProductListState productListState = wishlistItemViewHolder.adapter;
                    // The product is captured before removal so the presenter receives both the
                    // original index and the object that was there.
                    Recommendation product4 = (Recommendation) productListState.items.get(position3);
                    productListState.items.remove(position3);
                    productListState.notifyItemRemoved(position3);
                    // The presenter gets the index and product straight after the adapter removal;
                    // this row's work is done once removal and notification are finished.
                    productListState.presenter.insertProduct(position3, product4);
                    return;
                }
                return;
            case 11:
                // Row in a product list whose full data may not be loaded yet.
                ProductListWrapper productListWrapper = (ProductListWrapper) this.holder;
                if (productListWrapper.getBindingAdapterPosition() != -1) {
                    ProductListState productListState2 = productListWrapper.listState;
                    ProductListPresenter productListPresenter = productListState2.presenter;
                    // Loading starts only when the presenter reports this product id as not
                    // loaded, so repeated taps after loading do nothing.
                    if (!productListPresenter.isLoaded(((Recommendation) productListState2.items.get(productListWrapper.getBindingAdapterPosition())).getId())) {
                        // The placeholder is hidden and the progress bar shown before the request,
                        // so the row shows progress while loadProduct with false runs.
                        productListWrapper.placeholder.setVisibility(View.GONE);
                        productListWrapper.progressBar.setVisibility(View.VISIBLE);
                        productListState2.presenter.loadProduct((Recommendation) productListState2.items.get(productListWrapper.getBindingAdapterPosition()), false);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                // Add-product row; it has the same stock rule as action 2, but no lookbook
                // override.
                ProductAddViewHolder productAddViewHolder = (ProductAddViewHolder) this.holder;
                if (productAddViewHolder.getBindingAdapterPosition() != -1) {
                    ProductListState productListState3 = productAddViewHolder.listState;
                    Recommendation product5 = (Recommendation) productListState3.items.get(productAddViewHolder.getBindingAdapterPosition());
                    // Taps are ignored unless pendingId is -1.
                    if (productListState3.pendingId == -1) {
                        // Stock above zero or a backorder allowance passes the product to
                        // loadProduct with true; anything else shows the not-in-stock toast.
                        if (product5.getAllVariants() != null && (product5.getAllVariants().getTotalStock() > 0 || product5.getAllVariants().isBackorder())) {
                            productListState3.presenter.loadProduct(product5, true);
                            return;
                        }
                        UiUtils.showToast(R.string.overview_product_not_in_stock, view.getContext());
                        return;
                    }
                    return;
                }
                return;
            case 13:
                // Actions 13 to 19 differ only in holder type. Each forwards the ContentItem at
                // the tapped position of its ContentAdapter to the DialogHost's openContentItem.
                BannerViewHolder bannerViewHolder = (BannerViewHolder) this.holder;
                if (bannerViewHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter = bannerViewHolder.adapter;
                    ((DialogHost) contentAdapter.callback).openContentItem((ContentItem) contentAdapter.items.get(bannerViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 14:
                // Slider holder, with the same ContentAdapter and DialogHost route as action 13.
                SliderViewHolder sliderViewHolder = (SliderViewHolder) this.holder;
                if (sliderViewHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter2 = sliderViewHolder.adapter;
                    ((DialogHost) contentAdapter2.callback).openContentItem((ContentItem) contentAdapter2.items.get(sliderViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 15:
                // Text block holder, with the same openContentItem route.
                TextBlockHolder textBlockHolder = (TextBlockHolder) this.holder;
                if (textBlockHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter3 = textBlockHolder.adapter;
                    ((DialogHost) contentAdapter3.callback).openContentItem((ContentItem) contentAdapter3.items.get(textBlockHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 16:
                // Banner holder, forwarding its ContentItem the same way.
                BannerHolder bannerHolder = (BannerHolder) this.holder;
                if (bannerHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter4 = bannerHolder.adapter;
                    ((DialogHost) contentAdapter4.callback).openContentItem((ContentItem) contentAdapter4.items.get(bannerHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 17:
                // Grid holder, forwarding its ContentItem the same way.
                GridHolder gridHolder = (GridHolder) this.holder;
                if (gridHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter5 = gridHolder.adapter;
                    ((DialogHost) contentAdapter5.callback).openContentItem((ContentItem) contentAdapter5.items.get(gridHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 18:
                // Title line holder, forwarding its ContentItem the same way.
                TitleLineHolder titleLineHolder = (TitleLineHolder) this.holder;
                if (titleLineHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter6 = titleLineHolder.adapter;
                    ((DialogHost) contentAdapter6.callback).openContentItem((ContentItem) contentAdapter6.items.get(titleLineHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 19:
                // Arrow row holder, forwarding its ContentItem the same way.
                ArrowRowHolder arrowRowHolder = (ArrowRowHolder) this.holder;
                if (arrowRowHolder.getBindingAdapterPosition() != -1) {
                    ContentAdapter contentAdapter7 = arrowRowHolder.adapter;
                    ((DialogHost) contentAdapter7.callback).openContentItem((ContentItem) contentAdapter7.items.get(arrowRowHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 20:
                // Actions 20 and 21 skip the DialogHost and hand the ContentItem to the adapter's
                // own clickListener, so the adapter's owner decides what to open.
                CardHolder cardHolder = (CardHolder) this.holder;
                if (cardHolder.getBindingAdapterPosition() != -1) {
                    ItemListAdapter itemListAdapter = cardHolder.adapter;
                    itemListAdapter.clickListener.onItemClick((ContentItem) itemListAdapter.items.get(cardHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 21:
                // Brand list row, using the same clickListener route as action 20.
                BrandListViewHolder brandListViewHolder = (BrandListViewHolder) this.holder;
                if (brandListViewHolder.getBindingAdapterPosition() != -1) {
                    BrandListAdapter brandListAdapter = brandListViewHolder.adapter;
                    brandListAdapter.clickListener.onItemClick((ContentItem) brandListAdapter.items.get(brandListViewHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 22:
                // Product section on the home page: a tap opens either a product-id list or a
                // category overview page.
                ProductSectionViewHolder productSectionViewHolder = (ProductSectionViewHolder) this.holder;
                if (productSectionViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter = productSectionViewHolder.adapter;
                    ProductSection productSection = (ProductSection) productSectionAdapter.items.get(productSectionViewHolder.getBindingAdapterPosition());
                    // Builds the section's product groups from its position with the flag true. An
                    // empty map ends the tap, so a section with no products does nothing.
                    LinkedHashMap buildProductMap = productSectionAdapter.buildProductMap(productSection.getPosition(), true);
                    if (!buildProductMap.isEmpty()) {
                        // The FEATURED_PRODUCT_7 style, or a missing category id, leads to a list
                        // of product ids; any other section opens its category page below.
                        if (productSection.getFeaturedProductStyle() == FeaturedProductStyle.FEATURED_PRODUCT_7 || productSection.getCategoryId() == null) {
                            // Both sets keep first-seen order and drop duplicates across groups.
                            // For example, groups [A,B] and [B,C] give A, B, C.
                            LinkedHashSet<Recommendation> linkedHashSet = new LinkedHashSet<>();
                            LinkedHashSet<Long> linkedHashSet2 = new LinkedHashSet<>();
                            Iterator iterator = buildProductMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                for (Recommendation product6 : ((ProductGroup) ((Map.Entry) iterator.next()).getValue()).getProducts()) {
                                    linkedHashSet.add(product6);
                                    linkedHashSet2.add(product6.getId());
                                }
                            }
                            if (productSection.getFeaturedProductStyle() == FeaturedProductStyle.FEATURED_PRODUCT_7) {
                                // Products of favourite brands first, then the rest
                                ArrayList<Long> arrayList = new ArrayList<>();
                                // The second list receives every id, and removeAll then leaves
                                // only non-favourite ids, which are appended after the favourites.
                                // For example, ids 1, 2, 3 where only product 2 has a favourite
                                // brand become 2, 1, 3.
                                ArrayList<Long> arrayList2 = new ArrayList<>();
                                AbstractCollection<Long> favoriteBrands = new CartManager(productSectionViewHolder.itemView.getContext()).getFavoriteBrands();
                                for (Recommendation product7 : linkedHashSet) {
                                    arrayList2.add(product7.getId());
                                    // The inner loop stops at the first matching brand, so a
                                    // product is listed once even if several favourite entries
                                    // match.
                                    for (Long brandId : favoriteBrands) {
                                        if (product7.getBrandId() == brandId.longValue()) {
                                            arrayList.add(product7.getId());
                                            break;
                                        }
                                    }
                                }
                                arrayList2.removeAll(arrayList);
                                arrayList.addAll(arrayList2);
                                // The combined list has one id per product in the set, so it is
                                // empty only when the set is empty.
                                if (!arrayList.isEmpty()) {
                                    ((DialogHost) productSectionAdapter.callback).openProductList(productSection.getTitle(), ArrayUtils.unboxLongs(arrayList.toArray(new Long[0])));
                                    return;
                                }
                            }
                            // Sections without a category id and without the featured style open
                            // their ids in first-seen order; an empty set opens nothing.
                            if (!linkedHashSet2.isEmpty()) {
                                ((DialogHost) productSectionAdapter.callback).openProductList(productSection.getTitle(), ArrayUtils.unboxLongs(linkedHashSet2.toArray(new Long[0])));
                                return;
                            }
                            return;
                        }
                        // getCategoryId is non-null here, because the null case returned through
                        // the branch above.
                        long longValue = productSection.getCategoryId().longValue();
                        MainActivity mainActivity6 = (MainActivity) ((DialogHost) productSectionAdapter.callback).activityHost;
                        Category findCategory2 = AppUtilsKt.findCategory(longValue, AppConfig.getCategories());
                        Bundle bundle = new Bundle();
                        // The preview type is the first entry of the available overview views, so
                        // that array must have at least one element.
                        mainActivity6.productsPreviewType = StoreSettings.getOverviewAvailableViews()[0];
                        // Each page setting is written to the MainActivity field and to the
                        // bundle, so the activity and the new fragment start with the same values.
                        bundle.putSerializable("productsPreviewType", mainActivity6.productsPreviewType);
                        SortingType sortingType;
                        // The category's own sorting type is used when the id resolves in the
                        // AppConfig categories; otherwise null is stored in both places.
                        if (findCategory2 != null) {
                            sortingType = findCategory2.getSortingType();
                        } else {
                            sortingType = null;
                        }
                        mainActivity6.productsSortingType = sortingType;
                        bundle.putSerializable("productsSortingType", sortingType);
                        mainActivity6.productsLoadingType = ProductQueryType.BY_CATEGORY_ID;
                        bundle.putSerializable("productsLoadingType", ProductQueryType.BY_CATEGORY_ID);
                        bundle.putSerializable("pageType", PageType.OVERVIEW);
                        // selectedNavDrawerId -1 and the category id tell the new page which
                        // category to load, with no drawer item tied to it.
                        bundle.putLong("selectedNavDrawerId", -1);
                        bundle.putLong("selectedCategoryId", longValue);
                        // beforeOpenPage runs before the new fragment is created and added; action
                        // 28 keeps the same order.
                        AppConfig.beforeOpenPage();
                        Fragment fragment = new ActionHost();
                        fragment.setArguments(bundle);
                        // The new page is pushed through the activity's addFragment with a null
                        // second argument.
                        mainActivity6.addFragment(fragment, null);
                        return;
                    }
                    return;
                }
                return;
            case 23:
                // Actions 23 to 27 forward the content of the tapped ContentBlock to the
                // DialogHost's openContentPage and differ only in holder type.
                ContentViewHolder contentViewHolder = (ContentViewHolder) this.holder;
                if (contentViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter2 = contentViewHolder.adapter;
                    ((DialogHost) productSectionAdapter2.callback).openContentPage(((ContentBlock) productSectionAdapter2.items.get(contentViewHolder.getBindingAdapterPosition())).getContent());
                    return;
                }
                return;
            case 24:
                // Content banner holder, with the same openContentPage route.
                ContentBannerViewHolder contentBannerViewHolder = (ContentBannerViewHolder) this.holder;
                if (contentBannerViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter3 = contentBannerViewHolder.adapter;
                    ((DialogHost) productSectionAdapter3.callback).openContentPage(((ContentBlock) productSectionAdapter3.items.get(contentBannerViewHolder.getBindingAdapterPosition())).getContent());
                    return;
                }
                return;
            case 25:
                // Content tile holder, with the same openContentPage route.
                ContentTileViewHolder contentTileViewHolder = (ContentTileViewHolder) this.holder;
                if (contentTileViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter4 = contentTileViewHolder.adapter;
                    ((DialogHost) productSectionAdapter4.callback).openContentPage(((ContentBlock) productSectionAdapter4.items.get(contentTileViewHolder.getBindingAdapterPosition())).getContent());
                    return;
                }
                return;
            case 26:
                // Content image holder, with the same openContentPage route.
                ContentImageViewHolder contentImageViewHolder = (ContentImageViewHolder) this.holder;
                if (contentImageViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter5 = contentImageViewHolder.adapter;
                    ((DialogHost) productSectionAdapter5.callback).openContentPage(((ContentBlock) productSectionAdapter5.items.get(contentImageViewHolder.getBindingAdapterPosition())).getContent());
                    return;
                }
                return;
            case 27:
                // Content link holder, with the same openContentPage route.
                ContentLinkViewHolder contentLinkViewHolder = (ContentLinkViewHolder) this.holder;
                if (contentLinkViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter6 = contentLinkViewHolder.adapter;
                    ((DialogHost) productSectionAdapter6.callback).openContentPage(((ContentBlock) productSectionAdapter6.items.get(contentLinkViewHolder.getBindingAdapterPosition())).getContent());
                    return;
                }
                return;
            case 28:
                // Product ids block: opens an overview page that loads exactly these ids with
                // BY_PRODUCTS_IDS_POST_SORTING and no sorting type.
                ProductsIdsViewHolder productsIdsViewHolder = (ProductsIdsViewHolder) this.holder;
                if (productsIdsViewHolder.getBindingAdapterPosition() != -1) {
                    ProductSectionAdapter productSectionAdapter7 = productsIdsViewHolder.adapter;
                    long[] productsIds = ((ProductIdsBlock) productSectionAdapter7.items.get(productsIdsViewHolder.getBindingAdapterPosition())).getProductsIds();
                    MainActivity mainActivity7 = (MainActivity) ((DialogHost) productSectionAdapter7.callback).activityHost;
                    Bundle bundle2 = new Bundle();
                    // As in action 22, the preview type is the first available overview view and
                    // is mirrored on the activity and in the bundle.
                    mainActivity7.productsPreviewType = StoreSettings.getOverviewAvailableViews()[0];
                    bundle2.putSerializable("productsPreviewType", mainActivity7.productsPreviewType);
                    mainActivity7.productsSortingType = null;
                    bundle2.putSerializable("productsSortingType", null);
                    mainActivity7.productsLoadingType = ProductQueryType.BY_PRODUCTS_IDS_POST_SORTING;
                    bundle2.putSerializable("productsLoadingType", ProductQueryType.BY_PRODUCTS_IDS_POST_SORTING);
                    bundle2.putSerializable("pageType", PageType.OVERVIEW);
                    bundle2.putLong("selectedNavDrawerId", -1);
                    // Newlines in the title resource become spaces, so a two-line label such as
                    // "Recently\nviewed" shows as one toolbar line.
                    bundle2.putString("toolbarTitle", ResourceUtils.getString(R.string.recently_viewed).replace("\n", " "));
                    bundle2.putSerializable("productsIds", productsIds);
                    // forceHideSortFilter is set only on this page; the category page from action
                    // 22 does not put it in its bundle.
                    bundle2.putBoolean("forceHideSortFilter", true);
                    AppConfig.beforeOpenPage();
                    Fragment fragment2 = new ActionHost();
                    fragment2.setArguments(bundle2);
                    mainActivity7.addFragment(fragment2, null);
                    return;
                }
                return;
            default:
                // Any action outside 0 to 28 ends here and asks the DialogHost to open the home
                // page.
                DefaultViewHolder defaultViewHolder = (DefaultViewHolder) this.holder;
                if (defaultViewHolder.getBindingAdapterPosition() != -1) {
                    ((DialogHost) defaultViewHolder.adapter.callback).openHomePage();
                    return;
                }
                return;
        }
    }
}
