/*
 * Adapts a list of Recommendation items to a product overview RecyclerView. The current
 * overviewType decides each row's layout, except that OVERVIEW_S_ROW_1 alternates full-width and
 * two-column layouts in a repeating block of 8 positions. getItemViewType turns a position into a
 * view type, onCreateViewHolder inflates the matching layout and passes this adapter to the
 * holder, and onBindViewHolder casts the holder back and calls its bind. The static bind helpers
 * take the adapter so they can look up a row's layout and the other items in that row, keeping
 * labels aligned across columns. Null items become progress rows, and with showLookbook position 0
 * is a lookbook row.
 */
package app.payment.ui;

import android.view.ViewGroup;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ui.startup.StartupItemAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import config.AppConfig;
import app.handlers.FormParamsMap;
import listener.OverviewListener;
import app.loader.Loader;
import app.model.Recommendation;
import app.model.VariantList;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.OverviewType;
import nl.galnolix.galnolix.app.widget.apptonize.ApptonizeRatingBar;
import resources.ResourceUtils;
import targets.ScaleTypeImageTarget;
import transform.TintTransformation;
import app.codec.SkeletonFactory;
import app.codec.StoreSettings;
import util.FragmentTransactionUtils;
import progress.LoadingIndicator;

/**
 * Besides creating and binding rows, the adapter answers layout questions (row type, row members,
 * leading positions) that the static helpers and view holders use while binding.
 */
public final class OverviewAdapter extends StartupItemAnimator {
    public long pendingId = -1L;
    /**
     * A null entry marks a progress row (view type 0). The list is read by index everywhere except
     * getItemCount, so positions must be within its size.
     */
    public final ArrayList<Recommendation> items;
    /**
     * Not final: every row-type and view-type lookup reads it fresh, so a new value takes effect
     * on the next create or bind.
     */
    public OverviewType overviewType;
    /**
     * When true, position 0 is the lookbook row and the 8-item S_ROW_1 pattern starts one position
     * later.
     */
    public final boolean showLookbook;
    public final OverviewListener listener;

    /**
     * The list reference is stored as given, so later changes the caller makes to that list are
     * what this adapter reads.
     */
    public OverviewAdapter(ArrayList items, OverviewType overviewType, boolean showLookbook, OverviewListener listener) {
        this.items = items;
        this.overviewType = overviewType;
        this.showLookbook = showLookbook;
        this.listener = listener;
    }

    /**
     * Builds a skeleton Loader using the same layout that onCreateViewHolder inflates for the
     * type. OVERVIEW_S_ROW_1 has no single layout, so it is first folded into OVERVIEW_1_ROW_1,
     * the full-width layout of its leading rows.
     */
    public static Loader createHolderForType(OverviewType overviewType, RecyclerView parent) {
        if (overviewType == OverviewType.OVERVIEW_S_ROW_1) {
            overviewType = OverviewType.OVERVIEW_1_ROW_1;
        }

        int viewType = overviewType.viewType();

        // Matching is done on viewType() values, so each branch lists every type that shares a
        // layout, for example IMAGELEFT_1, 4 and 5 all use item_product_overview_9.
        if (viewType == OverviewType.OVERVIEW_IMAGELEFT_1.viewType() || viewType == OverviewType.OVERVIEW_IMAGELEFT_4.viewType() || viewType == OverviewType.OVERVIEW_IMAGELEFT_5.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_9, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_2.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_11, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_3.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_10, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_1_ROW_1.viewType() || viewType == OverviewType.OVERVIEW_1_ROW_2.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_4.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_8_DUPLICATE_OF_OVERVIEW_2_ROW_4.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_11.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_6, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_13.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_12, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_1.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_3.viewType() || viewType == OverviewType.OVERVIEW_3_ROW_1.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_1, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_2.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_5, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_5.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_4, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_6.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_2, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_7.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_9_DUPLICATE_OF_OVERVIEW_2_ROW_7.viewType() || viewType == OverviewType.OVERVIEW_2_ROW_10.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_7, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_D1.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_3, 20, parent);
        } else if (viewType == OverviewType.OVERVIEW_3_ROW_2.viewType()) {
            return SkeletonFactory.create(R.layout.item_product_overview_8, 20, parent);
        }

