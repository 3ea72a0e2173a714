/*
 * Turns clicks on item views into calls on the owning ScreenController. Each listener keeps a
 * fixed action code and, on click, passes it to one of the owner's callbacks methods: dismiss,
 * help, back, continue shopping or cart. Code 27 instead toggles a product's favorite state. It
 * reads the owner's actionRequest, whose type picks the product fragment class held in target,
 * then flips the product in that fragment's productDatabase, swaps the heart image, notifies
 * favoritesListener and refreshes the tab badges on the hosting MainActivity. The request type and
 * the target's class must match, or the cast throws.
 */
package app.analytics;

import android.view.View;

import app.codec.IconResources;
import app.navigation.ActivityHost;
import app.product.DetailPanel;
import app.product.ProductPageFragment14;
import app.product.ProductFragment;
import app.product.ProductFragment2;
import app.product.ProductFragment3;
import app.product.ProductFragmentThird;
import app.product.ProductPageFragment;
import app.product.ProductPageFragment2;
import app.product.ProductPageFragment3;
import app.product.ProductPageFragment5;
import app.product.ProductPageFragment6;
import app.product.ProductPageFragment7;
import app.product.ProductPageFragment8;
import app.product.ProductPageFragment9;
import app.product.ProductPageFragment10;
import app.product.ProductPageFragment11;
import app.product.ProductPageFragment12;
import app.product.ProductPageFragment13;
import app.product.ProductPageFragment15;
import app.product.ProductPageFragment16;
import app.product.ProductPageFragment17;
import app.ui.ActionRequest;
import nl.galnolix.galnolix.app.activity.MainActivity;

/**
 * One instance is made per view and action code, and both fields are final, so a listener's
 * behavior is fixed for its lifetime; changing it means attaching a new listener.
 */
public final class ItemActionClickListener implements View.OnClickListener {
   /**
    * Action code switched on in onClick: 27 is the favorite toggle, 0 to 26 and 28 forward to
    * owner callbacks, and any other value, including negatives, falls to the default and calls
    * onContinueShopping.
    */
   public final int action;
   /**
    * Shared controller whose callbacks and actionRequest fields are read on every click, not
    * captured here, so the listener acts on whatever they hold at click time.
    */
   public final ScreenController owner;

