/*
 * Lists a product's options in a RecyclerView and keeps the shared list of selected value ids that
 * the chosen variant is resolved from. Display mode and store layout settings choose one of three
 * row kinds: a dropdown-style row showing the chosen value, its image and prices, or a row with a
 * nested grid or horizontal list of values backed by a fresh OptionAdapter. setSelectedIds
 * replaces the selection, rebinds every row and reports the old and new variants to the
 * ProductPageCallbacks listener. setOptions swaps the data and clears the selection. A store
 * setting can hide options that have a single value.
 */
package productoptions;

import app.codec.ImageUrlResolver;
import android.view.ViewGroup;

import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;
import recycler.BaseAdapter;
import app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.home.blocks.ScrollListener;

import callback.IndexedCallback;

import config.AppConfig;

import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.CartPage;
import nl.galnolix.galnolix.app.model.gson.startup.HideMode;
import nl.galnolix.galnolix.app.model.gson.startup.ProductPageStyle;

import app.codec.SkeletonFactory;
import app.codec.StoreSettings;

import app.analytics.Preferences;

import product.OptionValue;
import product.ProductOption;
import app.model.ProductVariant;

import app.callbacks.ProductPageCallbacks;

import skeleton.Skeleton;

import util.FragmentTransactionUtils;

public final class ProductOptionAdapter extends BaseAdapter {

    /**
     * Display modes passed to the constructor. The cart page mode makes rows collapsible and
     * centered; the product mode takes centering from the product page layout.
     */
    private static final int MODE_PRODUCT = 1;
    private static final int MODE_CART_PAGE = 2;

    /**
     * Row view types. onCreateViewHolder switches on the literal values 1 to 3, so these numbers
     * must stay in step with it.
     */
    private static final int OPTION_TYPE_STANDARD = 1;
    private static final int OPTION_TYPE_2 = 2;
    private static final int OPTION_TYPE_HORIZONTAL_LIST = 3;

    /**
     * Every option of the product, including any hidden from display.
     */
    public final ArrayList<ProductOption> options;
    /**
     * The options actually shown; adapter positions index this list, not options.
     */
    public       ArrayList<ProductOption> visibleOptions;
    public final ArrayList<ProductVariant> variants;
    /**
     * selection and selectedValues refer to this same list, which is the list the caller passed
     * in. Changes made through any one of them, or by setSelectedIds and setOptions, show up in
     * all of them and for the caller.
     */
    public final ArrayList<String>          selectedIds;
    /** Other names of selectedIds (the same list) that the product page listeners read. */
    public final ArrayList<String>          selection;
    public final ArrayList<String>          selectedValues;
    public final int                        displayMode;
    /**
     * ProductOptionViewHolder reads this flag only when it is created, so changing it later
     * affects only holders created afterwards.
     */
    public       boolean                    centered;
    public       boolean                    collapsible;
    /**
     * Saved scroll state of each nested value list, keyed by adapter position. Binding restores an
     * entry when one exists; this class adds none itself.
     */
    public final HashMap<Integer, Parcelable> scrollStates;
    public final ProductPageCallbacks         listener;
    /**
     * Set only by the constructor that takes a FragmentManager; it stays null when the
     * five-argument constructor is used directly.
     */
    public FragmentManager fragmentManager;

    public ProductOptionAdapter(FragmentManager fragmentManager, ArrayList<ProductOption> options, ArrayList<ProductVariant> variants, ProductPageCallbacks listener) {
        // Product-page entry point: it starts with an empty selection in product mode.
        this(fragmentManager, options, variants, new ArrayList<>(), MODE_PRODUCT, listener);
    }

    public ProductOptionAdapter(FragmentManager fragmentManager, ArrayList<ProductOption> options,
                                ArrayList<ProductVariant> variants, ArrayList<String> selectedIds,
                                int displayMode, ProductPageCallbacks listener) {
        // Delegates the rest of the setup, then stores the fragment manager, which the delegate
        // does not take.
        this(options, variants, selectedIds, displayMode, listener);
        this.fragmentManager = fragmentManager;
    }

