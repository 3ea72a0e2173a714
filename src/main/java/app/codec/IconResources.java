/*
 * Resolves themed icon drawables by name at runtime. icon appends the set number from
 * AppConfig.getIconSet2 to a base name, looks that drawable up through the application's
 * resources, and falls back to a fixed set-1 drawable when there is no match. The public getters
 * are thin wrappers, and each alias name calls one of the base getters. The class also hands API
 * error parsing to ErrorParser and records suppressed throwables.
 */
package app.codec;

import android.content.Context;

import config.AppConfig;
import core.ErrorParser;
import nl.galnolix.galnolix.ApptonizeApplication;
import nl.galnolix.galnolix.R;

/**
 * The drawables of the shop's icon set (layout.iconSet, 1 to 41). An icon is the drawable
 * "ic_<name><set>"; a set that has no drawable of that name gives the one of set 1.
 */
public final class IconResources {

    private IconResources() {
    }

    private static int icon(String name, int fallback) {
        // Uses the application instance, so icons resolve without a screen's context.
        final Context context = ApptonizeApplication.instance;
        // getIdentifier returns 0 when no drawable has that name. For example, set 7 with the base
        // name ic_share looks for ic_share7, and if that is absent the caller's fallback,
        // R.drawable.ic_share1, is used. The lookup runs on every call and nothing is cached.
        final int id = context.getResources().getIdentifier(name + AppConfig.getIconSet2(), "drawable", context.getPackageName());
        return id != 0 ? id : fallback;
    }

    /** Wishlist toggle, product not in the wishlist. */
    public static int getLikeIcon() {
        return icon("ic_heart", R.drawable.ic_heart1);
    }

    /** Wishlist toggle, product in the wishlist. */
    public static int getLikedIcon() {
        return icon("ic_heart_filled", R.drawable.ic_heart_filled1);
    }

    public static int getShareIcon() {
        return icon("ic_share", R.drawable.ic_share1);
    }

    public static int getSearchIcon() {
        return icon("ic_search", R.drawable.ic_search1);
    }

    public static int getBackIcon() {
        return icon("ic_back", R.drawable.ic_back1);
    }

    public static int getCloseIcon() {
        return icon("ic_cross", R.drawable.ic_cross1);
    }

    public static int getEditIcon() {
        return icon("ic_edit", R.drawable.ic_edit1);
    }

    public static int getHomeIcon() {
        return icon("ic_home", R.drawable.ic_home1);
    }

    public static int getDeleteIcon() {
        return icon("ic_delete", R.drawable.ic_delete1);
    }

    public static int getCartIcon() {
        return icon("ic_cart", R.drawable.ic_cart1);
    }

    public static int sortIcon() {
        return icon("ic_sort", R.drawable.ic_sort1);
    }

    public static int filterIcon() {
        return icon("ic_filter", R.drawable.ic_filter1);
    }

    /** The error messages of a failed API response, or the fallback text (core.ErrorParser). */
    public static ErrorParser parseError(Object response, String fallback) {
        return ErrorParser.parse(response, fallback);
    }

    /**
     * The three error methods can be swapped for each other: each calls ErrorParser.parse with the
     * same response and fallback.
     */
    public static ErrorParser toError(Object response, String fallback) {
        return ErrorParser.parse(response, fallback);
    }

    public static ErrorParser toErrorResponse(Object response, String fallback) {
        return ErrorParser.parse(response, fallback);
    }

    /** Records `suppressed` on `error` as suppressed by it. */
    public static void addSuppressed(Throwable error, Throwable suppressed) {
        error.addSuppressed(suppressed);
    }

    // The same icons under the other names the screens call them by.

    public static int getIconUnliked() { return getLikeIcon(); }

    /**
     * getIconUnliked through favoriteOffIcon all return getLikeIcon's result, so the outline heart
     * follows the icon set the same way under every name.
     */
    public static int getUnlikedIcon() { return getLikeIcon(); }

    public static int getNotFavoriteIcon() { return getLikeIcon(); }

    public static int getUnfavoriteIcon() { return getLikeIcon(); }

    public static int favoriteOutlineIcon() { return getLikeIcon(); }

    public static int favoriteOutline() { return getLikeIcon(); }

    public static int getWishlistIcon() { return getLikeIcon(); }

    public static int getFavoriteOffIcon() { return getLikeIcon(); }

    public static int favoriteOffIcon() { return getLikeIcon(); }

    /**
     * From here to getLikeActiveIcon, every name returns the filled heart through getLikedIcon.
     */
    public static int getIconLiked() { return getLikedIcon(); }

    public static int getFavoriteIcon() { return getLikedIcon(); }

    public static int favoriteFilledIcon() { return getLikedIcon(); }

    public static int favoriteFilled() { return getLikedIcon(); }

    public static int getFavoriteFilledIcon() { return getLikedIcon(); }

    public static int getWishlistActiveIcon() { return getLikedIcon(); }

    public static int getFavoriteOnIcon() { return getLikedIcon(); }

    public static int favoriteOnIcon() { return getLikedIcon(); }

    public static int getLikeActiveIcon() { return getLikedIcon(); }

    public static int searchIcon() { return getSearchIcon(); }

    public static int shareIcon() { return getShareIcon(); }

    /**
     * The navigation icon is the back arrow, resolved as ic_back followed by the set number.
     */
    public static int getNavigationIcon() { return getBackIcon(); }
}
