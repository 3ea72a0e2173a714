/*
 * Holds the image and two text views of one pager page. The constructor styles the texts once: the
 * adapter's optional text colour, a semi-bold title and a regular subtitle. It also routes taps on
 * the page to ItemClickListener kind 21. bind then only sets the two texts and hides each one that
 * has nothing to show.
 */
package app.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.ui.ItemClickListener;
import fonts.FontLoader;
import fonts.FontWeight;
import nl.galnolix.galnolix.R;
import nl.galnolix.galnolix.app.model.gson.startup.ContentItem;

/**
 * One page of a content-block pager (BrandListAdapter). A tap goes through ItemClickListener 21.
 */
public final class BrandListViewHolder extends RecyclerView.ViewHolder {

    public final BrandListAdapter adapter;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;

    public BrandListViewHolder(BrandListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        // A null colour keeps the text colours the layout gives.
        if (adapter.textColor != null) {
            title.setTextColor(adapter.textColor);
            subtitle.setTextColor(adapter.textColor);
        }
        title.setTypeface(FontLoader.getTypeface(FontWeight.SEMI_BOLD));
        subtitle.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        view.setOnClickListener(new ItemClickListener(this, 21));
    }

    public final void bind(ContentItem item) {
        title.setText(item.getText1());
        subtitle.setText(item.getText2());
        // Null or blank text, such as "   ", sets the view to GONE so it takes no space; any other
        // text shows it.
        title.setVisibility(item.getText1() == null || item.getText1().trim().isEmpty() ? View.GONE : View.VISIBLE);
        subtitle.setVisibility(item.getText2() == null || item.getText2().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
