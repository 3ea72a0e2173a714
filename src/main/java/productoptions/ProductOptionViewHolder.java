/*
 * Builds the dropdown-style row for one product option: the chosen value's text, an optional
 * variant image, an original and a current price, and a down-arrow icon. The constructor styles
 * these views once; ProductOptionAdapter sets their text, image and visibility on each bind. The
 * text's gravity is read from the adapter's centered flag at creation.
 */
package productoptions;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import recycler.BaseViewHolder;

import app.home.blocks.ActionClickListener;

import nl.galnolix.galnolix.R;

import app.codec.StoreSettings;

import fonts.FontWeight;
import fonts.Fonts;

public final class ProductOptionViewHolder extends BaseViewHolder {
    public static final int DEFAULT_INDEX = 0;


    public static final int ZERO = 0x00000000;

    public final ProductOptionAdapter adapter;

    public final ImageView icon;
    public final TextView value;
    public final TextView originalPrice;
    public final TextView price;

    public ProductOptionViewHolder(final ProductOptionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        ConstraintLayout container = view.findViewById(R.id.container);
        this.icon = view.findViewById(R.id.icon);
        this.value = view.findViewById(R.id.value);
        LinearLayout priceContainer = view.findViewById(R.id.price_container);
        this.originalPrice = view.findViewById(R.id.original_price);
        this.price = view.findViewById(R.id.price);
        ImageButton arrowIcon = view.findViewById(R.id.arrow_icon);

        arrowIcon.setImageResource(R.drawable.icon_triangular_down);
        // The original price's background is mutated before its stroke is set, so this view gets
        // its own drawable. The stroke then takes the price colour and the strikethrough width
        // without changing other views that share the background.
        originalPrice.setTextColor(StoreSettings.getOriginalPriceTextColor(originalPrice.getContext()));
        ((GradientDrawable) originalPrice.getBackground().mutate())
                .setStroke((int) originalPrice
                                .getResources()
                                .getDimension(R.dimen.price_strikethrough_size),
                        StoreSettings.getOriginalPriceTextColor(originalPrice.getContext()));

        // Centered text when the adapter is centered; otherwise start-aligned and vertically
        // centered.
        value.setGravity(adapter.centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);

        // Set fonts
        value.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        originalPrice.setTypeface(Fonts.getTypeface(FontWeight.REGULAR));
        price.setTypeface(Fonts.getTypeface(FontWeight.SEMI_BOLD));

        // Only the inner container responds to taps, and it reports them with this holder and the
        // code 7.
        container.setOnClickListener(new ActionClickListener(this, 7));
    }
}
