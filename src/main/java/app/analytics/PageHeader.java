/*
 * Builds a screen's top bar from a HeaderConfig by inflating the page_header layout into the
 * config's container, replacing whatever the container held. The constructor copies the config's
 * listener and favourite request into the inherited ScreenController fields, which the click
 * handlers read when a button is pressed. Share and favourite buttons are set up only when the
 * config supplies a share callback or a favourite request. Afterwards, screens drive the bar
 * through its setters: the many alias methods delegate to setFavorite, updateCounts or showTitle,
 * and those write the views.
 */
package app.analytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.codec.IconResources;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.TopBarStyle;

/**
 * A screen's top bar, added to the container of its HeaderConfig: back, title and subtitle,
 * search, share and favourite for a product, and the wishlist and cart with their counts.
 */
public final class PageHeader extends ScreenController {

    /** The screen kind of the config (6 a product page). */
    public final int mode;

    /**
     * Copied from the config unchanged and may be null, which hasNavigationMenu treats as a bar
     * without a menu.
     */
    public final TopBarStyle topBarType;

    private final TextView titleView;

    private final TextView subtitleView;

    private final ImageView favoriteView;

    private final TextView wishlistBadge;

    private final TextView cartBadge;

    /**
     * Title and count are kept apart so either setter can rebuild the whole title line through
     * showTitle.
     */
    private String title;

    private Integer titleCount;

    public PageHeader(HeaderConfig config) {
        this.mode = config.getType();
        this.topBarType = config.getNavigationStyle();
        // The click lambdas below read callbacks when clicked, not now, so assigning another
        // listener to the field later redirects every button.
        this.callbacks = config.getListener();
        this.actionRequest = config.getFavoriteRequest();
        ViewGroup container = config.getContainer();
        RefreshCallback shareCallback = config.getShareCallback();

        // Inflated without attaching so the view can be added once, after the container is
        // emptied; building a second header for the same container replaces the first instead of
        // stacking.
        View header = LayoutInflater.from(container.getContext())
                .inflate(R.layout.page_header, container, false);
        container.removeAllViews();
        container.addView(header);

        titleView = header.findViewById(R.id.page_header_title);
        subtitleView = header.findViewById(R.id.page_header_subtitle);
        favoriteView = header.findViewById(R.id.page_header_favorite);
        wishlistBadge = header.findViewById(R.id.page_header_wishlist_badge);
        cartBadge = header.findViewById(R.id.page_header_cart_badge);

        ImageView back = header.findViewById(R.id.page_header_back);
        back.setImageResource(IconResources.getBackIcon());
        back.setOnClickListener(v -> callbacks.onBackClicked());

        ImageView search = header.findViewById(R.id.page_header_search);
        search.setImageResource(IconResources.getSearchIcon());
        search.setOnClickListener(v -> callbacks.onSearchClicked());

        ((ImageView) header.findViewById(R.id.page_header_wishlist_icon)).setImageResource(IconResources.getLikeIcon());
        header.findViewById(R.id.page_header_wishlist).setOnClickListener(v -> callbacks.onWishlistClicked());

        ((ImageView) header.findViewById(R.id.page_header_cart_icon)).setImageResource(IconResources.getCartIcon());
        // auxCallbacks is not set here; because it is read at click time, a second receiver
        // assigned after construction is still told of cart clicks, after the main listener.
        header.findViewById(R.id.page_header_cart).setOnClickListener(v -> {
            callbacks.onCartClicked();
            if (auxCallbacks != null) {
                auxCallbacks.onCartClicked();
            }
        });

        // Only with a share callback is the share button given its icon, made visible and wired to
        // the callback.
        if (shareCallback != null) {
            ImageView share = header.findViewById(R.id.page_header_share);
            share.setImageResource(IconResources.getShareIcon());
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(v -> shareCallback.refresh());
        }
        if (actionRequest != null) {
            favoriteView.setVisibility(View.VISIBLE);
            // The listener gets this header, whose ScreenController fields hold the product that
            // the favourite button toggles.
            favoriteView.setOnClickListener(new ItemActionClickListener(this, 27));
            // Starts with the empty heart until the screen reports whether the product is in the
            // wishlist.
            setFavorite(false);
        }
        // For example, wishlist 0 and cart 3 hide the wishlist badge and show "3" on the cart
        // badge.
        updateCounts(config.getWishlistCount(), config.getCartCount());
    }

    /** Whether a screen with this top bar can open the menu from it. */
    public static boolean hasNavigationMenu(TopBarStyle style) {
        // Any non-null style allows the menu.
        return style != null;
    }

    public static boolean hasMenuButton(TopBarStyle style) {
        return hasNavigationMenu(style);
    }

    /** Shows the heart filled when the product is in the wishlist. */
    public void setFavorite(boolean favorite) {
        favoriteView.setImageResource(favorite ? IconResources.getLikedIcon() : IconResources.getLikeIcon());
        // The selected state mirrors the icon, so the view itself carries the favourite state.
        favoriteView.setSelected(favorite);
    }

    public void setLiked(boolean liked) {
        setFavorite(liked);
    }

    public void setFavorited(boolean favorited) {
        setFavorite(favorited);
    }

    public void setFavoriteState(boolean favorite) {
        setFavorite(favorite);
    }

    public void onFavoriteToggled(boolean favorite) {
        setFavorite(favorite);
    }

    /** Shows the wishlist and cart counts; a count of 0 hides its badge. */
    public void updateCounts(int wishlistCount, int cartCount) {
        showCount(wishlistBadge, wishlistCount);
        showCount(cartBadge, cartCount);
    }

    public void updateCartBadges(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void onCountsChanged(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void updateCartCounts(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    /** The screens that call these pass the cart count first. */
    public void onCartChanged(int cartCount, int wishlistCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void updateBadges(int cartCount, int wishlistCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void setBadges(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void setCounts(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    public void setCounters(int wishlistCount, int cartCount) {
        updateCounts(wishlistCount, cartCount);
    }

    /**
     * Updates only the cart badge; the wishlist badge keeps its last count.
     */
    public void setCartBadge(int cartCount) {
        showCount(cartBadge, cartCount);
    }

    public void setTitle(String title) {
        this.title = title;
        showTitle();
    }

    /** A count shown after the title, or none when null. */
    public void setTitleCount(Integer count) {
        this.titleCount = count;
        showTitle();
    }

    /** A second line under the title; empty hides it. */
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // The text is set even when hidden; null or empty makes the line GONE, so it takes no
        // space.
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showTitle() {
        String text = title == null ? "" : title;
        // For example, title "Shoes" with count 12 shows "Shoes (12)"; a null title with count 3
        // shows " (3)".
        titleView.setText(titleCount == null ? text : text + " (" + titleCount + ")");
    }

    private static void showCount(TextView badge, int count) {
        badge.setText(String.valueOf(count));
        // Any count of 0 or below hides the badge, though its text is still set, so -1 leaves "-1"
        // in a hidden badge.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The badge counts under the name ProductClickListener2 uses (the cart count first). */
    public void update(int cartCount, int wishlistCount) {
        updateCounts(wishlistCount, cartCount);
    }
}
