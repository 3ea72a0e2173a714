/*
 * Keeps the app's local SQLite store through SQLiteOpenHelper: onCreate builds six tables, and
 * onUpgrade drops and rebuilds all of them. Cart and gift rows share one column set; itemValues
 * turns a CartItem into a row and readItems turns rows back, storing variants and options as Gson
 * JSON text. Cart updates and deletes find their row through LINE_WHERE with lineArgs, which
 * normalise the variant id and sorted option ids into the exact strings the insert stored. The
 * reading and writing methods are synchronized on the instance, and many public methods only
 * forward to one of them under another name.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Collections;

import app.model.ProductImage;
import app.model.ProductVariant;
import app.model.Product;
import app.model.Recommendation;
import nl.galnolix.galnolix.app.model.CartItem;

/**
 * The local database enterprise_db: the shopping cart and the chosen gift, the wishlist, recently
 * viewed products, the search history and the impressions of products, categories and brands.
 * A cart line is keyed by product id, variant id and the selected option ids.
 */
public class CartManager extends SQLiteOpenHelper {
    /**
     * The file name SQLiteOpenHelper opens; a different name opens a separate, empty database.
     */
    public static final String DATABASE_NAME = "enterprise_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every table, so the cart,
     * wishlist, history and impressions are all lost.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String CART_TABLE = "products_shoppingcart_table";
    public static final String GIFT_TABLE = "products_gift_table";
    public static final String WISHLIST_TABLE = "products_wishlist_table";
    public static final String RECENTLY_VIEWED_TABLE = "products_recently_viewed_table";
    public static final String SEARCH_HISTORY_TABLE = "recent_search_history_table";
    /**
     * Counts per item, keyed by item id together with its kind, so a product and a brand with the
     * same id keep separate counts.
     */
    public static final String IMPRESSIONS_TABLE = "impressions_table";

    /** Impression kinds passed to recordImpression. */
    public static final int IMPRESSION_PRODUCT = 1;
    public static final int IMPRESSION_CATEGORY = 2;
    public static final int IMPRESSION_BRAND = 3;

    /**
     * Shared by the cart and gift tables so readItems can read both. The three key columns are NOT
     * NULL DEFAULT '', so a line without variant or options stores '' rather than NULL, which SQL
     * '=' could never match in LINE_WHERE.
     */
    private static final String CART_COLUMNS = "product_id INTEGER NOT NULL, "
            + "product_name TEXT, "
            + "product_brand TEXT, "
            + "product_image_url TEXT, "
            + "product_image_url_small TEXT, "
            + "product_selected_variant_image_url TEXT, "
            + "product_selected_variant_id TEXT NOT NULL DEFAULT '', "
            + "product_selected_options_ids TEXT NOT NULL DEFAULT '', "
            + "product_selected_options_values TEXT NOT NULL DEFAULT '', "
            + "product_quantity INTEGER NOT NULL DEFAULT 1, "
            + "product_price REAL, "
            + "product_price_ex REAL, "
            + "product_original_price REAL, "
            + "product_original_price_ex REAL, "
            + "product_tax_rate REAL, "
            + "product_variants TEXT, "
            + "product_options TEXT, "
            + "date_time_ms INTEGER";

    /**
     * Identifies one cart line by all three key columns. The arguments are bound as text; the
     * INTEGER affinity of product_id makes SQLite convert "42" to a number for the comparison.
     */
    private static final String LINE_WHERE = "product_id = ? AND product_selected_variant_id = ? AND product_selected_options_ids = ?";

