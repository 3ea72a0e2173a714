/*
 * Network callback for one page of recommendations. On a finished call it clears the owner's
 * loading flag, then either posts a task to drop the last pending item or resets loading. A
 * successful response with a body drops selections the server no longer returns, merges the
 * filtered pending items with the fetched ones and posts them to the owner's handler for display.
 * Failures, unsuccessful responses and empty bodies instead go to showLoadError with the cached
 * items and page index this callback was built with. Cancelled calls are ignored in both paths.
 */
package app.ui;

import app.codec.IconResources;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.Iterator;

import nl.galnolix.galnolix.R;

import app.analytics.DebugLog;
import app.payment.ui.ArrayListSupplier;
import app.payment.ui.FilterPredicate;

import app.model.Recommendation;

import app.util.UiUtils;

import resources.ResourceUtils;

public final class LoadItemsCallback implements app.network.Callback {
    public final ItemsOwner owner;
    public final ArrayList cachedItems;
    public final int pageIndex;
    public final ArrayList selectedIds;

    public LoadItemsCallback(ItemsOwner owner, ArrayList cachedItems, int pageIndex, ArrayList selectedIds) {
        this.owner = owner;
        this.cachedItems = cachedItems;
        this.pageIndex = pageIndex;
        this.selectedIds = selectedIds;
    }

    @Override // app.network.Callback
    public final void onResponse(app.network.ApiCall call, app.network.Response response) {
        if (call.isCancelled()) {
            return;
        }
        response.isSuccessful();
        DebugLog.logInfo();
        ItemsOwner owner = this.owner;
        owner.isLoading = false;
        if (!owner.pendingItems.isEmpty()) {
            // The posted task gets mode 0 here and mode 1 in onFailure; with no pending items the
            // owner's loading state is reset directly instead.
            owner.handler.post(new RemoveLastItemTask2(this, 0));
        } else {
            ItemsOwner.resetLoading(owner);
        }
        if (response.isSuccessful()) {
            Object body = response.data;
            if (body != null) {
                ArrayList fetched = (ArrayList) body;
                // Deselect saved ids that are no longer among the fetched items
                Iterator selectedIter = this.selectedIds.iterator();
                while (selectedIter.hasNext()) {
                    // For example, saved ids 5 and 7 against fetched ids 5 and 9: 5 is found and
                    // kept, 7 is not and is deselected; each saved id scans the whole fetched
                    // list.
                    Long savedId = (Long) selectedIter.next();
                    boolean contains = false;
                    Iterator fetchedIter = fetched.iterator();
                    while (fetchedIter.hasNext()) {
                        Object item = fetchedIter.next();
                        if (savedId.longValue() == ((Recommendation) item).getId()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        owner.selectionManager.deselect(savedId);
                    }
                }
                Marker marker = owner.marker;
                if (marker != null) {
                    ((WishlistTabsFragment) marker).refreshTabBadges();
                }
                ArrayList pending = owner.pendingItems;
                // Pending items that pass FilterPredicate(3) come first in the merged list,
                // followed by every fetched item in server order.
                ArrayList combined = (ArrayList) Stream.concat(pending.stream().filter(new FilterPredicate(3)), fetched.stream()).collect(Collectors.toCollection(new ArrayListSupplier(3)));
                ArrayList missingCached = ItemsOwner.findMissing(owner, owner.selectionManager.getSelectedIds(), combined);
                boolean nonePicked = missingCached.size() == 0;
                // allItemsLoaded is true only when findMissing returns an empty list for the
                // current selection checked against the merged list.
                owner.allItemsLoaded = nonePicked;
                // The count uses the unfiltered pending size: 2 pending and 3 fetched give 5, even
                // if the filter kept only one pending item in the merged list.
                owner.totalItemCount = owner.pendingItems.size() + fetched.size();
                // Display is posted to the owner's handler instead of running directly inside this
                // callback, using the saved ids passed to the constructor.
                owner.handler.post(() -> owner.showItems(this.selectedIds, combined));
                return;
            }
        }
        // Reached when the response failed or had no body; the error messages come from the
        // response, with error_loading_data_text passed as the default text.
        String[] errorMessage = IconResources.toErrorResponse(response, ResourceUtils.getString(R.string.error_loading_data_text)).getErrorMessage();
        ItemsOwner.showLoadError(owner, this.cachedItems, this.pageIndex, errorMessage);
    }

    @Override // app.network.Callback
    public final void onFailure(app.network.ApiCall call, Throwable throwable) {
        if (call.isCancelled()) {
            return;
        }
        UiUtils.reportError(throwable, throwable);
        ItemsOwner owner = this.owner;
        owner.isLoading = false;
        if (!owner.pendingItems.isEmpty()) {
            owner.handler.post(new RemoveLastItemTask2(this, 1));
        } else {
            ItemsOwner.resetLoading(owner);
        }
        ItemsOwner.showLoadError(owner, cachedItems, pageIndex, null);
    }
}
