/*
 * Keeps one item list that can mix ProductSection entries, at most one ProductIdsBlock and
 * SearchType entries. setFeaturedProducts and setRecentlyViewed each replace only their own kind
 * of entry. They build the model objects as JSON and read them back through Gson. getItemViewType
 * maps each entry to a view type, and onCreateViewHolder picks a search holder or one of two row
 * holders from it. onBindViewHolder fills a row's title and a comma-joined list of product names.
 * For a section, those names come from buildProductMap, which copies the stored featured groups of
 * the section's position.
 */
package app.home.blocks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import app.model.Recommendation;
import app.model.catalog.FeaturedProduct;
import config.AppConfig;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.FeaturedProductStyle;
import nl.galnolix.galnolix.app.model.gson.startup.SearchType;
import nl.galnolix.galnolix.app.model.homepage.ProductGroup;
import nl.galnolix.galnolix.app.model.homepage.ProductIdsBlock;
import nl.galnolix.galnolix.app.model.homepage.ProductSection;
import resources.ResourceUtils;

/**
 * The home page's product rows below the blocks: one per featured products section (its title and
 * products; a tap opens them, ItemClickListener 22) and the recently viewed products (a tap opens
 * them, ItemClickListener 28); or the home page's search block (a SearchType; a tap opens the
 * search, ActionClickListener 0 to 6).
 */
public final class HomeSectionsAdapter extends ProductSectionAdapter {

    /**
     * View type of a featured section row.
     */
    private static final int FEATURED = 1;
    /**
     * View type of every other non-search entry, the recently viewed row.
     */
    private static final int RECENTLY_VIEWED = 2;
    /** The view type of the search block SEARCH_n is SEARCH + n. */
    private static final int SEARCH = 10;
    /**
     * One Gson instance builds sections and the recent block from JSON and copies featured groups
     * into ProductGroups.
     */
    private static final Gson GSON = new Gson();

    /** The featured groups by the home position (1 to 3) they stand below. */
    private final ArrayList<FeaturedProduct> featured = new ArrayList<>();
    /** The names of the recently viewed products, shown in the row. */
    private final ArrayList<String> recentNames = new ArrayList<>();

    /**
     * The list starts empty; the setters add sections and the recent row.
     */
    public HomeSectionsAdapter(Object callback) {
        super(new ArrayList(), callback);
    }

    /** One section per position the featured groups take, in position order. */
    public void setFeaturedProducts(ArrayList<FeaturedProduct> groups) {
        // Only sections are removed, so the recent row and any search entries stay.
        items.removeIf(item -> item instanceof ProductSection);
        featured.clear();
        featured.addAll(groups);
        // This set makes the loop emit one section per distinct position. The first group with a
        // position claims it, and later groups with the same position are skipped. Positions 1, 2,
        // 1 give two sections, for 1 and then 2, in the order each position first appears.
        LinkedHashSet<Integer> positions = new LinkedHashSet<>();
        for (FeaturedProduct group : groups) positions.add(group.getPosition());
        ArrayList sections = new ArrayList();
        for (FeaturedProduct group : groups) {
            if (!positions.remove(group.getPosition())) continue;
            // The section is built as JSON and read back through Gson, so ProductSection is filled
            // by its serialized names. A null category id leaves that property out.
            JsonObject section = new JsonObject();
            section.addProperty("title", group.getTitle());
            section.addProperty("position", group.getPosition());
            if (group.getCategoryId() != null) section.addProperty("categoryId", group.getCategoryId());
            // A position with no configured style leaves the style property absent.
            FeaturedProductStyle style = styleBelowHome(group.getPosition());
            if (style != null) section.addProperty("featuredProductStyle", style.name());
            sections.add(GSON.fromJson(section, ProductSection.class));
        }
        // Sections go in front, ahead of the recent row and any other entries.
        items.addAll(0, sections);
        notifyDataSetChanged();
    }