        // Reached for types with no skeleton layout here, such as LOCAL_OVERVIEW_LOOKBOOK, so
        // callers must handle null.
        return null;
    }

    /**
     * In a row with more than one column the title is fixed at two lines, so every card in the row
     * has the same title height. A single-column row only caps it at two lines and lets a short
     * title take one. Progress rows have a null row type and get the single-column behaviour.
     */
    public static void bindTitle(OverviewAdapter adapter, int position, TextView view, String title) {
        if (adapter.getRowType(position) != null && adapter.getRowType(position).spanCount() > 1) {
            view.setLines(2);
        } else {
            view.setMaxLines(2);
        }
        view.setText(title);
    }

    /**
     * Shows one of three labels (in stock, backorder, not in stock) when stock display is on, the
     * lookbook is off and variants exist. Total stock above zero wins over backorder, so a variant
     * list with stock 3 that is also on backorder reads as in stock.
     */
    public static void bindStockStatus(OverviewAdapter adapter, int position, TextView view, VariantList variants) {
        boolean showLookbook = adapter.showLookbook;
        boolean rowHasStockInfo = false;
        if (!showLookbook && StoreSettings.isShowStock() && variants != null && variants.getTotalStock() > 0) {
            view.setTextColor(StoreSettings.getInStockColor(view.getContext()));
            view.setText(ResourceUtils.getString(R.string.in_stock));
            view.setVisibility(View.VISIBLE);
        } else if (!showLookbook && StoreSettings.isShowStock() && variants != null && variants.isBackorder()) {
            view.setTextColor(StoreSettings.getBackorderColor(view.getContext()));
            view.setText(ResourceUtils.getString(R.string.backorder));
            view.setVisibility(View.VISIBLE);
        } else if (!showLookbook && StoreSettings.isShowStock() && variants != null && variants.getTotalStock() <= 0 && !variants.isBackorder()) {
            view.setTextColor(StoreSettings.getNotInStockColor(view.getContext()));
            view.setText(ResourceUtils.getString(R.string.not_in_stock));
            view.setVisibility(View.VISIBLE);
        } else {
            // Keep the space reserved when another item in the same row shows a stock label
            if (!showLookbook && StoreSettings.isShowStock() && adapter.getRowType(position) != null && adapter.getRowType(position).spanCount() > 1) {
                for (Integer rowPosition : (ArrayList<Integer>) adapter.getRowPositions(position)) {
                    if (!StoreSettings.isShowStock()) {
                        continue;
                    }
                    ArrayList items = adapter.items;
                    // A row member counts as labelled when its variant list is non-null and falls
                    // into any of the three states above, which together cover every variant list.
                    if (items.get(rowPosition) != null && ((Recommendation) items.get(rowPosition)).getAllVariants() != null && (((Recommendation) items.get(rowPosition))
                            .getAllVariants().getTotalStock() > 0
                            || ((Recommendation) items.get(rowPosition)).getAllVariants().isBackorder() || ((Recommendation) items.get(rowPosition))
                            .getAllVariants().getTotalStock() <= 0
                            && !((Recommendation) items.get(rowPosition)).getAllVariants().isBackorder())) {
                        rowHasStockInfo = true;
                        break;
                    }
                }
                if (rowHasStockInfo) {
                    // INVISIBLE keeps the label's height so this card lines up with a labelled
                    // neighbour. For example, in a two-column row with a left item without
                    // variants and a right item with stock 5, the left label stays hidden but
                    // keeps its space.
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            // GONE removes the space when nothing in the row shows a label, or when the row has a
            // single column.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The container follows the overview page's review setting, while the rating and count are set
     * either way. That way the values are already in place if the container is shown. The count is
     * formatted in the default locale, so 12 reviews reads "(12)".
     */
    public static void bindRating(OverviewAdapter adapter, LinearLayout reviewMetaContainer, ApptonizeRatingBar ratingBar, TextView view, float rating, int totalReviews) {
        reviewMetaContainer.setVisibility(AppConfig.getInstance().getOverviewPage().isShowReviews() ? View.VISIBLE : View.GONE);
        ratingBar.setRating(rating);
        view.setText(String.format(Locale.getDefault(), "(%d)", Integer.valueOf(totalReviews)));
    }

    /** bindRating for the model's double average rating. */
    public static void bindRating(OverviewAdapter adapter, LinearLayout reviewMetaContainer, ApptonizeRatingBar ratingBar, TextView view, double rating, int totalReviews) {
        bindRating(adapter, reviewMetaContainer, ratingBar, view, (float) rating, totalReviews);
    }

    /**
     * Same as bindTitle: two fixed lines in multi-column rows, at most two otherwise.
     */
    public static void bindName(OverviewAdapter adapter, int position, TextView view, String title) {
        bindTitle(adapter, position, view, title);
    }

    /**
     * Same as bindStockStatus, including reserving space when another row member has a label.
     */
    public static void bindStock(OverviewAdapter adapter, int position, TextView view, VariantList variants) {
        bindStockStatus(adapter, position, view, variants);
    }

    /**
     * A brand made only of whitespace counts as missing. A missing brand is hidden but keeps its
     * space if any other item in a multi-column row has a non-blank brand, so cards in the row
     * stay aligned.
     */
    public static void bindBrand(OverviewAdapter adapter, int position, TextView view, String brand) {
        boolean rowHasBrand = false;
        if (brand != null && !brand.trim().isEmpty()) {
            view.setText(brand);
            view.setVisibility(View.VISIBLE);
            return;
        }
        // Keep the space reserved when another item in the same row shows a brand
        if (adapter.getRowType(position) != null && adapter.getRowType(position).spanCount() > 1) {
            // getRowPositions includes this position, but its own brand was already found blank
            // above, so only other members can set the flag.
            for (Integer rowPosition : (ArrayList<Integer>) adapter.getRowPositions(position)) {
                ArrayList items = adapter.items;
                if (items.get(rowPosition) != null && ((Recommendation) items.get(rowPosition)).getBrand() != null
                        && !((Recommendation) items.get(rowPosition)).getBrand().trim().isEmpty()) {
                    rowHasBrand = true;
                    break;
                }
            }
            if (rowHasBrand) {
                view.setVisibility(View.INVISIBLE);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Images load without a fade animation and cache with DiskCacheStrategy.ALL. Out-of-stock
     * items also get a TintTransformation using the out-of-stock filter colour.
     */
    public static RequestOptions buildImageOptions(OverviewAdapter adapter, Context context, boolean outOfStock) {
        RequestOptions options = (RequestOptions) ((RequestOptions) new RequestOptions().dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL);
        return outOfStock ? (RequestOptions) options.transform(new TintTransformation(ContextCompat.getColor(context, R.color.productImgOutOfStockFilter))) : options;
    }

    /**
     * The lookbook and both single-column types load the full image URL, since they show the image
     * at full width. Every other type loads the small URL. The item at position must be non-null.
     */
    public static String getImageUrl(OverviewAdapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        int lookbookViewType = OverviewType.LOCAL_OVERVIEW_LOOKBOOK.viewType();
        ArrayList items = adapter.items;
        return viewType != lookbookViewType && viewType != OverviewType.OVERVIEW_1_ROW_1.viewType()
                && viewType != OverviewType.OVERVIEW_1_ROW_2.viewType()
                ? ((Recommendation) items.get(position)).getImgUrlSmall() : ((Recommendation) items.get(position)).getImgUrl();
    }

    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white, used for an enabled button. Disabled buttons
     * take the store's disabled text colour.
     */
    public static void bindAddToCart(OverviewAdapter adapter, Button addToCart, LoadingIndicator addToCartImage, boolean enabled, boolean loading) {
        addToCart.setEnabled(enabled);
        addToCart.setTextColor(enabled ? -1 : StoreSettings.getDisabledTextColor(addToCart.getContext()));
        if (!loading) {
            // A disabled button reads as not in stock instead of add to cart.
            addToCart.setText(ResourceUtils.getString(enabled ? R.string.add_to_cart : R.string.not_in_stock_button));
        } else {
            // While loading the text is cleared, so only the loading indicator shows on the
            // button.
            addToCart.setText("");
        }
        addToCartImage.setVisibility(!loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the adapter positions that share a row with position, including position itself. The
     * stock and brand helpers use this to check neighbours.
     */
    public final ArrayList getRowPositions(int position) {
        ArrayList rowPositions = new ArrayList<>();
        OverviewType overviewType = this.overviewType;
        int spans = 0;
        if (overviewType == OverviewType.OVERVIEW_S_ROW_1) {
            // Each entry's value is an int array of offsets within the 8-item block. Index 0 of an
            // array pairs with the next position, and index 1 pairs with the previous one.
            HashMap overviewRowsLayoutList = new FormParamsMap(0);
            // position within the repeating block of 8 items
            int pos;
            if (showLookbook) {
                int shifted = position - 1;
                // Subtracting the whole blocks leaves position mod 8. For example position 11
                // gives 3 without the lookbook and 10 → 2 with it. With the lookbook, position 0
                // gives -1, because Java division truncates toward zero, so it matches no offset.
                pos = shifted - (shifted / 8) * 8;
            } else {
                pos = position - (position / 8) * 8;
            }

            for (Map.Entry map : (Set<Map.Entry>) overviewRowsLayoutList.entrySet()) {
                for (int i = 0; i < ((int[]) map.getValue()).length; i++) {
                    if (pos == ((int[]) map.getValue())[i]) {
                        rowPositions.add(position);
                        // A match at index 0 adds position + 1 as its partner, and a match at
                        // index 1 adds position - 1. A match at any other index yields a row of
                        // just this position.
                        if (i == 0) {
                            rowPositions.add(position + 1);
                        } else if (i == 1) {
                            rowPositions.add(position - 1);
                        }
                        break;
                    }
                }

                // Stops at the first entry that matched. If no entry matches, the list comes back
                // empty and the callers' loops do nothing.
                if (!rowPositions.isEmpty()) {
                    return rowPositions;
                }
            }
            return rowPositions;
        }
        // The modulo below needs a non-zero span count, so this path needs a non-null row type.
        // The shown helpers check that before calling.
        OverviewType rowType = getRowType(position);
        if (rowType != null) {
            spans = rowType.spanCount();
        }
        // Rows are counted from position 0 in steps of spans. With spans 2, position 5 gives
        // rowStart 4 and the row [4, 5].
        int rowStart = position - position % spans;
        // The bound on getItemCount cuts off a short last row. With 7 items, position 6 and spans
        // 2, the result is just [6].
        for (int i = rowStart; i < rowStart + spans && i < getItemCount(); i++) {
            rowPositions.add(i);
        }
        return rowPositions;
    }

    /**
     * Marks positions 0 and 3 of each 8-item block, the full-width rows in OVERVIEW_S_ROW_1. That
     * is 0, 3, 8, 11 and so on, or 1, 4, 9, 12 with the lookbook. Lookbook position 0 becomes -1
     * and is never leading.
     */
    public final boolean isLeadingPosition(int position) {
        if (showLookbook) {
            position--;
        }
        position -= (position / 8) * 8;
        return position == 0 || position == 3;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        // A null list is treated as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        int viewType = getItemViewType(position);
        // Progress rows have no Recommendation, so they all share id 0.
        if (viewType == 0) {
            return 0;
        }
        return ((Recommendation) items.get(position)).getId();
    }

    /**
     * Works through the same steps as getItemViewType but returns the OverviewType, so callers can
     * read spanCount. The null check comes first, so a null item at position 0 is a progress row
     * even with the lookbook on.
     */
    public final OverviewType getRowType(int position) {
        if (items.get(position) == null) {
            return null;
        }

        if (showLookbook && position == 0) {
            return OverviewType.LOCAL_OVERVIEW_LOOKBOOK;
        }

        OverviewType overviewType = this.overviewType;
        if (overviewType == OverviewType.OVERVIEW_S_ROW_1) {
            // S_ROW_1 is resolved per position: leading positions use the full-width
            // OVERVIEW_1_ROW_1 and the rest use the two-column OVERVIEW_2_ROW_7.
            return isLeadingPosition(position) ? OverviewType.OVERVIEW_1_ROW_1 : OverviewType.OVERVIEW_2_ROW_7;
        }

        return overviewType;

    }

    /**
     * Must stay in step with getRowType and with the branches of onCreateViewHolder and
     * onBindViewHolder. A view type missing from those branches gets a null holder and no binding.
     */
    @Override
    public final int getItemViewType(int position) {
        if (items.get(position) == null) {
            // 0 is the progress-row type, which onCreateViewHolder and onBindViewHolder check for
            // first.
            return 0;
        }

        if (showLookbook && position == 0) {
            return OverviewType.LOCAL_OVERVIEW_LOOKBOOK.viewType();
        }

        OverviewType overviewType = this.overviewType;
        if (overviewType == OverviewType.OVERVIEW_S_ROW_1) {
            return isLeadingPosition(position) ? OverviewType.OVERVIEW_1_ROW_1.viewType() : OverviewType.OVERVIEW_2_ROW_7.viewType();
        }

        return overviewType.viewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // The holder was created for this same view type in onCreateViewHolder, so each cast below
        // must name the class created there.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            // progress row, nothing to bind
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_1.viewType()) {
            ((NotesPanel) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_2.viewType()) {
            ((FeedPanel) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_3.viewType()) {
            ((ProductGridViewHolder) baseViewHolder).bind(position, viewType);

        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_4.viewType()) {
            ((NotesPanel) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_5.viewType()) {
            ((NotesPanel) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_1_ROW_1.viewType()) {
            ((ProductOverview6ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_1_ROW_2.viewType()) {
            ((ProductOverview6ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_1.viewType()) {
            ((ProductOverview1ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_2.viewType()) {
            ((OrdersCallback) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_3.viewType()) {
            ((ProductOverview1ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_4.viewType()) {
            ((ProductOverview6ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_5.viewType()) {
            ((InboxPanel) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_6.viewType()) {
            ((RatedProductViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_7.viewType()) {
            ((ProductItemViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_8_DUPLICATE_OF_OVERVIEW_2_ROW_4.viewType()) {
            ((ProductOverview6ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_9_DUPLICATE_OF_OVERVIEW_2_ROW_7.viewType()) {
            ((ProductItemViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_10.viewType()) {
            ((ProductItemViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_11.viewType()) {
            ((ProductOverview6ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_D1.viewType()) {
            ((ProductViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_13.viewType()) {
            ((ProductOverview12ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_3_ROW_1.viewType()) {
            ((ProductOverview1ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.OVERVIEW_3_ROW_2.viewType()) {
            ((ProductOverview8ViewHolder) baseViewHolder).bind(position, viewType);
        } else if (viewType == OverviewType.LOCAL_OVERVIEW_LOOKBOOK.viewType()) {
            // Only the lookbook row is bound inline. It reads its data through the holder's
            // adapter reference.
            OverviewViewHolder holder = (OverviewViewHolder) baseViewHolder;
            OverviewAdapter adapter = holder.adapter;
            Recommendation recommendation = (Recommendation) adapter.items.get(position);
            ImageView imageView = holder.imageView;
            // Hardware bitmaps are ruled out, so the loaded bitmap stays readable in software. No
            // out-of-stock tint applies to the lookbook.
            RequestBuilder requestBuilder = ((RequestBuilder) Glide.with(imageView.getContext())
                    .load(getImageUrl(adapter, position)).disallowHardwareConfig()).apply(buildImageOptions(adapter, imageView.getContext(), false));
            // The custom target applies FIT_CENTER so the whole lookbook image fits inside the
            // view.
            requestBuilder.into(new ScaleTypeImageTarget(imageView, ImageView.ScaleType.FIT_CENTER));
            String description = recommendation.getFullTitle();
            TextView descriptionView = holder.descriptionView;
            // A blank or whitespace-only title hides the description view, so recycled views don't
            // show a stale or empty line.
            if (description != null && !recommendation.getFullTitle().trim().isEmpty()) {
                descriptionView.setText(SkeletonFactory.formatText(recommendation.getFullTitle()));
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one layout per view type and hands this adapter to each holder. Types that share a
     * layout also share a holder class, for example IMAGELEFT_1, 4 and 5 all use NotesPanel with
     * item_product_overview_9.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Null items (view type 0) get a plain progress-bar row.
            return new ProgressViewHolder(FragmentTransactionUtils.inflate(parent, R.layout.item_recyclerview_progressbar, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_1.viewType()) {
            return new NotesPanel(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_9, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_2.viewType()) {
            return new FeedPanel(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_11, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_3.viewType()) {
            return new ProductGridViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_10, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_4.viewType()) {
            return new NotesPanel(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_9, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_IMAGELEFT_5.viewType()) {
            return new NotesPanel(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_9, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_1_ROW_1.viewType()) {
            return new ProductOverview6ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_6, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_1_ROW_2.viewType()) {
            return new ProductOverview6ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_6, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_1.viewType()) {
            return new ProductOverview1ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_1, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_2.viewType()) {
            return new OrdersCallback(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_5, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_3.viewType()) {
            return new ProductOverview1ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_1, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_4.viewType()) {
            return new ProductOverview6ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_6, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_5.viewType()) {
            return new InboxPanel(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_4, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_6.viewType()) {
            return new RatedProductViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_2, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_7.viewType()) {
            return new ProductItemViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_7, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_8_DUPLICATE_OF_OVERVIEW_2_ROW_4.viewType()) {
            return new ProductOverview6ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_6, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_9_DUPLICATE_OF_OVERVIEW_2_ROW_7.viewType()) {
            return new ProductItemViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_7, parent, false));
        }  else if (viewType == OverviewType.OVERVIEW_2_ROW_10.viewType()) {
            return new ProductItemViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_7, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_11.viewType()) {
            return new ProductOverview6ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_6, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_D1.viewType()) {
            return new ProductViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_3, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_2_ROW_13.viewType()) {
            return new ProductOverview12ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_12, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_3_ROW_1.viewType()) {
            return new ProductOverview1ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_1, parent, false));
        } else if (viewType == OverviewType.OVERVIEW_3_ROW_2.viewType()) {
            return new ProductOverview8ViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_8, parent, false));
        } else if (viewType == OverviewType.LOCAL_OVERVIEW_LOOKBOOK.viewType()) {
            return new OverviewViewHolder(this, FragmentTransactionUtils.inflate(parent, R.layout.item_product_overview_lookbook, parent, false));
        }
        // An unlisted view type returns null, so a new OverviewType needs a branch here, in
        // onBindViewHolder and in createHolderForType.
        return null;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder baseViewHolder) {
        // Clearing the Glide requests on recycle stops an image still loading for the old position
        // from landing in the view after it is reused. It also lets Glide release the bitmaps.
        // ProductViewHolder2 holders have two image views, so both are cleared.
        if (baseViewHolder instanceof ProductViewHolder2) {
            ProductViewHolder2 vh = (ProductViewHolder2) baseViewHolder;
            Glide.with(vh.image.getContext()).clear(vh.image);
            Glide.with(vh.data01Image.getContext()).clear(vh.data01Image);
        } else if (baseViewHolder instanceof OverviewViewHolder) {
            OverviewViewHolder vh = (OverviewViewHolder) baseViewHolder;
            // The lookbook holder has a single image view, which is cleared in the same way.
            Glide.with(vh.imageView.getContext()).clear(vh.imageView);
        }
    }

}