   /**
    * Stores the arguments without checking them; a null owner only fails later, with a
    * NullPointerException on the first click.
    */
   public ItemActionClickListener(ScreenController owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         // Dismiss group: codes 0, 4 and 10 call onDismissRequested.
         case 0:
            this.owner.callbacks.onDismissRequested();
            break;
         // Help group: codes 1, 11 and 12 call onHelpClicked.
         case 1:
            this.owner.callbacks.onHelpClicked();
            break;
         // Back group: codes 2, 7, 13, 14, 15, 18, 21, 22, 25, 26 and 28 call onBackClicked.
         case 2:
            this.owner.callbacks.onBackClicked();
            break;
         // Continue-shopping group: codes 3, 5, 8, 16, 19 and 23, plus the default branch, call
         // onContinueShopping.
         case 3:
            this.owner.callbacks.onContinueShopping();
            break;
         case 4:
            this.owner.callbacks.onDismissRequested();
            break;
         case 5:
            this.owner.callbacks.onContinueShopping();
            break;
         // Cart group: codes 6, 9, 17, 20 and 24 call onCartClicked.
         case 6:
            this.owner.callbacks.onCartClicked();
            break;
         case 7:
            this.owner.callbacks.onBackClicked();
            break;
         case 8:
            this.owner.callbacks.onContinueShopping();
            break;
         case 9:
            this.owner.callbacks.onCartClicked();
            break;
         case 10:
            this.owner.callbacks.onDismissRequested();
            break;
         case 11:
            this.owner.callbacks.onHelpClicked();
            break;
         case 12:
            this.owner.callbacks.onHelpClicked();
            break;
         case 13:
            this.owner.callbacks.onBackClicked();
            break;
         case 14:
            this.owner.callbacks.onBackClicked();
            break;
         case 15:
            this.owner.callbacks.onBackClicked();
            break;
         case 16:
            this.owner.callbacks.onContinueShopping();
            break;
         case 17:
            this.owner.callbacks.onCartClicked();
            break;
         case 18:
            this.owner.callbacks.onBackClicked();
            break;
         case 19:
            this.owner.callbacks.onContinueShopping();
            break;
         case 20:
            this.owner.callbacks.onCartClicked();
            break;
         case 21:
            this.owner.callbacks.onBackClicked();
            break;
         case 22:
            this.owner.callbacks.onBackClicked();
            break;
         case 23:
            this.owner.callbacks.onContinueShopping();
            break;
         case 24:
            this.owner.callbacks.onCartClicked();
            break;
         case 25:
            this.owner.callbacks.onBackClicked();
            break;
         case 26:
            this.owner.callbacks.onBackClicked();
            break;
         // The only code that does work of its own instead of forwarding to callbacks; it ends at
         // the shared break after the inner switch.
         case 27:
            // Toggles the favorite state of the product shown by the request's target fragment
            ActionRequest request = (ActionRequest) this.owner.actionRequest;
            // type picks both the cast applied to target and the view field that holds the heart
            // image, so whoever fills the request must set type and target together.
            int type = request.type;
            Object target = request.target;

            // Types 2 to 21 each name one fragment class. Any other type, including 0, 1 or
            // anything above 21, goes to default and is cast to ProductFragmentThird. All branches
            // repeat the same steps and differ only in the class and the heart view field.
            switch(type) {
               // Type 2: target must be a ProductPageFragment7, and its heart view is likeButton.
               case 2: {
                  ProductPageFragment7 fragment = (ProductPageFragment7) target;
                  // The state is read from the database before writing, so the toggle follows
                  // stored data, not the icon. For example, if isFavorite returns true, the next
                  // lines remove the product, show the unliked icon and report false.
                  boolean isFavorite = fragment.productDatabase.isFavorite(fragment.loadedProduct.getId());
                  if(isFavorite) {
                     // Removal goes by product id, while adding below passes the whole
                     // loadedProduct, so loadedProduct must be non-null on both paths.
                     fragment.productDatabase.removeFavorite(fragment.loadedProduct.getId());
                     fragment.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment.productDatabase.addFavorite(fragment.loadedProduct);
                     fragment.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment.favoritesListener.onFavoriteToggled(true);
                  }

                  // Runs after the add or remove, so both counts already reflect the new state;
                  // the first argument is the wishlist count and the second the cart count.
                  fragment.favoritesListener.onCountsChanged(fragment.productDatabase.getWishlistCount(), fragment.productDatabase.getCartCount());
                  // productPageHost is cast to MainActivity below. Any other ActivityHost throws
                  // ClassCastException after the database and listener have already been updated.
                  ActivityHost activityHost = fragment.productPageHost;
                  // The counts are read again here instead of reusing the values passed to
                  // onCountsChanged; both reads come after the toggle.
                  int favoriteCount = fragment.productDatabase.getWishlistCount();
                  int totalCount = fragment.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  // Each branch needs its break; falling through would cast the same target to the
                  // next type's class and throw.
                  break;
               }
               // Type 3: ProductPageFragment8, heart view likeButton; same steps as type 2.
               case 3: {
                  ProductPageFragment8 fragment1 = (ProductPageFragment8) target;
                  boolean isFavorite2 = fragment1.productDatabase.isFavorite(fragment1.loadedProduct.getId());
                  if(isFavorite2) {
                     fragment1.productDatabase.removeFavorite(fragment1.loadedProduct.getId());
                     fragment1.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment1.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment1.productDatabase.addFavorite(fragment1.loadedProduct);
                     fragment1.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment1.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment1.favoritesListener.onCountsChanged(fragment1.productDatabase.getWishlistCount(), fragment1.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment1.productPageHost;
                  int favoriteCount = fragment1.productDatabase.getWishlistCount();
                  int totalCount = fragment1.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 4: ProductPageFragment13, heart view likeButton.
               case 4: {
                  ProductPageFragment13 fragment2 = (ProductPageFragment13) target;
                  boolean isFavorite3 = fragment2.productDatabase.isFavorite(fragment2.loadedProduct.getId());
                  if(isFavorite3) {
                     fragment2.productDatabase.removeFavorite(fragment2.loadedProduct.getId());
                     fragment2.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment2.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment2.productDatabase.addFavorite(fragment2.loadedProduct);
                     fragment2.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment2.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment2.favoritesListener.onCountsChanged(fragment2.productDatabase.getWishlistCount(), fragment2.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment2.productPageHost;
                  int favoriteCount = fragment2.productDatabase.getWishlistCount();
                  int totalCount = fragment2.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 5: DetailPanel, whose heart view is likeIcon rather than likeButton.
               case 5: {
                  DetailPanel fragment3 = (DetailPanel) target;
                  boolean isFavorite4 = fragment3.productDatabase.isFavorite(fragment3.loadedProduct.getId());
                  if(isFavorite4) {
                     fragment3.productDatabase.removeFavorite(fragment3.loadedProduct.getId());
                     fragment3.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment3.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment3.productDatabase.addFavorite(fragment3.loadedProduct);
                     fragment3.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment3.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment3.favoritesListener.onCountsChanged(fragment3.productDatabase.getWishlistCount(), fragment3.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment3.productPageHost;
                  int favoriteCount = fragment3.productDatabase.getWishlistCount();
                  int totalCount = fragment3.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 6: ProductPageFragment17, heart view likeButton.
               case 6: {
                  ProductPageFragment17 fragment4 = (ProductPageFragment17) target;
                  boolean isFavorite5 = fragment4.productDatabase.isFavorite(fragment4.loadedProduct.getId());
                  if(isFavorite5) {
                     fragment4.productDatabase.removeFavorite(fragment4.loadedProduct.getId());
                     fragment4.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment4.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment4.productDatabase.addFavorite(fragment4.loadedProduct);
                     fragment4.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment4.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment4.favoritesListener.onCountsChanged(fragment4.productDatabase.getWishlistCount(), fragment4.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment4.productPageHost;
                  int favoriteCount = fragment4.productDatabase.getWishlistCount();
                  int totalCount = fragment4.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 7: ProductPageFragment2, heart view likeIcon.
               case 7: {
                  ProductPageFragment2 fragment5 = (ProductPageFragment2) target;
                  boolean isFavorite6 = fragment5.productDatabase.isFavorite(fragment5.loadedProduct.getId());
                  if(isFavorite6) {
                     fragment5.productDatabase.removeFavorite(fragment5.loadedProduct.getId());
                     fragment5.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment5.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment5.productDatabase.addFavorite(fragment5.loadedProduct);
                     fragment5.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment5.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment5.favoritesListener.onCountsChanged(fragment5.productDatabase.getWishlistCount(), fragment5.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment5.productPageHost;
                  int favoriteCount = fragment5.productDatabase.getWishlistCount();
                  int totalCount = fragment5.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 8: ProductFragment2, heart view likeButton.
               case 8: {
                  ProductFragment2 fragment6 = (ProductFragment2) target;
                  boolean isFavorite7 = fragment6.productDatabase.isFavorite(fragment6.loadedProduct.getId());
                  if(isFavorite7) {
                     fragment6.productDatabase.removeFavorite(fragment6.loadedProduct.getId());
                     fragment6.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment6.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment6.productDatabase.addFavorite(fragment6.loadedProduct);
                     fragment6.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment6.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment6.favoritesListener.onCountsChanged(fragment6.productDatabase.getWishlistCount(), fragment6.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment6.productPageHost;
                  int favoriteCount = fragment6.productDatabase.getWishlistCount();
                  int totalCount = fragment6.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 9: ProductPageFragment11, heart view likeIcon.
               case 9: {
                  ProductPageFragment11 fragment7 = (ProductPageFragment11) target;
                  boolean isFavorite8 = fragment7.productDatabase.isFavorite(fragment7.loadedProduct.getId());
                  if(isFavorite8) {
                     fragment7.productDatabase.removeFavorite(fragment7.loadedProduct.getId());
                     fragment7.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment7.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment7.productDatabase.addFavorite(fragment7.loadedProduct);
                     fragment7.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment7.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment7.favoritesListener.onCountsChanged(fragment7.productDatabase.getWishlistCount(), fragment7.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment7.productPageHost;
                  int favoriteCount = fragment7.productDatabase.getWishlistCount();
                  int totalCount = fragment7.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 10: ProductPageFragment15, heart view likeIcon.
               case 10: {
                  ProductPageFragment15 fragment8 = (ProductPageFragment15) target;
                  boolean isFavorite9 = fragment8.productDatabase.isFavorite(fragment8.loadedProduct.getId());
                  if(isFavorite9) {
                     fragment8.productDatabase.removeFavorite(fragment8.loadedProduct.getId());
                     fragment8.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment8.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment8.productDatabase.addFavorite(fragment8.loadedProduct);
                     fragment8.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment8.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment8.favoritesListener.onCountsChanged(fragment8.productDatabase.getWishlistCount(), fragment8.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment8.productPageHost;
                  int favoriteCount = fragment8.productDatabase.getWishlistCount();
                  int totalCount = fragment8.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 11: ProductPageFragment16, heart view likeButton.
               case 11: {
                  ProductPageFragment16 fragment9 = (ProductPageFragment16) target;
                  boolean isFavorite10 = fragment9.productDatabase.isFavorite(fragment9.loadedProduct.getId());
                  if(isFavorite10) {
                     fragment9.productDatabase.removeFavorite(fragment9.loadedProduct.getId());
                     fragment9.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment9.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment9.productDatabase.addFavorite(fragment9.loadedProduct);
                     fragment9.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment9.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment9.favoritesListener.onCountsChanged(fragment9.productDatabase.getWishlistCount(), fragment9.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment9.productPageHost;
                  int favoriteCount = fragment9.productDatabase.getWishlistCount();
                  int totalCount = fragment9.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 12: ProductPageFragment, heart view likeIcon.
               case 12: {
                  ProductPageFragment fragment10 = (ProductPageFragment) target;
                  boolean isFavorite11 = fragment10.productDatabase.isFavorite(fragment10.loadedProduct.getId());
                  if(isFavorite11) {
                     fragment10.productDatabase.removeFavorite(fragment10.loadedProduct.getId());
                     fragment10.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment10.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment10.productDatabase.addFavorite(fragment10.loadedProduct);
                     fragment10.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment10.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment10.favoritesListener.onCountsChanged(fragment10.productDatabase.getWishlistCount(), fragment10.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment10.productPageHost;
                  int favoriteCount = fragment10.productDatabase.getWishlistCount();
                  int totalCount = fragment10.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 13: ProductPageFragment5, heart view likeButton.
               case 13: {
                  ProductPageFragment5 fragment11 = (ProductPageFragment5) target;
                  boolean isFavorite12 = fragment11.productDatabase.isFavorite(fragment11.loadedProduct.getId());
                  if(isFavorite12) {
                     fragment11.productDatabase.removeFavorite(fragment11.loadedProduct.getId());
                     fragment11.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment11.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment11.productDatabase.addFavorite(fragment11.loadedProduct);
                     fragment11.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment11.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment11.favoritesListener.onCountsChanged(fragment11.productDatabase.getWishlistCount(), fragment11.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment11.productPageHost;
                  int favoriteCount = fragment11.productDatabase.getWishlistCount();
                  int totalCount = fragment11.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 14: ProductPageFragment9, heart view likeButton.
               case 14: {
                  ProductPageFragment9 fragment12 = (ProductPageFragment9) target;
                  boolean isFavorite13 = fragment12.productDatabase.isFavorite(fragment12.loadedProduct.getId());
                  if(isFavorite13) {
                     fragment12.productDatabase.removeFavorite(fragment12.loadedProduct.getId());
                     fragment12.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment12.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment12.productDatabase.addFavorite(fragment12.loadedProduct);
                     fragment12.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment12.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment12.favoritesListener.onCountsChanged(fragment12.productDatabase.getWishlistCount(), fragment12.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment12.productPageHost;
                  int favoriteCount = fragment12.productDatabase.getWishlistCount();
                  int totalCount = fragment12.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 15: ProductPageFragment12, whose heart view is likeFab.
               case 15: {
                  ProductPageFragment12 fragment13 = (ProductPageFragment12) target;
                  boolean isFavorite14 = fragment13.productDatabase.isFavorite(fragment13.loadedProduct.getId());
                  if(isFavorite14) {
                     fragment13.productDatabase.removeFavorite(fragment13.loadedProduct.getId());
                     fragment13.likeFab.setImageResource(IconResources.getIconUnliked());
                     fragment13.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment13.productDatabase.addFavorite(fragment13.loadedProduct);
                     fragment13.likeFab.setImageResource(IconResources.getIconLiked());
                     fragment13.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment13.favoritesListener.onCountsChanged(fragment13.productDatabase.getWishlistCount(), fragment13.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment13.productPageHost;
                  int favoriteCount = fragment13.productDatabase.getWishlistCount();
                  int totalCount = fragment13.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 16: ProductFragment3, heart view likeFab.
               case 16: {
                  ProductFragment3 fragment14 = (ProductFragment3) target;
                  boolean isFavorite15 = fragment14.productDatabase.isFavorite(fragment14.loadedProduct.getId());
                  if(isFavorite15) {
                     fragment14.productDatabase.removeFavorite(fragment14.loadedProduct.getId());
                     fragment14.likeFab.setImageResource(IconResources.getIconUnliked());
                     fragment14.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment14.productDatabase.addFavorite(fragment14.loadedProduct);
                     fragment14.likeFab.setImageResource(IconResources.getIconLiked());
                     fragment14.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment14.favoritesListener.onCountsChanged(fragment14.productDatabase.getWishlistCount(), fragment14.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment14.productPageHost;
                  int favoriteCount = fragment14.productDatabase.getWishlistCount();
                  int totalCount = fragment14.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 17: ProductFragment, heart view likeButton.
               case 17: {
                  ProductFragment fragment15 = (ProductFragment) target;
                  boolean isFavorite16 = fragment15.productDatabase.isFavorite(fragment15.loadedProduct.getId());
                  if(isFavorite16) {
                     fragment15.productDatabase.removeFavorite(fragment15.loadedProduct.getId());
                     fragment15.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment15.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment15.productDatabase.addFavorite(fragment15.loadedProduct);
                     fragment15.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment15.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment15.favoritesListener.onCountsChanged(fragment15.productDatabase.getWishlistCount(), fragment15.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment15.productPageHost;
                  int favoriteCount = fragment15.productDatabase.getWishlistCount();
                  int totalCount = fragment15.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 18: ProductPageFragment3, heart view likeIcon.
               case 18: {
                  ProductPageFragment3 fragment16 = (ProductPageFragment3) target;
                  boolean isFavorite17 = fragment16.productDatabase.isFavorite(fragment16.loadedProduct.getId());
                  if(isFavorite17) {
                     fragment16.productDatabase.removeFavorite(fragment16.loadedProduct.getId());
                     fragment16.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment16.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment16.productDatabase.addFavorite(fragment16.loadedProduct);
                     fragment16.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment16.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment16.favoritesListener.onCountsChanged(fragment16.productDatabase.getWishlistCount(), fragment16.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment16.productPageHost;
                  int favoriteCount = fragment16.productDatabase.getWishlistCount();
                  int totalCount = fragment16.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 19: ProductPageFragment6. This branch sets no image resource; it updates the
               // database, favoritesListener and the tab badges.
               case 19: {
                  ProductPageFragment6 fragment17 = (ProductPageFragment6) target;
                  boolean isFavorite18 = fragment17.productDatabase.isFavorite(fragment17.loadedProduct.getId());
                  if(isFavorite18) {
                     fragment17.productDatabase.removeFavorite(fragment17.loadedProduct.getId());
                     fragment17.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment17.productDatabase.addFavorite(fragment17.loadedProduct);
                     fragment17.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment17.favoritesListener.onCountsChanged(fragment17.productDatabase.getWishlistCount(), fragment17.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment17.productPageHost;
                  int favoriteCount = fragment17.productDatabase.getWishlistCount();
                  int totalCount = fragment17.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 20: ProductPageFragment10, heart view likeIcon.
               case 20: {
                  ProductPageFragment10 fragment18 = (ProductPageFragment10) target;
                  boolean isFavorite19 = fragment18.productDatabase.isFavorite(fragment18.loadedProduct.getId());
                  if(isFavorite19) {
                     fragment18.productDatabase.removeFavorite(fragment18.loadedProduct.getId());
                     fragment18.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment18.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment18.productDatabase.addFavorite(fragment18.loadedProduct);
                     fragment18.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment18.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment18.favoritesListener.onCountsChanged(fragment18.productDatabase.getWishlistCount(), fragment18.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment18.productPageHost;
                  int favoriteCount = fragment18.productDatabase.getWishlistCount();
                  int totalCount = fragment18.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Type 21 expects a ProductPageFragment14 whose heart view is likeButton.
               case 21: {
                  ProductPageFragment14 fragment19 = (ProductPageFragment14) target;
                  boolean isFavorite20 = fragment19.productDatabase.isFavorite(fragment19.loadedProduct.getId());
                  if(isFavorite20) {
                     fragment19.productDatabase.removeFavorite(fragment19.loadedProduct.getId());
                     fragment19.likeButton.setImageResource(IconResources.getIconUnliked());
                     fragment19.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment19.productDatabase.addFavorite(fragment19.loadedProduct);
                     fragment19.likeButton.setImageResource(IconResources.getIconLiked());
                     fragment19.favoritesListener.onFavoriteToggled(true);
                  }

                  fragment19.favoritesListener.onCountsChanged(fragment19.productDatabase.getWishlistCount(), fragment19.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment19.productPageHost;
                  int favoriteCount = fragment19.productDatabase.getWishlistCount();
                  int totalCount = fragment19.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
                  break;
               }
               // Catches every type not listed above, so an unexpected type reaches the
               // ProductFragmentThird cast instead of being ignored; heart view likeIcon.
               default: {
                  ProductFragmentThird fragment20 = (ProductFragmentThird) target;
                  boolean isFavorite21 = fragment20.productDatabase.isFavorite(fragment20.loadedProduct.getId());
                  if(isFavorite21) {
                     fragment20.productDatabase.removeFavorite(fragment20.loadedProduct.getId());
                     fragment20.likeIcon.setImageResource(IconResources.getIconUnliked());
                     fragment20.favoritesListener.onFavoriteToggled(false);
                  } else {
                     fragment20.productDatabase.addFavorite(fragment20.loadedProduct);
                     fragment20.likeIcon.setImageResource(IconResources.getIconLiked());
                     fragment20.favoritesListener.onFavoriteToggled(true);
                  }

                  // As in the other branches, the counts are taken after the toggle. Being the
                  // last branch, it needs no break to leave the inner switch.
                  fragment20.favoritesListener.onCountsChanged(fragment20.productDatabase.getWishlistCount(), fragment20.productDatabase.getCartCount());
                  ActivityHost activityHost = fragment20.productPageHost;
                  int favoriteCount = fragment20.productDatabase.getWishlistCount();
                  int totalCount = fragment20.productDatabase.getCartCount();
                  ((MainActivity) activityHost).updateTabBadges(favoriteCount, totalCount);
               }
            }
            // Ends code 27 after whichever inner branch ran; without it, control would fall into
            // case 28 and also call onBackClicked.
            break;
         // Code 28 belongs to the back group.
         case 28:
            this.owner.callbacks.onBackClicked();
            break;
         // Any code outside 0 to 28 calls onContinueShopping, so an out-of-range action still
         // triggers a callback.
         default:
            this.owner.callbacks.onContinueShopping();
      }

   }
}