    public CartManager(Context context) {
        // No cursor factory is given, so the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The cart table has no primary key, so nothing stops two rows with the same product,
        // variant and options.
        db.execSQL("CREATE TABLE " + CART_TABLE + " (" + CART_COLUMNS + ")");
        // Gift rows add gift_id and gift_from_amount; readItems tells a gift row apart by the
        // presence of the gift_id column.
        db.execSQL("CREATE TABLE " + GIFT_TABLE + " (" + CART_COLUMNS
                + ", gift_id INTEGER, gift_from_amount REAL)");
        // One row per product id; addFavorite relies on this with CONFLICT_REPLACE to refresh the
        // timestamp instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + WISHLIST_TABLE + " (product_id INTEGER PRIMARY KEY, date_time_ms INTEGER)");
        db.execSQL("CREATE TABLE " + RECENTLY_VIEWED_TABLE + " (product_id INTEGER PRIMARY KEY, "
                + "product_name TEXT, product_brand TEXT, product_category TEXT, "
                + "product_label_name TEXT, product_label_color TEXT, "
                + "product_price REAL, product_price_ex REAL, product_original_price REAL, product_original_price_ex REAL, "
                + "product_image_url TEXT, product_image_url_small TEXT, date_time_ms INTEGER)");
        // One row per exact search text.
        db.execSQL("CREATE TABLE " + SEARCH_HISTORY_TABLE + " (search_input TEXT PRIMARY KEY, date_time_ms INTEGER)");
        // The composite key lets recordImpression create a row only once per id and kind with
        // INSERT OR IGNORE.
        db.execSQL("CREATE TABLE " + IMPRESSIONS_TABLE + " (item_id INTEGER NOT NULL, item_type INTEGER NOT NULL, "
                + "impressions INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (item_id, item_type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion was, then rebuilt empty by onCreate.
        for (String table : new String[]{CART_TABLE, GIFT_TABLE, WISHLIST_TABLE, RECENTLY_VIEWED_TABLE,
                SEARCH_HISTORY_TABLE, IMPRESSIONS_TABLE}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // Option ids are stored joined in one column; sorted, so the order of selection doesn't matter.

    public static String joinOptionIds(ArrayList<String> optionIds) {
        // Null and empty both give "", the column default, so lines without options all share the
        // same key.
        if (optionIds == null || optionIds.isEmpty()) return "";
        // Sorts a copy, leaving the caller's list in its own order.
        ArrayList<String> sorted = new ArrayList<>(optionIds);
        // String order, not numeric: ["9","10"] and ["10","9"] both become "10,9", since "1" sorts
        // before "9".
        Collections.sort(sorted);
        // An id that itself holds a comma would come back from splitList as two ids.
        return android.text.TextUtils.join(",", sorted);
    }

    private static ArrayList<String> splitList(String joined) {
        ArrayList<String> list = new ArrayList<>();
        // Without this check "".split gives one empty element, so an empty column would read back
        // as [""] instead of an empty list.
        if (joined == null || joined.isEmpty()) return list;
        // String.split drops trailing empty pieces, so "a,," reads back as ["a"].
        Collections.addAll(list, joined.split(","));
        return list;
    }

    /** Reads a JSON list of ids as stored in the preferences; null for no text. */
    public static ArrayList<Long> parseIdList(String json) {
        // Null text gives null, not an empty list.
        if (json == null) return null;
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Long elements
        // rather than its default Double.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Long>>() {
        }.getType());
    }

    private static String[] lineArgs(long productId, String variantId, ArrayList optionIds) {
        // Normalises exactly as itemValues stores: a null variant becomes "" and the option ids
        // are sorted and joined, so the WHERE arguments match the stored key.
        return new String[]{String.valueOf(productId), variantId == null ? "" : variantId,
                joinOptionIds((ArrayList<String>) optionIds)};
    }

    // Shopping cart

    private synchronized ArrayList<CartItem> readItems(String table) {
        ArrayList<CartItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // No filter, newest first by date_time_ms; the columns below are then looked up by name.
        Cursor cursor = db.query(table, null, null, null, null, null, "date_time_ms DESC");
        try {
            while (cursor.moveToNext()) {
                CartItem item = new CartItem();
                // getColumnIndexOrThrow throws when a column is absent, so every column read this
                // way must exist in both the cart and gift tables.
                item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("product_id")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("product_name")));
                item.setBrand(cursor.getString(cursor.getColumnIndexOrThrow("product_brand")));
                item.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("product_image_url")));
                item.setImgUrlSmall(cursor.getString(cursor.getColumnIndexOrThrow("product_image_url_small")));
                item.setSelectedVariantImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("product_selected_variant_image_url")));
                item.setSelectedVariantId(cursor.getString(cursor.getColumnIndexOrThrow("product_selected_variant_id")));
                item.setSelectedOptionsIds(splitList(cursor.getString(cursor.getColumnIndexOrThrow("product_selected_options_ids"))));
                item.setSelectedOptionsValues(splitList(cursor.getString(cursor.getColumnIndexOrThrow("product_selected_options_values"))));
                item.setQuantity(cursor.getInt(cursor.getColumnIndexOrThrow("product_quantity")));
                item.setPriceInclVat(cursor.getDouble(cursor.getColumnIndexOrThrow("product_price")));
                item.setPriceExclVat(cursor.getDouble(cursor.getColumnIndexOrThrow("product_price_ex")));
                item.setOriginalPriceInclVat(cursor.getDouble(cursor.getColumnIndexOrThrow("product_original_price")));
                item.setOriginalPriceExclVat(cursor.getDouble(cursor.getColumnIndexOrThrow("product_original_price_ex")));
                item.setTaxRateManually(cursor.getDouble(cursor.getColumnIndexOrThrow("product_tax_rate")));
                // The product's variants and options, for the cart's quantity prices and option changes.
                item.setVariants(new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("product_variants")),
                        new TypeToken<ArrayList<ProductVariant>>() { }.getType()));
                item.setOptions(new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("product_options")),
                        new TypeToken<ArrayList<product.ProductOption>>() { }.getType()));
                // getColumnIndex returns -1 where the table lacks the column, so only rows of the
                // gift table are marked as gifts.
                int giftId = cursor.getColumnIndex("gift_id");
                if (giftId >= 0) {
                    item.setGift(true);
                    item.setGiftId(cursor.getLong(giftId));
                    item.setGiftFromAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("gift_from_amount")));
                }
                items.add(item);
            }
        } finally {
            // Closed in finally, so an exception while reading still releases the cursor.
            cursor.close();
        }
        return items;
    }

    private static ContentValues itemValues(CartItem item) {
        ContentValues values = new ContentValues();
        values.put("product_id", item.getId());
        values.put("product_name", item.getName());
        values.put("product_brand", item.getBrand());
        values.put("product_image_url", item.getImgUrl());
        values.put("product_image_url_small", item.getImgUrlSmall());
        values.put("product_selected_variant_image_url", item.getSelectedVariantImgUrl());
        // Null becomes "" to match the column default and lineArgs.
        values.put("product_selected_variant_id", item.getSelectedVariantId() == null ? "" : item.getSelectedVariantId());
        values.put("product_selected_options_ids", joinOptionIds(item.getSelectedOptionsIds()));
        // Values are joined in the order given and not sorted, unlike the ids on the line above.
        values.put("product_selected_options_values", item.getSelectedOptionsValues() == null ? ""
                : android.text.TextUtils.join(",", item.getSelectedOptionsValues()));
        values.put("product_quantity", item.getQuantity());
        values.put("product_price", item.getPriceInclVat());
        values.put("product_price_ex", item.getPriceExclVat());
        values.put("product_original_price", item.getOriginalPriceInclVat());
        values.put("product_original_price_ex", item.getOriginalPriceExclVat());
        values.put("product_tax_rate", item.getTaxRateManually());
        // Stored as JSON text, or NULL when absent; readItems parses it back with a TypeToken.
        values.put("product_variants", item.getVariants() == null ? null : new Gson().toJson(item.getVariants()));
        values.put("product_options", item.getOptions() == null ? null : new Gson().toJson(item.getOptions()));
        // Every write through here is stamped with the current time, so a line stored again by
        // setSelected comes back dated now.
        values.put("date_time_ms", System.currentTimeMillis());
        return values;
    }

    /** The cart's products, gifts not included, the latest first. */
    public ArrayList<CartItem> getCartProducts() {
        // Reads only the cart table; gift lines live in GIFT_TABLE and come from getGiftProducts.
        return readItems(CART_TABLE);
    }

    public ArrayList<CartItem> getShoppingCartProducts() {
        return getCartProducts();
    }

    public synchronized CartItem findCartItem(long productId, String variantId, ArrayList optionIds) {
        String[] key = lineArgs(productId, variantId, optionIds);
        // Reads every cart row and compares in Java rather than with LINE_WHERE; both sides use
        // the same normalised key.
        for (CartItem item : getCartProducts()) {
            if (item.getId() == productId && key[1].equals(item.getSelectedVariantId())
                    && key[2].equals(joinOptionIds(item.getSelectedOptionsIds()))) {
                return item;
            }
        }
        // Null means the product has no line with that variant and those options.
        return null;
    }

    public CartItem getCartItem(long productId, String variantId, ArrayList optionIds) {
        return findCartItem(productId, variantId, optionIds);
    }

    /**
     * Adds a cart line for the product with the chosen variant and options. Prices and the image
     * are the variant's when it has them, else the product's.
     */
    public synchronized void addToCart(Product product, String variantId, ArrayList optionIds, ArrayList optionValues, double taxRate, int quantity) {
        ProductVariant variant = null;
        // Without variants or a variant id, variant stays null and the product's own prices and
        // image apply.
        if (product.getVariants() != null && variantId != null) {
            for (ProductVariant candidate : product.getVariants()) {
                // Variant ids match ignoring case; an id that matches none is still stored as
                // given, with the product's prices.
                if (variantId.equalsIgnoreCase(candidate.getId())) {
                    variant = candidate;
                    break;
                }
            }
        }
        CartItem item = new CartItem();
        item.setId(product.getId());
        item.setName(product.getName());
        item.setBrand(product.getBrand());
        String imageUrl = product.getImgUrl();
        String imageUrlSmall = product.getImgUrlSmall();
        // The first gallery image, when there is one, takes precedence over the product's own
        // image URLs.
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            imageUrl = product.getImages().get(0).getImgUrl();
            imageUrlSmall = product.getImages().get(0).getImgUrlSmall();
        }
        item.setImgUrl(imageUrl);
        item.setImgUrlSmall(imageUrlSmall);
        ProductImage variantImage = variant == null ? null : variant.getImage();
        // The variant's small image, else the product's small image chosen above.
        item.setSelectedVariantImgUrl(variantImage != null ? variantImage.getImgUrlSmall() : imageUrlSmall);
        item.setSelectedVariantId(variantId == null ? "" : variantId);
        // Copies, so later changes to the caller's lists don't reach the item.
        item.setSelectedOptionsIds(optionIds == null ? new ArrayList<>() : new ArrayList<String>(optionIds));
        item.setSelectedOptionsValues(optionValues == null ? new ArrayList<>() : new ArrayList<String>(optionValues));
        item.setQuantity(quantity);
        item.setPriceInclVat(variant != null ? variant.getPriceInclVat() : product.getPriceInclVat());
        item.setPriceExclVat(variant != null ? variant.getPriceExclVat() : product.getPriceExclVat());
        item.setOriginalPriceInclVat(variant != null ? variant.getOriginalPriceInclVat() : product.getOriginalPriceInclVat());
        item.setOriginalPriceExclVat(variant != null ? variant.getOriginalPriceExclVat() : product.getOriginalPriceExclVat());
        item.setTaxRateManually(taxRate);
        item.setVariants(product.getVariants());
        item.setOptions(product.getOptions());
        SQLiteDatabase db = getWritableDatabase();
        // A plain insert: an existing identical line gets a second row instead of a higher
        // quantity.
        db.insert(CART_TABLE, null, itemValues(item));
    }

    public void addItem(Product product, String variantId, ArrayList optionIds, ArrayList optionValues, double taxRate, int quantity) {
        addToCart(product, variantId, optionIds, optionValues, taxRate, quantity);
    }

    public void addCartItem(Product product, String variantId, ArrayList optionIds, ArrayList optionValues, double taxRate, int quantity) {
        addToCart(product, variantId, optionIds, optionValues, taxRate, quantity);
    }

    /** Sets a line's quantity; with touch the line also counts as added just now. */
    public synchronized void updateQuantity(long productId, String variantId, ArrayList optionIds, int quantity, boolean touch) {
        ContentValues values = new ContentValues();
        values.put("product_quantity", quantity);
        // Without touch the line keeps its place in the newest-first order.
        if (touch) values.put("date_time_ms", System.currentTimeMillis());
        // A key that matches no row updates nothing and raises no error.
        getWritableDatabase().update(CART_TABLE, values, LINE_WHERE, lineArgs(productId, variantId, optionIds));
    }

    public void updateCartItemQuantity(long productId, String variantId, ArrayList optionIds, int quantity, boolean touch) {
        updateQuantity(productId, variantId, optionIds, quantity, touch);
    }

    public void updateItemQuantity(long productId, String variantId, ArrayList optionIds, int quantity, boolean touch) {
        updateQuantity(productId, variantId, optionIds, quantity, touch);
    }

    public void addVariantToCart(Product product, String variantId, ArrayList optionIds, ArrayList optionValues, double taxRate, int quantity) {
        addToCart(product, variantId, optionIds, optionValues, taxRate, quantity);
    }

    public void updateCartItem(long productId, String variantId, ArrayList optionIds, int quantity, boolean touch) {
        updateQuantity(productId, variantId, optionIds, quantity, touch);
    }

    /** Moves a line to another variant and options, with the given quantity. */
    public synchronized void updateVariant(long productId, String oldVariantId, String newVariantId, ArrayList<String> oldOptionIds,
                                           ArrayList<String> newOptionIds, ArrayList<String> newOptionValues, int quantity, boolean touch) {
        ContentValues values = new ContentValues();
        values.put("product_selected_variant_id", newVariantId == null ? "" : newVariantId);
        values.put("product_selected_options_ids", joinOptionIds(newOptionIds));
        values.put("product_selected_options_values", newOptionValues == null ? "" : android.text.TextUtils.join(",", newOptionValues));
        values.put("product_quantity", quantity);
        if (touch) values.put("date_time_ms", System.currentTimeMillis());
        // The row is found by its old variant and options, then its key columns are overwritten
        // with the new ones.
        getWritableDatabase().update(CART_TABLE, values, LINE_WHERE, lineArgs(productId, oldVariantId, oldOptionIds));
    }

    /** Replaces a line's selected option ids and their values. */
    public synchronized void updateOptions(long productId, String variantId, ArrayList<String> oldOptionIds,
                                           ArrayList<String> newOptionIds, ArrayList<String> newOptionValues) {
        ContentValues values = new ContentValues();
        values.put("product_selected_options_ids", joinOptionIds(newOptionIds));
        values.put("product_selected_options_values", newOptionValues == null ? "" : android.text.TextUtils.join(",", newOptionValues));
        // Found by the old option ids; the variant is unchanged.
        getWritableDatabase().update(CART_TABLE, values, LINE_WHERE, lineArgs(productId, variantId, oldOptionIds));
    }

    public synchronized void updateImages(long productId, String variantId, ArrayList<String> optionIds, String imageUrl,
                                          String imageUrlSmall, String variantImageUrl) {
        ContentValues values = new ContentValues();
        values.put("product_image_url", imageUrl);
        values.put("product_image_url_small", imageUrlSmall);
        values.put("product_selected_variant_image_url", variantImageUrl);
        // Only the three image columns change; prices and quantity stay.
        getWritableDatabase().update(CART_TABLE, values, LINE_WHERE, lineArgs(productId, variantId, optionIds));
    }

    public synchronized void updatePrices(long productId, String variantId, ArrayList<String> optionIds, double priceInclVat,
                                          double priceExclVat, double originalPriceInclVat, double originalPriceExclVat) {
        ContentValues values = new ContentValues();
        values.put("product_price", priceInclVat);
        values.put("product_price_ex", priceExclVat);
        values.put("product_original_price", originalPriceInclVat);
        values.put("product_original_price_ex", originalPriceExclVat);
        // Only the four price columns change; the tax rate isn't touched.
        getWritableDatabase().update(CART_TABLE, values, LINE_WHERE, lineArgs(productId, variantId, optionIds));
    }

    /** Deletes the item's line; without exact, every line of the product. */
    public synchronized void removeItem(CartItem item, boolean exact) {
        if (exact) {
            // The exact match uses the item's stored variant and options through lineArgs, so they
            // are normalised the same way as at insert.
            getWritableDatabase().delete(CART_TABLE, LINE_WHERE,
                    lineArgs(item.getId(), item.getSelectedVariantId(), item.getSelectedOptionsIds()));
        } else {
            getWritableDatabase().delete(CART_TABLE, "product_id = ?", new String[]{String.valueOf(item.getId())});
        }
    }

    public void deleteProduct(CartItem item, boolean exact) {
        removeItem(item, exact);
    }

    /** Undo of a deleted line (the cart's undo snackbar): the line is stored again as it was. */
    public synchronized void setSelected(CartItem item) {
        // itemValues restamps date_time_ms, so the restored line sits at the top of the
        // newest-first list rather than at its old place.
        getWritableDatabase().insert(CART_TABLE, null, itemValues(item));
    }

    /** Undo of the gift that went with the cart's last line: the gift is stored again. */
    public void setPrevious(CartItem gift) {
        // Resolves to addItem(CartItem), the gift table's insert, not the Product overload that
        // fills the cart.
        addItem(gift);
    }

    /** The number of products in the cart: the sum of the lines' quantities, gifts not counted. */
    public synchronized int getCartCount() {
        // SUM over no rows still returns one row holding NULL; lines of quantity 2 and 3 give 5.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(product_quantity) FROM " + CART_TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // The chosen gift, kept apart from the cart's products

    public ArrayList<CartItem> getGiftProducts() {
        // Same reader as the cart, so gift rows come back as CartItems with the gift flag set.
        return readItems(GIFT_TABLE);
    }

    public ArrayList<CartItem> getGiftShoppingCartProducts() {
        return getGiftProducts();
    }

    public ArrayList<CartItem> getItems() {
        return getGiftProducts();
    }

    public synchronized void addItem(CartItem gift) {
        ContentValues values = itemValues(gift);
        // The gift's own fields are added on top of the shared cart columns.
        values.put("gift_id", gift.getGiftId());
        values.put("gift_from_amount", gift.getGiftFromAmount());
        getWritableDatabase().insert(GIFT_TABLE, null, values);
    }

    public synchronized void deleteGiftProduct(CartItem gift) {
        // Matches on gift id and product id only, so every variant row of that gift and product is
        // deleted.
        getWritableDatabase().delete(GIFT_TABLE, "gift_id = ? AND product_id = ?",
                new String[]{String.valueOf(gift.getGiftId()), String.valueOf(gift.getId())});
    }

    public void removeGift(CartItem gift) {
        deleteGiftProduct(gift);
    }

    public synchronized void clearGifts() {
        // A null WHERE clause deletes every row.
        getWritableDatabase().delete(GIFT_TABLE, null, null);
    }

    public void clear() {
        clearGifts();
    }

    /** Once the cart was emptied no gift applies any more. */
    public void notifyCartCleared() {
        clearGifts();
    }

    // Wishlist

    public synchronized boolean isFavorite(long productId) {
        Cursor cursor = getReadableDatabase().query(WISHLIST_TABLE, new String[]{"product_id"}, "product_id = ?",
                new String[]{String.valueOf(productId)}, null, null, null);
        try {
            // True when any row exists for the id.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean isInWishlist(long productId) {
        return isFavorite(productId);
    }

    public boolean isInFavorites(long productId) {
        return isFavorite(productId);
    }

    public boolean isLiked(long productId) {
        return isFavorite(productId);
    }

    public boolean containsItem(long productId) {
        return isFavorite(productId);
    }

    public synchronized void addFavorite(Recommendation product) {
        ContentValues values = new ContentValues();
        values.put("product_id", product.getId());
        values.put("date_time_ms", System.currentTimeMillis());
        // CONFLICT_REPLACE replaces an existing row, so re-adding refreshes date_time_ms and moves
        // the product to the top of getWishlistIds.
        getWritableDatabase().insertWithOnConflict(WISHLIST_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addToWishlist(Recommendation product) {
        addFavorite(product);
    }

    public void addProduct(Recommendation product) {
        addFavorite(product);
    }

    /**
     * Despite its name, this writes to the wishlist table like the aliases above it.
     */
    public void addProductToCart(Recommendation product) {
        addFavorite(product);
    }

    public synchronized void removeFavorite(long productId) {
        getWritableDatabase().delete(WISHLIST_TABLE, "product_id = ?", new String[]{String.valueOf(productId)});
    }

    public void removeFromWishlist(long productId) {
        removeFavorite(productId);
    }

    /**
     * This removeItem(long) removes from the wishlist; removeItem(CartItem, boolean) above deletes
     * cart lines.
     */
    public void removeItem(long productId) {
        removeFavorite(productId);
    }

    /** The ids of the wishlist's products, the latest added first. */
    public synchronized ArrayList<Long> getWishlistIds() {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(WISHLIST_TABLE, new String[]{"product_id"}, null, null,
                null, null, "date_time_ms DESC");
        try {
            while (cursor.moveToNext()) {
                // Column 0 is product_id, the only column requested.
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public synchronized int getWishlistCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + WISHLIST_TABLE, null);
        try {
            // COUNT(*) always returns one row, so an empty wishlist gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // Recently viewed products and the search history

    public synchronized boolean isRecentlyViewed(long productId) {
        Cursor cursor = getReadableDatabase().query(RECENTLY_VIEWED_TABLE, new String[]{"product_id"}, "product_id = ?",
                new String[]{String.valueOf(productId)}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The recently viewed products, most recent first: id to name. */
    public synchronized LinkedHashMap<Long, String> getRecentlyViewed() {
        LinkedHashMap<Long, String> viewed = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().query(RECENTLY_VIEWED_TABLE, new String[]{"product_id", "product_name"},
                null, null, null, null, "date_time_ms DESC");
        try {
            while (cursor.moveToNext()) {
                // LinkedHashMap keeps the cursor's newest-first order when iterated.
                viewed.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return viewed;
    }

    public synchronized boolean containsSearch(String searchInput) {
        // Exact match: SQLite compares TEXT with binary collation by default, so "Shoes" and
        // "shoes" are different searches.
        Cursor cursor = getReadableDatabase().query(SEARCH_HISTORY_TABLE, new String[]{"search_input"}, "search_input = ?",
                new String[]{searchInput}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The searches, the latest first. */
    public synchronized ArrayList<String> getRecentSearches() {
        ArrayList<String> searches = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(SEARCH_HISTORY_TABLE, new String[]{"search_input"}, null, null,
                null, null, "date_time_ms DESC");
        try {
            while (cursor.moveToNext()) {
                searches.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return searches;
    }

    // Impressions of products (1), categories (2) and brands (3)

    public synchronized void recordImpression(long itemId, int itemType) {
        SQLiteDatabase db = getWritableDatabase();
        // Creates the row with 0 only when the id and kind pair is new; the UPDATE below then adds
        // 1, so the first call leaves 1 and a third call 3.
        db.execSQL("INSERT OR IGNORE INTO " + IMPRESSIONS_TABLE + " (item_id, item_type, impressions) VALUES (?, ?, 0)",
                new Object[]{itemId, itemType});
        db.execSQL("UPDATE " + IMPRESSIONS_TABLE + " SET impressions = impressions + 1 WHERE item_id = ? AND item_type = ?",
                new Object[]{itemId, itemType});
    }

    /** The ids of the brands whose products were viewed, the most viewed first. */
    public synchronized ArrayList<Long> getFavoriteBrands() {
        ArrayList<Long> brands = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(IMPRESSIONS_TABLE, new String[]{"item_id"}, "item_type = ?",
                new String[]{String.valueOf(IMPRESSION_BRAND)}, null, null, "impressions DESC");
        try {
            while (cursor.moveToNext()) {
                brands.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return brands;
    }
}
