/*
 * Backs one RecyclerView list with a single chosen row, in one of four modes fixed at
 * construction: sort options, filter values, customer addresses or categories. Each public
 * constructor picks the mode and scans its items once to find the chosen index. All rows inflate
 * the same title layout. onBindViewHolder routes each holder to bind, which styles the chosen row.
 * showSubCategories replaces the category list in place, and getProductCount reads its counts from
 * FilterRepository's groups.
 */
package app.payment.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import app.callback.SortByView;
import app.ui.CategoryPresenter;
import catalog.Category;
import app.listener.AddressPickerContract;
import app.listeners.FilterView;
import app.model.product.ProductFilterValue;
import config.AppConfig;
import filters.FilterRepository;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.FilterGroup;
import nl.galnolix.galnolix.app.model.FilterValueEntry;
import nl.galnolix.galnolix.app.model.OptionItem;
import nl.galnolix.galnolix.app.model.SortOption;
import nl.galnolix.galnolix.app.model.gson.usermanagement.CustomerAddress;

/**
 * A single-choice list: the sort options of the sort screen (checked option), the values of the
 * values sheet (selected value; inactive values greyed) or the addresses of the address picker
 * (selected address). The chosen row is shown in semi-bold and the shop's main colour.
 */
public final class SortByAdapter extends RecyclerView.Adapter {

    /**
     * The view type is fixed per adapter by the constructor, so every row of one adapter has the
     * same type.
     */
    public static final int TYPE_SORT = 0;
    public static final int TYPE_VALUE = 1;
    public static final int TYPE_ADDRESS = 2;
    /** The overview's subcategory bar (listener CategoryPresenter; rows TitleViewHolder, ItemClickListener 5). */
    public static final int TYPE_CATEGORY = 3;

    /**
     * Not final because showSubCategories swaps in a new list; a null list from a constructor
     * becomes an empty one, so getItemCount never sees null.
     */
    public ArrayList items;
    /**
     * Typed Object because it holds a SortByView, FilterView or AddressPickerContract, depending
     * on the constructor used.
     */
    public final Object listener;
    public final int type;
    /** The checked sort option or selected value, -1 for none. */
    public int selectedPosition = -1;
    /** The selected address, -1 for none. */
    public int selectedIndex = -1;
    /** The kind of filter list (FilterListType) when this lists filter values. */
    public Object listType;
    /**
     * Only gates the highlight of address rows: while false, no address row is drawn as chosen,
     * even though selectedIndex is set.
     */
    public boolean selectable;