    /** The recently viewed row: the products' ids and names, most recent first; none hides it. */
    public void setRecentlyViewed(long[] productIds, ArrayList<String> names) {
        // The old recent row is dropped first, so at most one exists.
        items.removeIf(item -> item instanceof ProductIdsBlock);
        recentNames.clear();
        // An empty id array adds no row and leaves the names cleared, so the row disappears.
        if (productIds.length > 0) {
            JsonObject block = new JsonObject();
            JsonArray ids = new JsonArray();
            for (long id : productIds) ids.add(id);
            block.add("productsIds", ids);
            items.add(GSON.fromJson(block, ProductIdsBlock.class));
            // The names are kept apart from the block and shown as given. Their count is not
            // checked against the ids.
            recentNames.addAll(names);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions 2 and 3 have their own styles; 1 and any other value take the first style.
     */
    private static FeaturedProductStyle styleBelowHome(int position) {
        switch (position) {
            case 2: return AppConfig.getHomeFeaturedStyle2();
            case 3: return AppConfig.getHomeFeaturedStyle3();
            default: return AppConfig.getHomeFeaturedStyle1();
        }
    }

    @Override
    public LinkedHashMap buildProductMap(int position, boolean includeHidden) {
        // The map is keyed by group id, so of two groups with the same id at one position only the
        // later one stays. Groups whose product list is null or empty are skipped. Each kept group
        // is copied into a ProductGroup through a Gson JSON tree.
        LinkedHashMap<Long, ProductGroup> groups = new LinkedHashMap<>();
        for (FeaturedProduct group : featured) {
            if (group.getPosition() == position && group.getProducts() != null && !group.getProducts().isEmpty()) {
                groups.put(group.getId(), GSON.fromJson(GSON.toJsonTree(group), ProductGroup.class));
            }
        }
        return groups;
    }

    @Override
    public int getItemViewType(int position) {
        // A search type's view type is SEARCH plus its ordinal plus one; ordinal 1 gives 12, which
        // onCreateViewHolder maps to case 2.
        if (items.get(position) instanceof SearchType) return SEARCH + ((SearchType) items.get(position)).ordinal() + 1;
        // Any entry that is neither a search type nor a section is treated as the recently viewed
        // row.
        return items.get(position) instanceof ProductSection ? FEATURED : RECENTLY_VIEWED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Subtracting SEARCH turns a search view type back into its ordinal plus one. For FEATURED
        // (1) or RECENTLY_VIEWED (2) the result is negative, so no case matches and the row layout
        // is inflated instead.
        switch (viewType - SEARCH) {
            case 2: return new SearchBarHolder(this, inflater.inflate(R.layout.item_search_bar_2, parent, false));
            case 3: return new SearchIconHolder(this, inflater.inflate(R.layout.item_search_bar_3, parent, false));
            case 4: return new SearchButtonHolder(this, inflater.inflate(R.layout.item_search_bar_4, parent, false));
            case 5: return new SearchIconTitleHolder(this, inflater.inflate(R.layout.item_search_bar_5, parent, false));
            case 6: return new SearchBarHolder2(this, inflater.inflate(R.layout.item_search_bar_6, parent, false));
            case 7: return new SearchBarWithFilterHolder(this, inflater.inflate(R.layout.item_search_bar_7, parent, false));
            case 8: return new SimpleSearchBarHolder(this, inflater.inflate(R.layout.item_search_bar_8, parent, false));
        }
        View view = inflater.inflate(R.layout.item_home_section, parent, false);
        // Both row kinds share one layout; only the holder differs.
        return viewType == FEATURED ? new ProductSectionViewHolder(this, view) : new ProductsIdsViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Search entries have no title or product names to bind.
        if (items.get(position) instanceof SearchType) return;
        TextView title = holder.itemView.findViewById(R.id.title);
        TextView products = holder.itemView.findViewById(R.id.section_products);
        ArrayList<String> names = new ArrayList<>();
        if (items.get(position) instanceof ProductSection) {
            ProductSection section = (ProductSection) items.get(position);
            title.setText(section.getTitle());
            // A product in more than one group of the section is listed once.
            LinkedHashSet<Recommendation> shown = new LinkedHashSet<>();
            // Groups come in featured-list order, so each name keeps the place where it first
            // appears.
            for (Object group : buildProductMap(section.getPosition(), false).values()) {
                shown.addAll(((ProductGroup) group).getProducts());
            }
            for (Recommendation product : shown) names.add(product.getName());
        } else {
            // Line breaks in the shared string become spaces in this row's title.
            title.setText(ResourceUtils.getString(R.string.recently_viewed).replace("\n", " "));
            names.addAll(recentNames);
        }
        // An empty name list gives an empty text.
        products.setText(String.join(", ", names));
    }
}