    public ProductOptionAdapter(ArrayList<ProductOption> options, ArrayList<ProductVariant> variants,
                                ArrayList<String> selectedIds, int displayMode, ProductPageCallbacks listener) {
        this.options        = options;
        this.variants       = variants;
        this.selectedIds    = selectedIds;
        this.selection      = selectedIds;
        // All three selection fields are the same list object, not copies.
        this.selectedValues = selectedIds;
        this.displayMode    = displayMode;
        this.scrollStates   = new HashMap<>();
        this.listener       = listener;
        // Product page layouts not listed below, such as PRODUCT_PAGE_8, leave centered at its
        // default false. Any mode other than these two leaves both flags false.
        if (displayMode == MODE_CART_PAGE) {
            this.collapsible = true;
            this.centered    = true;
        } else if (displayMode == MODE_PRODUCT) {
            this.collapsible = false;
            switch (StoreSettings.getProductPageLayout()) {
                case PRODUCT_PAGE_1, PRODUCT_PAGE_3, PRODUCT_PAGE_7, PRODUCT_PAGE_9,
                     PRODUCT_PAGE_D1, PRODUCT_PAGE_12, PRODUCT_PAGE_13, PRODUCT_PAGE_14,
                     PRODUCT_PAGE_16, PRODUCT_PAGE_18, PRODUCT_PAGE_19, PRODUCT_PAGE_20 ->
                        this.centered = false;
                case PRODUCT_PAGE_2, PRODUCT_PAGE_4, PRODUCT_PAGE_5, PRODUCT_PAGE_6,
                     PRODUCT_PAGE_10, PRODUCT_PAGE_11, PRODUCT_PAGE_17, PRODUCT_PAGE_15 ->
                        this.centered = true;
            }
        }

        // Single-value options are dropped from display only when the product has one and the
        // store setting is HIDE; otherwise every option is shown.
        if (StoreSettings.hasSingleValueOption(options, variants) &&
                StoreSettings.getShowSingleVariant2() == HideMode.HIDE) {
            visibleOptions = StoreSettings.collectMultiValueOptions(options, variants);
        } else {
            // A copy is used so that clearing visibleOptions in setOptions does not also clear
            // options.
            visibleOptions = new ArrayList<>(options);
        }
    }

    public static Skeleton createSkeleton(RecyclerView view) {
        // Picks the placeholder layout from the page style: style 17 uses the third skeleton,
        // style 8 the second, and every other style the first, each with one placeholder row.
        return StoreSettings.getProductPageLayout() == ProductPageStyle.PRODUCT_PAGE_17 ? SkeletonFactory.create(R.layout.item_product_option_3_skeleton, 1, view)
                : StoreSettings.getProductPageLayout() == ProductPageStyle.PRODUCT_PAGE_8 ? SkeletonFactory.create(R.layout.item_product_option_2_skeleton, 1, view)
                : SkeletonFactory.create(R.layout.item_product_option_1_skeleton, 1, view);
    }

    @Override public final int getItemCount() {
        // Before any options are set, visibleOptions may be null, and then the list shows no rows.
        return visibleOptions == null ? 0 : visibleOptions.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id comes from the option id alone, so it stays the same across rebinds. Objects.hash
        // of one value is 31 plus that value's hashCode, or 31 for null.
        return Objects.hash(visibleOptions.get(position).getId());
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position gets the same type, since the choice depends only on the mode and the
        // layout settings. Product style 17 gives the horizontal list; cart page style 3 or
        // product style 8 gives the grid; anything else gives the standard row.
        if (displayMode == MODE_PRODUCT && StoreSettings.getProductPageLayout() == ProductPageStyle.PRODUCT_PAGE_17) {
            return OPTION_TYPE_HORIZONTAL_LIST;
        } else if ((displayMode == MODE_CART_PAGE && StoreSettings.getCartPageLayout() == CartPage.CARTPAGE_3) || (displayMode == MODE_PRODUCT && StoreSettings.getProductPageLayout() == ProductPageStyle.PRODUCT_PAGE_8)) {
            return OPTION_TYPE_2;
        } else {
            return OPTION_TYPE_STANDARD;
        }
    }

