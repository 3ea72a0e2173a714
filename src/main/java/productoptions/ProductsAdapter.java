/*
 * Holds the views of one product card, looked up once when the holder is created with their fonts
 * already set, so ProductsHolder's bind only fills in content. A click on the card goes to a
 * ClickHandler built with code 5, this holder and the card view.
 */
package productoptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickHandler;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;

/**
 * A product card of a ProductsHolder list.
 */
public final class ProductsAdapter extends RecyclerView.ViewHolder {

    public static final int DEFAULT_INDEX = 0;

    public final ProductsHolder parent;
    /** The same list adapter as parent. */
    public final Object productsHolder;
    public final ConstraintLayout imageContainer;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    public ProductsAdapter(ProductsHolder parent, View view) {
        super(view);
        this.parent = parent;
        this.productsHolder = parent;
        imageContainer = view.findViewById(R.id.image_container);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        // Fonts are set once per holder here and stay through binds, since a recycled holder keeps
        // its views.
        title.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        subtitle.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        view.setOnClickListener(new ClickHandler(5, this, view));
    }
}
