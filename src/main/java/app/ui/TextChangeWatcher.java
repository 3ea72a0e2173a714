package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import app.payment.ui.CountryAdapter;
import app.product.ProductPageFragment5;
import nl.galnolix.galnolix.app.model.gson.startup.Country;
import nl.galnolix.galnolix.app.model.gson.startup.Region;
import app.model.ProductVariant;

/**
 * Follows the text of one field, told by kind: 2 and 4 narrow the country and region pickers to
 * the names holding the typed text, 3 shows the discount code's clear icon while the field holds
 * text, 5 keeps the search screen's input and asks for hints a moment after the typing stops,
 * and 6 takes a typed quantity on the product page. b is the screen the field belongs to.
 */
public final class TextChangeWatcher implements TextWatcher {

    /** The wait, in milliseconds, between the last key and the hints request. */
    public static final long HINTS_DELAY = 300L;

    public final int kind;
    public final Object b;

    /** All names of a picker, kept when the first text arrives. */
    private ArrayList all;

    public TextChangeWatcher(Object owner, int kind) {
        this.b = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        switch (kind) {
            case 2:
                filter(((CountryPickerDialogFragment) b).adapter, text);
                return;
            case 3:
                ((OrderDetailsFragment) b).discountCodeClearIcon.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                return;
            case 4:
                filter(((RegionPickerDialogFragment) b).adapter, text);
                return;
            case 5: {
                SearchFragment2 fragment = (SearchFragment2) b;
                fragment.userInput = text.trim();
                fragment.handler.removeCallbacksAndMessages(null);
                if (fragment.userInput.isEmpty()) {
                    if (fragment.searchCall != null) {
                        fragment.searchCall.cancel();
                    }
                    fragment.loadedHints = new ArrayList<>();
                    LoadCallback.showHints(fragment);
                } else {
                    fragment.handler.postDelayed(new PostedTask(this, 24), HINTS_DELAY);
                }
                return;
            }
            default: {
                ProductPageFragment5 page = (ProductPageFragment5) b;
                int quantity;
                try {
                    quantity = Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // The field is also written by the quantity buttons; the same value is not taken again.
                if (quantity < 1 || quantity == page.selectedQuantity || page.currentProduct == null) {
                    return;
                }
                ProductVariant variant = page.optionsAdapter.hasValidSelection()
                        ? page.optionsAdapter.findVariantFor(page.optionsAdapter.selectedIds) : null;
                page.updateQuantityControls(quantity, variant, false);
                if (variant != null) {
                    page.setErrorMessage(page.getQuantityErrorMessage(variant, quantity));
                }
            }
        }
    }

    /** Shows the names that hold the text, ignoring case; all names for an empty text. */
    private void filter(CountryAdapter adapter, String text) {
        if (all == null) {
            all = new ArrayList(adapter.regions);
        }
        String query = text.trim().toLowerCase();
        adapter.regions.clear();
        for (Object item : all) {
            String name = item instanceof Country ? ((Country) item).getName() : ((Region) item).getName();
            if (query.isEmpty() || (name != null && name.toLowerCase().contains(query))) {
                adapter.regions.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