    /**
     * Types 2 and 3 share OptionListViewHolder and differ only in the inflated layout. Any other
     * type returns null.
     */
    @Override public final BaseViewHolder onCreateViewHolder(final RecyclerView parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ProductOptionViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_option_1, parent, false));
            case 2:
                return new OptionListViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_option_2, parent, false));
            case 3:
                return new OptionListViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_option_3, parent, false));
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is worked out again here rather than read from the holder, so the cast below
        // relies on getItemViewType being stable.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case OPTION_TYPE_2:
            case OPTION_TYPE_HORIZONTAL_LIST:
                OptionListViewHolder optionListViewHolder = (OptionListViewHolder) holder;
                // The holder's adapter is this adapter, so the fields below are read from the same
                // lists the rest of this class updates.
                ProductOptionAdapter adapter = optionListViewHolder.adapter;
                ProductOption         option      = adapter.visibleOptions.get(position);
                RecyclerView          recyclerView = optionListViewHolder.optionRecyclerView;

                // Holders are reused across positions, so old listeners are removed first.
                // Otherwise a recycled list would report scrolls for its earlier positions as
                // well.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new ScrollListener(optionListViewHolder, position, 2));

                String                              optionName         = option.getName();
                optionListViewHolder.title.setText(optionName);

                ArrayList<String> selectedIds = adapter.selectedIds;
                // Id of the value currently selected for this option
                OptionValue selectedValue = StoreSettings.findMatchingValue(option, selectedIds);
                String optionId = null;
                if (selectedValue != null) {
                    optionId = selectedValue.getId();
                }

                // Builds the value items for this option, with the currently chosen value id
                // marked, or null when none is chosen.
                ArrayList optionValueList = StoreSettings.buildOptionValueItems(option, optionId, adapter.variants);

                // The selection without this option's own value decides stock. For example, with
                // selection [red, M] while binding the size option with M chosen, only variants
                // containing red limit which sizes are shown as available.
                ArrayList<String> candidates   = new ArrayList<>(selectedIds);
                candidates.remove(optionId);
                ArrayList<ProductVariant> filtered = StoreSettings.filterVariantsContaining(adapter.variants, candidates);
                StoreSettings.applyStockFilter(candidates, optionValueList, adapter.variants, filtered, adapter.displayMode);

                /** Setting the Layout  */
                if (viewType == OPTION_TYPE_2) {
                    recyclerView.getContext();
                    // Grid columns depend on the value count: 3 values give 3 columns and 5 values
                    // give 4.
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), optionValueList.size() > 3 ? 4 : 3));
                } else if (viewType == OPTION_TYPE_HORIZONTAL_LIST) {
                    recyclerView.getContext();
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                }

                // A saved state for this position restores the nested list's scroll; without one,
                // the list starts at its first item.
                if (adapter.scrollStates.get(position) != null) {
                    recyclerView.getLayoutManager().onRestoreInstanceState(adapter.scrollStates.get(position));
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }

                // Only the grid row kind allows choosing several values.
                boolean        multiSelect   = viewType == OPTION_TYPE_2;

                /** Adding the Details to the Option adapter  */
                IndexedCallback onOptionClick = new IndexedCallback(22, optionListViewHolder, option);

                // A new adapter is built on every bind, and its stable ids let the nested list
                // keep item identity across refreshes.
                optionListViewHolder.optionAdapter = new OptionAdapter(optionValueList, multiSelect, onOptionClick);
                optionListViewHolder.optionAdapter.setHasStableIds(true);
                recyclerView.setAdapter(optionListViewHolder.optionAdapter);
                break;
            case OPTION_TYPE_STANDARD:
                ProductOptionViewHolder standardViewHolder = (ProductOptionViewHolder) holder;
                adapter = standardViewHolder.adapter;
                option        = adapter.visibleOptions.get(position);

                // When no value of this option is chosen yet, the row shows the option name as a
                // placeholder and hides the image and both prices.
                if (!StoreSettings.optionHasAnySelected(option, adapter.selectedIds)) {
                    standardViewHolder.value.setText(option.getName());

                    standardViewHolder.icon.setVisibility(View.GONE);
                    standardViewHolder.originalPrice.setVisibility(View.GONE);
                    standardViewHolder.price.setVisibility(View.GONE);
                } else {

                    OptionValue matchedValue = StoreSettings.findMatchingValue(option, adapter.selectedIds);
                    ProductVariant variant = null;
                    if (matchedValue != null) {
                        // The variant is looked up from this option's value id alone, not from the
                        // full selection.
                        variant = adapter.findVariantFor(new ArrayList<>(Collections.singletonList(matchedValue.getId())));
                    }

                    standardViewHolder.value.setText(matchedValue == null ? "" : matchedValue.getName());

                    // The image is shown only when the store setting enables variant images in the
                    // dropdown and the variant has an image; otherwise the icon is hidden.
                    Uri imageUrl = AppConfig.getSettings().getProductPage().isShowVariantImagesInDropdown() && variant != null && variant.getImage() != null
                            ? ImageUrlResolver.resolve(variant.getImage().getImgT())
                            : null;

                    if (imageUrl != null) {
                        standardViewHolder.icon.setVisibility(View.VISIBLE);
                        // The image is loaded as is, with no transformation or animation, and is
                        // cached on disk.
                        Glide.with(standardViewHolder.icon.getContext()).load(imageUrl)
                                .apply(((RequestOptions) ((RequestOptions) new RequestOptions()
                                        .dontTransform())
                                        .dontAnimate())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(standardViewHolder.icon);
                    } else {
                        standardViewHolder.icon.setVisibility(View.GONE);
                    }

                    // Prices are shown only on product page style 9 in product mode, and only when
                    // a variant was found.
                    if (adapter.displayMode == MODE_PRODUCT && StoreSettings.getProductPageLayout() == ProductPageStyle.PRODUCT_PAGE_9 && variant != null) {
                        standardViewHolder.originalPrice.setVisibility(View.VISIBLE);
                        standardViewHolder.price.setVisibility(View.VISIBLE);

                        // This line overrides the VISIBLE set just above. The original price hides
                        // when it is 0, or when the VAT-registered-users setting is on and the
                        // user is not logged in.
                        standardViewHolder.originalPrice.setVisibility(variant.getOriginalPriceRespectVat() == 0 ||
                                StoreSettings.isVatRegisteredUsersExclVat() && !Preferences.isLoggedIn() ? View.GONE : View.VISIBLE);
                        standardViewHolder.originalPrice.setText(UiUtils.formatPrice(variant.getOriginalPriceRespectVat()));
                        standardViewHolder.price.setText(UiUtils.formatPrice(variant.getPriceRespectVat()));
                    } else {
                        standardViewHolder.originalPrice.setVisibility(View.GONE);
                        standardViewHolder.price.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Clearing the Glide request stops an image still loading for an earlier position from landing
     * in the reused icon.
     */
    @Override public final void onViewRecycled(BaseViewHolder holder) {

        if (holder instanceof ProductOptionViewHolder productOptionViewHolder) {

            Glide.with(productOptionViewHolder.icon.getContext()).clear(productOptionViewHolder.icon);
        }
    }

    public final ProductVariant findVariantFor(final ArrayList<String> selectedIds) {
        return StoreSettings.findVariantContaining(variants, selectedIds);
    }

    public final ArrayList<String> getSelectableOptions() {
        // Returns the names of the values that match the selected ids, taken from every option,
        // hidden ones included.
        return StoreSettings.getMatchedValueNames(options, selectedIds);
    }

    public final ArrayList<String> getUnavailableOptions() {
        return StoreSettings.getUnmatchedOptionNames(options, selectedIds);
    }

    public final boolean hasValidSelection() {
        // Checks the full option list, so options hidden from display still count toward a
        // complete selection.
        return StoreSettings.allOptionsAvailable(options, selectedIds);
    }

    public final void setSelectedIds(final ArrayList selectedIds) {
        // The old ids are copied first, because the sort and clear below change the shared list in
        // place.
        final ArrayList<String> oldSelectedIds = new ArrayList<>(this.selectedIds);
        // Both lists are sorted in place, including the caller's, so only the set of ids matters.
        // For example, [b, a] against a current [a, b] counts as unchanged, and nothing is
        // notified.
        Collections.sort(selectedIds);
        Collections.sort(this.selectedIds);
        if (!selectedIds.equals(this.selectedIds)) {
            // Contents are replaced rather than the field reassigned, so selection, selectedValues
            // and the caller's list all see the new ids.
            this.selectedIds.clear();
            this.selectedIds.addAll(selectedIds);
            notifyDataSetChanged();
            // onVariantSelected fires only when the selection is complete. onSelectionChanged
            // below fires on every change, with "" in place of any variant id that cannot be
            // found.
            if (hasValidSelection()) {
                final ProductVariant variant = findVariantFor(this.selectedIds);
                listener.onVariantSelected(variant, true);
            }

            final ProductVariant oldVariant = findVariantFor(oldSelectedIds);
            final ProductVariant newVariant = findVariantFor(this.selectedIds);
            listener.onSelectionChanged(newVariant, oldVariant == null ? "" : oldVariant.getId(), newVariant == null ? "" : newVariant.getId(),
                    oldSelectedIds, this.selectedIds, getSelectableOptions(), true);
        }
    }

    public final void setOptions(final ArrayList<ProductOption> options, final ArrayList<ProductVariant> variants) {
        // Clears the lists given at construction in place, so their owners see the change. A null
        // argument leaves that list empty, and the selection is dropped without telling the
        // listener.
        this.options.clear();
        this.visibleOptions.clear();
        this.variants.clear();
        this.selectedIds.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        if (variants != null) {
            this.variants.addAll(variants);
        }

        // Uses the same single-value hiding rule as the constructor, now applied to the new data.
        if (StoreSettings.hasSingleValueOption(this.options, this.variants) &&
                StoreSettings.getShowSingleVariant2() == HideMode.HIDE) {
            this.visibleOptions = StoreSettings.collectMultiValueOptions(this.options, this.variants);
        } else {
            this.visibleOptions = new ArrayList<>(this.options);
        }

        notifyDataSetChanged();
    }


    // Other names the product pages use for the members above.

    public static Skeleton createLoader(RecyclerView view) {
        // Returns the same skeleton as createSkeleton.
        return createSkeleton(view);
    }

    public final void selectOptions(final ArrayList selectedIds) {
        // This and the next two methods all pass straight to setSelectedIds, with the same sorting
        // and notifications.
        setSelectedIds(selectedIds);
    }

    public final void setSelection(final ArrayList selectedIds) {
        setSelectedIds(selectedIds);
    }

    public final void selectVariants(final ArrayList selectedIds) {
        setSelectedIds(selectedIds);
    }

    public final ProductVariant findVariant(final ArrayList<String> selectedIds) {
        // Same lookup as findVariantFor.
        return findVariantFor(selectedIds);
    }

    public final boolean isComplete() {
        // This and isSelectionComplete both return hasValidSelection.
        return hasValidSelection();
    }

    public final boolean isSelectionComplete() {
        return hasValidSelection();
    }

    /** The names of the options that have no value chosen yet. */
    public final ArrayList<String> getMissingOptionNames() {
        return getUnavailableOptions();
    }

    /** The names of the chosen values, as the cart stores them. */
    public final ArrayList<String> getSelectedValues() {
        return getSelectableOptions();
    }

    public final void setStableIds(final boolean hasStableIds) {
        // This and the next two setters all toggle only the adapter's stable ids; setCentered
        // leaves the centered field unchanged.
        setHasStableIds(hasStableIds);
    }

    public final void setCentered(final boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }

    public final void setSelectionEnabled(final boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }
}