    public SortByAdapter(ArrayList sortOptions, SortByView listener) {
        // A CategoryPresenter listener turns this into the category bar; any other SortByView
        // gives the sort list.
        this(sortOptions, listener, listener instanceof CategoryPresenter ? TYPE_CATEGORY : TYPE_SORT);
        // Keeps the last checked SortOption if several are checked. In a category bar the rows are
        // Category objects, which the instanceof test skips, so selectedPosition stays -1.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SortOption && ((SortOption) items.get(i)).isChecked()) {
                selectedPosition = i;
            }
        }
    }

    public SortByAdapter(ArrayList values, FilterView listener) {
        this(values, listener, TYPE_VALUE);
        // Every item must be an OptionItem, or the cast throws; the last selected value wins.
        for (int i = 0; i < items.size(); i++) {
            if (((OptionItem) items.get(i)).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    /** The addresses, with the one whose id is `selectedId` (else the first) selected. */
    public SortByAdapter(ArrayList addresses, String selectedId, AddressPickerContract listener) {
        this(addresses, listener, TYPE_ADDRESS);
        // Defaults to the first address when no id matches: ids [a, b, c] with selectedId "x" give
        // 0, and with "c" give 2. Objects.equals lets a null selectedId match an address with a
        // null id.
        selectedIndex = items.isEmpty() ? -1 : 0;
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(((CustomerAddress) items.get(i)).getId(), selectedId)) {
                selectedIndex = i;
            }
        }
    }

    private SortByAdapter(ArrayList items, Object listener, int type) {
        this.items = items != null ? items : new ArrayList();
        this.listener = listener;
        this.type = type;
    }

    /**
     * Does not notify the adapter, so rows already bound keep their styling until they are
     * rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The subcategory bar goes one level down: the chosen category (id `categoryId`, kept first and
     * selected, so a second tap on it goes back to the whole category) and its subcategories.
     */
    public void showSubCategories(long categoryId, ArrayList<Category> subCategories) {
        // If several items share the id, the last one wins. Example: items [A(1), B(2)],
        // categoryId 2, subCategories [C, D] give [B, C, D] with selectedPosition 0.
        Category chosen = null;
        for (Object item : items) {
            if (item instanceof Category && ((Category) item).getId() == categoryId) {
                chosen = (Category) item;
            }
        }
        // A fresh list is built, so the list object held before is not changed. With no match, the
        // new list holds only the subcategories and nothing is selected.
        items = new ArrayList();
        if (chosen != null) {
            items.add(chosen);
        }
        // subCategories must not be null, since ArrayList.addAll(null) throws a
        // NullPointerException.
        items.addAll(subCategories);
        selectedPosition = chosen != null ? 0 : -1;
        // A full refresh, since both the contents and the length change.
        notifyDataSetChanged();
    }

    /** How many of the listed products have the filter value. */
    public int getProductCount(FilterValueEntry entry) {
        // Scans every group and value; the first value with a matching id decides the count.
        for (Object group : FilterRepository.getFilterGroups()) {
            for (ProductFilterValue value : ((FilterGroup) group).getProductFilterValues()) {
                if (value.getId() == entry.getId()) {
                    // A match with a null product id list counts as 0, the same as no match at
                    // all.
                    return value.getProductIds() == null ? 0 : value.getProductIds().size();
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four types share the item_title layout; only the holder class differs.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        if (viewType == TYPE_CATEGORY) {
            return new TitleViewHolder(this, view);
        } else if (viewType == TYPE_SORT) {
            return new MusicPanel(this, view);
        } else if (viewType == TYPE_VALUE) {
            return new FilterViewHolder(this, view);
        }
        // Reached only for TYPE_ADDRESS.
        return new TitleViewHolder2(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        // The holder class chosen in onCreateViewHolder encodes the type, so each item cast below
        // matches the kind of list.
        if (holder instanceof TitleViewHolder) {
            bind(((TitleViewHolder) holder).titleView, ((Category) item).getName(), position == selectedPosition, true);
        } else if (holder instanceof MusicPanel) {
            final SortOption option = (SortOption) item;
            // Sort rows read the option's own isChecked rather than selectedPosition.
            bind(((MusicPanel) holder).titleView, option.getName(), option.isChecked(), true);
        } else if (holder instanceof FilterViewHolder) {
            final OptionItem option = (OptionItem) item;
            // A non-empty label is appended in parentheses: name "Red" with label "12" gives "Red
            // (12)"; an empty or null label gives "Red".
            final String label = option.getLabel();
            bind(((FilterViewHolder) holder).titleView,
                    TextUtils.isEmpty(label) ? option.getName() : option.getName() + " (" + label + ")",
                    option.isSelected(), option.isActive());
        } else {
            // Address rows are highlighted only while selectable is true.
            bind(((TitleViewHolder2) holder).titleText, addressText((CustomerAddress) item),
                    selectable && position == selectedIndex, true);
        }
    }

    private static void bind(TextView view, String text, boolean chosen, boolean active) {
        view.setText(text);
        // chosen outranks active: a chosen inactive value gets the main colour and the semi-bold
        // font, but is still disabled.
        view.setTypeface(FontLoader.getTypeface(chosen ? FontWeight.SEMI_BOLD : FontWeight.REGULAR));
        view.setTextColor(chosen ? AppConfig.getMainColor(view.getContext()) : active ? Color.BLACK : Color.GRAY);
        // Only filter values pass a real active flag; every other kind passes true.
        view.setEnabled(active);
    }

    /**
     * Each non-empty part goes on its own line, and empty parts leave no blank line. Example: no
     * company, first name "A", no last name, street "S", number "5", zip "1000", city "C", country
     * "NL" give "A\nS 5\n1000 C\nNL".
     */
    private static String addressText(CustomerAddress address) {
        final StringBuilder text = new StringBuilder();
        append(text, address.getCompanyName(), "\n");
        append(text, join(address.getFirstName(), address.getLastName()), "\n");
        append(text, join(join(address.getStreet(), address.getHouseNumber()), address.getExtension()), "\n");
        append(text, join(address.getZipCode(), address.getCity()), "\n");
        append(text, address.getCountryCode(), "\n");
        return text.toString();
    }

    /**
     * Returns second unchanged when first is empty, so the result is null when first is empty and
     * second is null; append then skips it.
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    /**
     * The separator goes only between parts, never first or last.
     */
    private static void append(StringBuilder text, String part, String separator) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part);
        }
    }
}
